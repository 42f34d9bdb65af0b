/*
 * Withdraw screen titled 提现 whose back title and commit button both simply close it; it reads no
 * input and sends no request.
 */
package com.alsavo.zbpt.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;

public class ChenMineMoneyBankEdAty extends BaseAty {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.tixian_commit)
    private TextView tixian_commit;
    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_money_bank_edt;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("提现");

    }

    @Override
    protected void requestData() {

    }

    @Override
    @OnClick({R.id.tv_set_title, R.id.tixian_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;

            // Commit closes the screen just as the title does.
            case R.id.tixian_commit:
                finish();
                break;
        }
    }
}
