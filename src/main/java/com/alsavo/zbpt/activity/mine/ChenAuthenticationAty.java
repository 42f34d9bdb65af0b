/*
 * Collects a courier applicant's real name, ID number and phone number plus three photos, and
 * submits them all in one becomeDelivery request. Tapping an image records its slot in insex and
 * opens PopupSelectImage. onActivityResult then stores the returned file in that slot and previews
 * it. Submitting checks the three text fields first and the three files second, so each gap gets
 * its own toast. A successful reply in onComplete opens ChenAuthenticationThreeWaitAty with
 * delivery_status "2" and closes this page.
 */
package com.alsavo.zbpt.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.ui.PopupSelectImage;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.application.MyApplication;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.io.File;
import java.util.Map;

/** 跑男认证页面 */
public class ChenAuthenticationAty extends BaseAty {

	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.et_authentication_one)
	EditText et_authentication_one;
	@ViewInject(R.id.et_authentication_two)
	EditText et_authentication_two;
	@ViewInject(R.id.et_authentication_three)
	EditText et_authentication_three;
	/**
	 * Holds only the most recent parsed reply; each onComplete overwrites it.
	 */
	Map<String, String> map;
	@ViewInject(R.id.iv_authentication_one)
	private ImageView iv_authentication_one;
	@ViewInject(R.id.iv_authentication_two)
	private ImageView iv_authentication_two;
	@ViewInject(R.id.iv_authentication_three)
	private ImageView iv_authentication_three;
	/**
	 * Created in initialized with a placeholder drawable; onActivityResult needs it to preview a
	 * picked photo.
	 */
	private ImageLoader imageLoader;
	/**
	 * fileOne, fileTwo and fileThree stay null until the picker returns a file for their slot, and
	 * submission needs all three set.
	 */
	private File fileOne;
	private File fileTwo;
	private File fileThree;
	/**
	 * Slot (1, 2 or 3) that the next picker result fills; it is set just before each launch and
	 * starts at 1.
	 */
	private int insex=1;
	
	@Override
	@OnClick({R.id.tv_set_title, R.id.tv_autherntication_one,R.id.iv_authentication_one,R.id.iv_authentication_two,R.id.iv_authentication_three})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_set_title:
			finish();
			break;
		case R.id.iv_authentication_one://身份证正面照
			insex=1;
			  // All three slots share request code 2083, so insex is the only thing that tells
			  // their results apart.
			  startActivityForResult(PopupSelectImage.class,null,2083);
			break;
		case R.id.iv_authentication_two://身份证反面照
			insex=2;
			 startActivityForResult(PopupSelectImage.class,null,2083);
			break;
		case R.id.iv_authentication_three://上半身照
			insex=3;
			  startActivityForResult(PopupSelectImage.class,null,2083);
			break;
		case R.id.tv_autherntication_one://点击进行下一步
			String real_name = et_authentication_one.getText().toString();
			String id_card = et_authentication_two.getText().toString();
			String telephone = et_authentication_three.getText().toString();
			// Falls back to "a" when no m_id is stored.
			String m_id = SharedPloginUtils.getValue(ChenAuthenticationAty.this,"m_id", "a");
			// Only an exact empty string counts as missing, so a field holding just spaces passes.
			boolean isFilled1 = !real_name.equals("");
			boolean isFilled2 = !id_card.equals("");
			boolean isFilled3 = !telephone.equals("");
			// Non-short-circuit & over the three flags, each true when its field is non-empty:
			// isFilled is true only when all three fields are filled.
			boolean isFilled = (isFilled1 & isFilled2 & isFilled3);
			if(isFilled){
				boolean isPhoto1 = (fileOne != null);
				boolean isPhoto2 = (fileTwo != null);
				boolean isPhoto3 = (fileThree != null);
				boolean isPhoto = (isPhoto1 & isPhoto2 & isPhoto3);
				if(isPhoto){
					MyApplication myapp = (MyApplication) getApplication();
					showProgressDialog();
					// The coordinates become strings by appending to ""; the outcome comes back
					// through onComplete.
					RequestNetwork.becomeDelivery(m_id,real_name,myapp.lng+"", myapp.lat+"", id_card, fileOne,fileTwo,fileThree,telephone, this);
				}else{
					showToast("照片信息不完整！");
				}
			}else{
				showToast("身份信息不完整");
			}
					
			break;
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Only a successful becomeDelivery response leads on; any other URL or flag, or a reply
		// with no "flag" key, leaves the page as it is.
		if (requestUrl.contains("becomeDelivery")&&"success".equals(map.get("flag"))) {
			Bundle b=new Bundle();
			// With "2", the wait page checks the rb_goods tab and disables rb_shop.
			b.putString("delivery_status", "2");
			startActivity(ChenAuthenticationThreeWaitAty.class,b);
			// Finishing means Back from the wait page skips this form.
			finish();
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_authentication;
	}

	@Override
	protected void initialized() {
		tv_set_title.setText("跑男认证");
		imageLoader = new ImageLoader(this, R.drawable.in_authentication_front);
	}

	@Override
	protected void requestData() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick does not match RESULT_OK, so the earlier file for that slot is kept.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
				case 2083:
					// A null intent is ignored and leaves every slot unchanged.
					if (null != data) {
						if (1 == insex) {
							// For example, after tapping the second image insex is 2, so the
							// result goes to fileTwo and iv_authentication_two rather than here.
							fileOne = (File) data.getSerializableExtra("file");
							imageLoader.disPlay(iv_authentication_one, fileOne.getAbsolutePath());
							
						} else if (2 == insex) {
							fileTwo = (File) data.getSerializableExtra("file");
							imageLoader.disPlay(iv_authentication_two, fileTwo.getAbsolutePath());
							
						}else if (3 == insex) {
							fileThree = (File) data.getSerializableExtra("file");
							imageLoader.disPlay(iv_authentication_three, fileThree.getAbsolutePath());
							
						}
					}
					break;
			}
		break;
		
	}
	}
}
