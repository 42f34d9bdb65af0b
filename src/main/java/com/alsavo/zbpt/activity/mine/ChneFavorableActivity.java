/*
 * Shows the coupon screen, where a radio group swaps between two coupon fragments inside fl_main
 * and the order tab is selected first. The extras "isOrder" and "money" are copied into public
 * static fields, where other classes can read them without a reference to this activity.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.fragments.ChenFavorableOneFgt;
import com.alsavo.zbpt.fragments.ChenFavorableTwoFgt;

public class ChneFavorableActivity extends BaseAty implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.rg_group)
    private RadioGroup rg_group;
    /**
     * Overwritten each time this activity is initialized, and the values persist after it closes.
     */
    public static String isOrder;
    public static String money;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_favorable;
    }

    @Override
    protected void initialized() {
        Intent intent = getIntent();
        isOrder = intent.getStringExtra("isOrder");
        money = intent.getStringExtra("money");

        tv_set_title.setText("优惠券");
    }

    @Override
    protected void requestData() {
        // The listener is registered before rb_order is checked, so that check fires
        // onCheckedChanged and loads ChenFavorableOneFgt.
        rg_group.setOnCheckedChangeListener(this);

        RadioButton rb_order = (RadioButton) findViewById(R.id.rb_order);
        rb_order.setChecked(true);
    }

    @OnClick(R.id.tv_set_title)
    @Override
    public void onClick(View v) {
        // The switch tests the title id itself rather than v's id, so any click delivered here
        // finishes the activity.
        switch (R.id.tv_set_title){
            case R.id.tv_set_title:
                finish();
                break;
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fl_main;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId){
            case R.id.rb_goods:
                replaceFragment(ChenFavorableTwoFgt.class,null);
                break;
            case R.id.rb_order:
                replaceFragment(ChenFavorableOneFgt.class,null);
                break;
        }
    }
}
