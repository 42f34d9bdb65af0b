/*
 * Shows the logged-in member's evaluations: a header with nickname, avatar and evaluation count,
 * then one row per evaluation. requestData reads m_id, starts the evaluateList request and
 * attaches an adapter bound to the activity's list field. onComplete unpacks the response,
 * replaces that list, refreshes the header and adapter, and then sizes the list view to the sum of
 * its row heights so it lays out fully inside the ScrollView. Each row shows score, shop, comment,
 * reply and up to five pictures, and tapping the shop name opens that merchant.
 */
package com.alsavo.zbpt.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.RoundedImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cytevio.widget.ListViewForScrollView;
import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.alsavo.zbpt.widget.StarBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChenEvaluateAty extends BaseAty {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.tv_evalute_one)
    TextView tv_evalute_one;
    @ViewInject(R.id.tv_evalute_two2)
    TextView tv_evalute_two2;
    @ViewInject(R.id.im_mine_shop_logo)
    RoundedImageView im_mine_shop_logo;
    @ViewInject(R.id.lv_evalute)
    private ListViewForScrollView lv_evalute;
    @ViewInject(R.id.sv_evalute)
    private ScrollView sv_evalute;

    private ChenEvaluateAdapter homeEvaluateAdapter;
    /**
     * Reused for every level of the response: the whole reply, then "data", then "member".
     */
    Map<String,String> map=new HashMap<String,String>();
    String count="0";
    /**
     * Shared with the adapter, which reads this field on every call, so replacing it is seen after
     * notifyDataSetChanged.
     */
    public List<Map<String,String>> list= new ArrayList<>();
    private String m_id;

    ImageLoader img;

    @Override
    @OnClick({
            R.id.tv_set_title
    })
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_set_title://返回
                finish();
                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_home_evalute;
    }

    @Override
    protected void initialized() {
        // Keeps the page scrolled to the top when it first opens.
        sv_evalute.smoothScrollTo(0,0);;
        tv_set_title.setText("我的评价");
        img = new ImageLoader(this);
    }

    @Override
    protected void requestData() {
        //请求评价列表并初始化Adapter
        m_id= SharedPloginUtils.getValue(this, "m_id","a");
        showProgressDialog();
        RequestNetwork.evaluateList(m_id,this);
        // The adapter is attached at once with the empty list, and rows appear when the response
        // fills list.
        homeEvaluateAdapter = new ChenEvaluateAdapter();
        lv_evalute.setAdapter(homeEvaluateAdapter);
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map= JSONUtils.parseKeyAndValueToMap(jsonStr);
        if(requestUrl.contains("evaluateList")){
            if (map.get("flag").equals("success")){
                // The order matters: count and order must be read from "data" before map is
                // overwritten with "member".
                map =  JSONUtils.parseKeyAndValueToMap(map.get("data"));
                count=map.get("count");
                list = JSONUtils.parseKeyAndValueToMapList(map.get("order"));
                map =  JSONUtils.parseKeyAndValueToMap(map.get("member"));
                tv_evalute_one.setText(map.get("nickname"));
                tv_evalute_two2.setText(count);
                img.disPlay(im_mine_shop_logo,map.get("head_pic"));
                homeEvaluateAdapter.notifyDataSetChanged();


              lv_evalute.setSelection(33);
              // This runs after notifyDataSetChanged, so the measurement counts the rows of the
              // new list.
              setListViewItemHeight(lv_evalute);
            }

        }
    }

    /**
     * Measures every row through the adapter and sets the list height to their sum plus one
     * divider between each pair, e.g. three rows of 100 px with a 2 px divider give 300 + 2 × 2 =
     * 304 px.
     */
    void setListViewItemHeight(ListView listView){
        ListAdapter listAdapter = listView.getAdapter() ;
        if (listAdapter == null){
            // pre-condition
            return ;
        }
        int totalHeight = 0 ;
        for (int i = 0;i < listAdapter.getCount(); i++)
        {
            View listItem = listAdapter.getView( i, null, listView) ;
            // A measure spec of 0 means UNSPECIFIED, so each row reports the height it wants.
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams() ;
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1 )) ;
        listView.setLayoutParams(params) ;
    }



    class ChenEvaluateAdapter extends BaseAdapter {
        /**
         * Replaced with each row's parsed pictures on every bind.
         */
        List<Map<String,String>> imgList= new ArrayList<>();
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder hold;
            // New rows are inflated and injected once, and recycled rows reuse the Holder stored
            // in their tag.
            if (convertView == null) {
                hold = new Holder();
                convertView = View.inflate(ChenEvaluateAty.this, R.layout.chen_item_evaluate, null);
                ViewUtils.inject(hold, convertView);
                convertView.setTag(hold);
            } else {
                hold = (Holder) convertView.getTag();
            }

            // merchant_score must be numeric text, because Float.valueOf throws on anything else.
            hold.sbv_starbar.setStarRating(Float.valueOf(list.get(position).get("merchant_score")));
            hold.tv_shopName.setText(list.get(position).get("merchant_name"));
            hold.tv_evaluate_one.setText(list.get(position).get("nickname"));
            hold.tv_evaluate_three.setText(list.get(position).get("comment"));
            hold.tv_evaluate_two.setText(list.get(position).get("create_time"));
            // The reply label is shown even when the reply text is empty.
            hold.tv_evaluate_six.setText("商家回复:" + list.get(position).get("reply"));
            img.disPlay(hold.im_mine_shop_logo,list.get(position).get("member_head_pic"));
            //图片
            // Every slot first gets the layout's gray placeholder back, so a recycled row shows no
            // picture of the evaluation it showed before.
            for (int i = 0; i < hold.imageLayout.getChildCount(); i++) {
                ((ImageView) hold.imageLayout.getChildAt(i)).setImageResource(R.color.bg_gray);
            }
            imgList.clear();
            imgList =  JSONUtils.parseKeyAndValueToMapList(list.get(position).get("evaluate_pic"));
            // Pictures load only when the list is non-empty and its first eva_pic is not empty.
            // Picture i goes to slot i, and entries past the fifth are ignored.
            if(imgList.size()!=0&&!imgList.get(0).get("eva_pic").equals("")){
                for (int i = 0;i<imgList.size();i++){
                    if(i==0){
                        img.disPlay(hold.iv_evaluate_0,imgList.get(i).get("eva_pic"));
                    }if(i==1){
                    img.disPlay(hold.iv_evaluate_1,imgList.get(i).get("eva_pic"));
                }if(i==2){
                    img.disPlay(hold.iv_evaluate_2,imgList.get(i).get("eva_pic"));
                }if(i==3){
                    img.disPlay(hold.iv_evaluate_3,imgList.get(i).get("eva_pic"));
                }if(i==4){
                    img.disPlay(hold.iv_evaluate_4,imgList.get(i).get("eva_pic"));
                }
                }
            }





            // The listener is set again on every bind so that a recycled row opens the merchant of
            // its current position.
            hold.tv_shopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("merchant_id",list.get(position).get("merchant_id"));
                    b.putString("isShop", "main");
                    // Passes the merchant_id with isShop set to "main".
                    startActivity(MerchantListAty.class,b);
                }
            });

            return convertView;
        }
        /**
         * The fields are filled by ViewUtils.inject from their ViewInject ids.
         */
        private class Holder {
            @ViewInject(R.id.sbv_starbar)
            StarBarView sbv_starbar;
            @ViewInject(R.id.tv_shopName)
            TextView tv_shopName;
            @ViewInject(R.id.tv_evaluate_one)
            TextView tv_evaluate_one;
            @ViewInject(R.id.tv_evaluate_two)
            TextView tv_evaluate_two;
            @ViewInject(R.id.tv_evaluate_three)
            TextView tv_evaluate_three;
            @ViewInject(R.id.tv_evaluate_six)
            TextView tv_evaluate_six;
            @ViewInject(R.id.im_mine_shop_logo)
            RoundedImageView im_mine_shop_logo;
            @ViewInject((R.id.imageLayout))
            LinearLayout imageLayout;
            @ViewInject((R.id.iv_evaluate_0))
            ImageView iv_evaluate_0;
            @ViewInject((R.id.iv_evaluate_1))
            ImageView iv_evaluate_1;
            @ViewInject((R.id.iv_evaluate_2))
            ImageView iv_evaluate_2;
            @ViewInject((R.id.iv_evaluate_3))
            ImageView iv_evaluate_3;
            @ViewInject((R.id.iv_evaluate_4))
            ImageView iv_evaluate_4;
        }
    }


}
