package com.alsavo.zbpt.activity.mine;

import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.model.UpdateLoader;

import java.util.Map;

public class ChenRegardAty extends BaseAty {
    Map<String, String> map;

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;

    @ViewInject(R.id.tv_regard_one)
    private TextView tv_regard_one;

    @ViewInject(R.id.tv_regard_two)
    private TextView tv_regard_two;

    @OnClick({R.id.tv_set_title})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_regard;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("关于");
        showProgressDialog();
        // The request starts in initialized() rather than requestData(), with this activity as the
        // callback.
        RequestNetwork.aboutUs(this);
        // If getVersion returns 1.0, the line reads 众帮跑腿 V1.0.
        tv_regard_one.setText("众帮跑腿" + " V" + UpdateLoader.getVersion(this));
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("aboutUs")) {
            if (map.get("flag").equals("success")) {
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                tv_regard_two.setText(map.get("copyright"));
            }
        }
    }
}
