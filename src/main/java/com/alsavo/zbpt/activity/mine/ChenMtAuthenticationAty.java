/*
 * Collects a merchant's name, ID number, phone and three photos, then hands them to the next
 * authentication step. Each image tap records its slot in insex and opens the image picker.
 * onActivityResult stores the returned file in that slot and previews it. The submit tap checks
 * all three fields and all three files, passes them in a bundle to ChenAuthenticationTwoAty and
 * closes this screen.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.ui.PopupSelectImage;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;

import java.io.File;

/**
 * 认证
 */
public class ChenMtAuthenticationAty extends BaseAty {

	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.et_authentication_one)EditText et_authentication_one;
	@ViewInject(R.id.et_authentication_two)EditText et_authentication_two;
	@ViewInject(R.id.et_authentication_three)EditText et_authentication_three;

	@ViewInject(R.id.iv_authentication_one)private ImageView iv_authentication_one;
	@ViewInject(R.id.iv_authentication_two)private ImageView iv_authentication_two;
	@ViewInject(R.id.iv_authentication_three)private ImageView iv_authentication_three;

	
	private File fileOne;
	private File fileTwo;
	private File fileThree;
	private ImageLoader imageLoader;
	/**
	 * Which photo slot, 1 to 3, the next picker result belongs to. It is set just before the
	 * picker starts because all three picks share one request code.
	 */
	private int insex=1;
	
	@OnClick({R.id.tv_set_title,R.id.iv_authentication_one,R.id.iv_authentication_two,R.id.iv_authentication_three,R.id.tv_autherntication_one})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.tv_set_title:
			finish();
			break;
	
		case R.id.iv_authentication_one:
			insex=1;
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
		case R.id.iv_authentication_two:
			insex=2;
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
		case R.id.iv_authentication_three:
			insex=3;
			startActivityForResult(PopupSelectImage.class, null, 2083);
			break;
		case R.id.tv_autherntication_one:
			
			String s1=et_authentication_one.getText().toString();
			String s2=et_authentication_two.getText().toString();
			String s3=et_authentication_three.getText().toString();
		
			// Empty fields are checked first, so missing text is reported even when photos are
			// missing too.
			if(s1.equals("") || s2.equals("")  || s3.equals("")){
				
				showToast("身份信息不完整！");
				
			}else{
				
				if(fileOne != null && fileTwo != null && fileThree != null){
				
					// The three files travel together in one ImageSerializable under "imageFile",
					// and the text fields go under name, id_card and tel.
					ImageSerializable is=new ImageSerializable();
					is.setF1(fileOne);
					is.setF2(fileTwo);
					is.setF3(fileThree);
					Bundle b =new Bundle();
					b.putSerializable("imageFile",is);
					b.putString("name",s1);
					b.putString("id_card",s2);
					b.putString("tel",s3);
					
					startActivity(ChenAuthenticationTwoAty.class,b);
					finish();
				
				}else{
					 showToast("照片信息不完整！");
				}
				
			}
			
			break;
		}

	}

	@Override
	protected int getLayoutResId() {
		
		return R.layout.chen_aty_authentication;
	}

	@Override
	protected void initialized() {
		
		tv_set_title.setText("商家认证");
		imageLoader = new ImageLoader(this, R.drawable.in_authentication_front);

	}

	@Override
	protected void requestData() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one that returns no data, leaves the slot's earlier file and
		// preview as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2083:
				if (data != null) {
					
					// The picked file arrives as the "file" extra and is shown by its path in the
					// image view that matches the slot.
					if(1==insex){
						fileOne=(File) data.getSerializableExtra("file");
						imageLoader.disPlay(iv_authentication_one,fileOne.getAbsolutePath());
					}else if(2==insex){
						fileTwo=(File) data.getSerializableExtra("file");
						imageLoader.disPlay(iv_authentication_two,fileTwo.getAbsolutePath());
					}else if(3==insex){
						fileThree=(File) data.getSerializableExtra("file");
						imageLoader.disPlay(iv_authentication_three,fileThree.getAbsolutePath());
					}
					
				}
				break;
			}
		}
	}

}
