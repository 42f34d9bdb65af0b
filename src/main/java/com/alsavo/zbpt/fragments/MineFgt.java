/*
 * Runs the member tab. It loads the logged-in member's profile through
 * RequestNetwork.memberCenter, shows the nickname, avatar and hotline, and keeps the merchant and
 * delivery authentication statuses for later taps. The member id is read from SharedPloginUtils
 * under "m_id", where the default "a" means nobody is logged in; requestData and onResume then
 * open LoginAty. onResume, onActivityResult and several click cases share the isRefresh flag,
 * which decides when the profile is fetched again. One click handler routes taps to account
 * screens or to a QQ/WeChat share popup, and share results come back as toasts through the
 * PlatformActionListener methods.
 */
package com.alsavo.zbpt.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.RoundedImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationThreeAty;
import com.alsavo.zbpt.activity.mine.ChenAuthenticationThreeWaitAty;
import com.alsavo.zbpt.activity.mine.ChenEvaluateAty;
import com.alsavo.zbpt.activity.mine.ChenMineCollectAty;
import com.alsavo.zbpt.activity.mine.ChenMineCollectMerchantAty;
import com.alsavo.zbpt.activity.mine.ChenMineEditAty;
import com.alsavo.zbpt.activity.mine.ChenMineMoneyAty;
import com.alsavo.zbpt.activity.mine.ChenMineNewsAty;
import com.alsavo.zbpt.activity.mine.ChenMineSetAty;
import com.alsavo.zbpt.activity.mine.ChenMtAuthenticationThreeAty;
import com.alsavo.zbpt.activity.mine.ChenMtAuthenticationThreeWaitAty;
import com.alsavo.zbpt.activity.mine.ChenMyIndentAty;
import com.alsavo.zbpt.activity.mine.ChenRegardAty;
import com.alsavo.zbpt.activity.mine.ChenRetroactionAty;
import com.alsavo.zbpt.activity.mine.ChenSiteAty;
import com.alsavo.zbpt.activity.mine.ChneFavorableActivity;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SavePhoto;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.alsavo.zbpt.widget.SharePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 *
 */
