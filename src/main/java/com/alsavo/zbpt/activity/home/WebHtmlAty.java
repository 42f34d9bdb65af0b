/*
 * Shows the page named by the "webUrl" extra in a WebView with JavaScript on and caching off,
 * keeps followed links inside that view, and closes when the title is tapped.
 */
package com.alsavo.zbpt.activity.home;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.ui.BaseActivity;
import com.alsavo.zbpt.activity.R;

public class WebHtmlAty extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.webView1)
	private WebView web;
	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;
	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;
	private String webUrl;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_webhtml;
	}

	@Override
	protected void initialized() {
		toobar_title.setText("");
		toobar_right.setVisibility(View.GONE);
		toobar_title.setOnClickListener(this);
		webUrl = getIntent().getStringExtra("webUrl");
		WebSettings webSettings = web.getSettings();
		// LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached copies.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		web.loadUrl(webUrl);

		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void requestData() {

	}

	public void onClick(View v) {
		super.onClick(v);
		if (v == toobar_title) {
			finish();
		}
	}
}
