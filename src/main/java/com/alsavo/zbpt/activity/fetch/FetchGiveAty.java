/*
 * Builds and submits an errand order in one of two modes, pick-up (qusongpd 0) or send (qusongpd
 * 1), then hands it off to payment. The mode from the launch intent sets the labels and decides
 * which courier fields show. ShipAddressAty returns each address with coordinates and favourite
 * state, a popup picks the day and time, and a dialog raises the fee above the base of 8.
 * Submitting takes two server exchanges: alreadyAddDelivery is called once on start to arm
 * isPrepare, then again with the coordinates on checkout, and that reply places addDeliveryOrder
 * with the returned ps_distance. A successful order reply opens PaymentWayAty2 with the order id,
 * price and number, then closes this screen.
 */
package com.alsavo.zbpt.activity.fetch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.tool.Toolkit;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.PaymentWayAty2;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.alsavo.zbpt.widget.PickerView;
import com.alsavo.zbpt.widget.SelectPicPopupWindow;

import java.util.Map;

public class FetchGiveAty extends BaseAty {

    /**
     * Label views qian1 to qian4 and qian6 in row order, filled in requestData so the mode switch
     * can relabel them by index.
     */
    private TextView[] arrTv;
    /**
     * Member id read from shared preferences, falling back to "a", and sent with every request.
     */
    private String m_id;
    private String ship_address;// 首发地址
    private String receipt_address;
    /**
     * House numbers are kept apart from the street address: they are shown joined on screen but
     * sent as separate order fields.
     */
    private String ship_number;
    private String receipt_number;
    /**
     * Coordinates from the address picker, null until an address is chosen; both the checkout
     * alreadyAddDelivery call and the order carry them.
     */
    private String ship_lng;
    private String ship_lat;
    private String receipt_lng;
    private String receipt_lat;
    /**
     * Address record ids used by the favourite toggles; request 1 fills c_a_id1 and request 2
     * fills c_a_id2.
     */
    private String c_a_id1;
    private String c_a_id2;
    /**
     * Favourite state per address: "1" saved, "0" not saved, "-1" until an address has been
     * picked, which blocks the toggle.
     */
    private String is_collect2 = "-1";
    private String is_collect1 = "-1";
    /**
     * Goods type sent with the order, replaced by the checked radio button's text.
     */
    private String Type = "快递";

