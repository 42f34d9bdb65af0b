/*
 * Waiting screen for merchant authentication, with three radio tabs that each swap a fragment into
 * fl_main. The mer_status intent extra decides which tab is marked and checked and which tab is
 * disabled. Checking a tab fires onCheckedChanged, which calls replaceFragment with the matching
 * fragment class. Only the shop tab passes arguments to its fragment.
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
import com.alsavo.zbpt.fragments.ChenMtAuthenticationThreeFgt;

public class ChenMtAuthenticationThreeWaitAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.fl_main)
    private FrameLayout fl_main;
    @ViewInject(R.id.rg_group)
    private RadioGroup rg_group;
    @ViewInject(R.id.rb_order)
    private RadioButton rb_order;
    @ViewInject(R.id.rb_goods)
    private RadioButton rb_goods;
    @ViewInject(R.id.rb_shop)
    private RadioButton rb_shop;

    /**
     * d1 is the dot marker drawn to the left of the tab chosen by mer_status.
     */
    Drawable d1, d2;
    String mer_status;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_authentication_three_wait;
    }
    @Override
    protected void initialized(){
        tv_set_title.setText("商家认证");
        // The listener must be registered before any setChecked call, or a tab would show as
        // checked without its fragment being loaded.
        rg_group.setOnCheckedChangeListener(this);
        tv_set_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void requestData(){
        d1 = getResources().getDrawable(R.drawable.in_guide_dot3);
        // setCompoundDrawables uses the drawable's own bounds, so without this setBounds call the
        // dot would have zero size and not appear.
        d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());

        // Only "1", "2" and "3" are handled; any other value checks no tab here, so no fragment is
        // loaded by this method.
        mer_status = getIntent().getStringExtra("mer_status");
        // "1" and "3" take the same path: the shop tab is marked and checked and goods is
        // disabled. "2" marks and checks goods and disables shop.
        if (mer_status.equals("1")) {
            rb_goods.setEnabled(false);
            rb_shop.setCompoundDrawables(d1,null,null,null);
            rb_shop.setChecked(true);
            RadioButton btn = (RadioButton) this.findViewById(R.id.rb_shop);
            btn.setChecked(true);
        } else if (mer_status.equals("2")) {
            rb_shop.setEnabled(false);
            rb_goods.setCompoundDrawables(d1,null,null,null);
            RadioButton btn = (RadioButton) this.findViewById(R.id.rb_goods);
            btn.setChecked(true);
        } else if (mer_status.equals("3")) {
            rb_goods.setEnabled(false);
            rb_shop.setCompoundDrawables(d1,null,null,null);
            RadioButton btn = (RadioButton) this.findViewById(R.id.rb_shop);
            btn.setChecked(true);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        // Reports fl_main as the container id to BaseAty.
        return R.id.fl_main;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_order:
                // The order and goods fragments get null arguments.
                replaceFragment(ChenMtAuthenticationThreeFgt.class,null);
                break;
            case R.id.rb_goods:
                replaceFragment(ChenAuthenticationThree2Fgt.class,null);
                break;
            case R.id.rb_shop:
                // The shop fragment receives the screen's mer_status and a fixed delivery_status
                // of "0".
                Bundle b = new Bundle();
                b.putString("mer_status", mer_status);
                b.putString("delivery_status", "0");
                replaceFragment(ChenAuthenticationThree3Fgt.class, b);
                break;
        }
    }
}
