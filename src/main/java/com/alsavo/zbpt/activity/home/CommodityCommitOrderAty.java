/*
 * Builds the order confirmation screen for one merchant's goods: initialized sends readAddOrder
 * with the merchant id and goods JSON from the Intent, and its reply fills map1, which the later
 * price math, the coupon launch and submission all read. Prices are kept as strings in firstPrice
 * (total), lastPrice (amount payable), upstairs_cost, delivery_price and value (discount). The
 * checkbox listener, onActivityResult and setYouHui recompute and redisplay these prices. The
 * coupon and address pickers return through onActivityResult with request codes 100 and 101.
 * Submitting through the model's callback calls addOrder, and a success reply opens the payment
 * screen with the new order's id, price and number.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.cytevio.widget.ListViewForScrollView;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.mine.ChenSiteAty;
import com.alsavo.zbpt.activity.mine.ChneFavorableActivity;
import com.alsavo.zbpt.adapters.CommodityCommitOrderListViewAdapter;
import com.alsavo.zbpt.http.Order;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.CommodityCommitOrderModel;
import com.alsavo.zbpt.utils.AddYouHui;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * 商品 提交订单
 */
public class CommodityCommitOrderAty extends BaseAty implements View.OnClickListener {
    @ViewInject(R.id.toobar_title)
    private TextView toobar_title;
    @ViewInject(R.id.toobar_right)
    private TextView toobar_right;
    @ViewInject(R.id.commitorder_ln_address)
    private LinearLayout commitorder_ln_address;
    /**
     * Holds the address block; it is inflated at most once, guarded by isBack.
     */
    @ViewInject(R.id.commitorder_vs)
    private ViewStub commitorder_vs;
    @ViewInject(R.id.commitorder_address)
    private TextView commitorder_address;
    @ViewInject(R.id.commitorder_ListViewForScrollView)
    private ListViewForScrollView commitorder_ListViewForScrollView;
    @ViewInject(R.id.commitorder_shangloufei)
    private TextView commitorder_shangloufei;
    @ViewInject(R.id.commitorder_peisongfei)
    private TextView commitorder_peisongfei;
    @ViewInject(R.id.commitorder_youhuijuan)
    private TextView commitorder_youhuijuan;
    @ViewInject(R.id.commitorder_zongyouhui)
    private TextView commitorder_zongyouhui;
    @ViewInject(R.id.commitorder_shifu)
    private TextView commitorder_shifu;
    @ViewInject(R.id.commitorder_biezhu)
    private EditText commitorder_biezhu;
    @ViewInject(R.id.commitorder_jiesuan)
    private TextView commitorder_jiesuan;
    @ViewInject(R.id.commitorder_youhuifei)
    private TextView commitorder_youhuifei;
    /**
     * Ticked means the upstairs fee is charged, kept in lastPrice and sent with the order;
     * unticking subtracts it.
     */
    @ViewInject(R.id.commitorder_cb)
    private CheckBox commitorder_cb;
    @ViewInject(R.id.commitorder_youhuiyouhui)
    private TextView commitorder_youhuiyouhui;
    @ViewInject(R.id.commitorder_price)
    private TextView commitorder_price;
    
    

    private CommodityCommitOrderModel model;
    private CommodityCommitOrderListViewAdapter adapter;
    private String merchant_id;
    /**
     * Sent unchanged to both readAddOrder and addOrder.
     */
    private String goods_json;
    private String m_id;

    TextView include_commitorder_top_name;
    TextView include_commitorder_top_telephone;
    TextView include_commitorder_top_address;

    private String address_id;

    /**
     * True once commitorder_vs has been inflated; a ViewStub can be inflated only once, so later
     * address updates reuse the three include_ TextViews.
     */
    private boolean isBack;
    private Order order;
    private DecimalFormat format;
    private AddYouHui addYouHui;
    private double sj;

    /**
     * Coupon id from the picker; it is still null when passed to addOrder if no coupon was chosen.
     */
    private String m_cou_id;

