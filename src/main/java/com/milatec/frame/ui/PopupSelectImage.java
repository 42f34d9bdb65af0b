/*
 * Activity that lets the user take a photo or pick one from the gallery, and returns it as a File
 * under the "file" extra with RESULT_OK. Photos are written straight to a new cache file, while
 * gallery images are copied from their content Uri into one. On API 23 and up, the camera path
 * first asks for the camera permission. Tapping the root area or cancel returns RESULT_CANCELED.
 */
package com.milatec.frame.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选择，结果以 File 放在 extra "file" 中返回（RESULT_OK）；取消返回 RESULT_CANCELED
 */
public class PopupSelectImage extends Activity implements View.OnClickListener {

	private static final int	REQUEST_CAMERA		= 1;
	private static final int	REQUEST_ALBUM		= 2;
	private static final int	REQUEST_PERMISSION	= 3;
	/**
	 * Target file of the pending camera capture; it is saved in onSaveInstanceState and read back
	 * in onCreate so it survives recreation.
	 */
	private File				file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_select_image);
		if (savedInstanceState != null) {
			// Restores the capture target so onActivityResult can still find the photo after the
			// activity is recreated.
			file = (File) savedInstanceState.getSerializable("file");
		}
		findViewById(R.id.popup_select_image_root).setOnClickListener(this);
		findViewById(R.id.popup_select_image_camera).setOnClickListener(this);
		findViewById(R.id.popup_select_image_album).setOnClickListener(this);
		findViewById(R.id.popup_select_image_cancel).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机返回前本界面可能被回收，保存拍照文件路径
		outState.putSerializable("file", file);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.popup_select_image_camera) {
			// Runtime permission checks exist only from API 23; below that, the manifest grant is
			// enough.
			if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_PERMISSION);
			} else {
				takePhoto();
			}
		} else if (id == R.id.popup_select_image_album) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
		} else {
			// Any other click, including the root area around the buttons, cancels.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION) {
			// An empty result array is treated as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			} else {
				Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void takePhoto() {
		file = newImageFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
		// small bitmap in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	private File newImageFile() {
		// The external cache can be unavailable, for example when storage is not mounted, so the
		// internal cache is the fallback.
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		// Millisecond timestamp names give each capture or copy its own file.
		return new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery leaves this screen open so the user can choose again.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A zero-length file means the camera reported OK without writing anything, so no file is
		// returned.
		if (requestCode == REQUEST_CAMERA && file != null && file.length() > 0) {
			returnFile(file);
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			File picked = copyToFile(data.getData());
			if (picked != null) {
				returnFile(picked);
			} else {
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 把相册中的图片复制到缓存文件 */
	private File copyToFile(Uri uri) {
		// Copies in 8 KB chunks; any failure while opening or copying returns null, and the caller
		// then shows an error toast.
		File out = newImageFile();
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream os = new FileOutputStream(out);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					os.write(buf, 0, n);
				}
			} finally {
				in.close();
				os.close();
			}
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void returnFile(File result) {
		Intent intent = new Intent();
		// File is Serializable, so it travels as a serializable extra.
		intent.putExtra("file", result);
		setResult(RESULT_OK, intent);
		finish();
	}
}
