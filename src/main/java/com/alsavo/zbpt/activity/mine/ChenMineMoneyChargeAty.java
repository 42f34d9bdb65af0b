/*
 * Tops up the wallet in two server round trips around an AliPay payment. Submitting a non-blank
 * amount sends rechange, whose reply supplies an order number; AliPay is started with it, and
 * after an SDK success findStatus2 asks the server for the result. onComplete tells the two
 * replies apart by URL and closes the screen once the status reply is a success.
 */
package com.alsavo.zbpt.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

/**
 * 余额充值：先生成充值订单，再用支付宝付款；ChenMineMoneyAty 在 onResume 中刷新余额。
 */
public class ChenMineMoneyChargeAty extends BaseAty {

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.et_charge_money)
    EditText et_charge_money;
    Map<String, String> map;
    /**
     * Kept from the click so that onComplete can pass the same amount to AliPay.
     */
    private String money;
    /**
     * Set from the rechange reply and read later by the status-query Runnable.
     */
    private String order_sn;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_money_charge;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("充值");
    }

    @Override
    protected void requestData() {

    }

    @Override
    @OnClick({R.id.tv_set_title, R.id.tv_charge_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;

            case R.id.tv_charge_commit:
                money = et_charge_money.getText().toString().trim();
                // Trimming first makes an input of only spaces count as empty.
                if (money.equals("")) {
                    showToast("请输入充值金额");
                    break;
                }
                showProgressDialog();
                String m_id = SharedPloginUtils.getValue(this, "m_id", "a");
                RequestNetwork.rechange(m_id, money, this);
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("rechange")) {
            if (map.get("flag").equals("success")) {
                // The data field is itself parsed as a JSON object to reach order_sn.
                order_sn = JSONUtils.parseKeyAndValueToMap(map.get("data")).get("order_sn");
                aliPay("余额充值", "充值", money, order_sn, new Runnable() {

                    @Override
                    public void run() {
                        RequestNetwork.findStatus2(order_sn, ChenMineMoneyChargeAty.this);
                    }
                });
            } else {
                showToast(map.get("message"));
            }
        } else if (requestUrl.contains("findStatus")) {
            if (map.get("flag").equals("success")) {
                showToast("充值成功");
                finish();
            } else {
                showToast(map.get("message"));
            }
        }
    }
}
