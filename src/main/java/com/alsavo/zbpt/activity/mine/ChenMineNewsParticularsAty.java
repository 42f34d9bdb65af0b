/*
 * Shows one message's headline, HTML content and creation time. requestData sends the message_id
 * extra given by the caller in a message-info request. When the flag is success, onComplete fills
 * the three text views from the response's nested data object.
 */
package com.alsavo.zbpt.activity.mine;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;

import java.util.Map;

/**
 * 消息详情
 */
public class ChenMineNewsParticularsAty extends BaseAty {

	@ViewInject(R.id.tv_set_title)private TextView tv_set_title;
	Map<String, String> map;
	@ViewInject(R.id.tv_headline)private TextView tv_headline;
	@ViewInject(R.id.tv_content)private TextView tv_content;
	@ViewInject(R.id.tv_create_time)private TextView tv_create_time;

	@OnClick({R.id.tv_set_title})
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_set_title:
			finish();
			break;
		}

	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_mine_news_particulars;
	}

	@Override
	protected void initialized() {

		tv_set_title.setText("消息详情");
	
	}

	@Override
	protected void requestData() {

		String message_id=getIntent().getStringExtra("message_id");
		RequestNetwork.messageInfo(message_id, this);

	}
	

	@Override
	public void onComplete(String requestUrl, String jsonStr) {

		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);

		if (requestUrl.contains("messageInfo") && map.get("flag").equals("success")) {
			// The data field is itself a JSON object, so it is parsed a second time and replaces
			// map.
			map=JSONUtils.parseKeyAndValueToMap(map.get("data"));
			tv_headline.setText(map.get("headline"));
			// The content is rendered as HTML, so tags in it format the text instead of appearing
			// as text.
			tv_content.setText(Html.fromHtml(map.get("content")));
			tv_create_time.setText(map.get("create_time"));
		}
		
	}

	

}
