/*
 * Shared singleton that sets up the toolbar of the new-address screen and routes its clicks. setUp
 * must run first: it stores the views, sets the title, clears the right text, puts the drawable
 * there and attaches one listener to all three views. setListener then matches the clicked view by
 * identity.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alsavo.zbpt.activity.home.AddReceiveAddressAty;

/**
 * 地址管理
 */
public class AddReceiveAddressModel {
	private TextView toobar_title;
	private TextView toobar_right;
	private TextView addreceiveaddress_xuanze;

	private AddReceiveAddressModel() {
	}

	private static AddReceiveAddressModel model;

	public static AddReceiveAddressModel getInstance() {
		if (model == null) {
			model = new AddReceiveAddressModel();
		}
		return model;
	}

	public void setUp(TextView toobar_title, TextView toobar_right,
			TextView addreceiveaddress_xuanze, OnClickListener click,
			Drawable drawable) {
		this.addreceiveaddress_xuanze = addreceiveaddress_xuanze;
		this.toobar_title = toobar_title;
		this.toobar_right = toobar_right;
		toobar_title.setText("新增收货地址");
		toobar_right.setText("");
		// setCompoundDrawables draws nothing until bounds are set, so the bounds take the
		// drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		toobar_right.setCompoundDrawables(drawable, null, null, null);
		toobar_title.setOnClickListener(click);
		toobar_right.setOnClickListener(click);
		addreceiveaddress_xuanze.setOnClickListener(click);
	}

	/**
	 * The context must be an AddReceiveAddressAty, because a title click casts it in order to
	 * finish.
	 */
	public void setListener(View view, Context c) {
		if (view == toobar_title) {
			((AddReceiveAddressAty) c).finish();
		} else if (view == toobar_right) {
		}
	}
}
