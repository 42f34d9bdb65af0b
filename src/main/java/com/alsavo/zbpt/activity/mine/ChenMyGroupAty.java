/*
 * Shows the group-buy orders screen: a ViewPager of four order-list fragments under a sliding tab
 * strip, with the title view acting as a back button. initialized() records fgt_id = 3 in
 * ChenSharedPs, then builds the tab titles, the fragment list and the adapter. requestData()
 * attaches that adapter and binds the strip to the pager. The fragment classes are the same four
 * that ChenMyShoppingAty uses, and that screen writes fgt_id = 1 instead.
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

public class ChenMyGroupAty extends BaseAty {

    @ViewInject(R.id.todyorder_vptop)
    private PagerSlidingTabStrip todyorder_vptop;

    @ViewInject(R.id.todyorder_vp)
    private ViewPager todyorder_vp;

    private List<String> titles;

    private MyAdapter adapter;

    /**
     * Fragments in page order. Index i must line up with index i of titles, because the adapter
     * reads both lists by the same position.
     */
    private List<Fragment> list_fra;

    ChenMyShoppingOneFgt one;

    ChenMyShoppingTwoFgt two;

    ChenMyShoppingThreeFgt three;

    ChenMyShoppingFourFgt four;

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;

    private ChenSharedPs mShared;


    @OnClick({R.id.tv_set_title})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_set_title:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_my_shopping;
    }

    @Override
    protected void initialized() {
        // Stored before any fragment is created, so fgt_id already holds 3 by the time the pager
        // builds its pages.
        ChenSharedPs.putIntValue(this, "fgt_id", 3);
        tv_set_title.setText("众帮团购");
        adapter = new MyAdapter(getSupportFragmentManager());
        titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("待支付");
        titles.add("待收货");
        titles.add("已完成");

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
        // Relies on initialized() having built adapter, titles and list_fra. The pager gets its
        // adapter before the tab strip is bound to it.
        todyorder_vp.setAdapter(adapter);
        todyorder_vptop.setViewPager(todyorder_vp);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int positon) {
            // Returns the prebuilt instance rather than a new one, so position 2 yields three,
            // which sits under the third title.
            return list_fra.get(positon);
        }

        @Override
        public int getCount() {
            // The page count comes from titles while the pages come from list_fra, so both must
            // hold the same number of entries (four here).
            return titles.size();
        }
    }

}
