/*
 * Shows an authentication result screen, based on two status strings passed in through the
 * fragment's input Bundle. The merchant status is applied first and the delivery status second.
 * Both write to the same two text views and the same link, so when both statuses are 1 or 3, the
 * delivery result replaces the merchant one. Status 1 shows success with the first icon and an
 * underlined link. Status 3 shows failure with the second icon and a link that opens the matching
 * authentication screen again. Icons are only ever made visible, so both can show when the two
 * statuses differ.
 */
package com.alsavo.zbpt.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationThreeAty;
import com.alsavo.zbpt.activity.mine.ChenMtAuthenticationThreeAty;

/**
 * 跑男，商家认证结果
 */
public class ChenAuthenticationThree3Fgt extends BaseFgt{

    @ViewInject(R.id.im_res1)
    ImageView im_res1;

    @ViewInject(R.id.im_res2)
    ImageView im_res2;

    @ViewInject(R.id.tv_rzgc)
    private TextView tv_rzgc;

    @ViewInject(R.id.tv_threee)
    private TextView tv_threee;

    String mer_status;
    String delivery_status;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_authentication_three3;
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void requestData() {
        // mDataIn must be a Bundle holding both keys. A missing key gives null, and the equals
        // call below then throws.
        Bundle b = (Bundle) mDataIn;
        mer_status =  b.getString("mer_status");
        delivery_status =  b.getString("delivery_status");


        if(mer_status.equals("1")){
            // fromHtml with u tags renders the label underlined, like a link.
            tv_threee.setText(Html.fromHtml("<u>"+"立即下载商家端"+"</u>"));
            tv_rzgc.setText("认证成功");
            im_res1.setVisibility(View.VISIBLE);
            tv_threee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }  });
        } else if(mer_status.equals("3")) {
            tv_threee.setText(Html.fromHtml("<u>"+"再次申请"+"</u>"));
            tv_rzgc.setText("认证失败");
            im_res2.setVisibility(View.VISIBLE);
            tv_threee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the merchant authentication screen without extras and finishes the
                    // host activity, so Back does not return to this result.
                    startActivity(ChenMtAuthenticationThreeAty.class,null);
                    getActivity().finish();
                }  });
        }
        // Any value other than 1 or 3 leaves the text, icons and link as the merchant pass left
        // them.
        if(delivery_status.equals("1")){
            tv_threee.setText(Html.fromHtml("<u>"+"立即下载跑男端"+"</u>"));
            tv_rzgc.setText("认证成功");
            im_res1.setVisibility(View.VISIBLE);
            tv_threee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }  });
        } else if(delivery_status.equals("3")) {
            tv_threee.setText(Html.fromHtml("<u>"+"再次申请"+"</u>"));
            tv_rzgc.setText("认证失败");
            im_res2.setVisibility(View.VISIBLE);
            tv_threee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the merchant branch, this one leaves the host activity running.
                    startActivity(ChenAuthenticationThreeAty.class,null);
                }  });
        }
    }
}
