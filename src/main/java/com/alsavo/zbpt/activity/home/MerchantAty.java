/*
 * Shows a paged, pull-to-refresh list of merchants fetched with Index.merchantList, filtered by
 * type id, keywords and region and ordered by a sort code. Every request reports back to
 * onComplete on this activity. Requests come from initialized, a pull down or up, a sort tab in
 * load and a type pick in getData. onComplete updates the cart badge and replaces or appends rows.
 * On its first response it also builds the type popup and attaches an empty view. The shared
 * fields p and sort_order decide what the next request asks for, and tapping a row opens
 * MerchantListAty for that merchant.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.MerchantMainListViewAdapter;
import com.alsavo.zbpt.application.MyApplication;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.MerchantInterface;
import com.alsavo.zbpt.interfaces.MyPopupInterface;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.MerchantModel;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;
import com.alsavo.zbpt.widget.MyPopupWindow;

import java.util.ArrayList;
import java.util.Map;

/**
 * 商家（不同类型商家）
 * 
 * 
 */
public class MerchantAty extends BaseAty implements View.OnClickListener,
		MerchantInterface, MyPopupInterface {
	@ViewInject(R.id.merchant_chaoshi)
	private TextView merchant_chaoshi;
	@ViewInject(R.id.merchant_zonghe)
	private TextView merchant_zonghe;
	@ViewInject(R.id.merchant_juli)
	private TextView merchant_juli;
	@ViewInject(R.id.merchant_xiaoliang)
	private TextView merchant_xiaoliang;
	@ViewInject(R.id.merchant_pingfen)
	private TextView merchant_pingfen;
	@ViewInject(R.id.toobar_title)
	private TextView toobar_title;
	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;
	@ViewInject(R.id.toobar_right_dian)
	private TextView toobar_right_dian;
	@ViewInject(R.id.merchant_list)
	private PullToRefreshListView merchant_list;
	@ViewInject(R.id.merchant_lv)
	private LinearLayout merchant_lv;
	private MerchantModel model;
	private MerchantMainListViewAdapter adapter;
	private Drawable up, down;
	/**
	 * Sort code sent with every request; "0" is the default, and load sets "1" to "6" in pairs for
	 * the three sortable tabs.
	 */
	private String sort_order="0";
	/**
	 * Page of the last request: reset to 1 by a pull down, sort or type change and raised by each
	 * pull up; onComplete reads it to choose replace or append.
	 */
	private int p=1;
	private String keywords;
	private Index index;
	public String xPistion;
	private String isBack;
	private ArrayList<Map<String, String>> merchant_type;
	private MyPopupWindow myPopupWindow;
	/**
	 * Set after the first list response, so the popup is built once from that response's type
	 * list.
	 */
	private boolean popupFlag;
	private String region_name;//区域
	private String m_t_id;
	private String m_id;
	private String region_name1;
	private MyApplication myApplication;
	/**
	 * Rows backing the adapter; onComplete swaps this reference on page 1 and appends to it on
	 * later pages, and the item click reads it.
	 */
	private ArrayList<Map<String, String>> merchant;
	private boolean isAdd;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.aty_merchant;
	}

	@Override
	protected void initialized() {
		model=MerchantModel.getInstance();
		index=new Index();
		Intent intent = getIntent();
		region_name = intent.getStringExtra("region_name");
		region_name1 = intent.getStringExtra("region_name1");
		m_t_id = intent.getStringExtra("m_t_id");
		// The extra can arrive as the text "null"; it becomes a real null before being sent as the
		// type id.
		if(m_t_id.equals("null")){
			m_t_id=null;
		}
		
		myApplication=(MyApplication)getApplication();
		keywords=intent.getStringExtra("keywords");
		isBack = intent.getStringExtra("isBack");
		merchant_chaoshi.setText(region_name1);
		initDrawable();
	
		
		
		
		merchant_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Restarting at page 1 makes the response replace the list.
				p=1;
				showProgressDialog();
				index.merchantList(m_id, p+"", keywords, m_t_id, sort_order, region_name, myApplication.lng+"",myApplication.lat+"", MerchantAty.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// The next page is appended in onComplete because p is now above 1.
				p++;
				showProgressDialog();
				index.merchantList(m_id, p+"", keywords, m_t_id, sort_order, region_name, myApplication.lng+"",myApplication.lat+"", MerchantAty.this);
			}
		});
		
		showProgressDialog();
		// The listeners read the m_id field when a pull happens, so the value set here is used by
		// them too.
		m_id = MechantIDUtils.getMechantIDUtils(this);
		index.merchantList(m_id, "1", keywords, m_t_id, sort_order, region_name, myApplication.lng+"",myApplication.lat+"", this);
	}
	
	public void initDrawable(){
		// Both arrows get their intrinsic size as bounds, which setCompoundDrawables needs before
		// it can draw them.
		up = getResources().getDrawable(R.drawable.icon_merchant_xia2);
		down = getResources().getDrawable(R.drawable.icon_merchant_xia1);
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
	}

	@Override
	protected void requestData() {
		model.setUp(toobar_title,toobar_right, this, this,merchant_chaoshi,merchant_zonghe,merchant_juli,merchant_xiaoliang,merchant_pingfen);
		merchant=new ArrayList<Map<String,String>>();
		adapter=new MerchantMainListViewAdapter(this,merchant);
		merchant_list.setAdapter(adapter);
		// Rows are read with position minus one, so position 1 maps to merchant.get(0).
		model.listItemListener(merchant_list,new MerchantModel.OnItemClick() {

			@Override
			public void lvOnItemClick(int position) {
				Intent intent = new Intent(MerchantAty.this,
						MerchantListAty.class);
				intent.putExtra("merchant_id", merchant.get(position-1).get("merchant_id"));
				intent.putExtra("isShop", "main");
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	public void onComplete(String requestUrl,String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// The "merchantList" key given to ParseUtil.getState picks which response reaches
		// complete.
		ParseUtil.getState(requestUrl, "merchantList", jsonStr,new ParseUtilInterface() {
			@Override
			public void complete(Map<String, String> map) {
				// Ends the pull animation of whichever request led here.
				merchant_list.onRefreshComplete();
				
				Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				String cart = parseKeyAndValueToMap.get("cart");
				// A cart count of "0" hides the badge; any other value, such as "3", is shown as
				// its text.
				if(cart.equals("0")){
					toobar_right_dian.setVisibility(View.GONE);
				}else{
					toobar_right_dian.setVisibility(View.VISIBLE);
					toobar_right_dian.setText(cart);
				}
				
				merchant_type = JSONUtils.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("merchant_type"));
				
				// Page 1 (a pull down, a type or a sort change) replaces the list; later pages append.
				if(p==1){
					merchant = JSONUtils.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("merchant"));
					adapter.setNotify(merchant);
				}else{
					ArrayList<Map<String, String>> merchant1 = JSONUtils.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("merchant"));
					merchant.addAll(merchant1);
					adapter.setNotify(merchant);
				}
				
				
				// A null type id is replaced by "0" for the popup; the field keeps "0", so later
				// requests also send "0".
				if(!popupFlag){
					if(m_t_id==null){
						m_t_id="0";
					}
					myPopupWindow = new MyPopupWindow(MerchantAty.this,MerchantAty.this, merchant_type,m_t_id);
					popupFlag=true;	
				}
				
				// Adds a full-size layout to the list's parent and sets it as the list's empty
				// view, so it shows while there are no rows; isAdd stops a second insertion.
				if(!isAdd){
					View defalutPhont = View.inflate(MerchantAty.this, R.layout.mine_log, null);
			    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			    	((ViewGroup) merchant_list.getParent()).addView(defalutPhont, params);
			    	merchant_list.setEmptyView(defalutPhont);
			    	isAdd=true;
				}
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The model decides which view was clicked and calls dianShop for the back action.
		model.setListener(v, new MerchantModel.BackListener() {
			@Override
			public void dianShop() {
				// "main" and "category" finish and check MainAty.main_shop; "search" returns
				// RESULT_OK to the caller first; any other value does nothing.
				if(isBack.equals("main")){
					finish();
					MainAty.main_shop.setChecked(true);
				}else if(isBack.equals("search")){
					setResult(RESULT_OK);
					finish();
				}else if(isBack.equals("category")){
					finish();
					MainAty.main_shop.setChecked(true);
				}
			}
		},this);
	}
	

	@Override
	public void loadPopup() {
		// myPopupWindow is only assigned after the first list response in onComplete.
		myPopupWindow.registerPopup(merchant_lv);
	}

	
	/**
	 * Direction flags for tabs 1 to 3 of load. First taps give "2" for juli, "3" for xiaoliang and
	 * "5" for pingfen, and repeat taps on the same tab alternate. Picking one tab resets the other
	 * two flags, so going back to a tab starts over as a first tap.
	 */
	public boolean isDian;
	public boolean isDian1=true;
	public boolean isDian2=true;
	
	@Override
	public void load(int x) {
		// Case 0 resets to "0"; a value outside 0 to 3 keeps the current order but still refetches
		// page 1.
		switch (x) {
		case 0:
			sort_order="0";
			break;
		case 1:
			isDian1=true;
			isDian2=true;
			if(!isDian){
				merchant_juli.setCompoundDrawables(null, null, up, null);
				isDian=true;
				sort_order="2";
			}else if(isDian){
				merchant_juli.setCompoundDrawables(null, null, down, null);
				isDian=false;
				sort_order="1";
			}
			break;
		case 2:
			isDian=false;
			isDian2=true;
			if(!isDian1){
				merchant_xiaoliang.setCompoundDrawables(null, null, up, null);
				isDian1=true;
				sort_order="4";
			}else if(isDian1){
				merchant_xiaoliang.setCompoundDrawables(null, null, down, null);
				isDian1=false;
				sort_order="3";
			}
			break;
		case 3:
			isDian=false;
			isDian1=true;
			if(!isDian2){
				merchant_pingfen.setCompoundDrawables(null, null, up, null);
				isDian2=true;
				sort_order="6";
			}else if(isDian2){
				merchant_pingfen.setCompoundDrawables(null, null, down, null);
				isDian2=false;
				sort_order="5";
			}
			break;
		default:
			break;
		}
		xPistion=sort_order;
		
		// Any order change reloads from page 1 so the response replaces the list.
		p=1;
		showProgressDialog();
		index.merchantList(m_id, "1", keywords, m_t_id, sort_order, region_name, myApplication.lng+"",myApplication.lat+"", MerchantAty.this);
	}

	@Override
	public void getData(String title, String m_t_id) {
		// Stores the chosen type id for later pulls, then refetches page 1 with the current sort
		// order.
		this.m_t_id=m_t_id;
		merchant_chaoshi.setText(title);
		
		p=1;
		showProgressDialog();
		index.merchantList(m_id, "1", keywords, m_t_id, sort_order, region_name, myApplication.lng+"",myApplication.lat+"", MerchantAty.this);
	}
}
