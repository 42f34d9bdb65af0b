/*
 * Shows the merchant authentication agreement, whose text is fetched from the network and rendered
 * from HTML. requestData shows a progress dialog and asks for the agreement, and the reply comes
 * back through onComplete. Tapping the title closes the screen. Tapping the agreement button opens
 * ChenMtAuthenticationAty in its place.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;

import java.util.Map;

public class ChenMtAuthenticationThreeAty extends BaseAty {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_agreement_one)
    private  TextView tv_agreement_one;

    Map<String, String> map;
    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_authentication_agreement;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("认证协议");
    }

    @Override
    protected void requestData() {
        showProgressDialog();
        // The reply comes back through onComplete, where it is recognised by its request URL.
        RequestNetwork.attestationAgreement(this);
    }

    @Override
    @OnClick({R.id.tv_set_title,R.id.tv_agreement_one})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_agreement_one:
                Intent intent = new Intent(this, ChenMtAuthenticationAty.class);
                startActivity(intent);
                // Finishing after the start removes this agreement screen from the back stack, so
                // Back from the next screen does not return here.
                finish();
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // map is reused: first it holds the outer response, then the nested data object.
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("attestationAgreement")) {
            // Only a "success" flag fills the text; any other flag leaves tv_content as the layout
            // left it.
            if (map.get("flag").equals("success")) {
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                // The content field is HTML, so Html.fromHtml turns its markup into styled text.
                tv_content.setText(Html.fromHtml(map.get("content")));
            }
        }
    }
}
