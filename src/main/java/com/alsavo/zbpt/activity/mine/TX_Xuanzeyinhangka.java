/*
 * Lets the user pick one of their bank cards. It requests the card list for the stored "m_id",
 * shows it through ChenMyBankListViewAdapter, and returns the tapped card's id, bank name and card
 * number to the caller with result code 1. The title-bar right button opens the add-card screen,
 * and onResume requests the list again so a newly added card appears on return.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.ChenMyBankListViewAdapter;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.List;
import java.util.Map;

public class TX_Xuanzeyinhangka extends BaseAty {
    @ViewInject(R.id.lv_xzyhk)
    ListView lv_xzyhk;
    ChenMyBankListViewAdapter adapter;
    Map<String, String> map;
    /**
     * Card maps from the last successful response; row positions index this list directly.
     */
    List<Map<String, String>> list;
    private String m_id;
    /**
     * Guards the one-time attachment of the empty-state view.
     */
    private boolean isAdd;

    @Override
    protected int getLayoutResId() {
        return R.layout.tx_xzyhk;
    }
    @OnClick({R.id.include_titlebar_title,R.id.include_titlebar_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_titlebar_title:
                finish();
                break;
            case R.id.include_titlebar_right:
                Intent i =new Intent(this,ChenMineMoneyBankAddAty.class);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog();
        RequestNetwork.myBankList(m_id, this);
    }

    @Override
    protected void requestData() {
        m_id = SharedPloginUtils.getValue(this,
                "m_id", "a");
        showProgressDialog();
        RequestNetwork.myBankList(m_id, this);
        lv_xzyhk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=getIntent();
                intent.putExtra("bankid",list.get(position).get("bank_id"));
                intent.putExtra("bankname",list.get(position).get("bank_name"));
                intent.putExtra("card_number",list.get(position).get("card_number"));
                // Uses result code 1 rather than RESULT_OK, so the caller must check for that
                // value.
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    public void onComplete(String url, String t) {
        super.onComplete(url, t);
        map = JSONUtils.parseKeyAndValueToMap(t);
        if (url.contains("myBankList")) {
            if (map.get("flag").equals("success")) {
                list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                // A new adapter is built for every successful response instead of updating the old
                // one.
                adapter = new ChenMyBankListViewAdapter(this, list);
                lv_xzyhk.setAdapter(adapter);
            }
        }
        // Runs after any response, whatever its URL or flag, and attaches mine_log as the list's
        // empty view only once.
        if (!isAdd) {
            View loginView = View.inflate(this,
                    R.layout.mine_log, null);
            LinearLayout.LayoutParams b = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ((ViewGroup) lv_xzyhk.getParent()).addView(loginView, b);
            lv_xzyhk
                    .setEmptyView(loginView);
            this.isAdd = true;
        }
    }
}
