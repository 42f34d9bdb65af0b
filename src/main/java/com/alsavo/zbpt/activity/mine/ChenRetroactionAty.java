/*
 * Collects user feedback from three text fields and submits it with the stored member id when the
 * submit view in the title bar is tapped; the title view finishes the screen. A progress dialog
 * shows while the request runs. onComplete closes the screen once the memberFeedback reply reports
 * success.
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

public class ChenRetroactionAty extends BaseAty {

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;

    @ViewInject(R.id.tv_title_two)
    private TextView tv_title_two;

    @ViewInject(R.id.et_retroaction_one)
    EditText et_retroaction_one;

    @ViewInject(R.id.et_retroaction_two)
    EditText et_retroaction_two;

    @ViewInject(R.id.et_retroaction_three)
    EditText et_retroaction_three;

    Map<String, String> map;

    @OnClick({R.id.tv_set_title, R.id.tv_title_two})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_title_two:
                // m_id falls back to a when none is stored, and that value is sent as it is.
                String m_id = SharedPloginUtils.getValue(this, "m_id", "a");
                showProgressDialog();
                // The three field values go in display order, untrimmed and possibly empty;
                // nothing is checked before sending.
                RequestNetwork.memberFeedback(m_id, et_retroaction_one.getText().toString(), et_retroaction_two.getText().toString(), et_retroaction_three.getText().toString(), this);
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Only replies whose URL contains memberFeedback are acted on. On any other flag the
        // screen stays open and the typed text is kept.
        if (requestUrl.contains("memberFeedback")) {
            if (map.get("flag").equals("success")) {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_retroaction;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("反馈");
        // Reveals the second title view, which then serves as the submit button.
        tv_title_two.setVisibility(View.VISIBLE);
        tv_title_two.setText("提交");
    }

    @Override
    protected void requestData() {

    }
}
