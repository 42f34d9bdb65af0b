/*
 * Shows the order hub. Each of three entries opens one order list in a new activity:
 * ChenMyShoppingAty, ChenMyCityAty and ChenMyGroupAty. The title view finishes the screen. Nothing
 * is loaded; initialized() only sets the title text.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;

public class ChenMyIndentAty extends BaseAty {

    @ViewInject(R.id.tv_indent_one)
    private TextView tv_indent_one;

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;

    /**
     * Every id listed here has a case below. tv_indent_two and tv_indent_three are reached only
     * through this binding, since no fields are injected for them.
     */
    @OnClick({R.id.tv_set_title, R.id.tv_indent_one,R.id.tv_indent_two,R.id.tv_indent_three})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_indent_one:
                Intent intentOne=new Intent(this,ChenMyShoppingAty.class);
                startActivity(intentOne);
                break;
            case R.id.tv_indent_two:
                Intent intentTwo=new Intent(this,ChenMyCityAty.class);
                startActivity(intentTwo);
                break;
            case R.id.tv_indent_three:
                Intent intentThree=new Intent(this,ChenMyGroupAty.class);
                startActivity(intentThree);
                break;
            case R.id.tv_set_title:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_my_indent;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("我的订单");
    }

    @Override
    protected void requestData() {

    }
}