    protected String firstPrice;
    protected String lastPrice;
    protected String upstairs_cost;
    protected String delivery_price;
    /**
     * Data object of the readAddOrder reply; it is null until that reply arrives, so the checkbox,
     * submit and coupon paths check it first.
     */
    protected Map<String, String> map1;
    protected ArrayList<Map<String, String>> goods;

    /**
     * Coupon kind from the picker: "1" gives a fixed amount in value, any other kind stores its
     * number in value1, and "2" turns that number into an amount through setYouHui.
     */
    private String type;

    /**
     * Discount amount as a string; it starts at "0" so the Double.parseDouble calls in the price
     * formulas work before any coupon is chosen.
     */
    private String value = "0";

    private String g_b_id;

    private String merchantName;

    private String num;

    private String value1;

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_commitorder;
    }

    @Override
    protected void initialized() {
        // Locale.US keeps the decimal separator a dot so formatted prices parse back with
        // Double.parseDouble; the pattern always gives two decimals, e.g. 42 becomes "42.00".
        format = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        order = new Order();
        Intent tent = getIntent();
        merchant_id = tent.getStringExtra("merchant_id");
        goods_json = tent.getStringExtra("goods_json");
        model = CommodityCommitOrderModel.getInstance();
        goods = new ArrayList<Map<String, String>>();
        model.setUp(this, toobar_title, toobar_right, commitorder_jiesuan, this);
        showProgressDialog();
        // 页面进来 把数据传过去
        m_id = MechantIDUtils.getMechantIDUtils(this);
        showProgressDialog();
        // The reply comes back in onComplete, which fills map1 and the price fields.
        order.readAddOrder(m_id, merchant_id, goods_json, this);
        // merchantName is still null here; onComplete later passes the real name and goods list
        // through setNotify.
        adapter = new CommodityCommitOrderListViewAdapter(this, goods, merchantName);
        commitorder_ListViewForScrollView.setAdapter(adapter);
        commitorder_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The prices come with the readAddOrder reply; until it has arrived the box stays ticked.
                if (map1 == null) {
                    buttonView.setChecked(true);
                    return;
                }
                // Ticked: firstPrice restarts from total_price, which the unticked branch treats
                // as including the upstairs fee, and the payable sum is order_price minus value;
                // e.g. 50.00 and 5 give 45.00.
                if(isChecked){
                    firstPrice = map1.get("total_price");
                    if (type != null && type.equals("2")) {
                        // setYouHui must run after firstPrice is reset, since a type "2" discount
                        // is a share of firstPrice.
                        setYouHui();
                    }
                    lastPrice = format.format(Double.parseDouble(map1.get("order_price")) - Double.parseDouble(value));
                    Log.e("main", "上楼费 选中" + firstPrice + "    " + lastPrice + "    优惠卷"+value);
                }else{
                    // Unticked: the upstairs fee comes off both totals; e.g. order_price 50.00,
                    // value 5 and upstairs_cost 3 give a payable sum of 42.00.
                    firstPrice = format.format(Double.parseDouble(firstPrice) - Double.parseDouble(upstairs_cost));
                    if (type != null && type.equals("2")) {
                        setYouHui();
                    }
                    lastPrice = format.format(Double.parseDouble(map1.get("order_price")) - Double.parseDouble(value) - Double.parseDouble(upstairs_cost));
                    Log.e("main", "上楼费 未选中  前面的钱" + firstPrice + "    后面的钱" + lastPrice + "    上楼费" + upstairs_cost + "    优惠卷"
                            + value);
                }
                // Redraws all four price labels so they match the new box state.
                commitorder_zongyouhui.setText("总计￥" +firstPrice + " 优惠￥" + value);
                commitorder_shifu.setText("￥" + lastPrice);
                commitorder_price.setText("￥" + lastPrice);
                commitorder_youhuifei.setText("-￥" + value);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        commitorder_youhuijuan.setOnClickListener(this);
        commitorder_ln_address.setOnClickListener(this);
    }

    @Override
    protected void requestData() {
    }

    @Override
    public void onComplete(String url, String data) {
        super.onComplete(url, data);

        // Takes the last path segment of the url as the request name, e.g. ".../addOrder" gives
        // "addOrder".
        String method = url.substring(url.lastIndexOf("/") + 1, url.length());
        if (method.equals("addOrder")) {
            Map<String, String> reply = JSONUtils.parseKeyAndValueToMap(data);
            // Any flag other than "success" shows the server's message and stays on this screen.
            if (!"success".equals(reply.get("flag"))) {
                showToast(reply.get("message"));
                return;
            }
            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(reply.get("data"));
            Intent intent = new Intent(this, CommodityPaymentWayAty.class);
            intent.putExtra("group_order_id", map.get("order_id"));
            intent.putExtra("money", map.get("order_price"));
            intent.putExtra("order_sn", map.get("order_sn"));
            // map1 is set here because downOrder sends addOrder only after checking it.
            intent.putExtra("merchant_name", map1.get("merchant_name"));
            startActivity(intent);
        } else {
            // Any other url goes to ParseUtil.getState with the name readAddOrder, and its
            // callback receives the parsed reply map.
            ParseUtil.getState(url, "readAddOrder", data, new ParseUtilInterface() {
                @Override
                public void complete(Map<String, String> map) {
                    map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                    // "1" means the reply carries an address, which is shown in the same block the
                    // address picker fills.
                    if (map1.get("address_right").equals("1")) {
                        // 显示收货地址
                        Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(map1.get("address_info"));
                        address_id = maps.get("address_id");
                        String mobile = maps.get("mobile");
                        String consignee = maps.get("consignee");
                        String address = maps.get("address");
                        if (!isBack) {
                            View inflate = commitorder_vs.inflate();
                            include_commitorder_top_name = (TextView) inflate.findViewById(R.id.include_commitorder_top_name);
                            include_commitorder_top_telephone = (TextView) inflate.findViewById(R.id.include_commitorder_top_telephone);
                            include_commitorder_top_address = (TextView) inflate.findViewById(R.id.include_commitorder_top_address);
                            commitorder_address.setVisibility(View.GONE);
                            isBack = true;
                        }
                        include_commitorder_top_name.setText(consignee);
                        include_commitorder_top_telephone.setText(mobile);
                        include_commitorder_top_address.setText(address);
                    }
                    // Prices stay as the server's strings until the checkbox or a coupon reformats
                    // them.
                    goods = JSONUtils.parseKeyAndValueToMapList(map1.get("goods"));
                    firstPrice = map1.get("total_price");
                    upstairs_cost = map1.get("upstairs_cost");
                    commitorder_shangloufei.setText("￥"+upstairs_cost);
                    delivery_price = map1.get("delivery_price");
                    commitorder_peisongfei.setText("￥"+delivery_price);
                    commitorder_zongyouhui.setText("总计￥" + firstPrice + " 优惠￥" + value);
                    lastPrice = map1.get("order_price");
                    commitorder_shifu.setText("￥" + lastPrice);
                    commitorder_price.setText("￥" + lastPrice);
                    merchantName = map1.get("merchant_name");
                    adapter.setNotify(goods, merchantName);
                    String youh= map1.get("active_price");
                    // "0.00" means no first-order discount, so the label is left unchanged.
                    if(youh!=null && !youh.equals("0.00")){
                        commitorder_youhuiyouhui.setText("(首单减￥"+youh+")");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The model gets each clicked view along with a callback it can call to submit the order;
        // the coupon and address branches are handled below.
        model.setListener(v, new CommodityCommitOrderModel.GoDownOrderListener() {
            @Override
            public void downOrder() {
                // Without the readAddOrder data there are no prices to send.
                if (map1 == null) {
                    return;
                }
                showProgressDialog();
                if (value != null) {
                    showProgressDialog();
                    // The upstairs fee is sent only while the box is ticked, otherwise "0";
                    // firstPrice and lastPrice already follow the box state.
                    if(commitorder_cb.isChecked()){
                        order.addOrder(m_id, merchant_id, address_id, m_cou_id, commitorder_biezhu.getText().toString().trim(), firstPrice, lastPrice + "", delivery_price,
                                upstairs_cost, goods_json, CommodityCommitOrderAty.this);
                    }else {
                        order.addOrder(m_id, merchant_id, address_id, m_cou_id, commitorder_biezhu.getText().toString().trim(), firstPrice, lastPrice + "", delivery_price,
                                "0", goods_json, CommodityCommitOrderAty.this);
                    }
                } else {
                    showProgressDialog();
                    if(commitorder_cb.isChecked()){
                        order.addOrder(m_id, merchant_id, address_id, m_cou_id, commitorder_biezhu.getText().toString().trim(), firstPrice, lastPrice + "", delivery_price,
                                upstairs_cost, goods_json, CommodityCommitOrderAty.this);
                    }else {
                        order.addOrder(m_id, merchant_id, address_id, m_cou_id, commitorder_biezhu.getText().toString().trim(), firstPrice, lastPrice + "", delivery_price,
                                "0", goods_json, CommodityCommitOrderAty.this);
                    }
                }
            }
        });
        if (v == commitorder_youhuijuan && map1 != null) {
            Intent intent = new Intent(this, ChneFavorableActivity.class);
            intent.putExtra("isOrder", "yes");
            // Passes the goods-only total; e.g. total 60.00, upstairs 3.00 and delivery 2.00 give
            // "55.0", because the double is turned into a string without the two-decimal format.
            double shopZong = Double.parseDouble(map1.get("total_price"))-Double.parseDouble(upstairs_cost)-Double.parseDouble(delivery_price);
            intent.putExtra("money", shopZong+"");
            startActivityForResult(intent, 100);
        } else if (v == commitorder_ln_address) {
            // The extra "is" = "1" goes to the address list, and its pick returns under code 101.
            Intent intent = new Intent(this, ChenSiteAty.class);
            intent.putExtra("is", "1");
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    type = data.getStringExtra("type");
                    if(type.equals("1")){
                        value = data.getStringExtra("value");
                    }else {
                        value1 = data.getStringExtra("value");
                    }
                    m_cou_id = data.getStringExtra("m_cou_id");
                    // This runs after value1 is set, so setYouHui uses the new coupon number.
                    if (type.equals("2")) {
                        setYouHui();
                    }
                    // Uses the same payable formula as the checkbox listener, so choosing a coupon
                    // keeps the current upstairs choice; firstPrice is not changed.
                    if(commitorder_cb.isChecked()){
                        lastPrice = format.format(Double.parseDouble(map1.get("order_price")) - Double.parseDouble(value));
                    }else {
                        lastPrice = format.format(Double.parseDouble(map1.get("order_price")) - Double.parseDouble(value) - Double.parseDouble(upstairs_cost));
                    }
                    commitorder_zongyouhui.setText("总计￥" + firstPrice + " 优惠￥" + value);
                    commitorder_shifu.setText("￥" + lastPrice);
                    commitorder_price.setText("￥" + lastPrice);
                    commitorder_youhuifei.setText("-￥" + value);
                    break;
                case 101:
                    address_id = data.getStringExtra("address_id");
                    String mobile = data.getStringExtra("mobile");
                    String consignee = data.getStringExtra("consignee");
                    String address = data.getStringExtra("address");
                    // Shares the inflate-once guard with the readAddOrder reply, so whichever
                    // shows an address first inflates the stub.
                    if (!isBack) {
                        View inflate = commitorder_vs.inflate();
                        include_commitorder_top_name = (TextView) inflate.findViewById(R.id.include_commitorder_top_name);
                        include_commitorder_top_telephone = (TextView) inflate.findViewById(R.id.include_commitorder_top_telephone);
                        include_commitorder_top_address = (TextView) inflate.findViewById(R.id.include_commitorder_top_address);
                        commitorder_address.setVisibility(View.GONE);
                        isBack = true;
                    }
                    include_commitorder_top_name.setText(consignee);
                    include_commitorder_top_telephone.setText(mobile);
                    include_commitorder_top_address.setText(address);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reads value1 as the digits after "0.", takes the remaining share of firstPrice and stores it
     * in value; e.g. firstPrice 100.00 and value1 "85" give 100 × 0.15 = "15.00".
     */
    public void setYouHui() {
        sj = Double.parseDouble(firstPrice) * (1 - Double.parseDouble("0." + value1));
        value = format.format(sj);
    }
}
