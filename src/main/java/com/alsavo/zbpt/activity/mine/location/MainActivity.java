/*
 * Lists cities from the server and returns the tapped one. requestData asks Address.cityLibrary
 * for the full list, onComplete refills the cities list that the ArrayAdapter shows, and an item
 * click puts that row's region_name into the result Intent and finishes. Tapping the title
 * finishes the screen without setting a result.
 */
package com.alsavo.zbpt.activity.mine.location;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.Address;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择城市：点击一行，把 region_name 返回给 ChenAuthenticationSeekAty（RESULT_OK）
 */
public class MainActivity extends BaseAty {

	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.lv_city)
	private ListView lv_city;
	/**
	 * The adapter shows this same list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<String> cities = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_location_city;
	}

	@Override
	protected void initialized() {
		tv_set_title.setText("选择城市");
		adapter = new ArrayAdapter<String>(this, R.layout.item_location_city, cities);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.putExtra("region_name", cities.get(position));
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	@Override
	protected void requestData() {
		showProgressDialog();
		// 城市名为空：取整个城市库
		new Address().cityLibrary("", this);
	}

	@Override
	@OnClick(R.id.tv_set_title)
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		if (requestUrl.contains("cityLibrary")) {
			Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			if ("success".equals(map.get("flag"))) {
				List<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				// Clearing happens before the null check, so a success reply with no data leaves
				// an empty list.
				cities.clear();
				if (list != null) {
					for (Map<String, String> m : list) {
						cities.add(m.get("region_name"));
					}
				}
				// Needed because the list changed without the adapter being told.
				adapter.notifyDataSetChanged();
			} else {
				showToast(map.get("message"));
			}
		}
	}
}
