/*
 * Two-button confirmation dialog. The long constructor stores the title, message, button labels
 * and two optional listeners, and onCreate inflates the layout, fills the views from those stored
 * fields and wires each button to call its listener, if one is set, and then dismiss the dialog.
 */
package com.liu.frame.tipstoast;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milatec.frame.ui.R;

public class Mydialog extends Dialog {
	private Button btn_ok,btn_quxiao;
	private TextView tv_content, tv_title;
	private LinearLayout dialog_lay;
	private String content, title, leftcontent, rightcontent;
	private RightListener rightListener;
	private LeftListener leftListener;
	
	public interface RightListener {
		public void onClick2(View view);
	}

	public interface LeftListener {// 没有返回值接口
		public void onClick1(View view);// 接口中的方法
	}

	private Context context;

	public Mydialog(Context context, String title, String content,
			String leftcontent,String rightcontent,
			LeftListener leftListener, RightListener rightListener) {
		super(context, R.style.mydialog11);
		this.context = context;
		this.leftcontent = leftcontent;
		this.content = content;
		this.title = title;
		this.rightcontent=rightcontent;
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}

	/**
	 * This constructor uses the default dialog theme and leaves all four text fields and both
	 * listeners null, so onCreate passes null text to the views and each button only dismisses.
	 */
	public Mydialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		// The views are filled only here, from values given to the constructor, because the class
		// has no setters for them.
		tv_content.setText(content);
		tv_title.setText(title);
		btn_ok.setText(rightcontent);
		btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
		btn_quxiao.setText(leftcontent);
		dialog_lay=(LinearLayout) findViewById(R.id.dialog_lay);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is optional, and the dialog is dismissed after the callback whether
				// or not a listener was given.
				if (rightListener != null) {
					rightListener.onClick2(v);
				}
				dismiss();
			}
		});
		btn_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (leftListener != null) {
					leftListener.onClick1(v);
				}
				dismiss();
			}
		});

	}

}
