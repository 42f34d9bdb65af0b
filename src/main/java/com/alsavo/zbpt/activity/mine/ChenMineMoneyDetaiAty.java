/*
 * Shows a member's balance log, one page at a time, in a pull-to-refresh list. requestData fetches
 * page p for the stored m_id and sets pull-down to reload page 1 and pull-up to fetch the next
 * page. onComplete rebuilds the list and adapter for page 1 and appends to them for any later
 * page, and onError rolls the page counter back. The field p is shared by the listener and both
 * callbacks, so a response is placed by the value p holds when it arrives.
 */
package com.alsavo.zbpt.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.ChenMineMoneyDetaiAdapter;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 余额详情 明细 
 */
public class ChenMineMoneyDetaiAty extends BaseAty {

	@ViewInject(R.id.tv_set_title)private TextView tv_set_title;
	@ViewInject(R.id.lv_detai)private PullToRefreshListView lv_detai;
	private Map<String, String> map;
	private ArrayList<Map<String, String>> list;
	private ArrayList<Map<String, String>> more;
	private ChenMineMoneyDetaiAdapter mAdapter;
	private boolean isAdd;
	/**
	 * Current page number, starting at 1; each request sends it as a string, and a value above 1
	 * marks a load that appends.
	 */
	int p=1;

	@OnClick({R.id.tv_set_title})
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_set_title:
			finish();
			break;
		}

	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_mine_money_detai;
	}

	@Override
	protected void initialized() {
		tv_set_title.setText("明细");
	
	}

	@Override
	protected void requestData() {
		
		// Final so that the refresh listener below can send the same member id with every later
		// page request.
		final String m_id=SharedPloginUtils.getValue(this,"m_id","a");

		showProgressDialog();
		RequestNetwork.payLog(m_id,p+"",this);
		
		lv_detai.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to page 1 makes onComplete drop the old rows and build a fresh
				// adapter.
				p=1;
				RequestNetwork.payLog(m_id,p+"",ChenMineMoneyDetaiAty.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is incremented before the request, and a failed load takes it back. While
				// no first page has loaded, a pull-up asks for page 1.
				p = mAdapter == null ? 1 : p + 1;
				RequestNetwork.payLog(m_id,p+"",ChenMineMoneyDetaiAty.this);

			}
		});

	}
	

	@Override
	public void onComplete(String requestUrl, String jsonStr) {

		super.onComplete(requestUrl, jsonStr);
		map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Ends the pull animation before the flag is checked, so the animation stops on any
		// response.
		lv_detai.onRefreshComplete();

		if (requestUrl.contains("payLog") && map.get("flag").equals("success")) {
			// Page 1 replaces both list and adapter. A later page appends its rows to that same
			// list, so a page-1 load must have set list and mAdapter first.
			if(p==1){
				list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
				mAdapter=new ChenMineMoneyDetaiAdapter(this, list);
				lv_detai.setAdapter(mAdapter);
			}else{
				more = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
					list.addAll(more);
					mAdapter.notifyDataSetChanged();
			}
			
		}else if(p>1){
			p--;
		}
		
		// isAdd stops the empty-state view from being added to the parent more than once across
		// responses. The view fills the list's parent, and the list shows it when it has no rows.
		if(!isAdd){
		   View loginView = View.inflate(this, R.layout.mine_log, null);
		   ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           ((ViewGroup)lv_detai.getParent()).addView(loginView, params);
           lv_detai.setEmptyView(loginView);
           isAdd=true;
		}
		
		
	}

	
	@Override
	public void onError(String requestUrl, Map<String,String> error) {

		super.onError(requestUrl, error);
		removeProgressContent();
		removeProgressDialog();
		// Ends the pull gesture even on failure, so the list does not stay stuck in the refreshing
		// state, and takes back the page a failed pull-up asked for.
		lv_detai.onRefreshComplete();
		if(p>1){
			p--;
		}

	}
	
}
