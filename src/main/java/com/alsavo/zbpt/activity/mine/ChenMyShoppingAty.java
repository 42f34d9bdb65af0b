/*
 * Shows the shop orders screen as four swipeable order-list pages beneath a sliding tab strip;
 * tapping the title finishes it. initialized() stores fgt_id = 1 in ChenSharedPs and builds the
 * titles, fragments and adapter. requestData() later hands the adapter to the pager and binds the
 * strip to it. The screen shares its layout and fragment classes with ChenMyGroupAty and differs
 * in the fgt_id value, the title and the last tab label.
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

public class ChenMyShoppingAty extends BaseAty {

    @ViewInject(R.id.todyorder_vptop)
    private PagerSlidingTabStrip todyorder_vptop;

    @ViewInject(R.id.todyorder_vp)
    private ViewPager todyorder_vp;

    private List<String> titles;

    private MyAdapter adapter;

    /**
     * Holds the four pages in tab order; its size and order must match titles.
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
        // Saved before the fragments exist, so fgt_id reads 1 by the time any page is built.
        ChenSharedPs.putIntValue(this, "fgt_id", 1);
        tv_set_title.setText("商城订单");
        adapter = new MyAdapter(getSupportFragmentManager());
        titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("待支付");
        titles.add("待收货");
        // This fourth label differs from ChenMyGroupAty's, but the page behind it is still
        // ChenMyShoppingFourFgt.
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
        // Needs the adapter created in initialized(). The strip is bound only once the pager has
        // that adapter.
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
            return list_fra.get(positon);
        }

        @Override
        public int getCount() {
            // The count is taken from titles while the pages come from list_fra, so both must hold
            // four entries. For position 3, getItem returns four.
            return titles.size();
        }
    }

}
