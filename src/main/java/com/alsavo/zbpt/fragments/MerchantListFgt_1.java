/*
 * Shows one merchant's goods as a category list on the left and a goods list on the right, with
 * collect and cart actions. onResume requests the goods list; onComplete rebuilds both lists from
 * the response and wires the right adapter's action callbacks, each of which sends a request whose
 * reply also arrives in onComplete. The cart badge is reported to the host through the OptionDian
 * callback, which must be set with setDianOption before the first response arrives.
 */
package com.alsavo.zbpt.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.MerchantListFgt_1LeftAdapter;
import com.alsavo.zbpt.adapters.MerchantListFgt_1RightAdapter;
import com.alsavo.zbpt.entiry.Goods;
import com.alsavo.zbpt.entiry.Goods_Type;
import com.alsavo.zbpt.entiry.MyPopupEntity;
import com.alsavo.zbpt.http.Cart;
import com.alsavo.zbpt.http.Collect;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.MerchantListFgt_1Model;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;

import java.util.ArrayList;
import java.util.Map;

public class MerchantListFgt_1 extends BaseFragment {
	private FragmentActivity c;
	@ViewInject(R.id.shangpin_left_lv)
	private ListView shangpin_left_lv;
	@ViewInject(R.id.shangpin_right_lv)
	private ListView shangpin_right_lv;
	private MerchantListFgt_1LeftAdapter left_adapter;
	private String merchant_id;
	private Index index;
	private Map<String, String> map1;
	protected ArrayList<Map<String, String>> goods_type1;
	private Collect collect;
	
