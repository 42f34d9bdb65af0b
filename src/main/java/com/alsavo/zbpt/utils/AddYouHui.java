/*
 * Builds one line of discount text on a TextView from a JSON list of conditions/price entries; for
 * example, two entries give 首单满￥100减￥10,满￥200减￥30.
 */
package com.alsavo.zbpt.utils;

import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

public class AddYouHui {
	StringBuffer buff = new StringBuffer();

	public void setYouhui(TextView tv, String active) {
		// The buffer field is reused between calls, so it is emptied and the view is blanked
		// first; a null or empty list then leaves the view empty.
		buff.delete(0, buff.length());
		tv.setText("");
		ArrayList<Map<String, String>> activeList = JSONUtils.parseKeyAndValueToMapList(active);
		if (activeList == null || activeList.size() == 0) {
			return;
		} else {
			for (int i = 0; i < activeList.size(); i++) {
				String conditions = activeList.get(i).get("conditions");
				String price = activeList.get(i).get("price");
				if (i == 0) {
					buff.append("首单满￥" + conditions + "减￥" + price);
				} else {
					buff.append( ",满￥" + conditions +"减￥" + price);
				}
			}
			tv.setText(buff.toString());
		}
	}
}
