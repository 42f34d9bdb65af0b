/*
 * Shows a given view as a full-width popup anchored to the bottom of the screen and dims the host
 * window while the popup is visible. show toggles the popup and sets the window alpha to 0.8 when
 * it opens. The dismiss callback restores alpha 1.0 however the popup closes.
 */
package com.alsavo.zbpt.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsavo.zbpt.activity.R;

/**
 * 分享弹窗
 *
 */
public class SharePopupWindow implements PopupWindow.OnDismissListener{

    private PopupWindow popupWindow;
    private Window manager;
    public SharePopupWindow(View view, Window manager){
        this.manager = manager;
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupStyle);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);

    }
    public void show(View view){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }else{
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            setBackgroup(0.8f);
        }
    }

    public void setBackgroup(float alpha){
        // The window attributes are read, changed and set back; changing the params object alone
        // does not update the window.
        WindowManager.LayoutParams params = manager.getAttributes();
        params.alpha = alpha;
        manager.setAttributes(params);
    }

    @Override
    public void onDismiss() {
        setBackgroup(1.0f);
    }
}
