/*
 * Account settings: cache size and clearing, logout, links to the password and phone screens, a
 * masked phone number and a push-notification switch. The cached phone is read from ChenSharedPs.
 * The push choice is stored there under "istui", and onResume reads it back to set the toggle each
 * time the screen returns. Toggling the switch also stops or resumes JPush. Logout writes "a" as
 * m_id, the value the other screens treat as logged out.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.DataClean;
import com.alsavo.zbpt.utils.SharedPloginUtils;

/**
 * 账户设置
 */
public class ChenMineSetAty extends BaseAty {

	@ViewInject(R.id.tv_set_three)private TextView tv_set_three;
	@ViewInject(R.id.tv_set_four)private TextView tv_set_four;
	@ViewInject(R.id.tv_set_five)private TextView tv_set_five;
	@ViewInject(R.id.tv_set_seven)private TextView tv_set_seven;
	@ViewInject(R.id.togglebutton2)private ToggleButton togglebutton2;
	private ChenDataCleanManager dataCleanManager;
	
	@OnClick({R.id.tv_set_title,R.id.tv_set_five,R.id.tv_set_six,R.id.tv_edit_four,R.id.tv_set_three})
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_set_title:
			finish();
			break;
		case R.id.tv_set_three:
			
			new AlertDialog(this).builder()
				.setTitle("清除缓存")
				.setMsg("确认清除缓存？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After clearing, the size is read again so the label shows what remains.
						DataClean.clearAllCache(ChenMineSetAty.this);
						
						try {
							tv_set_four.setText(DataClean.getTotalCacheSize(ChenMineSetAty.this));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			
			break;
		case R.id.tv_edit_four:
			new AlertDialog(this).builder()
				.setTitle("退出当前账户")
				.setMsg("确认退出当前账户？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Writes "a" as the member id, then closes this screen and checks the home
						// tab through MainAty's static main_home field.
						SharedPloginUtils.putValue(ChenMineSetAty.this,"m_id","a");
						finish();
						MainAty.main_home.setChecked(true);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			break;
		case R.id.tv_set_five:
			Intent intent=new Intent(this,ChenMinePasswordAty.class);
			startActivity(intent);
			break;
		case R.id.tv_set_six:
			Intent intentSix=new Intent(this,ChenSetPhoneOneAty.class);
			// Passes the stored phone, or an empty string when none is stored, to the phone-change
			// screen.
			intentSix.putExtra("phone_key", ChenSharedPs.getStringValue(this, "phone_key",""));
			startActivity(intentSix);
			break;
		}

	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_mine_set;
	}

	@Override
	protected void initialized() {
	
		dataCleanManager=new ChenDataCleanManager();
		try {
			// getTotalCacheSize can throw. If it does, the label is not set and keeps its layout
			// text.
			tv_set_four.setText(DataClean.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		togglebutton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked) {
					// Push is resumed only if it is stopped and stopped only if it is running. The
					// choice is saved either way so that onResume can restore it.
					if (JPushInterface.isPushStopped(ChenMineSetAty.this.getApplicationContext())) {
						JPushInterface.resumePush(ChenMineSetAty.this.getApplicationContext());
					}
					 ChenSharedPs.putStringValue(ChenMineSetAty.this,"istui","true");
					} else {
					if (!JPushInterface.isPushStopped(ChenMineSetAty.this.getApplicationContext())) {
						JPushInterface.stopPush(ChenMineSetAty.this.getApplicationContext());
					}
					 ChenSharedPs.putStringValue(ChenMineSetAty.this,"istui","false");

					}

			}
		});
		
	}

	@Override
	protected void requestData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Masks the characters at indices 3 to 6 when the stored phone is longer than 6
		// characters, so 13812345678 becomes 138****5678. A shorter or empty value leaves the
		// label unchanged.
		if (!TextUtils.isEmpty(ChenSharedPs.getStringValue(this, "phone_key", ""))  && ChenSharedPs.getStringValue(this, "phone_key", "").length() > 6) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ChenSharedPs.getStringValue(this, "phone_key", "").length(); i++) {
				char c = ChenSharedPs.getStringValue(this, "phone_key", "").charAt(i);
				if (i >= 3 && i <= 6) {
					sb.append('*');
				}else{
					sb.append(c);
				}
			}
			tv_set_seven.setText(sb.toString());
		}

		// A missing "istui" value counts as "true", so push shows as on until it is turned off.
		// When this call changes the toggle's state, it also fires the listener above, which
		// applies that state to JPush again.
		if (ChenSharedPs.getStringValue(this, "istui","true").equals("true") ) {
			togglebutton2.setChecked(true);
		} else {
			togglebutton2.setChecked(false);
		}
		
	
	}

}
