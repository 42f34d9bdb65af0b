/*
 * Adds nothing to ListViewForScrollView; it only provides the two-argument constructor that layout
 * inflation calls.
 */
package com.alsavo.zbpt.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.cytevio.widget.ListViewForScrollView;

/** 嵌在列表行里的 ListView，显示全部高度（同 ListViewForScrollView） */
public class List_Custom extends ListViewForScrollView {

	public List_Custom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
