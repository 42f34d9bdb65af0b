/*
 * Holds one shared instance for a second payment-method screen. It sets the toolbar title, hides
 * the right toolbar item and wires the pay button and title to a caller-supplied click listener.
 * setListener then triggers payment or closes the activity. setCheckBox turns three radio buttons
 * into a one-of-three choice that starts on the first. setUp and setCheckBox must run before
 * events reach the handlers.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsavo.zbpt.activity.home.PaymentWayAty2;
import com.alsavo.zbpt.interfaces.PaymentWayInterface;

public class PaymentWayModel2 {
    private TextView toobar_title;
    private static PaymentWayModel2 model;
    private TextView paymentway_fukuan; // 付款
    private Context c;
    private RadioButton paymentway_weixin;
    private RadioButton paymentway_zhifubao;
    private RadioButton paymentway_qianbao;

    private PaymentWayModel2() {
    }

    /**
     * The instance is lazily created with no synchronization. A later setUp replaces the views and
     * context held for all callers.
     */
    public static PaymentWayModel2 getInstance() {
        if (model == null) {
            model = new PaymentWayModel2();
        }
        return model;
    }

    public void setUp(TextView toobar_title, TextView toobar_right,
                      TextView paymentway_fukuan, Context c, View.OnClickListener click) {
        this.toobar_title = toobar_title;
        this.paymentway_fukuan = paymentway_fukuan;
        this.c = c;
        toobar_title.setText("付款方式");

        toobar_right.setVisibility(View.GONE);
        paymentway_fukuan.setOnClickListener(click);
        toobar_title.setOnClickListener(click);

    }

    /**
     * The stored context is cast to PaymentWayAty2 when closing, so setUp must have been given
     * that activity or the cast throws.
     */
    public void setListener(View v, PaymentWayInterface payInterface) {
        if (v == paymentway_fukuan) {
            payInterface.pay();
        } else if( toobar_title == v ){
            ((PaymentWayAty2)c).finish();
        }
    }

    /**
     * Checking the first button before listeners are attached bypasses isCheck, so the other two
     * are not touched by this default.
     */
    public void setCheckBox(RadioButton paymentway_weixin,
                            RadioButton paymentway_zhifubao,
                            RadioButton paymentway_qianbao) {
        this.paymentway_weixin = paymentway_weixin;
        this.paymentway_zhifubao = paymentway_zhifubao;
        this.paymentway_qianbao = paymentway_qianbao;

        //默认微信选中
        paymentway_weixin.setChecked(true);

        paymentway_weixin
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Only a transition to checked acts. For example, checking the second
                        // button calls isCheck(false, true, false). That unchecks the first and
                        // third, whose callbacks see false and return at this guard.
                        if (isChecked) {
                            isCheck(true, false, false);
                        }
                    }
                });
        paymentway_zhifubao
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            isCheck(false, true, false);
                        }
                    }
                });
        paymentway_qianbao
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            isCheck(false, false, true);
                        }
                    }
                });
    }

    /**
     * Each call has one true argument, keeping the three buttons mutually exclusive.
     */
    private void isCheck(boolean weixin, boolean zhifubao, boolean qianbao) {
        paymentway_weixin.setChecked(weixin);
        paymentway_zhifubao.setChecked(zhifubao);
        paymentway_qianbao.setChecked(qianbao);
    }
}
