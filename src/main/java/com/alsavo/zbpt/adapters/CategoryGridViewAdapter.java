/*
 * Adds nothing to MainGridViewAdapter; the constructor passes the context and data list straight
 * through.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** 分类页的商家类别网格，与首页类别网格相同（logo + type_name） */
public class CategoryGridViewAdapter extends MainGridViewAdapter {

	public CategoryGridViewAdapter(Context c, List<Map<String, String>> arr) {
		super(c, arr);
	}
}