    @ViewInject(R.id.qian1)
    private TextView qian1;
    @ViewInject(R.id.qian2)
    private TextView qian2;
    @ViewInject(R.id.qian3)
    private TextView qian3;
    @ViewInject(R.id.qian4)
    private TextView qian4;
    @ViewInject(R.id.qian6)
    private TextView qian6;
    @ViewInject(R.id.toobar_title)
    private TextView toobar_title;
    @ViewInject(R.id.toobar_right)
    private TextView toobar_right;
    @ViewInject(R.id.fetchgive_jiesuan)
    private TextView fetchgive_jiesuan;
    @ViewInject(R.id.fetchgive_rg)
    private RadioGroup fetchgive_rg;
    @ViewInject(R.id.fetchgive_isgone)
    private LinearLayout fetchgive_isgone;
    @ViewInject(R.id.fetchgive_qusongdi)
    private TextView fetchgive_qusongdi;
    @ViewInject(R.id.fetchgive_shouhuodi)
    private TextView fetchgive_shouhuodi;
    @ViewInject(R.id.fetchgive_quhuo)
    private TextView fetchgive_quhuo;
    @ViewInject(R.id.fetchgive_liuyan)
    private EditText fetchgive_liuyan;
    @ViewInject(R.id.fetchgive_qusongdishoucang)
    CheckBox fetchgive_qusongdishoucang;
    @ViewInject(R.id.fetchgive_shouhuodishoucang)
    CheckBox fetchgive_shouhuodishoucang;
    @ViewInject(R.id.fetchgive_price)
    TextView fetchgive_price;
    @ViewInject(R.id.fetchgive_feiyong)
    TextView fetchgive_feiyong;
    @ViewInject(R.id.fetchgive_quhuorentelephone)
    EditText fetchgive_quhuorentelephone;
    @ViewInject(R.id.fetchgive_shouhuoren)
    EditText fetchgive_shouhuoren;
    @ViewInject(R.id.fetchgive_kuaidigonsi)
    EditText fetchgive_kuaidigonsi;
    @ViewInject(R.id.isView)
    private View isView;
    @ViewInject(R.id.fetchgive_rl)
    private RelativeLayout fetchgive_rl;
    @ViewInject(R.id.im_touming)
    ImageView touming;
    /**
     * Inflated in requestData and reused by every add-fee dialog; et is its input field.
     */
    View ET_dialog;
    EditText et;
    Intent intent;
    /**
     * Created in requestData; the time row and overlay clicks both dereference it.
     */
    SelectPicPopupWindow menuWindow;
    /**
     * pd is the mode (0 pick-up, 1 send); price is the fixed base fee and q the fee actually sent,
     * which starts equal to it and changes only through the add-fee dialog.
     */
    int pd, price = 8, q = 8;
    /**
     * Picker selections, both empty until chosen; the confirm button substitutes defaults if
     * either is still empty.
     */
    String day = "", time = "";
    /**
     * False until the first successful alreadyAddDelivery reply; it decides whether a reply should
     * place the order.
     */
    private boolean isPrepare;
    /**
     * Last parsed response, reassigned to the nested data object inside onComplete.
     */
    Map<String, String> map;

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_fetchgive;
    }

    @Override
    protected void initialized() {
        m_id = SharedPloginUtils.getValue(this, "m_id", "a");
        showProgressDialog();
        // Warm-up call with no coordinates; its reply only arms isPrepare and places no order.
        RequestNetwork.alreadyAddDelivery(m_id, null, null, null, null, this);
    }

    @Override
    @OnClick({R.id.fetchgive_jiesuan, R.id.toobar_title, R.id.fetchgive_qusongdishoucang, R.id.fetchgive_shouhuodishoucang, R.id.fetchgive_qusongdi, R.id.fetchgive_shouhuodi, R.id.fetchgive_quhuo, R.id.fetchgive_rl, R.id.im_touming})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fetchgive_jiesuan://去结算

                // At least one of the two phone fields must pass Toolkit.isMobile; then the
                // coordinates are sent, and the order itself is placed from the reply in
                // onComplete.
                if (Toolkit.isMobile(fetchgive_quhuorentelephone.getText().toString())
                        || Toolkit.isMobile(fetchgive_shouhuoren.getText().toString())) {
                    showProgressDialog();
                    RequestNetwork.alreadyAddDelivery(m_id, ship_lng, ship_lat, receipt_lng, receipt_lat, this);
                } else {
                    showToast("手机号格式不对");
                }
                break;
            case R.id.toobar_title:
                finish();
                break;
            case R.id.fetchgive_qusongdi://首发地址
                // The "is" extra and request codes 1 and 2 tell the picker and onActivityResult
                // which address is being set.
                intent = new Intent(this, ShipAddressAty.class);
                intent.putExtra("is", "2");
                startActivityForResult(intent, 1);
                break;
            case R.id.fetchgive_shouhuodi://收货地址
                intent = new Intent(this, ShipAddressAty.class);
                intent.putExtra("is", "3");
                startActivityForResult(intent, 2);
                break;
            case R.id.fetchgive_quhuo://取货时间
                // The transparent overlay is shown with the popup so that a tap outside lands on
                // im_touming and closes both.
                touming.setVisibility(View.VISIBLE);
                menuWindow.showAtLocation((View) findViewById(R.id.f_Layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.fetchgive_qusongdishoucang:// 首发地址
                try {
                    // Sends "2" to remove a favourite and "1" to add it, flipping the local flag
                    // and the checkbox without waiting for the reply; "-1" means no address yet,
                    // so the box is reset instead.
                    if (is_collect1.equals("1")) {
                        is_collect1 = "0";
                        RequestNetwork.collectAddress(m_id, c_a_id1, "2", this);
                        fetchgive_qusongdishoucang.setChecked(false);
                    } else if (is_collect1.equals("0")) {
                        is_collect1 = "1";
                        RequestNetwork.collectAddress(m_id, c_a_id1, "1", this);
                        fetchgive_qusongdishoucang.setChecked(true);
                    } else {
                        fetchgive_qusongdishoucang.setChecked(false);
                        showToast("请先选择地址！");
                    }
                } catch (Exception e) {
                    // Any exception, such as a null flag from the picker result, ends in the same
                    // prompt.
                    showToast("请先选择地址！");
                }

                break;
            case R.id.fetchgive_shouhuodishoucang:// 收货地址
                // Same flow as the ship-address toggle, but for c_a_id2, and here exceptions are
                // swallowed with no prompt.
                try {
                    if (is_collect2.equals("1")) {//已收藏？去取消
                        RequestNetwork.collectAddress(m_id, c_a_id2, "2", this);
                        fetchgive_shouhuodishoucang.setChecked(false);
                        is_collect2 = "0";
                    } else if (is_collect2.equals("0")) {
                        RequestNetwork.collectAddress(m_id, c_a_id2, "1", this);
                        fetchgive_shouhuodishoucang.setChecked(true);
                        is_collect2 = "1";
                    } else {
                        fetchgive_shouhuodishoucang.setChecked(false);
                        showToast("请先选择地址！");
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.fetchgive_rl://给跑腿员加钱
                // The added amount is always applied to the base price, not to the current total:
                // entering 5 gives 8 + 5 = 13, shown as "13.00" and "￥13.00", and a later 3 gives
                // 11, not 16.
                new AlertDialog(this).builder().setTitle("给跑男加价钱")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et.setText("");
                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Non-integer input makes parseInt throw, and the catch leaves
                                    // q, the labels and the typed text unchanged.
                                    fetchgive_feiyong.setText((price + Integer.parseInt(et.getText().toString())) + ".00");
                                    fetchgive_price.setText("￥" + (price + Integer.parseInt(et.getText().toString())) + ".00");
                                    q = price + Integer.parseInt(et.getText().toString());
                                    et.setText("");
                                } catch (Exception e) {

                                }
                            }
                        }).setView(ET_dialog)
                        .show();
                break;
            case R.id.im_touming:
                menuWindow.dismiss();
                touming.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onComplete(String url, final String json) {
        super.onComplete(url, json);
        // Every reply is parsed up front; both branches read a "flag" key and take the payload
        // from "data".
        map = JSONUtils.parseKeyAndValueToMap(json);
        if (url.contains("addDeliveryOrder")) {//生成跑腿代理订单
            // Only a success flag is acted on.
            if (map.get("flag").equals("success")) {
                removeProgressDialog();
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                Bundle b = new Bundle();
                // PaymentWayAty2 gets the order id under the group_order_id key plus a fixed
                // merchant name; finishing afterwards removes this form from the back stack.
                b.putString("group_order_id", map.get("order_id"));
                b.putString("money", map.get("order_price"));
                b.putString("order_sn", map.get("order_sn"));
                b.putString("merchant_name", "代取代送订单");
                startActivity(PaymentWayAty2.class,b);
                finish();
            }
        } else if (url.contains("alreadyAddDelivery")){
            if (map.get("flag").equals("success")) {
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                // Distance worked out by the server from the coordinates sent, passed unchanged
                // into the order.
                String ps_distance = map.get("ps_distance");
                // The first successful reply only arms the flag, so if the start-up call failed,
                // the first checkout reply arms it instead and checkout has to be pressed again.
                if (!isPrepare) {
                    isPrepare = !isPrepare;
                }else if (pd == 1) {
                    RequestNetwork.addDeliveryOrder(m_id, ship_address, receipt_address, fetchgive_quhuorentelephone.getText().toString(), fetchgive_shouhuoren.getText().toString(),
                            Type, day + "" + time, "1", q + "", fetchgive_liuyan.getText().toString(), ship_lng, ship_lat, receipt_lng, receipt_lat, ship_number, receipt_number,ps_distance, this);
                    showProgressDialog();
                } else {
                    RequestNetwork.addDeliveryOrder(m_id, ship_address, receipt_address, fetchgive_quhuorentelephone.getText().toString(), fetchgive_shouhuoren.getText().toString(),
                            Type, day + "" + time, "2", q + "", fetchgive_liuyan.getText().toString(), ship_lng, ship_lat, receipt_lng, receipt_lat, ship_number, receipt_number,ps_distance, this);
                    showProgressDialog();
                }
            }
        }
    }

    @Override
    protected void requestData() {
        intent = this.getIntent();
        // A missing qusongpd int defaults to 0, pick-up mode; getExtras() returns null if the
        // intent carries no extras at all.
        pd = intent.getExtras().getInt("qusongpd");
        toobar_right.setVisibility(View.GONE);
        arrTv = new TextView[5];
        arrTv[0] = qian1;
        arrTv[1] = qian2;
        arrTv[2] = qian3;
        arrTv[3] = qian4;
        arrTv[4] = qian6;

        // Modes other than 0 and 1 keep the layout's own labels and hints.
        switch (pd) {
            case 0://代取
                toobar_title.setText("代取");
                arrTv[0].setText("取货地");
                arrTv[1].setText("收货地");
                arrTv[2].setText("取货人");
                arrTv[3].setText("收货人");
                arrTv[4].setText("取货时间");
                fetchgive_liuyan.setHint("必须复制快递公司发送的信息内容哦~");
                break;
            case 1://代送
                toobar_title.setText("代送");
                arrTv[0].setText("发货地");
                arrTv[1].setText("收货地");
                arrTv[2].setText("发货人");
                arrTv[3].setText("收货人");
                arrTv[4].setText("发货时间");
                fetchgive_liuyan.setHint("备注信息");
                // Send mode hides the courier block, and the radio listener below keeps it hidden.
                fetchgive_isgone.setVisibility(View.GONE);
                isView.setVisibility(View.GONE);
                break;

        }
        ET_dialog = LayoutInflater.from(this).inflate(R.layout.view_edittext_dialog, null);
        et = (EditText) ET_dialog.findViewById(R.id.et_dialog);
        // The first listener confirms the picked time and the second cancels; the two select
        // listeners record day and time as the wheels move.
        menuWindow = new SelectPicPopupWindow(this, new View.OnClickListener() { //实现点击事件
            public void onClick(View v) {
                // If either value is unset, both are replaced by the defaults, so a day picked
                // alone is discarded.
                if (day.equals("") || time.equals("")) {
                    day = "今天";
                    time = "立即发货";
                    fetchgive_quhuo.setText(day + " " + time);
                    touming.setVisibility(View.GONE);
                    menuWindow.dismiss();//返回界面
                } else {
                    touming.setVisibility(View.GONE);
                    menuWindow.dismiss();//返回界面
                    fetchgive_quhuo.setText(day + " " + time);
                }
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                touming.setVisibility(View.GONE);
                menuWindow.dismiss();//返回界面
            }
        }, new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                day = text;
            }
        }, new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                time = text;
            }
        }, touming);
        menuWindow.setFocusable(false);//弹窗不能消失
        // Sets the goods type and toggles the courier-only fields, which stay hidden in send mode
        // (pd == 1).
        fetchgive_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The express option is taken as child 0 and the other option as child 1 of the
                // group.
                RadioButton rg1 = (RadioButton) group.getChildAt(0);
                RadioButton rg2 = (RadioButton) group.getChildAt(1);
                switch (checkedId) {
                    case R.id.fetchgive_kuaidi:
                        Type = rg1.getText().toString();
                        if (pd != 1) {
                            fetchgive_isgone.setVisibility(View.VISIBLE);
                            isView.setVisibility(View.VISIBLE);
                            fetchgive_liuyan.setHint("必须复制快递公司发送的信息内容哦~");
                        }
                        rg2.setTextColor(Color.BLACK);
                        rg1.setTextColor(Color.WHITE);
                        break;
                    case R.id.fetchgive_other:
                        // Choosing the other type hides the courier block in both modes.
                        Type = rg2.getText().toString();
                        isView.setVisibility(View.GONE);
                        fetchgive_isgone.setVisibility(View.GONE);
                        rg1.setTextColor(Color.BLACK);
                        rg2.setTextColor(Color.WHITE);
                        fetchgive_liuyan.setHint("备注信息");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all address fields as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker is expected to return c_a_id, address, house_number, is_collect,
                    // lng and lat; is_collect is compared directly below.
                    c_a_id1 = data.getStringExtra("c_a_id");
                    ship_address = data.getStringExtra("address");
                    ship_number = data.getStringExtra("house_number");
                    fetchgive_qusongdi.setText(ship_address + ship_number);
                    is_collect1 = data.getStringExtra("is_collect");//获取该地址是否已收藏
                    if (is_collect1.equals("1")) {
                        fetchgive_qusongdishoucang.setChecked(true);
                    } else {
                        fetchgive_qusongdishoucang.setChecked(false);
                    }
                    ship_lng = data.getStringExtra("lng");
                    ship_lat = data.getStringExtra("lat");
                    break;
                case 2:
                    // Same extras as request 1, stored for the receiving address.
                    c_a_id2 = data.getStringExtra("c_a_id");
                    receipt_address = data.getStringExtra("address");
                    receipt_number = data.getStringExtra("house_number");
                    fetchgive_shouhuodi.setText(receipt_address + receipt_number);
                    receipt_lng = data.getStringExtra("lng");
                    receipt_lat = data.getStringExtra("lat");
                    is_collect2 = data.getStringExtra("is_collect");//获取该地址是否已收藏
                    if (is_collect2.equals("1")) {
                        fetchgive_shouhuodishoucang.setChecked(true);
                    } else {
                        fetchgive_shouhuodishoucang.setChecked(false);
                    }
                    break;
            }
        }

    }


}
