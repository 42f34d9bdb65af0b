/*
 * Shows one group-buy order's details and lets the user act on it according to its status. Each
 * onResume fetches the order by the key passed in the launching Intent. onComplete parses the JSON
 * reply into nested maps, fills the views, stores the status in state and calls getState to label
 * and show or hide the two action buttons. Clicks go through onClick to getDetailOne or
 * getDetailTwo, which read the same state to pay, confirm receipt, cancel or delete. Successful
 * cancel and delete replies close the screen, while other successful action replies reload the
 * order.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.PaymentWayAty;
import com.alsavo.zbpt.http.MReleaseChen;
import com.alsavo.zbpt.utils.MechantIDUtils;

import java.util.Map;

public class ChenMyDetails3Aty extends BaseAty {
    /**
     * Each request passes this activity as its callback target. The object is created in
     * initialized and used by onResume and by every action.
     */
    private MReleaseChen mReleaseChen;
    /**
     * Merchant ID from MechantIDUtils, sent with the cancel, delete and confirm requests but not
     * with the order-info request.
     */
    private String mId;
    /**
     * These three maps hold the last successful order-info reply and stay null until one arrives.
     */
    private Map<String, String> dataMap;
    private Map<String, String> goodsInfoMap;
    private Map<String, String> addressMap;
    /**
     * Order status from the last order-info reply. It stays 0 until a reply arrives, so a click
     * before then is handled as status 0, for example tv_detail_one opens the cancel dialog.
     */
    private int state;
    /**
     * money, group_order_id and order_sn are copied from the reply only so they can be handed to
     * PaymentWayAty when paying.
     */
    private String money;
    private String group_order_id;
    /**
     * Key from the launching Intent that identifies the order in every request. If the extra is
     * absent, it is null and is still sent.
     */
    private String orderid_key;
    private String order_sn;
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.lv_one)
    private ListView lv_one;
    @ViewInject(R.id.orderdetail_state)
    private TextView orderdetail_state;
    @ViewInject(R.id.orderdetail_peisongfei)
    private TextView orderdetail_peisongfei;
    @ViewInject(R.id.orderdetail_youhuijuan)
    private TextView orderdetail_youhuijuan;
    @ViewInject(R.id.tv_orderdetail_youhuijuan)
    private TextView tv_orderdetail_youhuijuan;
    @ViewInject(R.id.orderdetail_zongji)
    private TextView orderdetail_zongji;
    @ViewInject(R.id.orderdetail_youhui)
    private TextView orderdetail_youhui;
    @ViewInject(R.id.orderdetail_shifu)
    private TextView orderdetail_shifu;
    @ViewInject(R.id.orderdetail_beizhu)
    private TextView orderdetail_beizhu;
    @ViewInject(R.id.orderdetail_name)
    private TextView orderdetail_name;
    @ViewInject(R.id.orderdetail_usertelephone)
    private TextView orderdetail_usertelephone;
    @ViewInject(R.id.orderdetail_address)
    private TextView orderdetail_address;
    @ViewInject(R.id.orderdetail_orderbianhao)
    private TextView orderdetail_orderbianhao;
    @ViewInject(R.id.orderdetail_ordertime)
    private TextView orderdetail_ordertime;
    @ViewInject(R.id.orderdetail_payfangshi)
    private TextView orderdetail_payfangshi;
    @ViewInject(R.id.tv_detail_one)
    private TextView tv_detail_one;
    @ViewInject(R.id.tv_detail_two)
    private TextView tv_detail_two;
    @ViewInject(R.id.tv_goods1)
    private TextView tv_goods1;
    @ViewInject(R.id.tv_goods2)
    private TextView tv_goods2;
    @ViewInject(R.id.tv_goods3)
    private TextView tv_goods3;
    @ViewInject(R.id.tv_goods4)
    private TextView tv_goods4;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_my_details2;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("订单详情");
        System.out.println("你进入的是团购订单页面");
        mReleaseChen = new MReleaseChen();
        orderid_key = getIntent().getStringExtra("orderid_key");
        mId = MechantIDUtils.getMechantIDUtils(this);
    }

    @Override
    @OnClick(value = {R.id.tv_set_title, R.id.tv_detail_one, R.id.tv_detail_two})
    public void onClick(View v) {
        // The routing is crossed: tv_detail_one goes to getDetailTwo and tv_detail_two to
        // getDetailOne. getState labels each button for the handler it reaches; at status 0,
        // tv_detail_one reads as cancel and tv_detail_two as pay.
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_detail_one:
                getDetailTwo();
                break;
            case R.id.tv_detail_two:
                getDetailOne();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not once in initialized, refreshes the status and buttons
        // after the user returns from the payment screen.
        mReleaseChen.groupOrderInfo3(orderid_key, ChenMyDetails3Aty.this);
        showProgressDialog();
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // The top-level reply becomes a flat map whose "data" value is itself a JSON string,
        // parsed again below.
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Any response whose flag is not "success" only shows the server's message; nothing is
        // reloaded.
        if (map.get("flag").equals("success")) {
            // Replies are told apart only by comparing the full request URL as a string, so each
            // branch runs only when requestUrl matches its literal exactly.
            if (requestUrl.equals("https://www.api-host.example/index.php/Api/Group/groupOrderInfo")) {
                dataMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                // goods_info and address are nested JSON objects inside data, each parsed into its
                // own map.
                goodsInfoMap = JSONUtils.parseKeyAndValueToMap(dataMap.get("goods_info"));
                addressMap = JSONUtils.parseKeyAndValueToMap(dataMap.get("address"));
                group_order_id = dataMap.get("group_order_id");
                money = dataMap.get("order_price");
                order_sn = dataMap.get("order_sn");//订单号

                tv_goods1.setText(goodsInfoMap.get("goods_name"));
                // goods_price is shown as the unit group-buy price, while price below is shown on
                // its own line and goods_num as a multiplier.
                tv_goods2.setText("团购价 ￥" + goodsInfoMap.get("goods_price"));
                tv_goods4.setText("×" + goodsInfoMap.get("goods_num"));
                tv_goods3.setText("￥" + goodsInfoMap.get("price"));
                // The status must be a decimal integer string for parseInt; its value then drives
                // both getState and the two click handlers.
                state = Integer.parseInt(dataMap.get("status"));

                orderdetail_peisongfei.setText("￥" + dataMap.get("delivery_price"));
                tv_orderdetail_youhuijuan.setText("￥" + dataMap.get("upstair_price"));
                // The coupon_id value is displayed twice: as a negative amount here and as the
                // discount figure in the totals line.
                orderdetail_youhuijuan.setText("-￥" + dataMap.get("coupon_id"));
                orderdetail_zongji.setText("总计￥" + dataMap.get("total_price"));
                orderdetail_youhui.setText("优惠￥" + dataMap.get("coupon_id"));
                orderdetail_shifu.setText("￥" + dataMap.get("order_price"));
                orderdetail_beizhu.setText(dataMap.get("remark"));

                orderdetail_name.setText(addressMap.get("consignee"));
                orderdetail_usertelephone.setText(addressMap.get("mobile"));
                // Street address and house number are joined with no separator, so "A Road" and
                // "5" display as "A Road5".
                orderdetail_address.setText(addressMap.get("address") + addressMap.get("house_number"));
                orderdetail_orderbianhao.setText(dataMap.get("order_sn"));
                orderdetail_ordertime.setText(dataMap.get("create_time"));
                // Buttons are updated only after every field above is set, so they always reflect
                // the status from this reply.
                getState(state);
            } else if (requestUrl.equals("https://www.api-host.example/index.php/Api/Group/deleteOrder")) {
                Toast.makeText(ChenMyDetails3Aty.this, map.get("message"), Toast.LENGTH_SHORT).show();
                finish();
            } else if (requestUrl.equals("https://www.api-host.example/index.php/Api/Group/cancelOrder")) {
                Toast.makeText(ChenMyDetails3Aty.this, map.get("message"), Toast.LENGTH_SHORT).show();
                finish();
            }else{
                // Any other successful reply, such as a confirm-receipt result, shows its message
                // and re-requests the order. getState then redraws the buttons for the new status
                // instead of closing the screen.
                Toast.makeText(ChenMyDetails3Aty.this, map.get("message"), Toast.LENGTH_SHORT).show();
                mReleaseChen.groupOrderInfo3(orderid_key, ChenMyDetails3Aty.this);
            }
        } else {
            Toast.makeText(ChenMyDetails3Aty.this, map.get("message"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles tv_detail_one. Status 0 asks to cancel, and 3 or 4 ask to delete. Statuses 1 and 2
     * do nothing because getState hides this button then. A request is sent only from the positive
     * button, and the negative listeners are empty.
     */
    private void getDetailTwo() {
        switch (state) {
            case 0:
                //取消订单
                new AlertDialog(this).builder().setTitle("提示").setMsg("确定取消订单？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The progress dialog is shown after the request is queued. The
                                // reply later reaches onComplete, which finishes the activity on
                                // success.
                                mReleaseChen.cancelOrder3(mId, orderid_key, ChenMyDetails3Aty.this);
                                showProgressDialog();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            // Statuses 1 and 2 share this branch, mirroring the shared branch in getState.
            case 1:
            case 2:
                //待收货,隐藏
                break;
            case 3:
                //完成
                new AlertDialog(this).builder().setTitle("提示").setMsg("确定删除订单？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReleaseChen.deleteOrder3(mId, orderid_key, ChenMyDetails3Aty.this);
                                showProgressDialog();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            // Status 4 repeats the delete dialog used for status 3.
            case 4:
                new AlertDialog(this).builder().setTitle("提示").setMsg("确定删除订单？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mReleaseChen.deleteOrder3(mId, orderid_key, ChenMyDetails3Aty.this);
                                showProgressDialog();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    /**
     * Handles tv_detail_two. Status 0 opens payment, 1 and 2 ask to confirm receipt, and 3 and 4
     * do nothing because getState hides this button then.
     */
    private void getDetailOne() {
        switch (state) {
            case 0:
                //去付款事件
                Intent intent = new Intent(this, PaymentWayAty.class);
                intent.putExtra("group_order_id", group_order_id);
                intent.putExtra("money", money);
                // The merchant name passed to the payment screen is a fixed string rather than a
                // value from the reply.
                intent.putExtra("merchant_name", "众帮团购");
                intent.putExtra("order_sn", order_sn);
                startActivity(intent);
                break;
            case 1:
            case 2:
                //待收货
                new AlertDialog(this).builder().setTitle("提示").setMsg("确认收货吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm-receipt replies match none of the URL branches in
                                // onComplete that close the screen, so a success reloads the order
                                // instead.
                                mReleaseChen.confirmOrder3(mId, orderid_key, ChenMyDetails3Aty.this);
                                showProgressDialog();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

    /**
     * Sets the status label and both buttons' text and visibility. Only 0 to 4 are handled, and
     * any other value leaves the previous label, text and visibility unchanged.
     */
    private void getState(int i) {
        switch (i) {
            case 0:
                orderdetail_state.setText("待支付");
                // Status 0 is the only state that shows both buttons.
                tv_detail_one.setVisibility(View.VISIBLE);
                tv_detail_one.setText("取消订单");
                tv_detail_two.setVisibility(View.VISIBLE);
                tv_detail_two.setText("立即支付");
                break;
            case 1:
            // Statuses 1 and 2 show the same label and offer only confirm receipt.
            case 2:
                orderdetail_state.setText("待收货");
                tv_detail_one.setVisibility(View.GONE);
                tv_detail_two.setVisibility(View.VISIBLE);
                tv_detail_two.setText("确认收货");
                break;
            case 3:
                orderdetail_state.setText("已完成");
                tv_detail_one.setVisibility(View.VISIBLE);
                tv_detail_one.setText("删除订单");
                tv_detail_two.setVisibility(View.GONE);
                break;
            case 4:
                orderdetail_state.setText("已取消");
                // Status 4 sets the same delete label as status 3 but sets text before visibility,
                // which changes nothing visible.
                tv_detail_one.setText("删除订单");
                tv_detail_one.setVisibility(View.VISIBLE);
                tv_detail_two.setVisibility(View.GONE);
                break;
        }
    }
}
