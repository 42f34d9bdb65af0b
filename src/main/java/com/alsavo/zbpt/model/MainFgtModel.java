package com.alsavo.zbpt.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytevio.widget.ListViewForScrollView;
import com.cytevio.widget.MyGridView;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.activity.home.GroupPurchaseAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.activity.home.SearchAty;
import com.alsavo.zbpt.activity.mine.ChenMineNewsAty;
import com.alsavo.zbpt.adapters.MainGridViewAdapter;
import com.alsavo.zbpt.adapters.MainListViewAdapter;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton that holds the home fragment's views and Context after setUp1; the
 * getInstance check is not synchronized, so it assumes calls from the main thread.
 */
public class MainFgtModel {
    private static MainFgtModel model;
    private Context c;
    private TextView main_title;
    private ImageView main_search;
    private ImageView main_message;
    private Intent intent;
    private ImageLoader loader;


    private MainFgtModel() {
    }

    public static MainFgtModel getInstance() {
        if (model == null) {
            model = new MainFgtModel();
        }
        return model;
    }

    /**
     * Only valid after setUp1 has stored main_title; before that this throws a
     * NullPointerException.
     */
    public void setData(String aoiName) {
        main_title.setText(aoiName);
    }

    /**
     * Must run before setData, setListener and setImage, because it stores the views and Context
     * they use and creates the ImageLoader that setImage needs.
     */
    public void setUp1(final TextView main_title, View.OnClickListener click, Context c, ListViewForScrollView main_lv, MyGridView main_gv, ImageView main_search, ImageView main_message, final GvInterface intface) {
        this.main_search = main_search;
        this.c = c;
        this.main_title = main_title;
        this.main_message = main_message;
        loader = new ImageLoader(c);
        main_title.setOnClickListener(click);
        main_search.setOnClickListener(click);
        main_message.setOnClickListener(click);
        main_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intface.lvItemClick(position);
            }
        });
        main_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intface.itemClick(position);
            }
        });
    }

    /**
     * Matches the clicked view by identity against the views stored in setUp1, so it only
     * recognises the views from the most recent setUp1 call.
     */
    public void setListener(View view, MainModelListener listener, List<Map<String, String>> hot_search, String region_id) {
        if (view == main_title) {
            listener.backAddress();
        } else if (view == main_search) {
            Intent intent = new Intent(c, SearchAty.class);
            intent.putExtra("hot_search", Toolkit.getJson(hot_search));
            intent.putExtra("region_id", region_id);
            c.startActivity(intent);
        } else if (view == main_message) {
            //点击了消息，先判断是否登录，已登录则进入消息
            MechantIDUtils.isLogin(c,new MechantIDUtilsInterface() {
                @Override
                public void success(String isLogin) {

                }

                @Override
                public void failure() {

                }
            });
            // Opens the message screen whenever the stored merchant ID is not "a"; this check runs
            // right away and does not wait for the isLogin callbacks above.
            if (!MechantIDUtils.getMechantIDUtils(c).equals("a")) {
                Intent intent = new Intent(c, ChenMineNewsAty.class);
                c.startActivity(intent);
            }
        }
    }

    /**
     * Needs at least six entries in link, one per image in this order, or get throws
     * IndexOutOfBoundsException; each entry supplies "pic" for display and the data dump needs on
     * click.
     */
    public void setImage(ImageView main_xuangou, ImageView main_dianfu, ImageView main_rixuan, ImageView main_dalou, ImageView main_xinkezhuanxiang, ImageView main_peichang, final List<Map<String, String>> link, int screenWidth) {
        ViewGroup.LayoutParams params1 = main_xuangou.getLayoutParams();
        // The top three images take a third of the width at a 414:370 ratio. The height uses
        // Toolkit's screen width while the width uses the screenWidth argument. For example, 1080
        // gives 360 wide and 360*370/414 = 321 high.
        params1.height = Toolkit.getScreenWidth(c) / 3 * 370 / 414;
        params1.width = screenWidth / 3;
        main_xuangou.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = main_dianfu.getLayoutParams();
        params2.height = Toolkit.getScreenWidth(c) / 3 * 370 / 414;
        params2.width = screenWidth / 3;
        main_dianfu.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = main_rixuan.getLayoutParams();
        params3.height = Toolkit.getScreenWidth(c) / 3 * 370 / 414;
        params3.width = screenWidth / 3;
        main_rixuan.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = main_dalou.getLayoutParams();
        // The large left image is half width at 620:400; the two small ones below are half width
        // at 620:199. For example, 1080 gives 540x348 and 540x173.
        params4.height = screenWidth / 2 * 400 / 620;
        params4.width = screenWidth / 2;
        main_dalou.setLayoutParams(params4);
        ViewGroup.LayoutParams params5 = main_xinkezhuanxiang.getLayoutParams();
        params5.height = screenWidth / 2 * 199 / 620;
        params5.width = screenWidth / 2;
        main_xinkezhuanxiang.setLayoutParams(params5);
        ViewGroup.LayoutParams params6 = main_peichang.getLayoutParams();
        params6.height = screenWidth / 2 * 199 / 620;
        params6.width = screenWidth / 2;
        main_peichang.setLayoutParams(params6);
        loader.disPlay(main_xuangou, link.get(0).get("pic"));
        loader.disPlay(main_dianfu, link.get(1).get("pic"));
        loader.disPlay(main_rixuan, link.get(2).get("pic"));
        loader.disPlay(main_dalou, link.get(3).get("pic"));
        loader.disPlay(main_xinkezhuanxiang, link.get(4).get("pic"));
        loader.disPlay(main_peichang, link.get(5).get("pic"));

        // The first image always opens group purchase and ignores link.get(0) apart from its
        // picture.
        main_xuangou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, GroupPurchaseAty.class);
                c.startActivity(intent);
            }
        });
        main_dianfu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dump(link.get(1));
            }
        });
        main_rixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dump(link.get(2));
            }
        });
        main_dalou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dump(link.get(3));
            }
        });
        main_xinkezhuanxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dump(link.get(4));
            }
        });
        main_peichang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dump(link.get(5));
            }
        });
    }

    /**
     * The "type" value must parse as an int or parseInt throws; types other than 1 and 2 do
     * nothing.
     */
    private void dump(Map<String, String> map) {
        //点击跳转  1为商品 2为商家
        String object_id = map.get("object_id");
        switch (Integer.parseInt(map.get("type"))) {
            case 1:
                intent = new Intent(c, CommodityDetailsAty.class);
                intent.putExtra("goods_id", object_id);
                intent.putExtra("merchant_id", map.get("merchant_id"));
                intent.putExtra("num", map.get("goods_count"));
                intent.putExtra("isMerchant", "0");
                intent.putExtra("delivery_price", map.get("delivery_price"));
                // An empty goods list is sent because this path starts from a promo link, not from
                // a cart.
                intent.putExtra("goods", new ArrayList());
                intent.putExtra("merchant_status", map.get("merchant_status"));
                intent.putExtra("freight", map.get("freight"));
                c.startActivity(intent);
                break;

            case 2:
                intent = new Intent(c, MerchantListAty.class);
                intent.putExtra("merchant_id", object_id);
                intent.putExtra("isShop", "main");
                c.startActivity(intent);
                break;
        }
    }

    /**
     * Only attaches the adapters; the click handling is set up separately in setUp1.
     */
    public void setUp(MyGridView main_gv, ListViewForScrollView main_lv, MainListViewAdapter lv_adapter, MainGridViewAdapter gv_adapter) {
        main_gv.setAdapter(gv_adapter);
        main_lv.setAdapter(lv_adapter);
    }

    public interface MainModelListener {
        void backAddress();
    }

    public interface GvInterface {
        void lvItemClick(int post);

        void itemClick(int post);
    }
}