	/**
	 * Goods grouped by category for the right-hand list; the adapter keeps this same list object,
	 * so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<Goods_Type>   goods_type; 
	
	private MerchantListFgt_1RightAdapter right_adapter;
	private Cart cart;
	private MerchantListFgt_1Model model;
	@ViewInject(R.id.merchantlist1_needfie)
	private TextView merchantlist1_needfie;
	private OptionDian option;
	@ViewInject(R.id.merchantlist11_tv_dian)
	private TextView merchantlist1_tv_dian;
	
	@ViewInject(R.id.merchantlist1_img_gouwuche)
	private ImageView merchantlist1_img_gouwuche;
	@ViewInject(R.id.merchantlist1_jiage)
    private TextView merchantlist1_jiage;
	
	@ViewInject(R.id.merchantlist1_qujiesuan)
    private TextView merchantlist1_qujiesuan;
	private ArrayList<MyPopupEntity> arr;
	/**
	 * Number of cart items from other merchants, used to turn this merchant's count into a full
	 * cart badge.
	 */
	protected int otherMerchant;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fgt_merchantlist_1;
	}

	@Override
	protected void initialized() {
		cart = new Cart(getActivity());
		collect = new Collect();
		goods_type = new ArrayList<Goods_Type>();
		c = getActivity();
		Bundle arguments = getArguments();
		index = new Index();
		// 接受到的商家ID
		
		merchant_id = arguments.getString("merchant_id");
		// 获取用户ID

		Log.e("main", "获取到商家的ID"+merchant_id+"获取用户ID"+MechantIDUtils.getMechantIDUtils(getActivity()));
		
		model = MerchantListFgt_1Model.getInstance();
		goods_type1 = new ArrayList<Map<String,String>>();
		
	}

	@Override
	protected void requestData() {
		
	}

	/**
	 * The host must call this before a goods response arrives, because onComplete and the cart
	 * callbacks call option without a null check.
	 */
	public void setDianOption(OptionDian option) {
		this.option = option;
	}

	public interface OptionDian {

		void setNum(String num);
	}

	@Override
	public void onStart() {
		super.onStart();
		// At start goods_type1 is empty, so both adapters begin empty and are filled by the first
		// goods response.
		arr = model.getData(goods_type1);
		
		left_adapter = new MerchantListFgt_1LeftAdapter(getActivity(), arr);
		right_adapter = new MerchantListFgt_1RightAdapter(getActivity(), goods_type, merchantlist1_tv_dian,
				merchantlist1_jiage, merchantlist1_needfie, merchantlist1_img_gouwuche, getActivity().getWindow(), merchantlist1_qujiesuan);
		
		shangpin_left_lv.setAdapter(left_adapter);
		shangpin_right_lv.setAdapter(right_adapter);
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		ParseUtil.getState(requestUrl, "goodsList", jsonStr, new ParseUtilInterface() {
			@Override
			public void complete(Map<String,String> map) {
				map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				String cartNum = map1.get("cart");
				String total_num = map1.get("total_num");
				// Cart total minus this merchant's count: with cart "5" and total_num "3",
				// otherMerchant is 2.
				otherMerchant = Integer.parseInt(cartNum)-Integer.parseInt(total_num);
				option.setNum(cartNum+"");
				// Emptied before rebuilding so a reload does not duplicate categories.
				goods_type.clear();
				//获取大盒子
				goods_type1 = JSONUtils.parseKeyAndValueToMapList(map1.get("goods_type"));
				// A missing goods_type yields an empty list, so the loop and the left adapter
				// still work.
				if (goods_type1 == null) {
					goods_type1 = new ArrayList<Map<String,String>>();
				}
				for (int i = 0; i < goods_type1.size(); i++) {
					ArrayList<Goods> goods = new ArrayList<Goods>();
					//将每个小盒子放在一个集合里面
					ArrayList<Map<String,String>> goods1 = JSONUtils.parseKeyAndValueToMapList(goods_type1.get(i).get("goods"));
					// A category with no goods keeps an empty goods list but is still added.
					if (goods1!=null) {
						for (int j = 0; j < goods1.size(); j++) {
							goods.add(new Goods(goods1.get(j).get("goods_id"),
									goods1.get(j).get("goods_name"), 
									goods1.get(j).get("goods_pic"),
									goods1.get(j).get("sales"),
									goods1.get(j).get("goods_price"),
									goods1.get(j).get("count"),goods1.get(j).get("goods_count"),goods1.get(j).get("collect")));
						}
					}					
					goods_type.add(new Goods_Type(goods_type1.get(i).get("g_t_id"), goods_type1.get(i).get("type_name"), 
							goods));
				}
				
				// Left-hand categories are derived from the raw category maps, in the same order
				// as goods_type.
				arr = model.getData(goods_type1);
				left_adapter.setNotify(arr);
				
				// merchant_status is parsed as an integer, so the response must carry a numeric
				// value.
				right_adapter.setNotify(goods_type,map1.get("delivery_price"),map1.get("freight"),map1.get("merchant_id"),Integer.parseInt(map1.get("merchant_status")));
				right_adapter.setCaozuo(new MerchantListFgt_1RightAdapter.Caozuo() {
					//取消收藏
					@Override
					public void unShouCang(String goods_id) {
						showProgressDialog();
						collect.deleteGoods(MechantIDUtils.getMechantIDUtils(c), goods_id, MerchantListFgt_1.this);
					}
					//收藏
					@Override
					public void shouCang(String goods_id) {
						showProgressDialog();
						collect.CollectGoods(MechantIDUtils.getMechantIDUtils(c), goods_id, MerchantListFgt_1.this);
					}
					//添加商品到购物车
					@Override
					public void addNumber(String num,String goods_id) {
						showProgressDialog();
						// Flag "1" adds one item and "2" removes one; both go through addCart.
						cart.addCart(MechantIDUtils.getMechantIDUtils(c), goods_id, merchant_id, "1", MerchantListFgt_1.this);
						
						// The badge is updated right away without waiting for the reply: with
						// getZongNum 3 and otherMerchant 2 it shows "6".
						option.setNum((right_adapter.getZongNum() + 1+otherMerchant)+"");
					}
					//从购物车中删除
					@Override
					public void deleteNumber(String num,String goods_id) {
						showProgressDialog();
						cart.addCart(MechantIDUtils.getMechantIDUtils(c), goods_id, merchant_id, "2", MerchantListFgt_1.this);
						option.setNum((right_adapter.getZongNum() - 1+otherMerchant)+"");
					}
					
					//重新请求商品列表
					@Override
					public void requestAllData() {
						
						showProgressDialog();
						index.goodsList(MechantIDUtils.getMechantIDUtils(c), merchant_id, MerchantListFgt_1.this);
					}
				});
				// Binds the two lists so the model can link the category list with the goods
				// grouped in goods_type.
				model.setUp(shangpin_left_lv, shangpin_right_lv, left_adapter, goods_type);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so cart counts changed on other screens are shown again.
		index.goodsList(MechantIDUtils.getMechantIDUtils(c), merchant_id, MerchantListFgt_1.this);
	}
}
