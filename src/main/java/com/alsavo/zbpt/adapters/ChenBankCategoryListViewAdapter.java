/*
 * Adds nothing to ChenMyBankListViewAdapter; the constructor only forwards the context and the
 * list of maps.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** 银行卡类型列表，与已添加银行卡同一行布局（没有卡号） */
public class ChenBankCategoryListViewAdapter extends ChenMyBankListViewAdapter {

	public ChenBankCategoryListViewAdapter(Context c, List<Map<String, String>> list) {
		super(c, list);
	}
}
