/*
 * A shared instance drives an address-selection screen. setUp titles the toolbar, labels the right
 * item for adding an address and wires four views to one click listener. setListener maps each
 * view to an action. Address choice and location go to a DingPosition callback, title closes the
 * activity, and the right item opens the add-address screen after a login check.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alsavo.zbpt.activity.home.XuanReceiveAddressAty;
import com.alsavo.zbpt.activity.mine.ChenSiteAddAty;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;

public class XuanReceiveAddressModel {
    private static XuanReceiveAddressModel model;
    private TextView receiveaddress_xuan; // 选择地址
    private TextView toobar_title;
    private TextView toobar_right;
    private TextView receiveaddress_dingwei; // 定位
    private Intent intent;
    private Context c;

    private XuanReceiveAddressModel() {
    }

    public static XuanReceiveAddressModel getInstance() {
        if (model == null) {
            model = new XuanReceiveAddressModel();
        }
        return model;
    }

    public void setUp(TextView toobar_title, TextView toobar_right,
                      View.OnClickListener click, Context c,
                      TextView receiveaddress_xuan, TextView receiveaddress_dingwei) {
        this.receiveaddress_xuan = receiveaddress_xuan;
        this.c = c;
        this.toobar_title = toobar_title;
        this.toobar_right = toobar_right;
        this.receiveaddress_dingwei = receiveaddress_dingwei;

        toobar_title.setText("选择收货地址");
        toobar_right.setText("新增地址");

        toobar_title.setOnClickListener(click);
        toobar_right.setOnClickListener(click);
        receiveaddress_xuan.setOnClickListener(click);
        receiveaddress_dingwei.setOnClickListener(click);
    }

    public void setListener(View view, DingPosition ding) {
        if (view == receiveaddress_xuan) {
            ding.addAddress();
        } else if (view == toobar_right) {
            // The add screen opens only from the success callback. On failure nothing happens, so
            // the user stays on this screen.
            MechantIDUtils.isLogin(c, new MechantIDUtilsInterface() {
                @Override
                public void success(String isLogin) {
                    Intent intent = new Intent(c, ChenSiteAddAty.class);
                    c.startActivity(intent);
                }

                @Override
                public void failure() {

                }
            }); // end MechantIDUtils
        } else if (view == toobar_title) {
            ((XuanReceiveAddressAty) c).finish();
        } else if (view == receiveaddress_dingwei) {
            ding.load();
        }
    }

    /**
     * load is fired by the location view and addAddress by the address-choice view.
     */
    public interface DingPosition {
        public void load();
        public void addAddress();
    }
}
