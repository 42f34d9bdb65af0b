/*
 * Loads and shows the current user's delivery-person details: name, ID card number, phone and
 * three document photos. requestData reads m_id from the saved login preferences and sends the
 * deliveryInfo request, with this fragment as the callback. onComplete parses the reply. When flag
 * is success, it parses the data field into the same map and fills the text and image views from
 * it.
 */
package com.alsavo.zbpt.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

/**
 * 跑男信息
 */
public class ChenAuthenticationThreeFgt extends BaseFgt{

    String delivery_id;
    /**
     * Reused for two things: it first holds the whole response, then only its data object.
     */
    Map<String,String> map;
    @ViewInject(R.id.et_authentication_one)
    TextView et_authentication_one;
    @ViewInject(R.id.et_authentication_two)
    TextView et_authentication_two;
    @ViewInject(R.id.et_authentication_three)
    TextView et_authentication_three;

    @ViewInject(R.id.iv_authentication_one)
    ImageView iv_authentication_one;
    @ViewInject(R.id.iv_authentication_two)
    ImageView iv_authentication_two;
    @ViewInject(R.id.iv_authentication_three)
    ImageView iv_authentication_three;

    ImageLoader loader;


    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_authentication_three;
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void requestData() {
        loader = new ImageLoader(getActivity());
        // The third argument is the value returned when no m_id is saved.
        String m_id = SharedPloginUtils.getValue(getActivity(),"m_id","a");
        RequestNetwork.deliveryInfo(m_id,this);
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // The reply is parsed before the URL check, so any completed request replaces map.
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("deliveryInfo")){
            // A missing flag key gives null, and equals then throws.
            if (map.get("flag").equals("success")){
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                delivery_id = map.get("delivery_id");
                et_authentication_one.setText(map.get("real_name"));
                et_authentication_two.setText(map.get("id_card"));
                et_authentication_three.setText(map.get("telephone"));
                // Each image view loads the URL from its own key: frontal, back and handheld.
                loader.disPlay(iv_authentication_one,map.get("frontal"));
                loader.disPlay(iv_authentication_two,map.get("back"));
                loader.disPlay(iv_authentication_three,map.get("handheld"));
            }
        }
    }
}
