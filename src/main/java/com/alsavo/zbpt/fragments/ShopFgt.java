/*
 * Shows the member's shopping cart as a list of merchants, each holding its goods, and sends cart
 * changes through a Cart request object with this fragment as the listener. onResume posts a
 * cartList request, and onComplete parses the reply into cart_list and hands it, with the
 * bottom-bar views, to the adapter. Adapter callbacks post addCart or deleteCart, or open
 * checkout; a deleteCart reply starts a fresh cartList request, so the list is rebuilt from the
 * server. cart_list is shared by the parser, the adapter and the item-click handler.
 */
package com.alsavo.zbpt.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.tool.Toolkit;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityCommitOrderAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.activity.mine.ChenMineNewsAty;
import com.alsavo.zbpt.adapters.ShopListViewAdapter;
import com.alsavo.zbpt.entiry.Cart_Goods;
import com.alsavo.zbpt.entiry.Cart_List;
import com.alsavo.zbpt.http.Cart;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopFgt  extends BaseFragment {

    @ViewInject(R.id.shop_lv)
    private ListView shop_lv;
    @ViewInject(R.id.shop_message)
    private ImageView shop_message;
    @ViewInject(R.id.shop_state)
    private TextView shop_state;
    @ViewInject(R.id.shop_jiesuan)
    private TextView shop_jiesuan;
    @ViewInject(R.id.shop_peisongqian)
    private TextView shop_peisongqian;
    @ViewInject(R.id.shop_qian)
    private TextView shop_qian;
    @ViewInject(R.id.ln)
    private LinearLayout ln;
    @ViewInject(R.id.shop_ln_buttom)
    private LinearLayout shop_ln_buttom;


    /**
     * Created once in requestData and reused across reloads; onComplete only passes it new data
     * through setNotify, so it must exist before the first cartList reply is handled.
     */
    private ShopListViewAdapter adapter;
    private FragmentActivity activity;
    private Cart cart;



    @Override
    protected int getLayoutResId() {
        return R.layout.fgt_shop;
    }

    @Override
    protected void initialized() {
        activity = getActivity();
        // Cart keeps nothing from the context, so this one instance serves every request the
        // fragment makes.
        cart = new Cart(activity);
    }
    /**
     * Set to false once the empty-state view is added, so later reloads reuse that view instead of
     * stacking another one under the list's parent.
     */
    private boolean isAddPhoto=true;
    /**
     * Replaced by a new list on each cartList reply; the item-click handler indexes it by row
     * position, so it must stay the same list the adapter shows.
     */
    protected ArrayList<Cart_List> cart_list;
    /**
     * Holds the parsed data object of the latest cartList reply; only its cart_list entry is read
     * here.
     */
    protected Map<String, String> data;

    @Override
    public void onComplete(String request, String json) {
        super.onComplete(request, json);
        // The reply's data string is parsed into a map, its cart_list entry into one map per
        // merchant, and each merchant's goods entry into Cart_Goods items.
        ParseUtil.getState(request, "cartList", json, new ParseUtilInterface() {

            @Override
            public void complete(Map<String, String> data) {


                //主map
                ShopFgt.this.data = JSONUtils.parseKeyAndValueToMap(data.get("data"));

                ArrayList<Map<String, String>> merchantMaps = JSONUtils.parseKeyAndValueToMapList(ShopFgt.this.data.get("cart_list"));

                // A new list is built rather than clearing the old one. A reply with two merchants
                // holding three and one goods gives two Cart_List entries whose goods lists hold
                // three and one items. An empty cart_list leaves this list empty, so the empty
                // view shows.
                cart_list = new ArrayList<>();
                if (merchantMaps.size()!=0) {

                    for (Map<String, String> map2 : merchantMaps) {


                                //当前商家的商品集合
                                ArrayList<Map<String, String>> goodsMaps = JSONUtils.parseKeyAndValueToMapList(map2.get("goods"));


                                //购物车bean类集合(存放商品数据的集合)
                                ArrayList<Cart_Goods> cartg = new ArrayList<>();

                                Log.e("main","购物车数据"+goodsMaps);

                                //循环添加数据
                                for (Map<String, String> map : goodsMaps) {

                                    cartg.add(
                                            new Cart_Goods(
                                                    map.get("cart_id"),
                                                    map.get("goods_id"),
                                                    map.get("num"),
                                                    map.get("merchant_id"),
                                                    map.get("merchant_name"),
                                                    map.get("goods_name"),
                                                    map.get("goods_pic"),
                                                    map.get("price")

                                            ));
                                }


                                //存放购物车列表（商家）
                                cart_list.add(new Cart_List(
                                        false,//默认未选中
                                        map2.get("merchant_id"),//id
                                        map2.get("merchant_name"),//名字
                                        map2.get("merchant_status"),//商家状态

                                        cartg,//商品数据list集合
                                        map2.get("lowst_price"),
                                        map2.get("delivery_price"),
                                        map2.get("go_upstairs_cost"),
                                        map2.get("freight")

                                ));
                    }
                }

                // The bottom-bar views go to the adapter together with the list; this fragment
                // never writes to them itself.
                adapter.setNotify(cart_list, shop_state, shop_ln_buttom, shop_qian, shop_peisongqian, shop_jiesuan);


                if (isAddPhoto) {
                    // The empty view is added to the ListView's parent and sized to fill it,
                    // because setEmptyView only toggles the visibility of a view that is already
                    // in the layout.
                    View inflate = View.inflate(getActivity(), R.layout.mine_log, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) shop_lv.getParent()).addView(inflate, params);
                    shop_lv.setEmptyView(inflate);
                    isAddPhoto=false;

                }

            }
        });

        // A deleteCart reply is not parsed; it only starts a new cartList request, so the list is
        // rebuilt from what the server now holds.
        ParseUtil.getState(request, "deleteCart", json, new ParseUtilInterface() {
            @Override
            public void complete(Map<String, String> data) {
                showProgressDialog();
                cart.cartList(MechantIDUtils.getMechantIDUtils(activity),ShopFgt.this);
            }
        });




    }


    @Override
    public void onStart() {
        super.onStart();


        // onStart runs each time the fragment becomes visible; setting a listener replaces the
        // previous one, so listeners do not pile up.
        shop_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(activity, ChenMineNewsAty.class);
                startActivity(intent);

            }
        });

        shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(activity, MerchantListAty.class);
                // position indexes cart_list directly, which holds one entry per merchant row;
                // isShop is always the fixed string shop.
                intent.putExtra("merchant_id",cart_list.get(position).getMerchant_id());
                intent.putExtra("isShop","shop");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is reloaded on every resume, so the rows reflect the server's cart each time
        // the user returns to this screen.
        showProgressDialog();
        cart.cartList(MechantIDUtils.getMechantIDUtils(activity),this);

    }

    @Override
    protected void requestData() {
        // An empty list gives the adapter something to hold until the first reply replaces it
        // through setNotify.
        cart_list = new ArrayList<>();
        adapter =new ShopListViewAdapter(getActivity(),cart_list);


        adapter.setCartListener(new ShopListViewAdapter.CartListener() {
            @Override
            public void goJiSuan(String Merchant_id,List<Map<String,String>> backData) {

                // Checkout receives the merchant id and the adapter's backData maps serialized as
                // a JSON string in goods_json.
                Intent intent = new Intent(getActivity(), CommodityCommitOrderAty.class);
                intent.putExtra("merchant_id",Merchant_id);
                intent.putExtra("goods_json",Toolkit.getJson(backData));
                startActivity(intent);
            }

            @Override
            public void deleteCart(List<Map<String,String>> backData) {

                showProgressDialog();
                // The backData maps are sent as JSON in merchant_json; the reply is handled in
                // onComplete, which reloads the cart.
                cart.deleteCart(MechantIDUtils.getMechantIDUtils(activity), Toolkit.getJson(backData),ShopFgt.this);
            }
        });
        adapter.setCaoZuo(new ShopListViewAdapter.CaoZuo() {
            @Override
            public void deleNumber(String number,String goods_id,String merchant_id) {
                showProgressDialog();
                // Both quantity callbacks post addCart for a single goods item and differ only in
                // type, "2" here and "1" in addNumber.
                cart.addCart(MechantIDUtils.getMechantIDUtils(activity),goods_id,merchant_id,"2",ShopFgt.this);

            }

            @Override
            public void addNumber(String number,String goods_id,String merchant_id) {
                showProgressDialog();
                cart.addCart(MechantIDUtils.getMechantIDUtils(activity),goods_id,merchant_id,"1",ShopFgt.this);

            }
        });
        shop_lv.setAdapter(adapter);

    }


}
