/*
 * Lists merchant categories fetched by the merchantType request. When the user taps a row, its
 * type_name and m_t_id go back to the calling screen as an OK result. requestData starts the fetch
 * and attaches the row listener. onComplete fills list and the adapter from the reply's "data"
 * array, and the listener reads positions from that same list.
 */
package com.alsavo.zbpt.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.ChenAuthenticationClassifyAdapter;
import com.alsavo.zbpt.http.RequestNetwork;

import java.util.List;
import java.util.Map;

/** 选择分类 */
public class ChenAuthenticationClassifyAty extends BaseAty {

	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.lv_classify)
	private ListView lv_classify;
	
	Map<String, String> map;
	/**
	 * Set only by a successful merchantType reply; row positions index into it.
	 */
	List<Map<String, String>> list;
	private ChenAuthenticationClassifyAdapter homeClassifyAdapter;
	
	@Override
	@OnClick({R.id.tv_set_title})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_title://点击返回
			finish();
			break;
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_home_classify;
	}

	@Override
	protected void initialized() {
		tv_set_title.setText("选择分类");
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// The reply must carry a "flag" key for this check.
		if(requestUrl.contains("merchantType")&&map.get("flag").equals("success")){
			// Each map in the parsed "data" array is one category row.
			list=JSONUtils.parseKeyAndValueToMapList(map.get("data"));
			homeClassifyAdapter = new ChenAuthenticationClassifyAdapter(this,list);
			lv_classify.setAdapter(homeClassifyAdapter);
		}
	}

	@Override
	protected void requestData() {
		RequestNetwork.merchantType(this);
		lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The calling screen's intent is reused as the result, with the chosen category
				// added as extras.
				Intent i = getIntent();
				i.putExtra("type_name",list.get(position).get("type_name"));
				i.putExtra("m_t_id", list.get(position).get("m_t_id"));
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}
}
