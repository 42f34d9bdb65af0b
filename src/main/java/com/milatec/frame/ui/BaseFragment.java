/*
 * Template base for fragments. initialized() runs in onCreate before any view exists, and each
 * onCreateView inflates the subclass layout, injects views into it and calls requestData().
 * mDataIn carries the object passed to BaseActivity.replaceFragment. Like BaseActivity, it listens
 * for API results and clicks, and closes its progress dialog on every result and on destroy.
 */
package com.milatec.frame.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.milatec.frame.web.ApiListener;

import java.util.Map;

/**
 * Fragment 基类：onCreate 中执行 initialized()；创建视图时注入控件并执行 requestData()
 */
public abstract class BaseFragment extends Fragment implements ApiListener, OnClickListener {

	/** BaseActivity.replaceFragment 传入的数据 */
	protected Object		mDataIn;
	/**
	 * Built lazily on the host activity and reused across calls.
	 */
	private ProgressDialog	progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialized();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(getLayoutResId(), container, false);
		ViewUtils.inject(this, view);
		// Runs on every view creation, so a fragment whose view is rebuilt requests its data
		// again.
		requestData();
		return view;
	}

	@Override
	public void onDestroy() {
		removeProgressDialog();
		super.onDestroy();
	}

	/** 布局 id */
	protected abstract int getLayoutResId();

	/** 初始化（此时还没有视图） */
	protected abstract void initialized();

	/** 加载数据，在视图创建并注入之后执行 */
	protected abstract void requestData();

	protected void showProgressDialog() {
		// Without a live host activity there is no window for the dialog, so the call is skipped.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void removeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showToast(String text) {
		// Toasts after detach are dropped because getActivity() then returns null.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	/** 启动 cls，extras 作为 Intent 的附加数据，可为 null */
	protected void startActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(getActivity(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		// Only dismisses the dialog; subclasses override this to use the reply.
		removeProgressDialog();
	}

	@Override
	public void onError(String requestUrl, Map<String, String> error) {
		removeProgressDialog();
	}
}
