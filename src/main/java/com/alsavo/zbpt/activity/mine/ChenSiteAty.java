/*
 * Lists the user's saved delivery addresses and opens the add-address screen. A manage mode gives
 * each row a checkbox, and checked addresses can be deleted. onResume requests the address list,
 * and onComplete turns the response into IsCheck rows for the inner adapter. After a successful
 * delete, onComplete requests the list again. The activity and the adapter share one IsList
 * instance, so checkbox taps in the adapter are what the delete button reads; when the activity is
 * started with the extra "is" set to "1", tapping a row returns that address to the caller
 * instead.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.entiry.IsCheck;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地址管理
 */

public class ChenSiteAty extends BaseAty {
    @ViewInject(R.id.lv_collect)
    private ListView lv_collect;
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.tv_title_two)
    private TextView tv_title_two;
    private ChenChenSiteAdapter mAdapter;
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;
    @ViewInject(R.id.tv_collect_two)
    private TextView tv_collect_two;
    @ViewInject(R.id.ln)
    private LinearLayout ln;
    /**
     * Row models shown by the adapter; the adapter holds this same instance, and each checkbox tap
     * flips isIsCheck on the matching entry.
     */
    ArrayList<IsCheck> IsList;
    /**
     * Last parsed response, overwritten by onComplete for every request.
     */
    Map<String, String> map;
    /**
     * Raw address maps from the last successful list response, in the same order as IsList, so a
     * row position indexes both.
     */
    List<Map<String, String>> list;
    /**
     * Both hold the value stored under "m_id" (default "a"); m_id2 is read in initialized and used
     * for deletion, m_id is read in requestData and used for listing.
     */
    private String m_id, m_id2;
    /**
     * Set once the empty-state view has been attached, so later list loads do not add it again.
     */
    private boolean isAdd;
    /**
     * True while in manage mode, where checkboxes and the delete button are shown.
     */
    private Boolean state = false;
    /**
     * Reused buffer for the comma-separated ids to delete.
     */
    private StringBuffer str;


    @Override
    protected int getLayoutResId() {
        return R.layout.aty_chen_site;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("地址管理");
        tv_title_two.setText("管理");
        tv_title_two.setVisibility(View.VISIBLE);
        IsList = new ArrayList<>();
        mAdapter = new ChenChenSiteAdapter(IsList);

        m_id2 = SharedPloginUtils.getValue(this,
                "m_id", "a");
        list = new ArrayList<>();
        str = new StringBuffer();



        lv_collect.setAdapter(mAdapter);
    }

    @Override
    protected void requestData() {
        m_id = SharedPloginUtils.getValue(this,
                "m_id", "a");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Row taps only act in pick mode: getStringExtra returns null when "is" is absent, the
        // resulting exception is caught, and the tap has no effect.
        lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = getIntent();
                try {
                    if (data.getStringExtra("is").equals("1")) {
                        Map<String, String> tempMapOne = list.get(position);
                        data.putExtra("address_id", tempMapOne.get("address_id"));
                        data.putExtra("consignee", tempMapOne.get("consignee"));
                        data.putExtra("mobile", tempMapOne.get("mobile"));
                        // Street address and house number are joined with no separator, matching
                        // how the row displays them.
                        data.putExtra("address", tempMapOne.get("address") + tempMapOne.get("house_number"));
                        // The result goes back on the launching intent itself, so it carries its
                        // original extras plus the chosen address.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @OnClick({R.id.tv_set_title, R.id.tv_title_two,
            R.id.tv_collect, R.id.tv_collect_two})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_title_two:
                // Toggles between normal and manage mode; the adapter keeps its own copy of the
                // flag, so setData must run before the refresh for checkbox visibility to change.
                if (mAdapter != null) {
                    if (state) {
                        state = false;
                        tv_title_two.setText("管理");
                        tv_collect.setVisibility(View.GONE);
                        tv_collect_two.setVisibility(View.VISIBLE);
                        mAdapter.setData(state);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        state = true;
                        tv_title_two.setText("完成");
                        tv_collect.setVisibility(View.VISIBLE);
                        tv_collect_two.setVisibility(View.GONE);
                        mAdapter.setData(state);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_collect_two:
                Intent inteent = new Intent(this, ChenSiteAddAty.class);
                startActivity(inteent);
                break;
            case R.id.tv_collect:
                if (IsList.size() > 0) {
                    if (state) {
                        // Cleared first so ids from an earlier delete attempt are not sent again.
                        str.delete(0, str.length());
                        for (int i = 0; i < IsList.size(); i++) {
                            Log.e("main",IsList.get(i).isIsCheck()+"");
                            if (IsList.get(i).isIsCheck()) {
                                // Each checked id is followed by a comma, e.g. checking ids 3 and
                                // 7 gives "3,7," including the trailing comma.
                                str.append(IsList.get(i).getAddress_id() + ",");
                            }
                        }
                        // No request is made when nothing is checked.
                        if(!str.toString().equals("")){
                            showProgressDialog();
                            RequestNetwork.deleteAddress(m_id2,str.toString(),this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so an address added in ChenSiteAddAty shows up on return.
        showProgressDialog();
        RequestNetwork.addressList(m_id, this);
    }

    @Override
    public void onComplete(String url, String t) {
        super.onComplete(url, t);
        // Every response is parsed the same way and then routed by the request URL.
        map = JSONUtils.parseKeyAndValueToMap(t);
        if (url.contains("addressList")) {
            if (map.get("flag").equals("success")) {
                list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                // Rebuilt in place so the adapter's reference stays valid; every row starts
                // unchecked, so selections are lost on reload.
                IsList.clear();
                for (int i = 0; i < list.size(); i++) {
                    // This local map shadows the field of the same name.
                    Map<String, String> map = list.get(i);
                    IsList.add(new IsCheck(false, map.get("address_id"), map.get("consignee"),
                            map.get("mobile"), map.get("address"), map.get("house_number")));
                }
                // Passes the same IsList instance back, so this mainly triggers the refresh.
                mAdapter.setNotify(IsList);
                if (!isAdd) {
                    // The mine_log layout is added to the list's parent and made the ListView's
                    // empty view, so it shows only when there are no addresses.
                    View loginView = View.inflate(this,
                            R.layout.mine_log, null);
                    ViewGroup.LayoutParams b = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) lv_collect.getParent()).addView(loginView, b);
                    lv_collect
                            .setEmptyView(loginView);
                    this.isAdd = true;
                }
            }
        }
        if (url.contains("deleteAddress")) {
            if (map.get("flag").equals("success")) {
                showProgressDialog();
                // Refetches the list so deleted rows disappear; the rebuilt rows are all
                // unchecked.
                RequestNetwork.addressList(m_id, this);
            }
        }
    }

    /**
     * Binds IsCheck rows to chen_item_site views and shows checkboxes only when its own state flag
     * is set through setData.
     */
    class ChenChenSiteAdapter extends BaseAdapter {

        private ArrayList<IsCheck> arr;
        private boolean state = false;

        public ChenChenSiteAdapter(ArrayList<IsCheck> IsList) {
            super();
            this.arr = IsList;
        }

        public void setNotify(ArrayList<IsCheck> IsList) {
            this.arr = IsList;
            notifyDataSetChanged();
        }

        public void setData(boolean state) {
            this.state = state;
        }

        @Override
        public int getCount() {
            return arr.size();
        }

        @Override
        public Object getItem(int position) {
            return arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and the click handling here goes by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through a ViewHolder tag, so every field below must be reset for
            // each position.
            if (convertView == null) {

                convertView = View.inflate(ChenSiteAty.this,
                        R.layout.chen_item_site, null);

                holder = new ViewHolder();
                holder.cb_collect = (CheckBox) convertView
                        .findViewById(R.id.cb_collect);
                holder.tv_commoditym_two = (TextView) convertView
                        .findViewById(R.id.tv_commoditym_two);
                holder.tv_commoditym_three = (TextView) convertView
                        .findViewById(R.id.tv_commoditym_three);
                holder.tv_commoditym_four = (TextView) convertView
                        .findViewById(R.id.tv_commoditym_four);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_commoditym_two.setText(arr.get(position).getConsignee());
            holder.tv_commoditym_three.setText(arr.get(position).getMobile());
            holder.tv_commoditym_four.setText(arr.get(position).getAddress() + arr.get(position).getHouse_number());

            // A fresh listener is attached on each bind so a recycled checkbox toggles the row it
            // now shows, not the one it was created for.
            holder.cb_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arr.get(position).isIsCheck()) {
                        arr.get(position).setIsCheck(false);
                    } else {
                        arr.get(position).setIsCheck(true);
                        Log.e("main","点击的id"+arr.get(position).getAddress_id());
                    }
                }
            });
            // Reads the outer IsList, which is the same list as arr; setChecked does not fire the
            // click listener, so this sync does not flip the model.
            if (IsList.get(position).isIsCheck()) {
                holder.cb_collect.setChecked(true);
            } else {
                holder.cb_collect.setChecked(false);
            }
            // Hidden checkboxes keep their model state, so leaving manage mode does not clear
            // selections.
            if (state) {
                holder.cb_collect.setVisibility(View.VISIBLE);
            } else {
                holder.cb_collect.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_commoditym_two,
                    tv_commoditym_three, tv_commoditym_four;
            CheckBox cb_collect;
        }

    }

}
