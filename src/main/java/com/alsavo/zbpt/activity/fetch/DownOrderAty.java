/*
 * Shows an order that is waiting for a courier to accept it. A one-second countdown runs from
 * "03:58" to "00:00" and cancels the order through the server if it reaches zero. The
 * "com.alsavo.state" broadcast means the order was accepted: it stops the countdown, switches to
 * the courier panel and reloads the order. Every server call answers in onComplete, which tells
 * the replies apart by URL substring: order details fill the views, an added thanks fee updates
 * the shown price, and a successful cancel closes the screen. Until the broadcast sets isState,
 * the back key and the title tap only show a toast.
 */
package com.alsavo.zbpt.activity.fetch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.RoundedImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 待接单
 */
public class DownOrderAty extends BaseAty {

    @ViewInject(R.id.toobar_title)
    private TextView toobar_title;
    @ViewInject(R.id.toobar_right)
    private TextView toobar_right;
    @ViewInject(R.id.downorder_tody)
    TextView downorder_tody;
    @ViewInject(R.id.downorder_start)
    TextView downorder_start;
    @ViewInject(R.id.downorder_end)
    TextView downorder_end;
    @ViewInject(R.id.downorder_wupin)
    TextView downorder_wupin;

    @ViewInject(R.id.time)
    private TextView time;

    @ViewInject(R.id.downorder_content_ln)
    private LinearLayout downorder_content_ln;

    @ViewInject(R.id.downorder_buttom_ln)
    private LinearLayout downorder_buttom_ln;

    @ViewInject(R.id.includ)
    private View includ;

    @ViewInject(R.id.include_downorder_pay)
    TextView include_downorder_pay;

    @ViewInject(R.id.tv_details_six)
    private TextView tv_details_six;

    @ViewInject(R.id.tv_details_four)
    private TextView tv_details_four;

    @ViewInject(R.id.tv_details_two)
    private TextView tv_details_two;

    @ViewInject(R.id.rv_details)
    private RoundedImageView rv_details;

    @ViewInject(R.id.iv_details_one)
    private TextView iv_details_one;

    @ViewInject(R.id.downorder_qian)
    TextView downorder_qian;

    private String m_id;
    /**
     * Holds the latest parsed reply; onComplete overwrites it with the nested "data" map.
     */
    Map<String, String> map;
    private String order_sn;
    /**
     * Taken from the launching intent in requestData; used to load order details, to cancel on
     * timeout or from the cancel button, and to add a thanks fee.
     */
    private String group_order_id;

    private ImageLoader loader;
    private String account;
    /**
     * Set from each order-details reply; it is the only id the tv_details_six cancel button sends.
     */
    private String d_o_id;
    @ViewInject(R.id.git_view)
    GifImageView git_view;


    /**
     * Digit tables read by the countdown: minuteData[index1] gives the tens digit of the seconds
     * shown and secondData[index2] the units digit, so index 0 shows 59 and index1 5 with index2 9
     * shows 00.
     */
    private int[] minuteData = {5, 4, 3, 2, 1, 0};
    private int[] secondData = {9, 8, 7, 6, 5, 4, 3, 2, 1, 0};

    private int index1;
    private int index2;
    /**
     * The leading digit of the display; it drops by one each time the two indexes wrap after 60
     * ticks.
     */
    private int hour = 3;
    private int minute = 6;
    private int second = 0;
    /**
     * False while the order waits; set true by the broadcast receiver so that back and the title
     * tap can close the screen.
     */
    private boolean isState;

    private Intent intent;

    /**
     * One instance is reposted every second; the handler removes it before reposting, so only one
     * tick is pending at a time.
     */
    private runable runnable;

    private receiver msgReceiver;


    @Override
    protected int getLayoutResId() {
        return R.layout.aty_downorder;
    }

    @Override
    protected void initialized() {
        loader = new ImageLoader(this, R.drawable.ic_default);

        runnable = new runable();
        // The first tick comes one second after setup and then continues in handleMessage.
        handler.postDelayed(runnable, 1000);

        IntentFilter filter = new IntentFilter("com.alsavo.state");
        msgReceiver = new receiver();
        // Unregistered in onDestroy; without that the activity would stay registered after it
        // closes.
        registerReceiver(msgReceiver, filter);
    }

