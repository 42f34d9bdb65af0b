/*
 * Shows one merchant's product and lets the user change its cart quantity, collect it, open the
 * merchant's cart popup, go to checkout and share it. initialized reads the intent extras,
 * including the merchant's cart as a list of Goods. Every onResume requests the product details,
 * which return through onComplete and fill map1, goods_name and zongPrice. The plus and minus
 * handlers change num and the local cart list, send Cart requests, then call getShopAllNum to
 * redraw the badge, subtotal and delivery fee. The popup's callbacks send Cart requests and set
 * num directly, and the add and checkout paths read map1 and zongPrice, so they depend on a
 * details response having arrived.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.MerchantListFgt_1RightAdapter;
import com.alsavo.zbpt.entiry.Goods;
import com.alsavo.zbpt.http.Cart;
import com.alsavo.zbpt.http.Collect;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.CommodityDetailsModel;
import com.alsavo.zbpt.utils.AddYouHui;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;
import com.alsavo.zbpt.utils.SavePhoto;
import com.alsavo.zbpt.widget.SharePopupWindow2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the listener for the model's header and checkout clicks and, through
 * PlatformActionListener, for ShareSDK results, which come back to the three-argument onComplete,
 * onError and onCancel at the end.
 */
public class CommodityDetailsAty extends BaseAty implements View.OnClickListener, PlatformActionListener {

    @ViewInject(R.id.commoditydetails_back)
    private TextView commoditydetails_back;
    @ViewInject(R.id.commoditydetails_dianpu)
    private TextView commoditydetails_dianpu;
    @ViewInject(R.id.commoditydetails_fenxiang)
    private TextView commoditydetails_fenxiang;

    @ViewInject(R.id.commoditydetails_fl)
    private FrameLayout commoditydetails_fl;

    @ViewInject(R.id.commoditydetails_img)
    private ImageView commoditydetails_img;

    /**
     * Collect toggle; its checked state is set from the "collect" flag of the details response and
     * again after each collect or delete request returns.
     */
    @ViewInject(R.id.commoditydetails_shoucang)
    private CheckBox commoditydetails_shoucang;
    @ViewInject(R.id.commoditydetails_youhuiyouhui)
    private TextView commoditydetails_youhuiyouhui;
    @ViewInject(R.id.commoditydetails_xiaoliang)
    private TextView commoditydetails_xiaoliang;

    @ViewInject(R.id.commoditydetails_name)
    private TextView commoditydetails_name;

    /**
     * This and the wai layout are hidden, and the shop label made invisible, when the isMerchant
     * extra is "0".
     */
    @ViewInject(R.id.shangpin_gouwu_ln)
    private LinearLayout shangpin_gouwu_ln;
    @ViewInject(R.id.merchantlist1_qujiesuan)
    private TextView merchantlist1_qujiesuan;
    @ViewInject(R.id.merchantlist1_jiage)
    private TextView merchantlist1_jiage;
    /**
     * Badge holding the total count over all entries in goods, not just this product's count.
     */
    @ViewInject(R.id.merchantlist1_tv_dian)
    private TextView merchantlist1_tv_dian;
    @ViewInject(R.id.wai)
    private RelativeLayout wai;

    @ViewInject(R.id.include_merchantlist1_add)
    private TextView include_merchantlist1_add;

    @ViewInject(R.id.merchantlist1_peisongfei)
    private TextView merchantlist1_peisongfei;
    @ViewInject(R.id.merchantlist1_img_gouwuche)
    private ImageView merchantlist1_img_gouwuche;


    @ViewInject(R.id.merchantlist1_content)
    private LinearLayout merchantlist1_content;
    @ViewInject(R.id.include_merchantlist1_qian)
    private TextView include_merchantlist1_qian;
    /**
     * Shows num, this product's own quantity in the cart.
     */
    @ViewInject(R.id.include_merchantlist1_number)
    private TextView include_merchantlist1_number;
    @ViewInject(R.id.include_merchantlist1_jian)
    private TextView include_merchantlist1_jian;

    private SharePopupWindow2 SharePopupWindow2;

