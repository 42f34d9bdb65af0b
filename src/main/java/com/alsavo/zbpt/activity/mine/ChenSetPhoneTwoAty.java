/*
 * Second step of changing the bound phone number: the user enters the new number and its
 * verification code. The send-code view requests a new_bind code and starts a countdown once the
 * server accepts. The confirm view checks both fields and login, then calls modifyAccount. On
 * success the new number is saved under phone_key in ChenSharedPs and the screen finishes. Back
 * then leads to whatever preceded step one, since that step already finished itself.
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
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.alsavo.zbpt.utils.TimeUtil;

import java.util.Map;

public class ChenSetPhoneTwoAty extends BaseAty {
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
     * Shared between the two click paths and read again in onComplete. The number saved is
     * whatever value m_phone_one holds when the reply arrives.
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
                // Same limits as step one: the number needs at least 11 characters after trim and
                // the code at least 4. A 3-character code such as 123 gets the wrong-code toast.
                if (!"".equals(m_phone_one) && m_phone_one.length() >= 11) {
                    if (!"".equals(m_phone_two) && m_phone_two.length() >= 4) {
                        String m_id = SharedPloginUtils.getValue(ChenSetPhoneTwoAty.this, "m_id", "a");
                        //判断用户是否登录   登录没登录返回不同的id
                        if (m_id.equals("a")) {
                            showToast("您还没有登录！请登录。");
                            startActivity(LoginAty.class, null);
                        } else {
                            // Unlike memberAccount in step one, the member id comes first here,
                            // followed by the number and code, with no extra fixed value.
                            RequestNetwork.modifyAccount(m_id, m_phone_one, m_phone_two, ChenSetPhoneTwoAty.this);
                        }
                    } else {
                        Toast.makeText(ChenSetPhoneTwoAty.this, "请输入正确验证码 ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChenSetPhoneTwoAty.this, "请输入正确手机号 ", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_phone_three:
                m_phone_one = et_phone_one.getText().toString().trim();
                if (!"".equals(m_phone_one) && m_phone_one.length() >= 11) {

                    // Uses the new_bind code type, where step one asks for bind.
                    RequestNetwork.sendVerify(m_phone_one, "new_bind", this);
                } else {
                    Toast.makeText(ChenSetPhoneTwoAty.this, "请输入正确手机号 ", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("modifyAccount")) {
            if (map.get("flag").equals("success")) {
                showToast(map.get("message"));
                // The new number is stored locally under phone_key only after the server confirms
                // the change.
                ChenSharedPs.putStringValue(ChenSetPhoneTwoAty.this, "phone_key", m_phone_one);

                finish();
            }
        } else if (requestUrl.contains("sendVerify")) {
            if (map.get("flag").equals("success")) {
                // The countdown starts on the send-code view only after a successful send.
                TimeUtil.timeJiShi(tv_phone_three).start();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_set_phone_two;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("修改绑定手机");
    }

    @Override
    protected void requestData() {

    }
}
