/*
 * Main tabbed screen. On setup it starts push, builds four fragments through MainModel and wires
 * them to the radio group. It then asks the server for member start data, whose reply carries the
 * current Android version and download link for the update checker. It also shows a one-time
 * coupon notice when RecommendAty has just stored the referrer flag.
 */
package com.alsavo.zbpt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.ui.BaseFragment;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.fetch.FetchHomeAty;
import com.alsavo.zbpt.http.Initialize;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.MainModel;
import com.alsavo.zbpt.model.UpdateLoader;
import com.alsavo.zbpt.utils.ParseUtil;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

public class MainAty extends BaseAty {


	@ViewInject(R.id.main_rg)
	private RadioGroup main_rg;

	//菜场
	@ViewInject(R.id.main_home)
	public static RadioButton main_home;
  // 商家街 main_shop
	@ViewInject(R.id.main_shop)
	public static RadioButton main_shop;

	// 提取站
	@ViewInject(R.id.main_fetch1)
	private RadioButton main_fetch1;

	@ViewInject(R.id.main_mine)
	private RadioButton main_mine;


	/**
	 * MainModel.getFragment fills this array before it is handed to jumpDispose, so it is
	 * populated before tab switching is wired.
	 */
	private BaseFragment[] arrFgt = new BaseFragment[4];
	private MainModel mainOption;

	private Initialize initialize;

	private boolean isTrue;

	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_main;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	protected void initialized() {
		JPushInterface.init(getApplicationContext());
		initialize=new Initialize();
		mainOption = MainModel.getInstance();
		mainOption.getFragment(arrFgt);
		showProgressDialog();
		initialize.memberStart(this);
		mainOption.jumpDispose(main_rg, getSupportFragmentManager(), arrFgt,this);
		// The home tab is checked only after jumpDispose has wired the radio group.
		main_home.setChecked(true);

		// 提取站
		main_fetch1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainAty.this, FetchHomeAty.class);
				startActivity(intent);
			}
		});

		// "tuijianren" is "1" only right after a referrer was accepted; resetting it to "0" below
		// means the dialog shows once.
		if(SharedPloginUtils.getValue(this,"tuijianren","0").equals("1")){
			AlertDialog dialog = new AlertDialog(this).builder().setTitle("")
					.setMsg("送您20元购物券,快去买买买吧!").setImage(R.drawable.in_hint).setPositiveButton("确认",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
			dialog.show();
			SharedPloginUtils.putValue(this,"tuijianren","0");
		}
	}

	@Override
	protected void requestData() {

	}
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Only the "memberStart" reply is meant here; its "data" field is nested JSON that holds
		// the version and link.
		ParseUtil.getState(requestUrl, "memberStart", jsonStr, new ParseUtilInterface() {
			@Override
			public void complete(Map<String, String> map) {
				Map<String, String> resultMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				UpdateLoader.updateApp(MainAty.this, resultMap.get("android_version"),
						resultMap.get("android_link"));
			}
		});
	}
}
