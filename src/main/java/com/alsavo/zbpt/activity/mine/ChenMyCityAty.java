/*
 * Pickup-and-delivery order list split into four status tabs, shown in a ViewPager under a sliding
 * tab strip. initialized stores fgt_id in shared preferences and builds the titles and the four
 * fragments as two parallel lists. requestData then attaches the adapter, which serves those lists
 * by position.
 */
package com.alsavo.zbpt.activity.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.view.PagerSlidingTabStrip;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.fragments.ChenMyShoppingFourFgt;
import com.alsavo.zbpt.fragments.ChenMyShoppingOneFgt;
import com.alsavo.zbpt.fragments.ChenMyShoppingThreeFgt;
import com.alsavo.zbpt.fragments.ChenMyShoppingTwoFgt;
import com.alsavo.zbpt.utils.ChenSharedPs;

import java.util.ArrayList;
import java.util.List;

public class ChenMyCityAty extends BaseAty {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.todyorder_vp)
    private ViewPager todyorder_vp;
    @ViewInject(R.id.todyorder_vptop)
    private PagerSlidingTabStrip todyorder_vptop;
    private MyAdapter adapter;
    private List<String> titles;
    private List<Fragment> list_fra;
    ChenMyShoppingOneFgt one;
    ChenMyShoppingTwoFgt two;
    ChenMyShoppingThreeFgt three;
    ChenMyShoppingFourFgt four;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_my_shopping;
    }

    private ChenSharedPs mShared;

    @Override
    protected void initialized() {
        // Stores the value 2 under "fgt_id" in shared preferences each time the screen is set up.
        ChenSharedPs.putIntValue(this, "fgt_id", 2);
        tv_set_title.setText("代取代送订单");
        adapter = new MyAdapter(getSupportFragmentManager());

        // titles and list_fra must stay index-aligned: the title at position i labels the fragment
        // at position i.
        titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("待支付");
        titles.add("待收件");
        titles.add("待评价");

        list_fra = new ArrayList<>();
        one = new ChenMyShoppingOneFgt();
        two = new ChenMyShoppingTwoFgt();
        three = new ChenMyShoppingThreeFgt();
        four = new ChenMyShoppingFourFgt();
        list_fra.add(one);
        list_fra.add(two);
        list_fra.add(three);
        list_fra.add(four);
    }

    @Override
    protected void requestData() {
        // The adapter is attached only here, after initialized has filled both lists it reads
        // from.
        todyorder_vp.setAdapter(adapter);
        // The strip is bound after the adapter is set, so it can read the page titles from it.
        todyorder_vptop.setViewPager(todyorder_vp);
    }

    @Override
    @OnClick({R.id.tv_set_title})
    public void onClick(View v) {
        // The switch tests a constant rather than v, so every click routed here closes the screen.
        switch (R.id.tv_set_title) {
            case R.id.tv_set_title:
                finish();
                break;
        }
    }

    /**
     * Instead of creating fragments, getItem hands back the instances already built in list_fra.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return list_fra.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from titles, so a title without a matching fragment would make
            // getItem throw IndexOutOfBoundsException for that position.
            return titles.size();
        }
    }

}
