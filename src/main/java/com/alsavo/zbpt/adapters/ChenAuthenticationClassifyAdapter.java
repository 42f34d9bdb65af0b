/*
 * Binds each map's "type_name" value to item_text_line_tv in an item_text_line row through
 * SimpleAdapter's key-to-view mapping; other keys are ignored.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.alsavo.zbpt.activity.R;

import java.util.List;
import java.util.Map;

/** 认证时选择商家分类：每行一个 type_name（接口不返回 logo） */
public class ChenAuthenticationClassifyAdapter extends SimpleAdapter {

	public ChenAuthenticationClassifyAdapter(Context c, List<Map<String, String>> list) {
		super(c, list, R.layout.item_text_line, new String[] { "type_name" }, new int[] { R.id.item_text_line_tv });
	}
}
