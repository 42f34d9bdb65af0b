/*
 * Lists the member's bound bank cards in a swipe-menu list. Swiping a row shows a withdraw button
 * (index 0) and an unbind button (index 1). The list loads from myBankList in requestData and
 * again on every onResume, and each reply rebuilds the adapter. Withdraw forwards the chosen card
 * and the balance to ChenMineMoneyDepositAty with isYHK "true", then closes this list. Unbind asks
 * for confirmation, sends deleteBankCard and remembers the row. On success it drops that row and
 * reloads. The title-bar right icon opens the add-card form; the onResume reload then shows a
 * newly added card.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.swipemenulistview.SwipeMenu;
import cn.zero.android.common.swipemenulistview.SwipeMenuCreator;
import cn.zero.android.common.swipemenulistview.SwipeMenuItem;
import cn.zero.android.common.swipemenulistview.SwipeMenuListView;
import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.ChenMyBankListViewAdapter;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.List;
import java.util.Map;

public class ChenMineMoneyBankAty extends BaseAty {
    @ViewInject(R.id.include_titlebar_title)
    private TextView include_titlebar_title;
    @ViewInject(R.id.include_titlebar_right)
    private ImageView include_titlebar_right;
    @ViewInject(R.id.mybank_lv)
    private SwipeMenuListView mybank_lv;
    /**
     * Built over the same list object, so removing an entry from list changes the shown rows once
     * notifyDataSetChanged runs.
     */
    private ChenMyBankListViewAdapter adapter;
    /**
     * Rows from the latest myBankList reply; menu clicks index into it by position.
     */
    List<Map<String, String>> list;
    /**
     * Set in onResume and used for the reload after an unbind; requestData uses a local copy of
     * its own.
     */
    private String m_id;
    Map<String, String> map;
    /**
     * Ensures the empty-state view is inflated and added to the list's parent only once, even
     * though the list reloads many times.
     */
    private boolean isAdd = true;
    /**
     * Wallet balance from the intent, passed on to the withdraw screen.
     */
    String number;
    /** The row whose card is being unbound; it leaves the list once the server confirms. */
    private int deletePosition;
    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_money_bank;
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void requestData() {
        number = getIntent().getStringExtra("number");
        // This local variable shadows the field; the field is set only in onResume.
        String m_id = SharedPloginUtils.getValue(this, "m_id", "a");
        showProgressDialog();
        RequestNetwork.myBankList(m_id, this);
        // The swipe menu and its click handling are attached once the load has been requested.
        SwipMenu();
    }

    @Override
    @OnClick({R.id.include_titlebar_title, R.id.include_titlebar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_titlebar_title:
                finish();
                break;

            case R.id.include_titlebar_right:
                Intent intent = new Intent(this, ChenMineMoneyBankAddAty.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("myBankList")) {
            if (map.get("flag").equals("success")) {
                // Each reply replaces both the list and the adapter, so the rows always match the
                // latest server data.
                list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adapter = new ChenMyBankListViewAdapter(this, list);
                mybank_lv.setAdapter(adapter);
                if (isAdd) {
                    View loginView = View.inflate(this, R.layout.mine_log, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) mybank_lv.getParent()).addView(loginView, params);
                    // The inflated view is shown in place of the list whenever the adapter has no
                    // rows.
                    mybank_lv.setEmptyView(loginView);
                    isAdd = false;
                }
            }
        }
        if (requestUrl.contains("deleteBankCard")) {
            if (map.get("flag").equals("success")) {
                // Removing the row first updates the screen right away; the reload that follows
                // replaces the whole list anyway.
                list.remove(deletePosition);
                adapter.notifyDataSetChanged();
                RequestNetwork.myBankList(m_id, this);
                showProgressDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_id = SharedPloginUtils.getValue(this, "m_id", "a");
        // This reloads without showing a progress dialog, and runs each time the screen returns,
        // for example after adding a card.
        RequestNetwork.myBankList(m_id, this);
    }

    /**
     * Gives every row the same two swipe buttons and routes their clicks by button index.
     */
    private void SwipMenu() {

        //创建滚动删除item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(ChenMineMoneyBankAty.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(251, 11, 11)));
                // set item width
                openItem.setWidth(250);
                // set item icon
                openItem.setIcon(R.drawable.in_mybank_qianbao);
                // set item title
                openItem.setTitle("余额提现");
                // set item title fontsize
                openItem.setTitleSize(12);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(ChenMineMoneyBankAty.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 184, 15)));
                // set item width
                deleteItem.setWidth(250);
                // set a icon
                deleteItem.setIcon(R.drawable.in_mybank_delete);
                //set a title
                deleteItem.setTitle("解绑");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(12);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mybank_lv.setMenuCreator(creator);
        mybank_lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The index follows the order of addMenuItem calls: 0 is the withdraw item and 1
                // is the unbind item.
                switch (index) {
                    case 0:
                        // These are the keys the deposit screen reads when isYHK is "true": the
                        // bank id, bank name, card number and the balance in "number".
                        Bundle b = new Bundle();
                        b.putString("number",number);
                        b.putString("bankid", list.get(position).get("bank_id"));
                        b.putString("bankname", list.get(position).get("bank_name"));
                        b.putString("card_number", list.get(position).get("card_number"));
                        b.putString("isYHK", "true");
                        startActivity(ChenMineMoneyDepositAty.class, b);
                        // Closing the list means that backing out of the withdraw screen does not
                        // return here.
                        finish();
                        break;
                    case 1:
                        // A confirmation dialog guards the unbind; its cancel listener is empty,
                        // so cancelling sends no request.
                        new AlertDialog(ChenMineMoneyBankAty.this).builder().setTitle("解绑银行卡")
                                .setMsg("确认解绑银行卡？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showProgressDialog();
                                        RequestNetwork.deleteBankCard(list.get(position).get("bank_id"), ChenMineMoneyBankAty.this);
                                        // The row goes only when the server confirms; the reload
                                        // after success rebuilds the list anyway.
                                        deletePosition = position;
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                        break;

                }
            }
        });
    }
}
