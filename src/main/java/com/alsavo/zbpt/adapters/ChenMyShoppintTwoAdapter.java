/*
 * Fills a non-clickable list of goods rows from a list of string maps, using a mode fixed at
 * construction to pick the row layout and the fields shown. Mode 1 shows goods_name and ×num, mode
 * 2 adds ￥price, and mode 3 inflates its layout but sets no text. getView inflates by mode only
 * for new rows and rebinds by the same mode, so recycled rows match the layout they were built
 * with.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.activity.R;

import java.util.ArrayList;
import java.util.Map;

public class ChenMyShoppintTwoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Layout mode, 1 to 3; it does not change after construction, so every row uses a single
     * layout.
     */
    private int state = 1;
    private ArrayList<Map<String, String>> goodsMap;

    public ChenMyShoppintTwoAdapter(Context context, int state, ArrayList<Map<String, String>> goodsMap) {
        this.context = context;
        this.state = state;
        this.goodsMap = goodsMap;
    }

    @Override
    public int getCount() {
        return goodsMap.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Each mode has its own layout: 1 uses shopping2, 2 uses shopping3 and 3 uses
            // shopping4.
            if (state==1) {
                view = View.inflate(context, R.layout.chen_item_my_shopping2, null);
            } else if (state==2) {
                view = View.inflate(context, R.layout.chen_item_my_shopping3, null);
            } else if (state==3) {
                view = View.inflate(context, R.layout.chen_item_my_shopping4, null);
            }
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        switch (state) {
            case 1:
                holder.tv_shoppint_one.setText(goodsMap.get(i).get("goods_name"));
                // num is shown after a multiplication sign, for example "3" becomes "×3".
                holder.tv_shoppint_three.setText("×" + goodsMap.get(i).get("num"));
                break;
            case 2:
                holder.tv_shoppint_one.setText(goodsMap.get(i).get("goods_name"));
                holder.tv_shoppint_three.setText("×" + goodsMap.get(i).get("num"));
                holder.tv_shoppint_two.setText("￥" + goodsMap.get(i).get("price"));
                break;
            case 3:
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Together with isEnabled returning false for every position, this makes rows take no taps and
     * show no selection highlight.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_shoppint_one)
        private TextView tv_shoppint_one;
        @ViewInject(R.id.tv_shoppint_two)
        private TextView tv_shoppint_two;
        @ViewInject(R.id.tv_shoppint_three)
        private TextView tv_shoppint_three;
    }
}
