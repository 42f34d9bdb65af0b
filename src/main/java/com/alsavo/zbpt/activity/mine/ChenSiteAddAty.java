/*
 * Adds a delivery address for the stored member. Tapping tv_site_five opens ShipAddressAty for a
 * result. onActivityResult stores the returned address, house number and coordinates and shows
 * them. The header icon then sends the two text fields plus those values to addAddress, and
 * onComplete finishes the screen on a success reply.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.fetch.ShipAddressAty;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

public class ChenSiteAddAty extends BaseAty {

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;

    @ViewInject(R.id.iv_title_one)
    private ImageView iv_title_one;

    @ViewInject(R.id.et_site_one)
    EditText et_site_one;

    @ViewInject(R.id.et_site_two)
    EditText et_site_two;

    @ViewInject(R.id.et_site_four)
    TextView et_site_four;

    @ViewInject(R.id.tv_site_five)
    TextView tv_site_five;

    Map<String, String> map;

    private String m_id;

    /**
     * Only lat starts as an empty string; the other three stay null until a location result
     * arrives. An empty lat is what blocks saving.
     */
    private String address, house_number, lng, lat = "";

    @OnClick({R.id.tv_set_title, R.id.iv_title_one, R.id.tv_site_five})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_site_five:
                Intent i = new Intent(ChenSiteAddAty.this, ShipAddressAty.class);
                // Passes is = 1 with request code 1, and onActivityResult handles only that code.
                i.putExtra("is", "1");
                startActivityForResult(i, 1);
                break;
            case R.id.iv_title_one:
                // lat becomes non-empty only after a location is picked, so this is the only check
                // before addAddress; the two edit fields go unchecked.
                if (!lat.equals("")) {
                    showProgressDialog();
                    RequestNetwork.addAddress(m_id, et_site_one.getText().toString(), et_site_two.getText().toString(), address, house_number, lng, lat, this);
                } else {
                    showToast("请填写收货地址！");
                }
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // There is no URL check here, so any reply to this screen's requests that reports success
        // closes it.
        if (map.get("flag").equals("success")) {
            finish();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_chen_site_add;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("新增收货地址");
        iv_title_one.setVisibility(View.VISIBLE);
        // Read once at start; falls back to a when no member id is stored.
        m_id = SharedPloginUtils.getValue(ChenSiteAddAty.this, "m_id", "a");
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK, so the earlier values and the save check
        // stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1:
                    address = data.getStringExtra("address");
                    house_number = data.getStringExtra("house_number");
                    lng = data.getStringExtra("lng");
                    lat = data.getStringExtra("lat");
                    // The address goes to the label that launched the picker, and the house number
                    // goes to et_site_four.
                    tv_site_five.setText(data.getStringExtra("address"));
                    et_site_four.setText(house_number);
                    break;
                default:
                    break;
            }
        }
    }
}
