/*
 * Copies the asset ic_launcher.png to hh.png in the external storage root, replacing any existing
 * file, in chunks of up to 2048 bytes.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 将assets中的图标复制到sdcard
 *
 */
public class SavePhoto {
	public static void savaPhoto(Context context) {

		try {
			// 先要获取到assets目录下的图片
			// 获取到此图片的输入流
			InputStream is = context.getResources().getAssets()
					.open("ic_launcher.png");
			// 然后获取sdcard目录
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/hh.png");

			byte[] buffer = new byte[2048];
			int len = 0;
			FileOutputStream fos = new FileOutputStream(file);
			// read returns -1 at end of stream; any failure is only logged.
			while ((len = is.read(buffer)) != -1) {
				// Only len bytes are written because the final read usually fills the buffer only
				// partly; for example, a 5000-byte file reads as 2048, 2048 and 904.
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
