/*
 * Referrer step after registration: the user submits a referrer code for the new member id or
 * skips it, and both paths end at the main screen. A successful submission also stores
 * "tuijianren" as "1", so MainAty shows its coupon notice once.
 */
package com.alsavo.zbpt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.http.Member;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

public class RecommendAty extends BaseAty {

    /**
     * Member id passed in by RegisterAty after a successful registration.
     */
    private String m_id;

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;

    @ViewInject(R.id.tv_title_two)
    private TextView tv_title_two;

    @ViewInject(R.id.tuijianren)
    private EditText tuijianren;

    @ViewInject(R.id.tv_go)
    private TextView tv_go;

    @Override
    @OnClick({R.id.tv_set_title,R.id.tv_title_two,R.id.tv_go})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_go:
                showProgressDialog();
                // The code is trimmed, so leading or trailing spaces are not sent.
                Member.referee(m_id,tuijianren.getText().toString().trim(),this);
                break;
            case R.id.tv_title_two:
                Intent intent=new Intent(this,MainAty.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_recommend;
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        Map<String,String> map= JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Only a "success" flag moves on; any other reply keeps the screen open for another try or
        // a skip.
        if(requestUrl.contains("referee")){
            if("success".equals(map.get("flag"))){
                Intent intent=new Intent(this,MainAty.class);
                startActivity(intent);
                SharedPloginUtils.putValue(this,"tuijianren","1");
                finish();
            }
        }

    }
    @Override
    protected void initialized() {
        // The title views are reused: tv_set_title closes the screen and tv_title_two becomes the
        // skip button.
        tv_set_title.setText("推荐人");
        tv_title_two.setVisibility(View.VISIBLE);
        tv_title_two.setText("跳过");
        m_id = getIntent().getStringExtra("m_id");
    }
}
