/*
 * Splash screen that waits three seconds and then opens the next screen, finishing itself either
 * way. It opens the main screen if the guide has been completed before, and the guide pages
 * otherwise. Push tracking is resumed and paused along with the activity.
 */
package com.alsavo.zbpt.activity;

import android.content.Intent;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.utils.ChenSharedPs;

/**
 * 启动页面
 */
public class AtyStartPager extends BaseAty{

    private Boolean start=false;
    private ChenSharedPs ChenSharedPs;
    private Handler handler = new Handler();
    @Override
    protected int getLayoutResId() {
        return R.layout.aty_start_pager;
    }

    @Override
    protected void initialized() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The "guide_id" flag is set to true by GuideAty when the user leaves the guide,
                // so a first launch reads false.
                start = ChenSharedPs.getBooleanValue(AtyStartPager.this, "guide_id", false);
                if(start) {
                    Intent intent=new Intent(AtyStartPager.this,MainAty.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent=new Intent(AtyStartPager.this,GuideAty.class);
                    startActivity(intent);
                    finish();
                }
            }
        },3000);
    }

    @Override
    protected void requestData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed jump, so a splash closed within three seconds does not start
        // another screen.
        handler.removeCallbacksAndMessages(null);
    }
}
