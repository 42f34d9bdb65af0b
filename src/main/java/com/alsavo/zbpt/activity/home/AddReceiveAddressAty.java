/*
 * Shows the add-delivery-address screen and hands all of its behaviour to the shared
 * AddReceiveAddressModel instance: the toolbar title, the right-hand toolbar button, the selection
 * text view and a check-mark drawable go to the model's setUp, and every click is forwarded to its
 * setListener.
 */
package com.alsavo.zbpt.activity.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.model.AddReceiveAddressModel;

/**
 * 作   用： 添加收货地址
 */
public class AddReceiveAddressAty extends BaseAty implements View.OnClickListener {

    @ViewInject(R.id.toobar_title)
    private TextView toobar_title;

    @ViewInject(R.id.toobar_right)
    private TextView toobar_right;

    @ViewInject(R.id.addreceiveaddress_name)
    private EditText addreceiveaddress_name;

    @ViewInject(R.id.addreceiveaddress_telephone)

    private EditText addreceiveaddress_telephone;

    @ViewInject(R.id.addreceiveaddress_xuanze)
    private TextView addreceiveaddress_xuanze;

    @ViewInject(R.id.addreceiveaddress_address)
    private EditText addreceiveaddress_address;

    /**
     * Assigned in initialized and then used by requestData and onClick, so both of those need
     * initialized to have run first.
     */
    private AddReceiveAddressModel model;

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_addreceiveaddress;
    }

    @Override
    protected void initialized() {

        model = AddReceiveAddressModel.getInstance();

    }

    @Override
    protected void requestData() {

        Drawable drawable = getResources().getDrawable(
                R.drawable.icon_addrecceiveaddress_duihao);

        model.setUp(toobar_title, toobar_right, addreceiveaddress_xuanze, this, drawable);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This runs after the base class's own click handling, and the model receives both the
        // clicked view and this activity.
        model.setListener(v, this);
    }

}
