/*
 * Wallet screen that shows the member's balance and links to withdraw, recharge, detail and bank
 * card screens. The first balance comes from the "number" extra. Each onResume requests
 * memberCenter, and its reply overwrites the label and the balance field. The withdraw and bank
 * card buttons pass the current balance in a shared Bundle, so they forward the latest refreshed
 * value.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

public class ChenMineMoneyAty extends BaseAty {

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.tv_money_three)
    TextView tv_money_three;
    /**
     * One Bundle shared by the withdraw and bank buttons; it keeps "number" and, once withdraw has
     * been tapped, also "isYHK".
     */
    Bundle b;
    /**
     * Starts as the intent extra and is overwritten by each memberCenter reply.
     */
    String balance;
    private Map<String, String> map;
    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_money;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("钱包");
        balance = getIntent().getStringExtra("number");
        tv_money_three.setText("￥"+balance);
        b= new Bundle();
        b.putString("number", balance);
    }

    @Override
    protected void requestData() {
    }

    @Override
    @OnClick({R.id.tv_set_title, R.id.tv_money_five, R.id.tv_money_six, R.id.tv_money_seven, R.id.tv_money_eigtht})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;

            case R.id.tv_money_five:
                // Balance is put again on each click because a refresh may have changed it since
                // initialized; "false" tells the deposit screen that no card is preselected.
                b.putString("number",balance);
                b.putString("isYHK","false");
                startActivity(ChenMineMoneyDepositAty.class,b);
                break;
            case R.id.tv_money_six:
                Intent intentTwo = new Intent(this, ChenMineMoneyChargeAty.class);
                startActivity(intentTwo);
                break;
            case R.id.tv_money_seven:
                Intent intentThree = new Intent(this, ChenMineMoneyDetaiAty.class);
                startActivity(intentThree);
                break;
            case R.id.tv_money_eigtht:
                // Because b is shared, this bundle still holds isYHK "false" if withdraw was
                // tapped earlier.
                b.putString("number",balance);
                startActivity(ChenMineMoneyBankAty.class,b);
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("memberCenter")) {
            if (map.get("flag").equals("success")) {
                // Balance from the reply's data object updates both the label and the value
                // forwarded by later clicks.
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                tv_money_three.setText("￥"+map.get("balance"));
                balance = map.get("balance");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored member id, or "a" when none is stored; it is sent either way.
        String isLogin =SharedPloginUtils.getValue(this, "m_id", "a");
        showProgressDialog();
        // This runs on every resume, so the balance is fetched again after the user returns from a
        // withdraw or recharge screen.
        RequestNetwork.memberCenter(isLogin,this);
    }
}
