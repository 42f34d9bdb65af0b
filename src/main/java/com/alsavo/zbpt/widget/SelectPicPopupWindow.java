/*
 * A bottom popup with two PickerView wheels, one for the day and one for the hour, plus confirm
 * and cancel buttons. The caller supplies the click listeners and the wheel select listeners. The
 * window spans the screen width, takes focus, uses a semi-transparent dark background and the
 * popupStyle animation, and fills the wheels with fixed lists at the end of the constructor.
 */
package com.alsavo.zbpt.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.zbpt.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow extends PopupWindow {

    private TextView queding,quxiao;
    private View mMenuView;
    private PickerView minute_pv, second_pv;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, View.OnClickListener itemsOnClick2,
 PickerView.onSelectListener onSelect1, PickerView.onSelectListener onSelect2, ImageView image) {
        // Content, size and focus are set below, not through the constructor.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pickerview_layout, null);
        minute_pv = (PickerView) mMenuView.findViewById(R.id.minute_pv);
        second_pv = (PickerView) mMenuView.findViewById(R.id.second_pv);
        queding=(TextView) mMenuView.findViewById(R.id.tv_pick_queding);
        quxiao=(TextView) mMenuView.findViewById(R.id.tv_pick_quxiao);
        // Cancel and confirm are wired separately: itemsOnClick2 handles cancel and itemsOnClick
        // handles confirm.
        quxiao.setOnClickListener(itemsOnClick2);
        
        // Each wheel gets its own listener from the caller, so the caller can tell day changes
        // from hour changes.
        minute_pv.setOnSelectListener(onSelect1);
        second_pv.setOnSelectListener(onSelect2);
        // 设置按钮监听
        queding.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popupStyle);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听，消费所有触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                // Returning true consumes every touch on the content view, whatever its position
                // or action.
                return true;
            }
        });
        List<String> data = new ArrayList<String>();
        List<String> seconds = new ArrayList<String>();

        // The day wheel gets two entries, in the order they are added here.
        data.add("明天");
        data.add("今天");
       
        // The hour list runs from 14点 to 21点, then 立即发货, then 7点 to 13点: 16 entries in this exact
        // order.
        seconds.add("14点");
        seconds.add("15点");
        seconds.add("16点");
        seconds.add("17点");
        seconds.add("18点");
        seconds.add("19点");
        seconds.add("20点");
        seconds.add("21点");
        seconds.add("立即发货");
        seconds.add("7点");
        seconds.add("8点");
        seconds.add("9点");
        seconds.add("10点");
        seconds.add("11点");
        seconds.add("12点");
        seconds.add("13点");
        minute_pv.setData(data);
        second_pv.setData(seconds);

    }


}
