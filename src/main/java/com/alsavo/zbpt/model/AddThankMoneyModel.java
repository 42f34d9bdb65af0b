/*
 * Singleton behind the add-thank-money screen. It titles the toolbar, hides the right item and
 * turns three radio buttons into a single-choice payment picker. setUp stores the title, the pay
 * view and the context, and setCheckBox stores the buttons. setListener matches the clicked view
 * by identity: a title click finishes the activity, and a click on the pay view calls the given
 * pay callback. The instance is shared, so each setUp call replaces the views left by an earlier
 * screen.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsavo.zbpt.activity.fetch.AddThankMoneyAty;
import com.alsavo.zbpt.interfaces.AddThankMoneyInterface;

/**
 * 加感谢费
 */
public class AddThankMoneyModel {
	private TextView toobar_title;
	private TextView addthankmoney_fukuan;
	RadioButton paymentway_weixin;
	RadioButton paymentway_zhifubao;
	RadioButton paymentway_qianbao;
	private Context c;

	private AddThankMoneyModel() {
	}

	private static AddThankMoneyModel model;

	public static AddThankMoneyModel getInstance() {
		if (model == null) {
			model = new AddThankMoneyModel();
		}
		return model;
	}

	public void setUp(TextView toobar_title, TextView toobar_right, Context c,
			OnClickListener click, TextView addthankmoney_fukuan) {
		this.toobar_title = toobar_title;
		this.addthankmoney_fukuan = addthankmoney_fukuan;
		this.c = c;
		toobar_title.setText("加感谢费");
		toobar_right.setVisibility(View.GONE);
		toobar_title.setOnClickListener(click);
	}

	/**
	 * setUp attaches no listener to the pay view, so this branch runs only if the caller wires
	 * that view. The context must be an AddThankMoneyAty for the title branch.
	 */
	public void setListener(View v, AddThankMoneyInterface thankInterface) {
		if (v == toobar_title) {
			((AddThankMoneyAty) c).finish();
		} else if (v == addthankmoney_fukuan) {
			thankInterface.pay();
		}
	}

	public void setCheckBox(RadioButton paymentway_weixin,
			RadioButton paymentway_zhifubao, RadioButton paymentway_qianbao) {
		this.paymentway_weixin = paymentway_weixin;
		this.paymentway_zhifubao = paymentway_zhifubao;
		this.paymentway_qianbao = paymentway_qianbao;
		// Each listener acts only when its button becomes checked, and setCb then unchecks the
		// other two. setChecked does not notify when the state is unchanged, and the unchecks
		// report false, so the calls do not loop.
		paymentway_weixin
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							setCb(true, false, false);
						}
					}

				});
		paymentway_zhifubao
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							setCb(false, true, false);
						}
					}

				});
		paymentway_qianbao
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							setCb(false, false, true);
						}
					}

				});
	}
	/**
	 * Needs setCheckBox to have run first. For example, checking the wallet button calls
	 * setCb(false, false, true), which leaves only that button checked.
	 */
	private void setCb(boolean weixin, boolean zhifubao, boolean qiaobao) {
		paymentway_weixin.setChecked(weixin);
		paymentway_zhifubao.setChecked(zhifubao);
		paymentway_qianbao.setChecked(qiaobao);
	}
}
