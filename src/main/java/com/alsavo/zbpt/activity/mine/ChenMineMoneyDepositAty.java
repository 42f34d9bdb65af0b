/*
 * Withdrawal form. It always receives the balance in "number", and reads an "isYHK" flag. When the
 * flag is "true" (from the bank list swipe), the card comes from the intent and the card row is
 * locked. Otherwise the user taps the card number to choose one from TX_Xuanzeyinhangka, which
 * answers with result code 1. Submit sends withdraw with the stored member id, the card's bank id
 * and the typed amount. Success closes the form, and any other flag shows the server's message.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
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

public class ChenMineMoneyDepositAty extends BaseAty {

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.et_money)
    EditText et_money;
    @ViewInject(R.id.tv_deposity_three)
    TextView tv_deposity_three;
    String number;
    Map<String, String> map;
    /**
     * Bank id of the selected card; it is null until it is supplied by the intent or by the
     * picker.
     */
    String id;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_money_deposity;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("提现");
        Intent i = getIntent();
        // ChenMineMoneyBankAty sends "true" with the card details, and ChenMineMoneyAty sends
        // "false" with only the balance.
        if (i.getStringExtra("isYHK").equals("true")){
            number = i.getStringExtra("number");
            tv_deposity_three.setText("可用余额￥"+number);
            id =  i.getStringExtra("bankid");
            tv_name.setText(i.getStringExtra("bankname"));
            tv_number.setText(i.getStringExtra("card_number"));
            // Disabling the row and removing its drawables stops the tap that opens the picker, so
            // the card stays the one chosen in the list.
            tv_number.setEnabled(false);
            tv_number.setCompoundDrawables(null,null,null,null);
        }else {
            number = i.getStringExtra("number");
            tv_deposity_three.setText("可用余额￥"+number);
        }
    }

    @Override
    protected void requestData() {

    }

    @Override
    @OnClick({R.id.tv_set_title, R.id.tv_number, R.id.tv_phone_four})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;

            case R.id.tv_number:
                Intent i = new Intent(this, TX_Xuanzeyinhangka.class);
                startActivityForResult(i, 1);
                break;

            case R.id.tv_phone_four:
                String money = et_money.getText().toString();
                try {
                    // An empty id does nothing; a null id throws, and the catch turns that into
                    // the pick-a-card prompt. The amount is sent as typed, with no check here.
                    if (!id.equals("")) {
                        showProgressDialog();
                        String m_id = SharedPloginUtils.getValue(this, "m_id", "a");
                        RequestNetwork.withdraw(m_id, id, money, this);
                    }
                }catch (NullPointerException e){
                    showToast("请选择银行卡！");
                }
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("withdraw")) {
            if (map.get("flag").equals("success")) {
                finish();
            } else {
                // On failure the form stays open and shows the server's message so the amount can
                // be changed.
                showToast(map.get("message"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1){
            // The picker uses result code 1; any other result keeps the card that was shown
            // before.
            if (resultCode ==  1){
                id = data.getStringExtra("bankid");
                tv_name.setText(data.getStringExtra("bankname"));
                tv_number.setText(data.getStringExtra("card_number"));
            }
        }
    }
}
