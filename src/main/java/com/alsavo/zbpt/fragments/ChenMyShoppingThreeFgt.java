/*
 * Shows one kind of order list, chosen by fgt_id, in a pull-to-refresh list with paging and a
 * detail screen on tap. It works like ChenMyShoppingOneFgt, but passes "6", "1" and "2" as the
 * second argument of orderList, deliveryOrderList and groupOrderList. Page 1 is requested only
 * from onResume through httpRequest; requestData just attaches the tap and pull listeners.
 * onComplete picks a branch by request URL, replaces dataMap when p is 1 and appends otherwise. It
 * attaches the empty placeholder only if dataMap holds no rows afterwards.
 */
package com.alsavo.zbpt.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenMyDetails2Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetails3Aty;
import com.alsavo.zbpt.activity.mine.ChenMyDetailsAty;
import com.alsavo.zbpt.adapters.ChenMyCityAdapter;
import com.alsavo.zbpt.adapters.ChenMyGroupAdapter;
import com.alsavo.zbpt.adapters.ChenMyShoppingAdapter;
import com.alsavo.zbpt.http.MReleaseChen;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.MechantIDUtils;

import java.util.ArrayList;
import java.util.Map;

public class ChenMyShoppingThreeFgt extends BaseFgt {

    @ViewInject(R.id.lv_fgt_all)
    private PullToRefreshListView lv_fgt_all;
    /**
     * One-based page number of the last request. onComplete compares it with 1 to decide between
     * replacing and appending.
     */
    private int p = 1;
    /**
     * 1, 2 or 3 selects the list kind. Any other value, such as the default 0, makes httpRequest
     * only log, and pulls and taps then do nothing.
     */
    private int fgt_id;
    private ChenSharedPs mShared;
    private String mId;
    private MReleaseChen mMReleaseChen;
    private ChenMyShoppingAdapter adapter;
    private ChenMyCityAdapter adapterCity;
    /**
     * Rows of all pages loaded so far. The current adapter is built over them and the click
     * listener indexes into them.
     */
    private ArrayList<Map<String, String>> dataMap = new ArrayList<Map<String, String>>();
    private ChenMyGroupAdapter adaperGroup;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_fgt_all;
    }

    @Override
    protected void initialized() {
        mId = MechantIDUtils.getMechantIDUtils(getActivity());
        // Read from shared preferences only here, so each onResume reloads the kind read at
        // initialization.
        fgt_id = ChenSharedPs.getIntValue(getActivity(), "fgt_id", 0);
        mMReleaseChen = new MReleaseChen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the first tab, requestData does not load. The first request comes only from
        // onResume, which always asks for page 1 and sets p back to 1.
        httpRequest();
    }

    @Override
    protected void requestData() {
        lv_fgt_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(fgt_id==1){
                    Intent intent = new Intent(getActivity(), ChenMyDetailsAty.class);
                    // Position 0 is the list header, so the row index is position minus one. The
                    // key read differs per kind ("order_id", "d_o_id", "group_order_id"), but the
                    // extra name stays the same.
                    intent.putExtra("orderid_key",dataMap.get(position-1).get("order_id"));
                    startActivity(intent);
                }else if(fgt_id==2){
                    Intent intent = new Intent(getActivity(), ChenMyDetails2Aty.class);
                    intent.putExtra("orderid_key",dataMap.get(position-1).get("d_o_id"));
                    startActivity(intent);
                }else if(fgt_id==3){
                    Intent intent = new Intent(getActivity(), ChenMyDetails3Aty.class);
                    intent.putExtra("orderid_key",dataMap.get(position-1).get("group_order_id"));
                    startActivity(intent);
                }
            }
        });

        lv_fgt_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                switch (fgt_id) {
                    case 1:
                        // p goes back to 1 before the call so the reply replaces the rows instead
                        // of appending to them.
                        p=1;
                        mMReleaseChen.orderList(mId,"6", p+"",ChenMyShoppingThreeFgt.this);
                        break;
                    case 2:
                        p=1;
                        mMReleaseChen.deliveryOrderList(mId, "1", p+"",ChenMyShoppingThreeFgt.this);
                        break;
                    case 3:
                        p=1;
                        mMReleaseChen.groupOrderList(mId, "2", p+"",ChenMyShoppingThreeFgt.this);
                        break;
                }
            }

            // Example: with p at 1, a pull-up sends page "2". A reply of 4 rows after 6 gives 10
            // rows. A "[]" reply shows the last-page toast and keeps 6 rows, with p at 2.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                switch (fgt_id) {
                    case 1:
                        // Advanced before the request succeeds. An empty page does not roll it
                        // back; onError does.
                        p++;
                        mMReleaseChen.orderList(mId, "6", p+"",ChenMyShoppingThreeFgt.this);
                        break;
                    case 2:
                        p++;
                        mMReleaseChen.deliveryOrderList(mId, "1", p+"",ChenMyShoppingThreeFgt.this);
                        break;
                    case 3:
                        p++;
                        mMReleaseChen.groupOrderList(mId, "2", p+"",ChenMyShoppingThreeFgt.this);
                        break;
                }
            }
        });

    }


    /**
     * Always requests page 1, with p set back to 1, and then shows the progress dialog. A fgt_id
     * outside 1 to 3 only logs and sends nothing.
     */
    private void httpRequest() {
        System.out.println("准备请求接口了"+fgt_id);
        p = 1;
        switch (fgt_id) {
            case 1:
                System.out.println("请求接口成功");
                mMReleaseChen.orderList(mId,"6", "1",ChenMyShoppingThreeFgt.this);
                showProgressDialog();
                break;
            case 2:
                mMReleaseChen.deliveryOrderList(mId, "1", "1",ChenMyShoppingThreeFgt.this);
                showProgressDialog();
                break;
            case 3:
                mMReleaseChen.groupOrderList(mId, "2", "1",ChenMyShoppingThreeFgt.this);
                showProgressDialog();
                break;
            default:
                System.out.println("准备请求接口了"+fgt_id);
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // Stops the pull indicator for every reply, before the URL is matched.
        lv_fgt_all.onRefreshComplete();
        // The reply becomes a flat string map. Its "data" value is the row array as a JSON string,
        // which is parsed again below.
        Map<String,String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // The branch is picked by request URL. An unmatched URL leaves dataMap and the adapter
        // unchanged.
        if(requestUrl.equals("https://www.api-host.example/index.php/Api/Order/orderList")){
            if (p == 1) {
                // A new list replaces the old one, so earlier pages are dropped and the click
                // listener reads the new rows.
                dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adapter = new ChenMyShoppingAdapter(getActivity(),dataMap);
                lv_fgt_all.setAdapter(adapter);
            } else {
                // Only the exact string "[]" ends paging here. p is not rolled back, so another
                // pull-up asks for the page after it.
                if (map.get("data").equals("[]")) {
                    Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
                } else {
                    // A later page's rows are added to the previous ones.
                    dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
                    adapter = new ChenMyShoppingAdapter(getActivity(), dataMap);
                    lv_fgt_all.setAdapter(adapter);
                }
            }
        }else if(requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryOrderList")){
            // Delivery replies are shown through ChenMyCityAdapter, built over the same dataMap.
            if (p == 1) {
                dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adapterCity = new ChenMyCityAdapter(getActivity(),dataMap);
                lv_fgt_all.setAdapter(adapterCity);
            } else {
                if (map.get("data").equals("[]")) {
                    Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
                } else {
                    dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
                    adapterCity = new ChenMyCityAdapter(getActivity(), dataMap);
                    lv_fgt_all.setAdapter(adapterCity);
                }
            }
        }else if(requestUrl.equals("https://www.api-host.example/index.php/Api/Group/groupOrderList")){
            // Group replies are shown through ChenMyGroupAdapter, built over the same dataMap.
            if (p == 1) {
                dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adaperGroup = new ChenMyGroupAdapter(getActivity(),dataMap);
                lv_fgt_all.setAdapter(adaperGroup);
            } else {
                if (map.get("data").equals("[]")) {
                    Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
                } else {
                    dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
                    adaperGroup = new ChenMyGroupAdapter(getActivity(), dataMap);
                    lv_fgt_all.setAdapter(adaperGroup);
                }
            }
        }
        // This check runs after every reply, including an unknown URL. Before any rows it finds
        // dataMap empty. After the "[]" case it checks the earlier pages, which are not empty.
        if(dataMap.size()<1){
           lv_fgt_all.setEmptyView(View.inflate(getActivity(),R.layout.mine_log,null));
        }
    }


    @Override
    public void onError(String requestUrl, Map<String, String> error) {
        super.onError(requestUrl, error);
        // On error the placeholder is always shown and the refresh indicator is stopped. A
        // pull-up's page is given back, so the next pull asks for it again.
        lv_fgt_all.setEmptyView(View.inflate(getActivity(),R.layout.mine_log,null));
        lv_fgt_all.onRefreshComplete();
        // Example: a failed pull-up that set p to 4 brings it back to 3; at 1 it stays 1.
        if (p > 1) {
            p--;
        }
    }

}
