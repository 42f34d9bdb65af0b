/*
 * Lists orders of one kind in a pull-to-refresh list, pages through them and opens a detail screen
 * when a row is tapped. fgt_id, read in initialized, picks one of three MReleaseChen calls (1
 * orderList, 2 deliveryOrderList, 3 groupOrderList), each with its own fixed second argument, and
 * passes this fragment as the callback. Replies reach onComplete, which matches the request URL.
 * It replaces dataMap when p is 1, appends to it otherwise, and then rebuilds the adapter for that
 * kind. The page counter p and dataMap are shared by the pull listeners, the reply handlers and
 * the click listener.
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

public class ChenMyShoppingOneFgt extends BaseFgt {
    /**
     * Bound from R.id.lv_fgt_all through xUtils view injection rather than findViewById.
     */
    @ViewInject(R.id.lv_fgt_all)
    private PullToRefreshListView lv_fgt_all;
    private MReleaseChen mMReleaseChen;

    /**
     * One-based number of the page last requested. onComplete reads it to choose between replacing
     * and appending, so it has to be set before each request is sent.
     */
    private int p = 1;
    private Map<String, String> dMap;
    private ChenMyShoppingAdapter adapter;
    /**
     * Selects the list kind: 1, 2 or 3. Any other value, including the default 0 when nothing is
     * stored, sends no request and makes row taps do nothing.
     */
    private int fgt_id;
    private ChenSharedPs mShared;
    private String mId;
    private ChenMyCityAdapter adapterCity;
    private ChenMyGroupAdapter adaperGroup;
    /**
     * Holds the rows of every page loaded so far. Each adapter is built over this list and the
     * click listener indexes into it, so the adapter and this field have to refer to the same
     * rows.
     */
    private ArrayList<Map<String, String>> dataMap = new ArrayList<Map<String, String>>();


    @Override
    protected int getLayoutResId() {
        return R.layout.chen_fgt_all;
    }

    @Override
    protected void initialized() {
        // Read from shared preferences only here, so a value stored later is not seen until the
        // fragment is initialized again.
        fgt_id = ChenSharedPs.getIntValue(getActivity(), "fgt_id", 0);
        mId = MechantIDUtils.getMechantIDUtils(getActivity());
        mMReleaseChen = new MReleaseChen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and sets p back to 1, so the reply replaces the rows and the
        // next pull-up asks for page 2.
        httpRequest();
    }

    @Override
    protected void requestData() {
        // Requests page 1 before the listeners are attached; onResume also calls httpRequest.
        httpRequest();
        lv_fgt_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(fgt_id==1){
                    Intent intent = new Intent(getActivity(), ChenMyDetailsAty.class);
                    // The pull-to-refresh list puts a header row at position 0, so the data index
                    // is position minus one. dataMap holds every page loaded, so rows must line up
                    // with the adapter built from it.
                    intent.putExtra("orderid_key",dataMap.get(position-1).get("order_id"));
                    startActivity(intent);
                }else if(fgt_id==2){
                    // Delivery rows keep their id under "d_o_id", but it is sent under the same
                    // "orderid_key" extra as the other kinds.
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

        // OnRefreshListener2 gives separate callbacks for pulling down, which reloads from page 1,
        // and pulling up, which asks for the next page.
        lv_fgt_all.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                switch (fgt_id) {
                    case 1:
                        // Set to 1 before the call so the reply takes the replace branch in
                        // onComplete and the earlier rows are dropped.
                        p=1;
                        mMReleaseChen.orderList(mId, "10", p+"",ChenMyShoppingOneFgt.this);
                        break;
                    case 2:
                        p=1;
                        mMReleaseChen.deliveryOrderList(mId,"8",p+"",ChenMyShoppingOneFgt.this);
                        break;
                    case 3:
                        p=1;
                        mMReleaseChen.groupOrderList(mId,"5",p+"",ChenMyShoppingOneFgt.this);
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                switch (fgt_id) {
                    case 1:
                        // p is incremented before the reply arrives. An empty page still leaves p
                        // advanced, so the next pull asks for the page after it; onError steps back.
                        p++;
                        mMReleaseChen.orderList(mId, "10", p+"",ChenMyShoppingOneFgt.this);
                        break;
                    case 2:
                        p++;
                        mMReleaseChen.deliveryOrderList(mId,"8",p+"",ChenMyShoppingOneFgt.this);
                        break;
                    case 3:
                        p++;
                        mMReleaseChen.groupOrderList(mId,"5",p+"",ChenMyShoppingOneFgt.this);
                        break;
                }
            }
        });

    }


    /**
     * Always asks for page 1, setting p back to 1, and shows the progress dialog only after the call
     * is issued. The second argument differs per endpoint ("10", "8", "5") and is passed exactly as
     * given.
     */
    private void httpRequest() {
        p = 1;
        switch (fgt_id) {
            case 1:
                mMReleaseChen.orderList(mId, "10", "1",ChenMyShoppingOneFgt.this);
                showProgressDialog();
                break;
            case 2:
                mMReleaseChen.deliveryOrderList(mId,"8","1",ChenMyShoppingOneFgt.this);
                showProgressDialog();
                break;
            case 3:

                mMReleaseChen.groupOrderList(mId,"5","1",ChenMyShoppingOneFgt.this);
                showProgressDialog();
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // Attached again on every successful reply with a freshly inflated mine_log layout; the
        // list shows it while the adapter has no rows.
        lv_fgt_all.setEmptyView(View.inflate(getActivity(),R.layout.mine_log,null));
        // Stops the pull indicator before the URL is matched, so it also stops for a reply that
        // fits no branch.
        lv_fgt_all.onRefreshComplete();
        // The reply is flattened into a string map. Its "data" value is the row array as a JSON
        // string, which is parsed again into row maps below.
        Map<String,String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // The adapter type is chosen by the request URL, not by fgt_id. A reply for any other URL
        // changes only the indicator and the empty view.
        if(requestUrl.equals("https://www.api-host.example/index.php/Api/Order/orderList")){
            if (p == 1) {
                // A new list replaces the old one; the click listener reads the field, so it sees
                // the new rows.
                dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adapter = new ChenMyShoppingAdapter(getActivity(),dataMap);
                lv_fgt_all.setAdapter(adapter);
            } else {
                // Only the exact string "[]" counts as the end. The rows already shown stay, and p
                // stays advanced.
                if (map.get("data").equals("[]")) {
                    Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
                } else {
                    // A later page's rows are appended to the earlier ones and the adapter is
                    // rebuilt from them all.
                    dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
                    adapter = new ChenMyShoppingAdapter(getActivity(), dataMap);
                    lv_fgt_all.setAdapter(adapter);
                }
            }
        }else if(requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryOrderList")){
            if (p == 1) {
                dataMap = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adapterCity = new ChenMyCityAdapter(getActivity(),dataMap);
                System.out.println("------------------------------------第"+p+"页"+dataMap);
                lv_fgt_all.setAdapter(adapterCity);
            } else {
                if (map.get("data").equals("[]")) {
                    Toast.makeText(getActivity(), "已经是最后一页，没有数据了", Toast.LENGTH_SHORT).show();
                    System.out.println("-----------------最后-------------------第"+p+"页"+dataMap);
                } else {
                    dataMap.addAll(JSONUtils.parseKeyAndValueToMapList(map.get("data")));
                    System.out.println("------------------------------------第"+p+"页"+dataMap);
                    adapterCity = new ChenMyCityAdapter(getActivity(), dataMap);
                    lv_fgt_all.setAdapter(adapterCity);
                }
            }
        }else if(requestUrl.equals("https://www.api-host.example/index.php/Api/Group/groupOrderList")){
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
    }


    @Override
    public void onError(String requestUrl, Map<String, String> error) {
        super.onError(requestUrl, error);
        // On failure the list is settled and a pull-up's page is given back, so the next pull asks
        // for it again.
        lv_fgt_all.setEmptyView(View.inflate(getActivity(),R.layout.mine_log,null));
        lv_fgt_all.onRefreshComplete();
        // Example: a failed pull-up to page 3 returns p to 2, so the next pull-up asks for page 3
        // again; at p 1 nothing changes.
        if (p > 1) {
            p--;
        }
    }
}