    /**
     * 订单已被接单：停止倒计时并切换到待收件界面
     */
    class receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            handler.removeCallbacks(runnable);
            // 273 is 0x111 written in decimal, the tick message code, so this and the line above
            // stop the countdown completely.
            handler.removeMessages(273);
            downorder_buttom_ln.setVisibility(View.GONE);
            downorder_content_ln.setVisibility(View.GONE);
            includ.setVisibility(View.VISIBLE);
            // Reloads the order so the courier fields in the now visible panel are filled from the
            // reply.
            RequestNetwork.deliveryOrderInfo(group_order_id, DownOrderAty.this);
            showProgressDialog();
            isState = true;
            toobar_title.setText("待收件");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The same cleanup as a successful cancel, so no tick can reach the views after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        handler.removeMessages(273);
        unregisterReceiver(msgReceiver);
    }

    @OnClick({R.id.include_downorder_pay, R.id.include_downorder_cancel, R.id.toobar_title, R.id.iv_details_one, R.id.tv_details_six})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.include_downorder_cancel:
                new AlertDialog(this).builder().setTitle("待接单")
                        .setMsg("是否取消订单？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProgressDialog();
                        RequestNetwork.cancelOrder(group_order_id, m_id, DownOrderAty.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
                break;
            case R.id.include_downorder_pay:
                new AlertDialog(this).builder().setTitle("加感谢费")
                        .setView(ET_dialog).setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The input view is built once in requestData and reused; it is cleared
                        // after each confirm so the next dialog opens empty.
                        TMoney = et.getText().toString();
                        if (!TMoney.equals("")) {
                            // TMoney stays set after the field is cleared, because onComplete adds
                            // it to the price once the server confirms.
                            RequestNetwork.addThanksPrice(m_id, TMoney, "sb", group_order_id, DownOrderAty.this);
                            showProgressDialog();
                        } else {
                            showToast("请填写感谢费金额！");
                        }
                        et.setText("");

                    }

                }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.toobar_title:
                // Leaving is blocked while the order waits; onKeyDown blocks the back key in the
                // same way.
                if (!isState) {
                    showToast("配送员正在抢单~请稍后！");
                } else {
                    finish();
                }
                break;
            case R.id.iv_details_one:
                new AlertDialog(this).builder().setTitle(" ")
                        .setMsg("拨打电话").setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL);

                        // account is only known after an order-details reply that includes a
                        // "delivery" object.
                        Uri data = Uri.parse("tel:" + account);

                        intent.setData(data);

                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setImage(R.drawable.in_phone2).show();
                break;
            case R.id.tv_details_six:
                new AlertDialog(this).builder().setTitle("提示")
                        .setMsg("确定取消订单？").setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        System.out.println("+++++++++++++++++++++++++++取消订单1");
                        // This button cancels by d_o_id, while the waiting-panel button and the
                        // timeout cancel by group_order_id.
                        RequestNetwork.cancelOrder(d_o_id, m_id, DownOrderAty.this);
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

    @Override
    protected void requestData() {
        toobar_title.setText("待接单");

        toobar_right.setVisibility(View.GONE);
        // The stored member id; "a" is returned if nothing was saved.
        m_id = SharedPloginUtils.getValue(this, "m_id", "a");
        intent = getIntent();
        order_sn = intent.getStringExtra("order_sn");
        group_order_id = intent.getStringExtra("group_order_id");
        Log.e("main", "订单" + group_order_id);
        RequestNetwork.deliveryOrderInfo(group_order_id, this);
        showProgressDialog();
        // The dialog content is inflated once here, before any click can open the thanks-fee
        // dialog.
        ET_dialog = LayoutInflater.from(this).inflate(R.layout.view_edittext_dialog,
                null);
        et = (EditText) ET_dialog.findViewById(R.id.et_dialog);

    }

    /**
     * 每秒刷新一次倒计时，计时结束后自动取消订单
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x111) {
                // Each tick advances the units index; passing 9 carries into index1, and index1
                // passing 5 lowers hour and resets both indexes. From hour 3 the first tick shows
                // "03:58", and after 60 ticks "03:00" becomes "02:59".
                index2++;
                if (index2 > 9) {
                    index2 = 0;
                    index1++;
                    if (index1 > 5) {
                        hour--;
                        index1 = 0;
                        index2 = 0;
                    }
                }
                time.setText("0" + hour + ":" + minuteData[index1] + secondData[index2]);
                // Clears any queued tick before deciding whether to post the next one.
                handler.removeCallbacks(runnable);
                // This state displays "00:00" after 3×60+59 = 239 ticks, about four minutes; the
                // countdown stops and the order is cancelled instead of being rescheduled.
                if (hour == 0 && index1 == 5 && index2 == 9) {
                    showProgressDialog();
                    RequestNetwork.cancelOrder(group_order_id, m_id, DownOrderAty.this);
                } else {
                    handler.postDelayed(runnable, 1000);
                }
            }
        }
    };

    class runable implements Runnable {
        @Override
        public void run() {
            // The runnable only sends the tick message, so all countdown state changes on the
            // handler's thread.
            handler.sendEmptyMessage(0x111);
        }
    }

    String TMoney = "";
    EditText et;
    View ET_dialog;
    /**
     * The running order price as a string; it starts from the details reply and grows by each
     * confirmed thanks fee.
     */
    String price = "";

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);

        // Each branch needs both the right URL substring and a "success" flag; several branches
        // can run on one reply, but each checks the original reply before reassigning map.
        if (requestUrl.contains("deliveryOrderInfo") && map.get("flag").equals("success")) {
            map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
            d_o_id = map.get("d_o_id");
            downorder_tody.setText(map.get("delivery_time"));
            downorder_start.setText(map.get("ship_address"));
            downorder_end.setText(map.get("receipt_address"));
            downorder_wupin.setText(map.get("c_t_id"));
            downorder_qian.setText(map.get("price"));
            price = map.get("price");
            Map<String, String> delivery = JSONUtils.parseKeyAndValueToMap(map.get("delivery"));
            // The courier block is filled only when "delivery" parses to a non-empty map; while no
            // courier has accepted, those views keep their layout defaults.
            if(delivery!=null && delivery.size()!=0){
                account = delivery.get("account");
                loader.disPlay(rv_details, delivery.get("head_pic"));
                tv_details_two.setText(delivery.get("nickname"));
                tv_details_four.setText("已奔跑" + map.get("delivery_count") + "次");
            }


        }
        if (requestUrl.contains("addThanksPrice") && map.get("flag").equals("success")) {

            // Adds the fee as doubles and shows the sum, for example "10" plus "5" gives "15.0";
            // the result also becomes the new base price for the next fee.
            downorder_qian.setText(Double.parseDouble(price) + Double.parseDouble(TMoney) + "");
            price = (Double.parseDouble(price) + Double.parseDouble(TMoney) + "");
            map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
            removeProgressDialog();

            Bundle b = new Bundle();
            b.putString("thanks_id", map.get("thanks_id"));
            b.putString("order_sn", map.get("order_sn"));
            b.putString("TMoney", TMoney);
            b.putString("group_order_id", group_order_id);

            // Hands the new thanks_id, order_sn, fee and group_order_id to AddThankMoneyAty.
            startActivity(AddThankMoneyAty.class, b);

        }
        // Stops the countdown before finishing, whether the cancel came from a button or the
        // timeout.
        if (requestUrl.contains("cancelOrder") && map.get("flag").equals("success")) {
            handler.removeCallbacks(runnable);
            handler.removeMessages(273);
            removeProgressDialog();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the order waits, the back key is not passed to super, so the activity stays open;
        // other keys and all keys after acceptance go through normally.
        if (!isState) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showToast("配送员正在抢单~请稍后！");
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


}
