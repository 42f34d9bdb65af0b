/*
 * Singleton for the group purchase screen. setUp sets the title, hides the right item and listens
 * on the title, and setListener finishes the GroupPurchaseAty when the title is clicked.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alsavo.zbpt.activity.home.GroupPurchaseAty;

/**
 * 众帮团购
 */
public class GroupPurchaseModel {
	private TextView toobar_title;
	private Context c;
	private GroupPurchaseModel(){}
	private static GroupPurchaseModel model;
	public static GroupPurchaseModel getInstance(){
		if(model==null){
			model=new GroupPurchaseModel();
		}
		return model;
	}
	public void setUp(TextView toobar_title, TextView toobar_right, Context c, OnClickListener click) {
		this.toobar_title=toobar_title;
		this.c=c;
		toobar_title.setText("众帮团购");
		toobar_right.setVisibility(View.GONE);
		toobar_title.setOnClickListener(click);
	}
	/**
	 * Any view other than the stored title is ignored. The context must be a GroupPurchaseAty.
	 */
	public void setListener(View view) {
		if (view==toobar_title) {
			((GroupPurchaseAty)c).finish();
		}
	}
}
