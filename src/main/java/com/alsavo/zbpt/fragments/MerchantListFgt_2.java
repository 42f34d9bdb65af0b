/*
 * Shows a merchant's rating summary and a paged list of its comments. initialized reads
 * merchant_id and builds the adapter over an empty list. onActivityCreated binds that adapter and
 * wires pull-to-refresh. onResume and both pull gestures call Index.merchantEvaluateList with this
 * fragment as callback, and the reply arrives in onComplete. The shared page counter p decides
 * whether a reply refreshes the header scores and replaces the list, or only appends comments.
 */
package com.alsavo.zbpt.fragments;

import android.os.Bundle;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshScrollView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cytevio.widget.ListViewForScrollView;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.MerchantListViewAdapter;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;
import com.alsavo.zbpt.widget.StarBarView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商铺评论
 */
public class MerchantListFgt_2 extends BaseFragment {

    private Index index;
    @ViewInject(R.id.lv_evalute)
    private ListViewForScrollView lv_evalute;
    private MerchantListViewAdapter adapter;
    @ViewInject(R.id.mer_sv_evalute)
    private PullToRefreshScrollView mer_sv_evalute;
    /**
     * Page number sent with each request, starting at 1. Pull-down sets it to 1; pull-up adds 1
     * before asking for that page.
     */
    private int p = 1;

    /**
     * 评分
     */
    @ViewInject(R.id.merchantlist_shangjia_rb)
    private StarBarView merchantlist_shangjia_rb;
    @ViewInject(R.id.merchantlist_peisong_rb)
    private StarBarView merchantlist_peisong_rb;
    @ViewInject(R.id.tv_evalute_three)
    private TextView tv_evalute_three;
    @ViewInject(R.id.tv_evalute_seven)
    private TextView tv_evalute_seven;
    @ViewInject(R.id.tv_evalute_nine)
    private TextView tv_evalute_nine;
    @ViewInject(R.id.tv_evalute_five)
    private TextView tv_evalute_five;

    /**
     * 商家ID
     */
    private String merchant_id;

    /**
     * List the adapter shows. A page-1 reply replaces this field with a freshly parsed list, and
     * later pages are appended to whichever list it currently holds; each change is handed to the
     * adapter through setNotify.
     */
    protected ArrayList<Map<String, String>> comment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fgt_merchantlist_2;
    }

    @Override
    protected void initialized() {
        index = new Index();
        // The fragment must be created with an arguments Bundle holding "merchant_id", because
        // getArguments() is null when none was set. The id is sent with every page request.
        merchant_id = getArguments().getString("merchant_id");
        comment = new ArrayList<Map<String, String>>();
        adapter = new MerchantListViewAdapter(getActivity(), comment);
    }

    @Override
    protected void requestData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgressDialog();
        // Each resume asks again for page "1" and sets p back to 1, so the reply refreshes the
        // header scores and replaces the list.
        p = 1;
        index.merchantEvaluateList(MechantIDUtils.
                getMechantIDUtils(getActivity()),merchant_id,"1", this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lv_evalute.setAdapter(adapter);
        // Both gestures show the progress dialog and pass this fragment, so the reply comes back
        // to onComplete, where the indicator is stopped.
        mer_sv_evalute.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                showProgressDialog();
                p = 1;
                index.merchantEvaluateList(MechantIDUtils.
                        getMechantIDUtils(getActivity()),merchant_id,p+"", MerchantListFgt_2.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                showProgressDialog();
                p++;
                index.merchantEvaluateList(MechantIDUtils.
                        getMechantIDUtils(getActivity()),merchant_id,p+"", MerchantListFgt_2.this);
            }
        });
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // The refresh indicator is stopped before parsing, so it ends whatever the reply contains.
        mer_sv_evalute.onRefreshComplete();
        // ParseUtil is given the request URL and the name "merchantEvaluateList". The callback
        // gets a map whose "data" entry holds the JSON object read below.
        ParseUtil.getState(requestUrl, "merchantEvaluateList", jsonStr, new ParseUtilInterface() {

            @Override
            public void complete(Map<String, String> map) {
                // p tells the pages apart. After a pull-up from page 1, p is 2, so only the
                // comments are appended. After a resume or pull-down, p is 1, so the scores are
                // refreshed and the list is replaced.
                if (p == 1) {
                    Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    String  total_score= map1.get("total_score");
                    String  merchant_score= map1.get("merchant_score");
                    String  delivery_score= map1.get("delivery_score");
                    String  goods_evaluate= map1.get("goods_evaluate");
                    tv_evalute_three.setText(total_score);
                    // Both scores must be numeric strings; "4.5", for example, sets 4.5 stars. A
                    // missing score makes Float.parseFloat throw NullPointerException, and
                    // non-numeric text throws NumberFormatException.
                    merchantlist_shangjia_rb.setStarRating(Float.parseFloat(merchant_score));
                    merchantlist_peisong_rb.setStarRating(Float.parseFloat(delivery_score));
                    tv_evalute_seven.setText(merchant_score);
                    tv_evalute_nine.setText(delivery_score);
                    // The good-rating value is appended unchanged after the label text.
                    tv_evalute_five.setText("商家好评率"+goods_evaluate);
                    String evaluate = map1.get("comment");
                    ArrayList<Map<String, String>> comment1 = JSONUtils.parseKeyAndValueToMapList(evaluate);
                    // From here on, the field no longer refers to the list passed to the adapter's
                    // constructor. Later pages add to this new list, and it is passed to the
                    // adapter again each time.
                    comment=comment1;
                    adapter.setNotify(comment);
                } else {
                    Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    String evaluate = map1.get("comment");
                    ArrayList<Map<String, String>> comment1 = JSONUtils.parseKeyAndValueToMapList(evaluate);
                    comment.addAll(comment1);
                    adapter.setNotify(comment);
                }
            }
        });
    }

}
