/*
 * Template base for activities. onCreate registers with AppManager, refreshes the Settings screen
 * size, sets the subclass layout, injects annotated views with ViewUtils, then calls initialized()
 * and requestData() in that order. The class is its own ApiListener and click listener; API
 * callbacks close the progress dialog, and onDestroy closes it and unregisters. Helpers cover
 * fragment replacement, a lazily created progress dialog, toasts, and starting activities with
 * optional extras.
 */
package com.milatec.frame.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.milatec.frame.config.Settings;
import com.milatec.frame.tool.AppManager;
import com.milatec.frame.web.ApiListener;

import java.util.Map;

/**
 * Activity 基类：onCreate 中依次 setContentView(getLayoutResId())、注入控件和点击、initialized()、requestData()
 */
public abstract class BaseActivity extends FragmentActivity implements ApiListener, OnClickListener {

	/**
	 * Created on the first show and reused afterwards; removeProgressDialog only hides it.
	 */
	private ProgressDialog	progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first so that AppManager.getTopActivity already returns this activity during
		// the subclass setup below.
		AppManager.getInstance().addActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Settings.displayWidth = dm.widthPixels;
		Settings.displayHeight = dm.heightPixels;
		// The layout must be set before ViewUtils.inject looks up views in it, and initialized()
		// then runs on the injected views.
		setContentView(getLayoutResId());
		ViewUtils.inject(this);
		initialized();
		requestData();
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog here keeps it from outliving the activity's window.
		removeProgressDialog();
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** 布局 id */
	protected abstract int getLayoutResId();

	/** 界面初始化，在控件注入之后执行 */
	protected abstract void initialized();

	/** 首次加载数据，在 initialized() 之后执行 */
	protected abstract void requestData();

	/** replaceFragment 使用的容器 id */
	protected int getFragmentContainerId() {
		// Returns 0 unless overridden, so subclasses that call replaceFragment supply their
		// container id here.
		return 0;
	}

	/** 用 cls 的新实例替换容器中的 Fragment，data 存入其 mDataIn */
	protected void replaceFragment(Class<? extends BaseFragment> cls, Object data) {
		BaseFragment fragment;
		try {
			// Requires a public no-argument constructor; any reflection failure is rethrown
			// unchecked.
			fragment = cls.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The data reaches the fragment through this field before the transaction commits.
		fragment.mDataIn = data;
		getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), fragment).commit();
	}

	protected void showProgressDialog() {
		// No dialog is shown for an activity that is finishing.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Repeated calls while the dialog is showing do nothing, so overlapping requests share one
		// dialog.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 整页加载视图：目前不显示，无需移除 */
	protected void removeProgressContent() {
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** 启动 cls，extras 作为 Intent 的附加数据，可为 null */
	protected void startActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	protected void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		// Both callbacks only clear the loading UI; subclasses override them to handle the reply
		// and call super to keep the dialog closed.
		removeProgressDialog();
		removeProgressContent();
	}

	@Override
	public void onError(String requestUrl, Map<String, String> error) {
		removeProgressDialog();
		removeProgressContent();
	}
}