    @ViewInject(R.id.include_merchantlist1_ln_gone)
    private LinearLayout include_merchantlist1_ln_gone;


    private Collect collects;
    private Index index;

    private CommodityDetailsModel model;
    /**
     * Holds the single line item sent to checkout; it is cleared before each use, so only the
     * current product is ever passed on.
     */
    List<Map<String, String>> backData;

    /**
     * Parsed "data" object of the goodInfo response; it stays null until the first response, and
     * the add path and getShopAllNum build Goods entries from it.
     */
    private Map<String, String> map1;

    private String goods_id;

    private String merchant_id;

    /**
     * Quantity of this product, kept as a decimal string and parsed with Integer.parseInt on each
     * change, so it must hold an integer.
     */
    private String num;
    private String isMerchant;

    /**
     * Member id from MechantIDUtils; the value "a" makes the collect paths keep the box unchecked
     * and skip the request.
     */
    private String m_id;
    private ImageLoader loader;

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_commoditydetails;
    }

    private Cart cart;
    private String delivery_price;
    /**
     * Cart entries of this merchant handed over in the intent; they are changed locally on plus
     * and minus and shown by the cart popup.
     */
    private ArrayList<Goods> goods;
    @ViewInject(R.id.merchantlist1_needfie)
    private TextView merchantlist1_needfie;
    protected Goods shop;
    /**
     * Order amount at which the delivery fee shows as zero; the text "0.00" turns that rule off,
     * so the full fee is always shown.
     */
    private String freight;
    /**
     * Unit price text from the details response, multiplied by num for the subtotal and the
     * checkout price.
     */
    protected String zongPrice;
    /**
     * Defaults to 1 when the extra is missing; the value 2 blocks checkout with a closed-shop
     * toast.
     */
    private int merchant_status;
    private AddYouHui addYouHui;


    @Override
    protected void initialized() {
        addYouHui = new AddYouHui();

        backData = new ArrayList<Map<String, String>>();
        cart = new Cart(this);
        loader = new ImageLoader(this, R.drawable.ic_default);
        collects = new Collect();
        model = CommodityDetailsModel.getInstance();
        index = new Index();

        Intent intent = getIntent();

        goods_id = intent.getStringExtra("goods_id");
        merchant_id = intent.getStringExtra("merchant_id");
        num = intent.getStringExtra("num");

        isMerchant = intent.getStringExtra("isMerchant");
        // The isMerchant extra is dereferenced here, so the caller has to supply it.
        if (isMerchant.equals("0")) {
            commoditydetails_dianpu.setVisibility(View.INVISIBLE);
            wai.setVisibility(View.GONE);
            shangpin_gouwu_ln.setVisibility(View.GONE);
        }


        delivery_price = intent.getStringExtra("delivery_price");
        goods = (ArrayList<Goods>) intent.getSerializableExtra("goods");
        merchant_status = intent.getIntExtra("merchant_status", 1);
        freight = intent.getStringExtra("freight");

        Log.e("main", "商品详情页 配送费" + delivery_price + "    满多少减" + freight);

        include_merchantlist1_number.setText(num);

        SharePopupWindow2 = new SharePopupWindow2(this, getWindow());

        Log.e("main", "数据购物车" + goods);

        // Each goods_count is parsed as an integer; counts "2", "0" and "1" give 3 and the badge
        // stays visible, while an all-zero list hides it.
        int allNum = 0;
        for (Goods shop : goods) {
            allNum += Integer.parseInt(shop.getGoods_count());
        }
        if (allNum == 0) {
            merchantlist1_tv_dian.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the cart total as text and, as side effects, rewrites the subtotal and delivery fee
     * labels and may add this product to an empty cart list.
     */
    public String getShopAllNum() {
        int allNum = 0;
        for (Goods shop : goods) {
            allNum += Integer.parseInt(shop.getGoods_count());
        }
        // The subtotal is a plain double concatenated into the text: price "12.5" with num "2"
        // shows "￥25.0", not two decimals.
        merchantlist1_jiage.setText("￥" + Double.valueOf(zongPrice) * Integer.parseInt(num));
        // With freight "20.00", a subtotal of 25.0 shows a zero fee and 15.0 shows delivery_price;
        // with freight "0.00" the fee is shown in every case.
        if (!freight.equals("0.00")) {
            if (Double.valueOf(zongPrice) * Integer.parseInt(num) >= Double.parseDouble(freight)) {
                merchantlist1_needfie.setText("另需配送费￥0.00");
            } else {
                merchantlist1_needfie.setText("另需配送费￥" + delivery_price);
            }
        } else {
            merchantlist1_needfie.setText("另需配送费￥" + delivery_price);
        }
        // An empty list gets an entry for this product built from map1 with count num, so map1
        // must be set by then.
        if (goods.size() == 0 || goods == null) {
            shop = new Goods(map1.get("goods_id"), map1.get("goods_name"), map1.get("goods_pic"), map1.get("sales")
                    , map1.get("goods_price"), map1.get("count"), num, map1.get("collect"));
            goods.add(shop);
        }
        // The total was summed before that entry was appended, so it does not count it.
        return allNum + "";
    }

    @Override
    protected void requestData() {
        // Makes the image frame a square as wide as the screen.
        int scroolWidth = Toolkit.getScreenWidth(CommodityDetailsAty.this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(scroolWidth, scroolWidth);
        commoditydetails_fl.setLayoutParams(linearParams);
        // Passes the back, shop, share and checkout views to the shared model together with this
        // activity.
        model.setUp(this, this, commoditydetails_back, commoditydetails_dianpu, commoditydetails_fenxiang, merchantlist1_qujiesuan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog();
        // The details are fetched again on every resume, so the collect state and the cart count
        // refresh after returning from other screens; the member id is read again for the same
        // reason (a login through the gate on this screen), and every later call on it uses it.
        m_id = MechantIDUtils.getMechantIDUtils(this);
        index.goodInfo(m_id, goods_id, this);

    }

    /**
     * Copies num into the first cart entry whose name equals goods_name; before any details
     * response goods_name is null, equals returns false for every entry and nothing changes.
     */
    public void setNum() {
        for (Goods go : goods) {
            if (go.getGoods_name().equals(goods_name)) {
                go.setGoods_count(num);
                break;
            }
        }
    }

    /**
     * Result of isAddobj, true when the list is non-empty and holds no entry named like the
     * current product; the add path resets it to false after appending.
     */
    boolean isAddObj;

    /**
     * Sets the flag on every mismatch and stops at the first match with false: names A, B with
     * current B end false, with current C end true. An empty list leaves the flag as it was.
     */
    private void isAddobj() {
        for (int i = 0; i < goods.size(); i++) {
            if (!goods.get(i).getGoods_name().equals(map1.get("goods_name"))) {
                isAddObj = true;
            } else {
                isAddObj = false;
                break;
            }
        }
    }

    /**
     * Name from the details response, used as the key for finding this product's entry in goods.
     */
    protected String goods_name;

    @Override
    protected void onStart() {
        super.onStart();
        // The listeners are attached again on every onStart, each time replacing the previous one.
        merchantlist1_img_gouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the badge text, which getShopAllNum fills with a whole number once a
                // details response has arrived.
                if (Integer.parseInt(merchantlist1_tv_dian.getText().toString()) >= 0) {
                    SharePopupWindow2.show(v);
                    SharePopupWindow2.setData(goods, delivery_price, merchant_id, freight);
                    // Count changes made in the popup go through these callbacks; the two collect
                    // callbacks do nothing here.
                    SharePopupWindow2.setCaozuo(new MerchantListFgt_1RightAdapter.Caozuo() {
                        @Override
                        public void unShouCang(String goods_id) {

                        }

                        @Override
                        public void shouCang(String goods_id) {

                        }

                        // Fetches the details again, which redraws the badge and price labels
                        // through onComplete.
                        @Override
                        public void requestAllData() {
                            showProgressDialog();
                            index.goodInfo(m_id, CommodityDetailsAty.this.goods_id, CommodityDetailsAty.this);
                        }

                        @Override
                        public void deleteNumber(String good_num, String goods_id) {
                            showProgressDialog();
                            // Type "2" goes with decrements on this screen and type "1" with
                            // increments, for whichever item the popup names.
                            cart.addCart(m_id, goods_id, merchant_id, "2", CommodityDetailsAty.this);
                            // num and its label follow the popup's count for this item only. The
                            // count arrives alongside goods_id, which may be another item's.
                            if (goods_id.equals(CommodityDetailsAty.this.goods_id)) {
                                num = good_num;
                                include_merchantlist1_number.setText(num);
                            }
                        }

                        @Override
                        public void addNumber(String good_num, String goods_id) {
                            showProgressDialog();
                            cart.addCart(m_id, goods_id, merchant_id, "1", CommodityDetailsAty.this);
                            // num takes any nonzero count the popup reports; a count of "0" leaves
                            // num and its label unchanged.
                            if (!good_num.equals("0")) {
                                num = good_num;
                                include_merchantlist1_number.setText(num);
                            }
                        }
                    });
                }
            }
        });
        // Starts from the full fee; getShopAllNum later replaces it with the threshold rule.
        merchantlist1_needfie.setText("另需配送费￥" + delivery_price);
        // A CheckBox has already toggled when its click listener runs, so isChecked here is the
        // new state: unchecked sends a delete, checked sends a collect.
        commoditydetails_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login callbacks are empty, so the checks below run right away with the
                // current m_id whatever the login check does.
                MechantIDUtils.isLogin(CommodityDetailsAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String isLogin) {

                    }

                    @Override
                    public void failure() {

                    }
                });
                // With m_id "a" the toggle is undone and no request is sent.
                if (m_id.equals("a")) {
                    commoditydetails_shoucang.setChecked(false);
                } else {
                    if (!commoditydetails_shoucang.isChecked()) {
                        showProgressDialog();
                        collects.deleteGoods(m_id, goods_id, CommodityDetailsAty.this);
                    } else {
                        showProgressDialog();
                        collects.CollectGoods(m_id, goods_id, CommodityDetailsAty.this);
                    }
                }


            }
        });
        // Runs only after a successful login check, then updates local state at once without
        // waiting for the Cart response.
        include_merchantlist1_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MechantIDUtils.isLogin(CommodityDetailsAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String isLogin) {
                        // Appends this product to the cart list only when no entry carries its
                        // name, so repeated presses keep a single entry.
                        isAddobj();
                        if (isAddObj) {
                            shop = new Goods(map1.get("goods_id"), map1.get("goods_name"), map1.get("goods_pic"), map1.get("sales")
                                    , map1.get("goods_price"), map1.get("count"), num, map1.get("collect"));
                            goods.add(shop);
                            isAddObj = false;
                        }
                        showProgressDialog();
                        cart.addCart(m_id, goods_id, merchant_id, "1", CommodityDetailsAty.this);
                        // num "2" becomes "3"; with unit price 10 the subtotal later reads
                        // "￥30.0".
                        num = (Integer.parseInt(num) + 1) + "";
                        include_merchantlist1_number.setText(num);
                        setNum();
                        // Each getShopAllNum call recomputes the total and rewrites the price
                        // labels, so the three calls here give the same result.
                        Log.e("main", "当前购物车数量" + getShopAllNum());
                        if (getShopAllNum().equals("0")) {
                            merchantlist1_tv_dian.setVisibility(View.GONE);
                        } else {
                            merchantlist1_tv_dian.setVisibility(View.VISIBLE);
                            merchantlist1_tv_dian.setText(getShopAllNum());
                        }
                    }

                    @Override
                    public void failure() {

                    }
                });

            }
        });
        // Decreases this product's count after a login check, and does nothing when the shown
        // count is already "0".
        include_merchantlist1_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MechantIDUtils.isLogin(CommodityDetailsAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String isLogin) {
                        if (!include_merchantlist1_number.getText().toString().equals("0")) {
                            showProgressDialog();
                            cart.addCart(m_id, goods_id, merchant_id, "2", CommodityDetailsAty.this);
                            num = (Integer.parseInt(num) - 1) + "";
                            // At zero the product's entry leaves the cart list, so the badge stops
                            // counting it.
                            if (Integer.parseInt(num) == 0) {
                                Log.e("main", "移除了对象");
                                // Removes this item's entry, found by name as setNum finds it.
                                for (Goods go : goods) {
                                    if (go.getGoods_name().equals(goods_name)) {
                                        shop = go;
                                        break;
                                    }
                                }
                                // If this empties the list, the getShopAllNum call below appends a
                                // fresh entry from map1 carrying num, which is then "0".
                                goods.remove(shop);
                                isAddObj = false;
                            }
                            include_merchantlist1_number.setText(num);
                            setNum();
                            if (getShopAllNum().equals("0")) {
                                merchantlist1_tv_dian.setVisibility(View.GONE);
                            } else {
                                merchantlist1_tv_dian.setVisibility(View.VISIBLE);
                                merchantlist1_tv_dian.setText(getShopAllNum());
                            }

                        }
                    }

                    @Override
                    public void failure() {

                    }
                });
            }
        });
    }

    /**
     * Network results of this screen arrive here; each of the three blocks below is tied to one
     * request name: goodInfo, deleteGoods or CollectGoods.
     */
    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        ParseUtil.getState(requestUrl, "goodInfo", jsonStr, new ParseUtilInterface() {
            @Override
            public void complete(Map<String, String> map) {
                // Replaces map1 on every details response, so the add path always builds entries
                // from the latest data.
                map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                goods_name = map1.get("goods_name");
                commoditydetails_name.setText(map1.get("goods_name"));
                loader.disPlay(commoditydetails_img, map1.get("goods_pic"));
                commoditydetails_xiaoliang.setText("月售" + map1.get("sales") + " 收藏" + map1.get("count"));
                // zongPrice is set before the badge line below, whose getShopAllNum call
                // multiplies it by num.
                zongPrice = map1.get("goods_price");
                include_merchantlist1_qian.setText("￥" + zongPrice);
                SharePopupWindow2.setGoodsName(goods_name);
                //金额

                merchantlist1_tv_dian.setText(getShopAllNum());

                // Only "0" and "1" change the box; any other number leaves it as it was, and text
                // that is not a number makes parseInt throw.
                switch (Integer.parseInt(map1.get("collect"))) {
                    case 0:
                        commoditydetails_shoucang.setChecked(false);
                        break;
                    case 1:
                        commoditydetails_shoucang.setChecked(true);
                        break;
                }
                // With m_id "a" the box stays unchecked whatever the server flag says.
                if (m_id.equals("a")) {
                    commoditydetails_shoucang.setChecked(false);
                }

                addYouHui.setYouhui(commoditydetails_youhuiyouhui, map1.get("active"));
            }
        });
        // The collect and delete replies set the box to match the request that succeeded.
        ParseUtil.getState(requestUrl, "deleteGoods", jsonStr, new ParseUtilInterface() {
            @Override
            public void complete(Map<String, String> map) {
                commoditydetails_shoucang.setChecked(false);
            }
        });
        ParseUtil.getState(requestUrl, "CollectGoods", jsonStr, new ParseUtilInterface() {
            @Override
            public void complete(Map<String, String> map) {
                commoditydetails_shoucang.setChecked(true);
            }
        });
    }

    /**
     * Forwards each click to the model, which decides between checkout and the two share paths and
     * calls back into the interface below.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        model.setListener(v, getWindow(), isMerchant, merchant_id, new CommodityDetailsModel.CommitInterface() {

            @Override
            public void commitOrder() {
                MechantIDUtils.isLogin(CommodityDetailsAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String isLogin) {
                        // Both checks run only after a successful login check; a closed shop is
                        // reported before an empty quantity.
                        if (merchant_status == 2) {
                            Toast.makeText(CommodityDetailsAty.this, "店铺暂停营业", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(num) == 0) {
                                Toast.makeText(CommodityDetailsAty.this, "请添加商品", Toast.LENGTH_SHORT).show();
                            } else {
                                backData.clear();
                                Map<String, String> map = new HashMap<String, String>();

                                map.put("goods_id", goods_id);
                                map.put("num", num);
                                // Price is unit price times num as double text: "12.5" and "2"
                                // give "25.0".
                                map.put("price", Double.valueOf(zongPrice) * Integer.parseInt(num) + "");
                                backData.add(map);
                                Intent intent = new Intent(CommodityDetailsAty.this, CommodityCommitOrderAty.class);
                                intent.putExtra("merchant_id", merchant_id);
                                // The one-item list is sent as JSON with the merchant id to the
                                // order screen.
                                intent.putExtra("goods_json", Toolkit.getJson(backData));
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void failure() {

                    }
                });

            }

            @Override
            public void qqShare() {
                MechantIDUtils.isLogin(CommodityDetailsAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String isLogin) {
                        // Shares a web page card through the QQ platform after a login check;
                        // results reach the PlatformActionListener methods of this activity.
                        Platform platform_qqFriend = ShareSDK
                                .getPlatform(CommodityDetailsAty.this, QQ.NAME);

                        QQ.ShareParams sp = new QQ.ShareParams();
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        sp.setTitle("欢迎使用示例应用");
                        sp.setText("欢迎下载使用示例应用");
                        sp.setTitleUrl("http://www.shop-app.example");
                        // savaPhoto runs before the path is set; the share then points to hh.png
                        // at the root of external storage.
                        SavePhoto.savaPhoto(CommodityDetailsAty.this);
                        sp.setImagePath(Environment.getExternalStorageDirectory()
                                + "/hh.png");
                        platform_qqFriend.setPlatformActionListener(CommodityDetailsAty.this); // 设置分享事件回调
                        // 执行图文分享
                        platform_qqFriend.share(sp);

                    }

                    @Override
                    public void failure() {

                    }
                });


            }

            @Override
            public void weixinShare() {

                MechantIDUtils.isLogin(CommodityDetailsAty.this, new MechantIDUtilsInterface() {
                    @Override
                    public void success(String isLogin) {
                        // The WeChat share runs only when the client is installed; otherwise a
                        // toast asks the user to install it.
                        boolean isInstall = isWeixinAvilible(CommodityDetailsAty.this);
                        if (isInstall) {
                            Platform platform_wxFriend1 = ShareSDK
                                    .getPlatform(CommodityDetailsAty.this, Wechat.NAME);
                            Platform.ShareParams sp = new Platform.ShareParams();
                            sp.setShareType(Platform.SHARE_WEBPAGE);

                            // Uses the same hh.png image as the QQ path, saved just before the
                            // path is set.
                            SavePhoto.savaPhoto(CommodityDetailsAty.this);
                            sp.setImagePath(Environment.getExternalStorageDirectory()
                                    + "/hh.png");

                            sp.setText("欢迎下载使用示例应用");
                            sp.setTitle("示例应用");
                            sp.setUrl("http://www.shop-app.example");
                            platform_wxFriend1
                                    .setPlatformActionListener(CommodityDetailsAty.this); // 设置分享事件回调

                            // 执行图文分享
                            platform_wxFriend1.share(sp);
                        } else {
                            showToast("请下载并安装微信客户端");
                        }
                    }

                    @Override
                    public void failure() {

                    }
                });


            }
        });
    }

    /**
     * Scans the installed package list for the WeChat package name, returning true at the first
     * match and false when the list is null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for basic package info only, which is enough to read each packageName.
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

    /**
     * Cancelled shares are ignored.
     */
    @Override
    public void onCancel(Platform platform, int action) {


    }

    /**
     * ShareSDK success callback for both platforms; it only logs.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Log.e("main", "分享成功");
    }

    /**
     * ShareSDK failure callback; the error is logged without its details and the user is not told.
     */
    @Override
    public void onError(Platform platform, int action, Throwable arg2) {
        Log.e("main", "分享失败");

    }
}
