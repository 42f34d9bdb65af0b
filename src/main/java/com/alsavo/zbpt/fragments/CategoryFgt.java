/*
 * Shows merchant categories in a grid and sends each tap to the matching page. Once the activity
 * is created, it shows a progress dialog and requests the merchant types. onComplete passes the
 * reply to ParseUtil. Its callback turns the data field into a list of maps, builds the grid
 * adapter and only then attaches the click listener, so a tap can never arrive before arr is
 * filled. Every position except the last opens the merchant list for that category. The last
 * position opens the fetch home page.
 */
package com.alsavo.zbpt.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.fetch.FetchHomeAty;
import com.alsavo.zbpt.activity.home.MerchantAty;
import com.alsavo.zbpt.adapters.CategoryGridViewAdapter;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.utils.ParseUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 类别
 */
public class CategoryFgt extends BaseFragment {

    @ViewInject(R.id.category_gd_fenlei)
    private GridView category_gd_fenlei;
    private CategoryGridViewAdapter adapter;
    /**
     * Category rows from the server. setUp reads the keys m_t_id and type_name from each row. The
     * field stays null until the first reply arrives.
     */
    protected ArrayList<Map<String, String>> arr;
    private Index index;

    @Override
    protected int getLayoutResId() {
        return R.layout.fgt_category;
    }

    @Override
    protected void initialized() {
        // The request helper must exist before onActivityCreated calls merchantType on it.
        index = new Index();
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgressDialog();
        // The fragment passes itself as the callback, and the reply is handled in onComplete.
        index.merchantType(this);
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // The merchantType key ties this callback to that request. The callback reads the data
        // field from the map it receives.
        ParseUtil.getState(requestUrl, "merchantType", jsonStr, new ParseUtilInterface() {
            @Override
            public void complete(Map<String, String> map) {
                arr = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                adapter = new CategoryGridViewAdapter(getActivity(), arr);
                // A transparent selector removes the default highlight drawn behind pressed grid
                // items.
                category_gd_fenlei.setSelector(new ColorDrawable(Color.TRANSPARENT));
                category_gd_fenlei.setAdapter(adapter);
                setUp();
            }
        });
    }

    private void setUp() {
        // With 6 categories, position 5 opens FetchHomeAty, and positions 0 to 4 open MerchantAty
        // with that row's m_t_id.
        category_gd_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last grid item opens the fetch home page
                if (position == arr.size() - 1) {
                    Intent intent = new Intent(getActivity(), FetchHomeAty.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), MerchantAty.class);
                    intent.putExtra("m_t_id", arr.get(position).get("m_t_id"));
                    // region_name carries the static MainFgt.region_id as it is at click time, not
                    // the category.
                    intent.putExtra("region_name", MainFgt.region_id);
                    intent.putExtra("isBack", "category");
                    // region_name1 carries the tapped category's type_name.
                    intent.putExtra("region_name1", arr.get(position).get("type_name"));
                    startActivity(intent);
                }
            }
        });
    }
}
