/*
 * Builds the merchant page's three-tab pager and handles its toolbar taps. setUp creates the three
 * fragments. The first two get the merchant id and the third gets the message, and the first
 * reports a count that shows or hides a badge view. setUp1 stores the toolbar views so setListener
 * can compare the tapped view against them. setListener closes the activity, using isShop to
 * decide what else happens first.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.view.PagerSlidingTabStrip;

import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.adapters.MerchantViewPagerAdapter;
import com.alsavo.zbpt.fragments.MerchantListFgt_1;
import com.alsavo.zbpt.fragments.MerchantListFgt_2;
import com.alsavo.zbpt.fragments.MerchantListFgt_3;

public class MerchantListModel {
    private static MerchantListModel model;

    private MerchantListModel() {
    }

    public static MerchantListModel getInstance() {
        if (model == null) {
            model = new MerchantListModel();
        }
        return model;
    }

    private TextView toobar_title;
    private TextView toobar_right;
    private Drawable drawable;
    private Context c;

    /**
     * The context is stored for setListener, which casts it to MerchantListAty; any other context
     * type makes those casts throw ClassCastException. The order in the fragments array sets the
     * tab order.
     */
    public void setUp(BaseFragment[] fag_arr, FragmentManager manager, PagerSlidingTabStrip merchantlist_vptop, ViewPager merchantlist_vp, Context c, String merchant_id, String message, final TextView toobar_right_dian) {
        this.c = c;
        BaseFragment[] fragments = new BaseFragment[3];
        MerchantListFgt_1 f1 = new MerchantListFgt_1();
        Bundle bund = new Bundle();
        bund.putString("merchant_id", merchant_id);
        f1.setArguments(bund);
        fragments[0] = f1;
        f1.setDianOption(new MerchantListFgt_1.OptionDian() {
            @Override
            public void setNum(String num) {
                // A count of "0" hides the badge; any other string is shown as it is, for example
                // "3".
                if (num.equals("0")) {
                    toobar_right_dian.setVisibility(View.GONE);
                } else {
                    toobar_right_dian.setVisibility(View.VISIBLE);
                    toobar_right_dian.setText(num);
                }
            }
        });
        MerchantListFgt_2 f2 = new MerchantListFgt_2();
        Bundle bund1 = new Bundle();
        bund1.putString("merchant_id", merchant_id);
        f2.setArguments(bund1);
        fragments[1] = f2;
        MerchantListFgt_3 f3 = new MerchantListFgt_3();
        Bundle bund3 = new Bundle();
        bund3.putString("message", message);
        f3.setArguments(bund3);
        fragments[2] = f3;
        PagerAdapter vp_adapter = new MerchantViewPagerAdapter(manager, fragments);
        merchantlist_vp.setAdapter(vp_adapter);
        merchantlist_vptop.setViewPager(merchantlist_vp);
    }

    public void setUp1(TextView toobar_title, TextView toobar_right, View.OnClickListener click) {
        this.toobar_title = toobar_title;
        this.toobar_right = toobar_right;
        toobar_title.setOnClickListener(click);
        toobar_right.setOnClickListener(click);
    }

    /**
     * A title tap always finishes the activity. For the right button, "main" checks MainAty's shop
     * button before finishing. "shop" only finishes, and "collect" sets RESULT_OK and then
     * finishes. Any other value does nothing, and a null isShop throws.
     */
    public void setListener(View view, String isShop) {
        if (view == toobar_title) {
            ((MerchantListAty) c).finish();
        } else if (view == toobar_right) {
            if (isShop.equals("main")) {
                MainAty.main_shop.setChecked(true);
                ((MerchantListAty) c).finish();
            } else if (isShop.equals("shop")) {
                ((MerchantListAty) c).finish();
            } else if (isShop.equals("collect")) {
                ((MerchantListAty) c).setResult(((MerchantListAty) c).RESULT_OK);
                ((MerchantListAty) c).finish();
            }
        }
    }
}
