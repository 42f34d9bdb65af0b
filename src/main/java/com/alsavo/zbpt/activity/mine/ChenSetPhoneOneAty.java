/*
 * First step of changing the bound phone number. The user confirms the current number, prefilled
 * from the phone_key extra, and enters a verification code. The send-code view requests a bind
 * code and starts a countdown on success. The confirm view validates both fields, checks login and
 * calls memberAccount. A success reply shows the server message, opens ChenSetPhoneTwoAty for the
 * new number and finishes this step.
 */
package com.alsavo.zbpt.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.alsavo.zbpt.utils.TimeUtil;

import java.util.Map;

public class ChenSetPhoneOneAty extends BaseAty {
    private Map<String, String> map;

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;

    @ViewInject(R.id.et_phone_one)
    private EditText et_phone_one;

    @ViewInject(R.id.et_phone_two)
    private TextView et_phone_two;

    @ViewInject(R.id.tv_phone_three)
    private TextView tv_phone_three;

    /**
     * Hold the last values read from the fields on a click; the send-code path updates only
     * m_phone_one.
     */
    private String m_phone_one, m_phone_two;

    @OnClick({R.id.tv_set_title, R.id.tv_phone_four, R.id.tv_phone_three})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_phone_four:
                m_phone_one = et_phone_one.getText().toString().trim();
                m_phone_two = et_phone_two.getText().toString().trim();
                // A number passes only with at least 11 characters after trim(). For example,
                // 1234567890 (10 characters) gets the wrong-number toast. The code needs at least
                // 4 characters.
                if (!"".equals(m_phone_one) && m_phone_one.length() >= 11) {
                    if (!"".equals(m_phone_two) && m_phone_two.length() >= 4) {
                        String m_id = SharedPloginUtils.getValue(ChenSetPhoneOneAty.this, "m_id", "a");
                        //判断用户是否登录   登录没登录返回不同的id
                        if (m_id.equals("a")) {
                            showToast("您还没有登录！请登录。");
                            startActivity(LoginAty.class, null);
                        } else {
                            // Arguments go as number, code, member id, then the fixed value 3.
                            RequestNetwork.memberAccount(m_phone_one, m_phone_two, m_id, "3", this);
                        }
                    } else {
                        Toast.makeText(ChenSetPhoneOneAty.this, "请输入正确验证码 ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChenSetPhoneOneAty.this, "请输入正确手机号 ", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_phone_three:
                m_phone_one = et_phone_one.getText().toString().trim();
                if (!"".equals(m_phone_one) && m_phone_one.length() >= 11) {

                    // Requests a code of type bind for the entered number. Only the number check
                    // applies here, not the login check.
                    RequestNetwork.sendVerify(m_phone_one, "bind", this);
                } else {
                    Toast.makeText(ChenSetPhoneOneAty.this, "请输入正确手机号 ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Replies are routed by URL: memberAccount moves on to step two and sendVerify starts the
        // countdown. Other URLs and non-success flags are ignored.
        if (requestUrl.contains("memberAccount")) {
            if (map.get("flag").equals("success")) {
                showToast(map.get("message"));
                startActivity(ChenSetPhoneTwoAty.class, null);
                // Finishing here keeps this step off the back stack, so pressing back in step two
                // does not return to it.
                finish();
            }
        } else if (requestUrl.contains("sendVerify")) {
            if (map.get("flag").equals("success")) {
                // The countdown runs on the send-code view and starts only after the server
                // accepts the send.
                TimeUtil.timeJiShi(tv_phone_three).start();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_set_phone_one;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("修改绑定手机");
        // When the extra is absent, getStringExtra gives null and the field starts empty.
        String phone_key = getIntent().getStringExtra("phone_key");
        et_phone_one.setText(phone_key);
    }

    @Override
    protected void requestData() {

    }
}
