/*
 * Three-page intro pager shown before the main screen is first used. The images become full-screen
 * views that feed the pager, and page changes update the dot indicators and show the enter button
 * on the last page. The user leaves either by tapping that button or by dragging past the last
 * page. Both paths store "guide_id" as true, so the splash screen skips the guide next time.
 */
package com.alsavo.zbpt.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.config.Settings;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideAty extends BaseAty implements ViewPager.OnPageChangeListener, View.OnClickListener{
    @ViewInject(R.id.vp_guide)
    private ViewPager guidance_vp;// 切换的图片

    @ViewInject(R.id.point_layout)
    private LinearLayout point_layout;

    private List<ImageView> list;

    private int[] images;
    @ViewInject(R.id.yindaoye1_iv)
    private ImageView yindaoye1_iv;
    @ViewInject(R.id.yindaoye2_iv)
    private ImageView yindaoye2_iv;
    @ViewInject(R.id.yindaoye3_iv)
    private  ImageView yindaoye3_iv;

    @ViewInject(R.id.guide_button)
    private TextView enter_app_tv;

    private ImageView[] point;
    private int currIndex;
    private ViewPageAdapter adapter;

    /**
     * Pixel offset from the previous onPageScrolled call, -1 until the first call.
     */
    private int lastValut = -1;
    private boolean isScrolling = false;
    /**
     * Guards against leaving twice: set to 1 once MainAty is started, and reset to 0 whenever a
     * page is selected.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Settings.displayWidth, Settings.displayHeight);
        // The loop reads images and list, which initialized() creates, so both must already exist
        // when super.onCreate returns.
        for (int i : images) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(i);
            iv.setLayoutParams(layoutParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            list.add(iv);
        }
        adapter = new ViewPageAdapter(list);
        guidance_vp.setAdapter(adapter);
        guidance_vp.setOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_guide;
    }

    @Override
    protected void initialized() {
        list = new ArrayList<>();
        currIndex = 0;
        // The order of these drawables is the page order; onPageSelected expects exactly three
        // pages, at indexes 0 to 2.
        images = new int[] { R.drawable.in_guide_one, R.drawable.in_guide_two, R.drawable.in_guide_three };
        point = new ImageView[images.length];
    }

    @Override
    protected void requestData() {

    }

    @Override
    @OnClick(R.id.guide_button)
    public void onClick(View view){
        super.onClick(view);
        switch (view.getId()){
            case R.id.guide_button:
                count = 1;
                ChenSharedPs.putBooleanValue(GuideAty.this, "guide_id", true);
                startActivity(MainAty.class, null);
                finish();
                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling and idle both count as not scrolling.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else  {
            isScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 在最后一页继续向后拖动时直接进入主页
        if (isScrolling && lastValut == positionOffsetPixels && position == (list.size() - 1)
                && count == 0) {
            count = 1;
            ChenSharedPs.putBooleanValue(GuideAty.this, "guide_id", true);
            startActivity(MainAty.class, null);
            finish();
        }
        // The offset is stored after the check, so each comparison is against the previous call.
        lastValut = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        count = 0;
        switch (position) {
            case 0:
                point_layout.setVisibility(View.VISIBLE);
                enter_app_tv.setVisibility(View.GONE);
                yindaoye1_iv.setImageResource(R.drawable.in_guide_dot1);
                yindaoye2_iv.setImageResource(R.drawable.in_guide_dot2);
                yindaoye3_iv.setImageResource(R.drawable.in_guide_dot2);
                break;
            case 1:
                point_layout.setVisibility(View.VISIBLE);
                enter_app_tv.setVisibility(View.GONE);
                yindaoye1_iv.setImageResource(R.drawable.in_guide_dot2);
                yindaoye2_iv.setImageResource(R.drawable.in_guide_dot1);
                yindaoye3_iv.setImageResource(R.drawable.in_guide_dot2);
                break;
            case 2:
                // On the last page the dot row is hidden and the enter button is shown, so the dot
                // images are left as they were.
                point_layout.setVisibility(View.GONE);
                enter_app_tv.setVisibility(View.VISIBLE);
                break;
        }
    }
}