public class MineFgt extends BaseFragment implements PlatformActionListener {
    //点击头像
    @ViewInject(R.id.im_mine_shop_logo)
    RoundedImageView im_mine_shop_logo;
    //点击设置
    @ViewInject(R.id.iv_me_one)
    private ImageView iv_me_one;
    //点击信息
    @ViewInject(R.id.iv_me_two)
    ImageView iv_me_two;
    //头像
    ImageLoader imgLoader;
    //昵称
    @ViewInject(R.id.tv_me_one)
    TextView tv_me_one;
    //分享弹框
    protected SharePopupWindow pw;
    //客服电话
    @ViewInject(R.id.tv_zongbudianhua)
    TextView tv_zongbudianhua;
    //判断是否登陆
    String isLogin;
    //传值
    private Bundle b;
    /**
     * Holds the parsed top-level reply of every request. After a successful memberCenter reply it
     * holds that reply's "data" object instead, which is where the balance tap reads "balance".
     */
    private Map<String, String> map;
    /**
     * Both statuses stay null until a successful memberCenter reply sets them from its "data"
     * object.
     */
    String mer_status;
    String delivery_status;
    /**
     * Set to true once the share popup and its button listeners are built, so only the first share
     * tap builds them and later taps reuse pw.
     */
    private boolean isBoolean;
    /**
     * onResume reloads member data while this is false, or when another member has logged in since
     * the last load, then sets it to true. Any path that sets it back to false forces a reload on
     * the next resume.
     */
    private boolean isRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.fgt_mine;
    }

    @Override
    protected void initialized() {
        imgLoader = new ImageLoader(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so a RESULT_OK from either edit screen (100 or 101) clears
        // isRefresh. Because onResume follows the result, the profile is fetched again at once.
        if (resultCode == getActivity().RESULT_OK) {
            isRefresh = false;//重新加载
        }
    }

    @Override
    protected void requestData() {
        // The fallback "a" comes back when no member id is stored, and means the user is not
        // logged in.
        isLogin = SharedPloginUtils.getValue(getActivity(), "m_id", "a");
        if (isLogin.equals("a")) {
            startActivity(LoginAty.class, null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read fresh on each resume and compared with isLogin, which holds the id used for the
        // last load.
        String ff = SharedPloginUtils.getValue(getActivity(), "m_id", "a");
        Log.e("main", "登录了吗" + ff);
        // Skipping the request when isRefresh is true avoids a network call and progress dialog on
        // every resume; a new login (isLogin holds the member last loaded) still reloads.
        if (!isRefresh || !ff.equals("a") && !ff.equals(isLogin)) {
            isLogin = SharedPloginUtils.getValue(getActivity(), "m_id", "a");
            if (!isLogin.equals("a")) {
                showProgressDialog();
                // The reply comes back to onComplete(String, String) below, with this fragment as
                // callback.
                RequestNetwork.memberCenter(isLogin, this);
            } else if (isLogin.equals("a")) {
                startActivity(LoginAty.class, null);
            } else {
                tv_me_one.setText("未登录");
                tv_zongbudianhua.setText("点击登录");
            }
            // Set even when LoginAty was opened. isLogin is then "a", so when the user returns
            // logged in with a new id, the second half of the condition still forces a load.
            isRefresh = true;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // Every reply is parsed into the map, but only a memberCenter reply whose "flag" is
        // "success" updates the views and statuses.
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("memberCenter")) {
            if (map.get("flag").equals("success")) {
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                tv_me_one.setText(map.get("nickname"));
                // imgLoader was created in initialized, which runs before any reply can arrive.
                imgLoader.disPlay(im_mine_shop_logo, map.get("head_pic"));
                tv_zongbudianhua.setText("客服电话: " + map.get("hot_line"));
                mer_status = map.get("mer_status");
                delivery_status = map.get("delivery_status");
            }
        }
    }

    //点击事件
    @OnClick({R.id.im_mine_shop_logo, R.id.iv_me_one, R.id.iv_me_two, R.id.tv_me_three, R.id.tv_me_four, R.id.tv_me_five,
            R.id.tv_me_six, R.id.tv_me_menu_one, R.id.tv_me_menu_two, R.id.tv_me_menu_three, R.id.tv_me_menu_four,
            R.id.tv_me_menu_five, R.id.tv_me_menu_seven, R.id.tv_me_menu_six, R.id.tv_me_menu_eight,
            R.id.tv_me_menu_nine, R.id.tv_zongbudianhua})
    private void OnClic(View v) {
        switch (v.getId()) {
            //点击头像
            case R.id.im_mine_shop_logo:
                Intent intentThree1 = new Intent(getActivity(), ChenMineEditAty.class);
                // Either request code leads to the same handling in onActivityResult, which only
                // checks for RESULT_OK.
                startActivityForResult(intentThree1, 101);
                break;
            //点击设置
            case R.id.iv_me_one:
                Intent intentOne = new Intent(getActivity(), ChenMineSetAty.class);
                startActivity(intentOne);
                break;
            //点击消息
            case R.id.iv_me_two:
                startActivity(ChenMineNewsAty.class, null);
                break;
            //跳转到个人中心
            case R.id.tv_me_three:
                Intent intentThree = new Intent(getActivity(), ChenMineEditAty.class);
                startActivityForResult(intentThree, 100);
                break;
            //跳转到我的余额
            case R.id.tv_me_four:
                b = new Bundle();
                // Reads "balance" from the stored data map; before any memberCenter reply there is
                // none, and the balance screen fetches its own.
                b.putString("number", map == null ? null : map.get("balance"));
                startActivity(ChenMineMoneyAty.class, b);
                // Cleared so the next resume fetches the profile again and shows a changed
                // balance.
                isRefresh = false;
                break;
            //跳转到我的优惠
            case R.id.tv_me_five:
                Intent intentFive = new Intent(getActivity(), ChneFavorableActivity.class);
                startActivity(intentFive);
                break;
            //分享
            case R.id.tv_me_six:
                // The popup view, its three buttons and their listeners are created only on the
                // first tap. The pw.show(v) after the block runs on every tap.
                if (!isBoolean) {
                    View categoryView = View.inflate(getActivity(), R.layout.item_commoditydetailsmodel_pop, null);
                    TextView shape_cancel = (TextView) categoryView.findViewById(R.id.shape_cancel);
                    TextView shape_qq = (TextView) categoryView.findViewById(R.id.shape_qq);
                    TextView shape_weixin = (TextView) categoryView.findViewById(R.id.shape_weixin);
                    // Each button handler ends with pw.show(v) on the same popup, including this
                    // cancel button.
                    shape_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pw.show(v);
                        }
                    });
                    // QQ分享
                    shape_qq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Platform platform_qqFriend = ShareSDK.getPlatform(getActivity(), QQ.NAME);
                            QQ.ShareParams sp;
                            sp = new QQ.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setTitle("欢迎使用众帮跑腿");
                            sp.setText("欢迎下载使用众帮跑腿");
                            sp.setTitleUrl("http://www.share-app.example");
                            // The shared picture is the file hh.png at the external storage root,
                            // given by path after SavePhoto.savaPhoto runs. This fragment receives
                            // the share result callbacks.
                            SavePhoto.savaPhoto(getActivity());
                            String path = Environment.getExternalStorageDirectory() + "/hh.png";
                            sp.setImagePath(path);
                            platform_qqFriend.setPlatformActionListener(MineFgt.this); // 设置分享事件回调
                            platform_qqFriend.share(sp);
                            pw.show(v);
                        }
                    });
                    shape_weixin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The share goes to WeChat only when isWeixinAvilible finds the client
                            // installed; otherwise a toast asks the user to install it. pw.show(v)
                            // runs in both cases.
                            if (isWeixinAvilible(getActivity())) {
                                Platform platform_wxFriend = ShareSDK.getPlatform(Wechat.NAME);
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_WEBPAGE);
                                String path = Environment
                                        .getExternalStorageDirectory()
                                        + "/hh.png";
                                SavePhoto.savaPhoto(getActivity());
                                sp.setImagePath(path);
                                sp.setText("欢迎下载使用众帮跑腿");
                                sp.setTitle("众帮跑腿");
                                sp.setUrl("http://www.share-app.example");
                                platform_wxFriend.setPlatformActionListener(MineFgt.this); // 设置分享事件回调
                                platform_wxFriend.share(sp);
                            } else {
                                showToast("请下载并安装微信客户端");
                            }
                            pw.show(v);
                        }
                    });
                    // pw is assigned here, after the listeners that use it are set. This is still
                    // before any of them can be tapped, since the popup is shown only afterwards.
                    pw = new SharePopupWindow(categoryView, getActivity().getWindow());
                    isBoolean = true;
                }
                pw.show(v);
                break;
            //跳转到我的收藏
            case R.id.tv_me_menu_one:
                Intent intentSix = new Intent(getActivity(), ChenMineCollectAty.class);
                startActivity(intentSix);
                break;
            //跳转到收藏的商家
            case R.id.tv_me_menu_two:

                Intent intentSeven = new Intent(getActivity(), ChenMineCollectMerchantAty.class);
                startActivity(intentSeven);
                break;
            //我的订单
            case R.id.tv_me_menu_three:
                Intent intentEight = new Intent(getActivity(), ChenMyIndentAty.class);
                startActivity(intentEight);
                break;
            //我的评价
            case R.id.tv_me_menu_four:

                Intent intentNine = new Intent(getActivity(), ChenEvaluateAty.class);
                startActivity(intentNine);
                break;
            //地址管理
            case R.id.tv_me_menu_five:

                Intent intentEleven = new Intent(getActivity(), ChenSiteAty.class);
                startActivity(intentEleven);
                break;
            case R.id.tv_me_menu_six:
                // "0" opens the delivery authentication form. Any other status opens the waiting
                // screen and passes the status along. Until a memberCenter reply gives the status,
                // the tap does nothing.
                if (delivery_status == null) {
                    break;
                }
                if (delivery_status.equals("0")) {
                    startActivity(ChenAuthenticationThreeAty.class, null);
                } else {
                    Bundle b = new Bundle();
                    b.putString("delivery_status", delivery_status);
                    startActivity(ChenAuthenticationThreeWaitAty.class, b);
                }
                // Cleared so the status is fetched again on return, and a changed status sends the
                // next tap to the right screen.
                isRefresh = false;
                break;
            case R.id.tv_me_menu_seven:
                // "0" opens the merchant authentication form. Other statuses go to the waiting
                // screen along with the status. Until a memberCenter reply gives the status, the
                // tap does nothing.
                if (mer_status == null) {
                    break;
                }
                if (mer_status.equals("0")) {
                    startActivity(ChenMtAuthenticationThreeAty.class, null);
                } else {
                    Bundle b = new Bundle();
                    b.putString("mer_status", mer_status);
                    startActivity(ChenMtAuthenticationThreeWaitAty.class, b);
                }
                // Cleared for the same reason: the merchant status is reloaded after the user
                // comes back.
                isRefresh = false;
                break;

            case R.id.tv_me_menu_eight:
                Intent intentThirteen = new Intent(getActivity(), ChenRetroactionAty.class);
                startActivity(intentThirteen);
                break;
            case R.id.tv_zongbudianhua:
                // isLogin was set in requestData or onResume. The hotline text opens LoginAty only
                // when no member is stored, and does nothing for a logged-in member.
                if (isLogin.equals("a")) {
                    startActivity(LoginAty.class, null);
                }
                break;
            case R.id.tv_me_menu_nine:
                Intent intentTwelve = new Intent(getActivity(), ChenRegardAty.class);
                startActivity(intentTwelve);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        showToast("分享失败");
    }

    /**
     * 判断微信客户端是否存在
     *
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the exact name "com.tencent.mm", WeChat's package
        // name, and returns true at the first match. A null package list, or no match, gives
        // false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


}
