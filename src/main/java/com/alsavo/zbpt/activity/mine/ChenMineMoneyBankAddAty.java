/*
 * Form for binding a new bank card to the member. The bank type comes from the ChenMineBankAdd
 * picker, which returns a bank name and id. The holder name, card number and phone are typed in.
 * Commit checks that a type was picked and that the phone passes Toolkit.isMobile, then sends
 * addBankCard with the stored member id. A "success" reply closes the form.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

public class ChenMineMoneyBankAddAty extends BaseAty {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.daddbank_commit)
    private TextView daddbank_commit;

    @ViewInject(R.id.daddbank_et_name)
    EditText daddbank_et_name;
    @ViewInject(R.id.daddbank_et_bankhao)
    EditText daddbank_et_bankhao;
    @ViewInject(R.id.daddbank_et_telephone)
    EditText daddbank_et_telephone;
    @ViewInject(R.id.daddbank_tv_bankcategory)
    private TextView daddbank_tv_bankcategory;

    Map<String, String> map;
    /**
     * Bank type id from the picker; it is null until a type has been chosen.
     */
    String id;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_money_bank_add;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("添加银行卡");
    }

    @Override
    protected void requestData() {

    }

    @Override
    @OnClick({R.id.daddbank_tv_bankcategory, R.id.tv_set_title, R.id.daddbank_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;

            case R.id.daddbank_tv_bankcategory:
                Intent intent = new Intent(this, ChenMineBankAdd.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.daddbank_commit:
                String name = daddbank_et_name.getText().toString();
                String card_number = daddbank_et_bankhao.getText().toString();
                String tel = daddbank_et_telephone.getText().toString();
                // The catch turns a null id, meaning no type has been picked yet, into the same
                // prompt as an empty id.
                try {
                    if (id.equals("")) {
                        showToast("请选择银行卡类型！");
                    } else {
                        // Only the phone is checked; the name and card number are sent as typed,
                        // even when empty.
                        if (Toolkit.isMobile(daddbank_et_telephone.getText().toString())) {
                            showProgressDialog();
                            // "a" is the default when no login id is stored.
                            String m_id = SharedPloginUtils.getValue(this, "m_id", "a");
                            RequestNetwork.addBankCard(m_id, id, name, tel, card_number, this);
                        } else {
                            showToast("手机号不对");
                        }
                    }
                }catch (NullPointerException e){
                    showToast("请选择银行卡类型！");
                }
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("addBankCard")) {
            // Only success closes; any other flag leaves the form as filled so it can be
            // resubmitted.
            if (map.get("flag").equals("success")) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // The picker answers with result code 1, not RESULT_OK; any other result, such as
            // backing out, keeps the earlier choice.
            if (resultCode == 1) {
                String name = data.getStringExtra("bankname");
                id = data.getStringExtra("bankid");
                daddbank_tv_bankcategory.setText(name);
            }
        }
    }
}
