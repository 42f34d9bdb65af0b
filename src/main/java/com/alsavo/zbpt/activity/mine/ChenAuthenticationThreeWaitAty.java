/*
 * Shows an authentication status page with three radio tabs. Each tab loads its own fragment into
 * fl_main through replaceFragment. The delivery_status extra picks the tab to check and the tab to
 * disable, and puts a dot drawable on the checked tab. Checking a tab from code goes through
 * onCheckedChanged too, so that is also how the first fragment loads.
 */
package com.alsavo.zbpt.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.fragments.ChenAuthenticationThree2Fgt;
import com.alsavo.zbpt.fragments.ChenAuthenticationThree3Fgt;
import com.alsavo.zbpt.fragments.ChenAuthenticationThreeFgt;

/**
 * Suppresses the deprecation warning for getResources().getDrawable(int) in requestData.
 */
@SuppressWarnings("deprecation")
public class ChenAuthenticationThreeWaitAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {
	
	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.fl_main)
	private FrameLayout fl_main;
	@ViewInject(R.id.rg_group)
	private RadioGroup		rg_group;
	@ViewInject(R.id.rb_order)
	private RadioButton 	rb_order;
	@ViewInject(R.id.rb_goods)
	private RadioButton		rb_goods;
	@ViewInject(R.id.rb_shop)
	private RadioButton		rb_shop;
	Drawable d1;
	Drawable d2;
	/**
	 * Read from the launching intent and passed on to the rb_shop fragment.
	 */
	String delivery_status;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_authentication_three_wait;
	}
	
	@Override
	protected void initialized() {
		tv_set_title.setText("跑男认证");
		// requestData loads the first fragment only by calling setChecked, which works only
		// because this listener is already attached.
		rg_group.setOnCheckedChangeListener(this);
		tv_set_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void requestData() {
		d1 = getResources().getDrawable(R.drawable.in_guide_dot3);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set here for the
		// dot to show.
		d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
		delivery_status = getIntent().getStringExtra("delivery_status");
		// "1" checks rb_shop, "2" checks rb_goods, and any other value also checks rb_shop;
		// ChenAuthenticationAty sends "2".
		if(delivery_status.equals("1")){
			rb_goods.setEnabled(false);
			rb_shop.setCompoundDrawables(d1, null, null, null);
			((RadioButton)findViewById(R.id.rb_shop)).setChecked(true);
		}else if(delivery_status.equals("2")){
			rb_shop.setEnabled(false);
			rb_goods.setCompoundDrawables(d1, null, null, null);
			((RadioButton)findViewById(R.id.rb_goods)).setChecked(true);
		}else{
			rb_goods.setEnabled(false);
			rb_shop.setCompoundDrawables(d1, null, null, null);
			((RadioButton)findViewById(R.id.rb_shop)).setChecked(true);
		}
	}

	@Override
	protected int getFragmentContainerId() {
		// replaceFragment puts every tab's fragment into this container.
		return R.id.fl_main;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Bundle b ;
		switch (checkedId) {
		
		case R.id.rb_order:
			replaceFragment(ChenAuthenticationThreeFgt.class, null);
			break;
		case R.id.rb_goods:
			replaceFragment(ChenAuthenticationThree2Fgt.class, null);
			break;
		case R.id.rb_shop:
			b=new Bundle();
			b.putString("delivery_status",delivery_status);
			// mer_status is always "0" from this page.
			b.putString("mer_status", "0");
			replaceFragment(ChenAuthenticationThree3Fgt.class, b);
			break;
		}
	}
}
