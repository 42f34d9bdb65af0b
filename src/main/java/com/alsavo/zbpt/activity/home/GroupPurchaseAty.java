/*
 * Shows the list of group-buy offers. Each onResume requests groupBuyingList, and the reply
 * replaces arr and refreshes the adapter. Tapping a row opens the details screen with that row's
 * g_b_id. The first reply also adds an empty-state view next to the list. Toolbar clicks are
 * passed on to the model.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.GroupPurchaseListViewAdapter;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.GroupPurchaseModel;
import com.alsavo.zbpt.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拼单
 */
public class GroupPurchaseAty extends BaseAty implements View.OnClickListener {
    @ViewInject(R.id.toobar_title)
    private TextView toobar_title;
    @ViewInject(R.id.toobar_right)
    private TextView toobar_right;
    @ViewInject(R.id.grouppurchase_list)
    private ListView grouppurchase_list;

    private GroupPurchaseModel model;
    private Index index;
    private GroupPurchaseListViewAdapter adapter;
    protected List<Map<String, String>> arr;
    /**
     * Set once the empty view has been added, so repeated onResume requests don't add it again.
     */
    private boolean isDefaultPhoto;

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_grouppurchase;
    }

    @Override
    protected void initialized() {
        index = new Index();
        model = GroupPurchaseModel.getInstance();
        model.setUp(toobar_title, toobar_right, this, this);
        arr = new ArrayList<Map<String, String>>();
        // The adapter starts with an empty list; requestData attaches it to the ListView.
        adapter = new GroupPurchaseListViewAdapter(this, arr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog();
        // This runs on every return to the screen, so the list reloads after the details screen
        // closes.
        index.groupBuyingList(this);
    }

    @Override
    protected void requestData() {
        grouppurchase_list.setAdapter(adapter);
        grouppurchase_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GroupPurchaseAty.this, GroupPurchaseDetailsAty.class);
                // arr is the list last given to the adapter, so position picks the tapped row's
                // g_b_id.
                intent.putExtra("g_b_id", arr.get(position).get("g_b_id"));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onComplete(String url, String data) {
        super.onComplete(url, data);
        ParseUtil.getState(url, "groupBuyingList", data, new ParseUtilInterface() {
            @Override
            public void complete(Map<String, String> map) {
                // The reply's data array replaces arr rather than filling the old list, so
                // setNotify passes the new list on.
                arr = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adapter.setNotify(arr);
            }
        });
        // Inflates the mine_log layout into the list's parent at full size and sets it as the
        // list's empty view, so it shows whenever the adapter has no rows.
        if (!isDefaultPhoto) {
            View loginView = View.inflate(this, R.layout.mine_log, null);
            ((ViewGroup) grouppurchase_list.getParent()).removeView(loginView);
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) grouppurchase_list.getParent()).addView(loginView, p);
            grouppurchase_list.setEmptyView(loginView);
            isDefaultPhoto = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Toolbar handling is done by the model set up in initialized.
        model.setListener(v);
    }
}
