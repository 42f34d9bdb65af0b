/*
 * Shows one merchant's header details and tabbed pages and lets the user collect or un-collect it.
 * onResume requests the merchant info each time the screen returns. onComplete fills the header
 * through setComple, sets up the tabs and toolbar with MerchantListModel once and shows the active
 * offers. The collect field holds the "0" or "1" from that response and is changed when a collect
 * or delete response arrives. The follow button reads it after a login check to choose which
 * request to send.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.PagerSlidingTabStrip;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.liu.frame.circularimg.CircularImage;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.ui.BaseFragment;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.Collect;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.MerchantListModel;
import com.alsavo.zbpt.utils.AddYouHui;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;

import java.util.Map;

/**
 * 商家信息（商家列表）
 * 
 * 
 */
public class MerchantListAty extends BaseAty implements View.OnClickListener {
	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;
	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;
	@ViewInject(R.id.toobar_right_dian)
	private TextView toobar_right_dian;
	@ViewInject(R.id.merchantlist_vptop)
	private PagerSlidingTabStrip merchantlist_vptop;
	@ViewInject(R.id.merchantlist_vp)
	private ViewPager merchantlist_vp;
	@ViewInject(R.id.merchantlist_touxiang)
	private CircularImage merchantlist_touxiang;
	@ViewInject(R.id.merchantlist_name)
	private TextView merchantlist_name;
	@ViewInject(R.id.merchantlist_isshanglou)
	private TextView merchantlist_isshanglou;
	@ViewInject(R.id.merchantlist_peisongfei)
	private TextView merchantlist_peisongfei;
	@ViewInject(R.id.merchantlist_isshoucang)
	private TextView merchantlist_isshoucang;
	@ViewInject(R.id.merchantlist_youhuiyouhui)
	private TextView merchantlist_youhuiyouhui;
	private BaseFragment[] fag_arr;
	private MerchantListModel model;
	private Index index;
	private String merchant_id;
	private String m_id;
	private Map<String, String> map;
	private ImageLoader imageLoader;
	private Drawable drawable;
	private String collect;
	private Collect shouCangClass;
	private AddYouHui addYouHui;
	private String isShop;
	/**
	 * Set after the first info response so the tabs and toolbar are built once, while onResume
	 * still refetches the info on every return.
	 */
	private boolean isWancheng=false;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_merchantlist;
	}

	@Override
	protected void initialized() {
		addYouHui = new AddYouHui();
		model = MerchantListModel.getInstance();
		index = new Index();
		Intent intent = getIntent();
		merchant_id = intent.getStringExtra("merchant_id");
		isShop = intent.getStringExtra("isShop");
		imageLoader = new ImageLoader(this, R.drawable.ic_default);
		shouCangClass = new Collect();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// m_id is read again before every info request.
		m_id = MechantIDUtils.getMechantIDUtils(this);
		showProgressDialog();
		index.merchantInfo(m_id, merchant_id, this);
	}

	/**
	 * The info request is sent from onResume instead.
	 */
	@Override
	protected void requestData() {
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Each getState call is keyed by request name; the collect and delete responses only
		// change collect, leaving the icon that was set when tapping.
		ParseUtil.getState(requestUrl, "CollectMerchant", jsonStr,
				new ParseUtilInterface() {
					@Override
					public void complete(Map<String, String> map) {
						collect = "1";

					}
				});
		ParseUtil.getState(requestUrl, "deleteMerchant", jsonStr,
				new ParseUtilInterface() {
					@Override
					public void complete(Map<String, String> map) {
						collect = "0";
					}
				});
		ParseUtil.getState(requestUrl, "merchantInfo", jsonStr,
				new ParseUtilInterface() {
					@Override
					public void complete(
							Map<String, String> map) {
						// The field map, not the callback's map parameter, holds the parsed "data"
						// object that setComple and the follow button read.
						MerchantListAty.this.map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
						collect = MerchantListAty.this.map.get("collect");
						
						// collect must be set first because setComple parses it.
						setComple();
						
						// When m_id is "a", the un-collected icon replaces whatever setComple drew
						// from collect.
						if(m_id.equals("a")){
							drawable = getResources().getDrawable(R.drawable.icon_merchant_unshoucang);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							merchantlist_isshoucang.setCompoundDrawables(drawable, null, null, null);
						}
						
						// Joins hotline and merchant_address with "." and appends house_number
						// directly, with no separator.
						String address = MerchantListAty.this.map.get("hotline") + "." + MerchantListAty.this.map.get("merchant_address")+ MerchantListAty.this.map.get("house_number");
						
						if(!isWancheng){
							model.setUp(fag_arr, getSupportFragmentManager(),merchantlist_vptop, merchantlist_vp,MerchantListAty.this, 
									MerchantListAty.this.map.get("merchant_id") ,address ,toobar_right_dian);
							model.setUp1(toobar_title, toobar_right, MerchantListAty.this);
							isWancheng=true;
						}
						
						addYouHui.setYouhui(merchantlist_youhuiyouhui, MerchantListAty.this.map.get("active"));
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The isShop extra is passed on so the model can act on it.
		model.setListener(v,isShop);
	}

	private void setComple() {
		if (map.get("cart_count").equals("0")) {
			toobar_right_dian.setVisibility(View.GONE);
		} else {
			toobar_right_dian.setVisibility(View.VISIBLE);
			toobar_right_dian.setText(map.get("cart_count"));
		}
		
		imageLoader.disPlay(merchantlist_touxiang, map.get("head_pic"));
		merchantlist_name.setText(map.get("merchant_name"));
		
		// A freight of "0.00" shows only the delivery price; otherwise, with delivery_price "5"
		// and freight "30", the text reads "配送费 ￥5 ︱ 满￥30免配送费".
		if(map.get("freight").equals("0.00")){
			merchantlist_peisongfei.setText("配送费 ￥"+map.get("delivery_price"));
		}else{
			merchantlist_peisongfei.setText("配送费 ￥"+map.get("delivery_price")+" ︱ 满￥"+map.get("freight")+"免配送费");
		}
		merchantlist_isshanglou.setText("上楼费 ￥"+map.get("go_upstairs_cost"));
		
		
		String s = map.get("merchant_status");
		
		// collect must be numeric here; 0 shows the un-collected icon, 1 the collected one, and
		// any other number leaves the icon as it was.
		switch (Integer.parseInt(collect)) {
		case 0:
			drawable = getResources().getDrawable(R.drawable.icon_merchant_unshoucang);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			merchantlist_isshoucang.setCompoundDrawables(drawable, null, null, null);
			
			break;
		case 1:
			drawable = getResources().getDrawable(R.drawable.icon_merchantlist_shoucang3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			merchantlist_isshoucang.setCompoundDrawables(drawable, null, null, null);
			
			break;
		default:
			break;
		}

		// 关注
		merchantlist_isshoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The toggle runs only in isLogin's success callback; failure does nothing.
				MechantIDUtils.isLogin(MerchantListAty.this,new MechantIDUtilsInterface() {
					@Override
					public void success(String isLogin) {
						// The icon flips at once, but collect changes only when onComplete
						// receives the matching collect or delete response.
						if (collect.equals("0")) {
							drawable = getResources().getDrawable(
									R.drawable.icon_merchantlist_shoucang3);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							merchantlist_isshoucang.setCompoundDrawables(
									drawable, null, null, null);
							showProgressDialog();
							shouCangClass.CollectMerchant(
									MechantIDUtils.getMechantIDUtils(MerchantListAty.this),
									map.get("merchant_id"), MerchantListAty.this);

						} else if (collect.equals("1")) {
							drawable = getResources().getDrawable(
									R.drawable.icon_merchant_unshoucang);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							merchantlist_isshoucang.setCompoundDrawables(
									drawable, null, null, null);
							showProgressDialog();
							shouCangClass.deleteMerchant(
									MechantIDUtils.getMechantIDUtils(MerchantListAty.this),
									map.get("merchant_id"), MerchantListAty.this);
						}
					}
					@Override
					public void failure() {
					}
				});
				
			}
		});
	}
}
