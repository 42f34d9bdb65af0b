/*
 * Shows one row per order from a list of string maps: the merchant's name and picture, a status
 * label chosen from order_status, and a nested list of that order's goods. For each row, getView
 * parses the order's "goods" string with JSONUtils into a list of maps. It hands that list to a
 * new ChenMyShoppintTwoAdapter in mode 1, so the nested list shows goods name and quantity only.
 * The goodsMap and adapter fields are overwritten on every getView call and hold only the last row
 * bound.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.RoundedImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.utils.List_Custom;

import java.util.ArrayList;
import java.util.Map;

public class ChenMyShoppingAdapter extends BaseAdapter {

    /**
     * One map per order; the keys read are goods, order_status, merchant_name and merchant_pic.
     */
    private ArrayList<Map<String, String>> dataMap;
    private Context context;
    private ChenMyShoppintTwoAdapter adapter;
    private ImageLoader imageLoader;
    private ArrayList<Map<String, String>> goodsMap;

    public ChenMyShoppingAdapter(Context context, ArrayList<Map<String, String>> dataMap) {
        this.context = context;
        this.dataMap = dataMap;
        imageLoader = new ImageLoader(context, R.drawable.in_mine_head);
    }

    @Override
    public int getCount() {
        return dataMap.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the order map.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and injects a holder only for a new row. Recycled rows reuse the holder stored
        // in the tag, so every field below is set again on each call.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.chen_item_my_shopping, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //获取里面的值（需要单独解析）
        String goods = dataMap.get(i).get("goods");
        goodsMap = JSONUtils.parseKeyAndValueToMapList(goods);

        // A fresh nested adapter is built on each bind; mode 1 selects the layout that shows the
        // name and ×quantity without a price.
        adapter = new ChenMyShoppintTwoAdapter(context, 1, goodsMap);

        holder.lv_fgt_internal.setAdapter(adapter);
        // order_status must be a decimal integer string, or parseInt throws. 0 maps to awaiting
        // payment, 1 through 6 to awaiting receipt, 7 to awaiting review, 8 to completed, and 9
        // and 10 to cancelled; any other value leaves the label untouched.
        switch (Integer.parseInt(dataMap.get(i).get("order_status"))) {
            case 0:
                holder.tv_shoppint_two.setText("待支付");
                break;
            case 1:
                holder.tv_shoppint_two.setText("待收货");
                break;
            case 2:
                holder.tv_shoppint_two.setText("待收货");
                break;
            case 3:
                holder.tv_shoppint_two.setText("待收货");
                break;
            case 4:
                holder.tv_shoppint_two.setText("待收货");
                break;
            case 5:
                holder.tv_shoppint_two.setText("待收货");
                break;
            case 6:
                holder.tv_shoppint_two.setText("待收货");
                break;
            case 7:
                holder.tv_shoppint_two.setText("待评价");
                break;
            case 8:
                holder.tv_shoppint_two.setText("已完成");
                break;
            case 9:
                holder.tv_shoppint_two.setText("已取消");
                break;
            case 10:
                holder.tv_shoppint_two.setText("已取消");
                break;
            default:
                break;
        }
        holder.tv_shoppint_one.setText(dataMap.get(i).get("merchant_name"));
        imageLoader.disPlay(holder.iv_shoppint_one, dataMap.get(i).get("merchant_pic"));
        return view;
    }

    public class ViewHolder {
        @ViewInject(R.id.iv_shoppint_one)
        private RoundedImageView iv_shoppint_one;
        @ViewInject(R.id.tv_shoppint_one)
        private TextView tv_shoppint_one;
        @ViewInject(R.id.tv_shoppint_two)
        private TextView tv_shoppint_two;
        @ViewInject(R.id.lv_fgt_internal)
        private List_Custom lv_fgt_internal;
    }
}
