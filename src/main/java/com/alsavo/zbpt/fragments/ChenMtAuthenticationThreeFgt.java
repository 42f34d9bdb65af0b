/*
 * Shows the current merchant's submitted verification details for viewing. requestData creates the
 * image loader and then asks RequestNetwork.merchantInfo for the stored m_id. onComplete fills
 * seven text fields and four image views from the reply's data object. The loader exists before
 * any reply arrives because it is built before the request is sent.
 */
package com.alsavo.zbpt.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

public class ChenMtAuthenticationThreeFgt extends BaseFgt {
	@ViewInject(R.id.et_authentication_one)
	TextView et_authentication_one;
	@ViewInject(R.id.et_authentication_two)
	TextView et_authentication_two;
	@ViewInject(R.id.et_authentication_three)
	TextView et_authentication_three;
	@ViewInject(R.id.et_authentication_four)
	TextView et_authentication_four;
	@ViewInject(R.id.et_authentication_five)
	TextView et_authentication_five;
	@ViewInject(R.id.et_authentication_six)
	TextView et_authentication_six;
	@ViewInject(R.id.et_authentication_seven)
	TextView et_authentication_seven;
	@ViewInject(R.id.iv_authentication_one)
	ImageView iv_authentication_one;
	@ViewInject(R.id.iv_authentication_two)
	ImageView iv_authentication_two;
	@ViewInject(R.id.iv_authentication_three)
	ImageView iv_authentication_three;
	@ViewInject(R.id.iv_authentication_four)
	ImageView iv_authentication_four;
	/**
	 * Merchant id taken from the last successful merchantInfo reply.
	 */
	String merchant_id;
	ImageLoader loader;
	/**
	 * First holds the whole reply, then is replaced by its nested data object once the flag is
	 * "success".
	 */
	Map<String, String> map;

	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_authentication_four;
	}

	@Override
	protected void initialized() {
	}

	@Override
	protected void requestData() {
		loader = new ImageLoader(getActivity());
		String m_id = SharedPloginUtils.getValue(getActivity(), "m_id","a");
		RequestNetwork.merchantInfo(m_id, this);
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (requestUrl.contains("merchantInfo")) {
			if (map.get("flag").equals("success")) {
				// The data value is itself a JSON object string, so it is parsed again into flat
				// key/value pairs that feed the fields below.
				map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				merchant_id = map.get("merchant_id");
				et_authentication_one.setText(map.get("charge_name"));
				et_authentication_two.setText(map.get("id_card"));
				et_authentication_three.setText(map.get("telephone"));
				et_authentication_four.setText(map.get("merchant_name"));
				et_authentication_five.setText(map.get("merchant_type"));
				et_authentication_six.setText(map.get("merchant_address"));
				et_authentication_seven.setText(map.get("house_number"));
				// The four image URLs go to the loader, which fills each ImageView; a key missing
				// from the map passes null.
				loader.disPlay(iv_authentication_one, map.get("frontal"));
				loader.disPlay(iv_authentication_two, map.get("back"));
				loader.disPlay(iv_authentication_three, map.get("handheld"));
				loader.disPlay(iv_authentication_four, map.get("license"));
			}
		}
	}

}
