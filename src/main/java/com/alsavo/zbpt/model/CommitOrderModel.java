/*
 * Singleton for the commit-order screen. setUp stores the context, the title and the settle view,
 * sets the title text, hides the right item and attaches the shared listener. setListener finishes
 * the CommitOrderAty on a title click or calls downOrder on a settle click.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alsavo.zbpt.activity.home.CommitOrderAty;

/**
 * 提交订单
 */
public class CommitOrderModel {
	private TextView toobar_title;
	private TextView commitorder_jiesuan;
	private Context c;
	
	/**
	 * The caller implements this to place the order when settle is clicked.
	 */
	public interface GoDownOrderListener{
		public void downOrder();
	}
	private CommitOrderModel() {
	}

	private static CommitOrderModel model;

	public static CommitOrderModel getInstance() {
		if (model == null) {
			model = new CommitOrderModel();
		}
		return model;
	}

	public void setUp(Context c, TextView toobar_title, TextView toobar_right,
			TextView commitorder_jiesuan, OnClickListener click) {
		this.c=c;
		this.toobar_title = toobar_title;
		this.commitorder_jiesuan = commitorder_jiesuan;
		toobar_right.setVisibility(View.GONE);
		toobar_title.setText("提交订单");
		toobar_title.setOnClickListener(click);
		commitorder_jiesuan.setOnClickListener(click);
	}

	public void setListener(View v, GoDownOrderListener down) {
		if (v == toobar_title) {
			((CommitOrderAty) c).finish();
		} else if (v == commitorder_jiesuan) {
			down.downOrder();
		}
	}
}
