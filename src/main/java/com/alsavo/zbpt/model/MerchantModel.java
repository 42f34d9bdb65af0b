/*
 * Manages the controls of a merchant list screen: toolbar taps, a filter popup and four sort
 * options whose active one is drawn in a highlight colour. setUp stores every view the later
 * methods compare against or recolour, and starts with the first sort option highlighted.
 * setListener finds the tapped view by identity and sends it to a callback. For sorting, dian asks
 * the listener to load with that sort index and then moves the highlight. List row taps are
 * forwarded only as their position.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.alsavo.zbpt.activity.home.MerchantAty;
import com.alsavo.zbpt.interfaces.MerchantInterface;

public class MerchantModel {
    private static MerchantModel model;
    private TextView merchant_chaoshi;
    private TextView merchant_zonghe;
    private TextView merchant_juli;
    private TextView merchant_xiaoliang;
    private TextView merchant_pingfen;
    private TextView toobar_title;
    private TextView toobar_right;
    private Context c;

    private MerchantModel() {
    }

    /**
     * Creates the instance on the first call and returns the same object after that, so the views
     * from the latest setUp are the ones used.
     */
    public static MerchantModel getInstance() {
        if (model == null) {
            model = new MerchantModel();
        }
        return model;
    }

    /**
     * The highlight set here uses the same colour that dian uses for the selected option. This
     * matches setColor(0, ...), which keeps the display in line with a first load on sort index 0.
     */
    public void setUp(TextView toobar_title, TextView toobar_right, View.OnClickListener click, Context c, TextView merchant_chaoshi, TextView merchant_zonghe, TextView merchant_juli, TextView merchant_xiaoliang, TextView merchant_pingfen) {
        this.merchant_chaoshi = merchant_chaoshi;
        this.merchant_zonghe = merchant_zonghe;
        this.toobar_title = toobar_title;
        this.merchant_juli = merchant_juli;
        this.toobar_right = toobar_right;
        this.merchant_xiaoliang = merchant_xiaoliang;
        this.merchant_pingfen = merchant_pingfen;
        this.c = c;
        merchant_zonghe.setTextColor(Color.rgb(255, 204, 93));
        toobar_title.setOnClickListener(click);
        toobar_right.setOnClickListener(click);
        merchant_chaoshi.setOnClickListener(click);
        merchant_zonghe.setOnClickListener(click);
        merchant_juli.setOnClickListener(click);
        merchant_xiaoliang.setOnClickListener(click);
        merchant_pingfen.setOnClickListener(click);
    }

    public void listItemListener(PullToRefreshListView merchant_list, final OnItemClick onItemClick) {
        merchant_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClick.lvOnItemClick(position);
            }
        });
    }

    /**
     * Resets all four sort labels to color, then gives only the one at position the selected
     * colour. A position outside 0 to 3 leaves all four in the plain colour. merchant_chaoshi is
     * never recoloured here.
     */
    public void setColor(int position, int color, int xuanzhongcolor) {
        merchant_zonghe.setTextColor(color);
        merchant_juli.setTextColor(color);
        merchant_xiaoliang.setTextColor(color);
        merchant_pingfen.setTextColor(color);
        switch (position) {
            case 0:
                merchant_zonghe.setTextColor(xuanzhongcolor);
                break;
            case 1:
                merchant_juli.setTextColor(xuanzhongcolor);
                break;
            case 2:
                merchant_xiaoliang.setTextColor(xuanzhongcolor);
                break;
            case 3:
                merchant_pingfen.setTextColor(xuanzhongcolor);
                break;
        }
    }

    /**
     * Order of checks: toolbar back finishes the activity, which needs the context from setUp to
     * be a MerchantAty. Toolbar right goes to backListener, and merchant_chaoshi opens the popup.
     * The four sort labels map to indexes 0 to 3. Any other view does nothing.
     */
    public void setListener(View view, BackListener backListener, MerchantInterface listener) {
        if (view == toobar_title) {
            ((MerchantAty) c).finish();
        } else if (view == toobar_right) {
            backListener.dianShop();
        } else if (view == merchant_chaoshi) {
            listener.loadPopup();
        } else if (view == merchant_zonghe) {
            dian(listener, 0);
        } else if (view == merchant_juli) {
            dian(listener, 1);
        } else if (view == merchant_xiaoliang) {
            dian(listener, 2);
        } else if (view == merchant_pingfen) {
            dian(listener, 3);
        }
    }

    /**
     * Starts the load before changing colours. The index is the same one setColor uses, for
     * example 2 loads the sales-label sort and highlights merchant_xiaoliang.
     */
    private void dian(MerchantInterface listener, int x) {
        listener.load(x);
        setColor(x, Color.rgb(82, 82, 82), Color.rgb(255, 204, 93));
    }

    public interface BackListener {
        void dianShop();
    }

    public interface OnItemClick {
        void lvOnItemClick(int int_position);
    }
}
