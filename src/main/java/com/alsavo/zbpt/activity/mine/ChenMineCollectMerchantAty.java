/*
 * Shows the user's collected merchants in a pull-to-refresh list loaded page by page, and lets the
 * user tick rows and remove them from the collection. requestData sends the first page request and
 * sets the pull and item-click listeners. onComplete and onError rebuild the rows for page 1 or
 * append later pages. list keeps the raw server maps and IsList keeps matching MineCollectCheck
 * rows; the adapter reads IsList for most fields but reads list at the same position for the
 * "active" field, so the two must stay aligned. A merchant opened from the list can return
 * RESULT_OK, which closes this page and selects the shop tab on MainAty.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.MainAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.entiry.MineCollectCheck;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.AddYouHui;
import com.alsavo.zbpt.utils.SharedPloginUtils;
import com.alsavo.zbpt.widget.StarBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**收藏商家
 */
@SuppressWarnings("rawtypes")
public class ChenMineCollectMerchantAty extends BaseAty {

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.lv_collect)
    private PullToRefreshListView lv_collect;
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;
    @ViewInject(R.id.tv_title_two)
    private TextView tv_title_two;
    /**
     * True is browse mode with check boxes hidden and the title button reading "管理"; false is edit
     * mode with check boxes and the delete button shown.
     */
    private boolean Isedit = true;
    
    // 接收数据
    private Map<String, String> map;
    /**
     * Raw server rows in display order. Item clicks read merchant_id from it, and the adapter
     * reads each row's "active" field from it.
     */
    private List<Map<String, String>> list;
    private List<Map<String, String>> more;
    /**
     * Both come from the stored "m_id" key with default "a": m_id2 is read once and used for
     * deletes, and m_id is read again in requestData for list requests.
     */
    private String m_id, m_id2;

    private boolean isAdd;// 防止分页加入空数据时候添加页面

    /**
     * Null until the first successful page 1 reply; the pull-up listener checks it before counting
     * pages.
     */
    private ChenMineCollectMerchantAdapte mAdapter;
    private Boolean state = false;
    /**
     * Page last asked for; a failed later page moves it back one, so a pull-up from 2 that fails
     * leaves it at 2.
     */
    int p = 1;
    /**
     * Holds ids each followed by a comma, so ids a and b are sent as "a,b,".
     */
    private StringBuffer ids;// 接收删除的商家ID

    // 网络图片加载类
    ImageLoader imageLoader;

  	/**
  	 * One MineCollectCheck per row of list, same order, holding the tick flag and display fields.
  	 */
  	ArrayList<MineCollectCheck> IsList;

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_collect_merchant;
    }

    @Override
    protected void initialized() {

        tv_set_title.setText("收藏商家");
        tv_title_two.setVisibility(View.VISIBLE);

        imageLoader = new ImageLoader(this);

        ids = new StringBuffer();

        // The default "a" is sent when no id is stored.
        m_id2 = SharedPloginUtils.getValue(
                ChenMineCollectMerchantAty.this, "m_id", "a");

        list = new ArrayList<>();
        IsList = new ArrayList<>();
    }

    @Override
    protected void requestData() {

        // The id is read again here, so list requests use whatever is stored when requestData
        // runs.
        m_id = SharedPloginUtils.getValue(
                ChenMineCollectMerchantAty.this, "m_id", "a");
        /**
         * 获取用户收藏商家列表
         */

        RequestNetwork.collectMerchantList(m_id, p + "",
                ChenMineCollectMerchantAty.this);

        // Pull-down reloads page 1; pull-up asks for the next page, or for page 1 if none has
        // loaded yet.
        lv_collect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // p = 1 makes onComplete replace the rows instead of appending them.
                p = 1;

                RequestNetwork.collectMerchantList(m_id, p + "",
                        ChenMineCollectMerchantAty.this);

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // While no first page has loaded, a pull-up asks for page 1.
                p = mAdapter == null ? 1 : p + 1;
                RequestNetwork.collectMerchantList(m_id, p + "",
                        ChenMineCollectMerchantAty.this);
            }
        });

        // 条目的点击事件
        lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // 跳转至商家详情
                Intent intent = new Intent(ChenMineCollectMerchantAty.this,
                        MerchantListAty.class);
                // The click position is one past the index in list, so the first data row maps to
                // list.get(0).
                intent.putExtra("merchant_id", list.get(position - 1).get(
                        "merchant_id"));
                // The "isShop" extra tells the merchant page that it was opened from the
                // collection list.
                intent.putExtra("isShop", "collect");
                // It is started for a result; onActivityResult reacts only to the result code and
                // ignores the request code 100.
                startActivityForResult(intent, 100);
            }
        });

    }

    /**
     * 监听用户点击
     */
    @Override
    @OnClick({ R.id.tv_set_title,R.id.tv_title_two,R.id.tv_collect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_title_two:
                // The toggle does nothing until the first page has created the adapter.
                if(mAdapter!=null){
                    if(Isedit){
                        tv_title_two.setText("完成");
                        Isedit=false;
                        tv_collect.setVisibility(View.VISIBLE);
                        mAdapter.setData(Isedit);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        tv_title_two.setText("管理");
                        Isedit=true;
                        tv_collect.setVisibility(View.GONE);
                        mAdapter.setData(Isedit);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_collect:
                // Deleting needs at least one row and edit mode; in browse mode the button is
                // hidden, and this branch only redraws the rows.
                if (IsList.size() > 0) {
            		if(!Isedit){
                        // Emptying the buffer first stops ids from an earlier delete from being
                        // sent again.
                        ids.setLength(0);
                        for (int i = 0; i < IsList.size(); i++) {
                        	boolean checked =IsList.get(i).isCheck();
                        	if(checked){
                        		ids.append(IsList.get(i).getMerchant_id()+",");
                        	}
                        }
                        // Writes the id string to standard output.
                        System.out.println(ids.toString());
                        // With nothing ticked the string is empty and no request is sent.
                        if(!ids.toString().equals("")){
                            RequestNetwork.deleteMerchant(m_id2,ids.toString(), this);
                        }
            		}
                    
                    // Redraws the rows whether or not a delete request was sent.
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 数据返回处理
     */
    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        // The base class handles the reply first, then this method acts on the URL it came from.
        super.onComplete(requestUrl, jsonStr);

        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Runs for every reply, including deletes, so the pull spinner never stays on.
        lv_collect.onRefreshComplete();

        // Only a "success" flag counts. Any other flag for a later page moves p back below, so
        // that page is asked for again.
        if (requestUrl.contains("collectMerchantList")
                && map.get("flag").equals("success")) {
            if (p == 1) {
                list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));

                // Refilling from scratch with unticked rows clears all ticks from before,
                // including those of rows just deleted.
                IsList.clear();
                // 映射为可勾选的数据
                for (int i = 0; i < list.size(); i++) {
                	IsList.add(new MineCollectCheck(false, list.get(i).get("merchant_id"), 
                			list.get(i).get("merchant_name"), list.get(i).get("head_pic"), 
                			list.get(i).get("merchant_score"), list.get(i).get("delivery_price"), 
                			list.get(i).get("freight"), list.get(i).get("sales")));
				}
              
                // A new adapter is given the mode the title bar shows.
                mAdapter = new ChenMineCollectMerchantAdapte(IsList);
                mAdapter.setData(Isedit);

                // A new adapter is set on each page 1 load, and the list then shows from its first
                // row.
                lv_collect.setAdapter(mAdapter);

                // The full-size mine_log view is added to the list's parent once and set as the
                // empty view, so it shows while there are no rows.
                if (!isAdd) {
                    // 添加登陆界面
                    View loginView = View
                            .inflate(this, R.layout.mine_log, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) (lv_collect.getParent())).addView(loginView,
                            params);
                    lv_collect.setEmptyView(loginView);
                    isAdd = true;
                }

            } else {
                // The new page goes into list and IsList in the same order, keeping list indexes
                // equal to adapter positions.
                more = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                list.addAll(more);
                for (int i = 0; i < more.size(); i++) {
                	IsList.add(new MineCollectCheck(false, more.get(i).get("merchant_id"),
                			more.get(i).get("merchant_name"), more.get(i).get("head_pic"),
                			more.get(i).get("merchant_score"), more.get(i).get("delivery_price"),
                			more.get(i).get("freight"), more.get(i).get("sales")));
                }
                mAdapter.notifyDataSetChanged();

            }
        } else if (requestUrl.contains("collectMerchantList") && p > 1) {
            // A failed later page is asked for again on the next pull-up; a failed page 1 leaves p
            // at 1.
            p--;
        }
        if (requestUrl.contains("deleteMerchant")
                && map.get("flag").equals("success")) {
        	// Shows the server's "message" field after a successful delete.
        	showToast(map.get("message"));
            // 刷新页面
            p = 1;
            // Reloading page 1 rebuilds the rows without the deleted merchants; Isedit is
            // unchanged, so edit mode stays on.
            RequestNetwork.collectMerchantList(m_id, "1", this);
        }

    }

    @Override
    public void onError(String requestUrl, Map<String, String> error) {
        super.onError(requestUrl, error);
        // Ends the pull spinner on failure and takes back the page a failed pull-up asked for.
        lv_collect.onRefreshComplete();
        if (requestUrl.contains("collectMerchantList") && p > 1) {
            p--;
        }
    }

    
	
	/**
	 * Draws merchant rows from the shared IsList, so rows added by onComplete show after
	 * notifyDataSetChanged.
	 */
	class ChenMineCollectMerchantAdapte extends BaseAdapter{
		
		ArrayList<MineCollectCheck> mineCollectList;
		 /**
		  * Mirrors Isedit: true hides each row's check box, false shows it.
		  */
		 private boolean state=true;
		 /**
		  * One AddYouHui per adapter fills each row's promotion text view from the row's "active"
		  * field.
		  */
		 private AddYouHui addYouHui;

		public ChenMineCollectMerchantAdapte(ArrayList<MineCollectCheck> IsList){
			this.mineCollectList = IsList;

			addYouHui=new AddYouHui();
		}

		public void setData(boolean state){
			this.state=state;
		}

		@Override
		public int getCount() {

			return mineCollectList.size();
		}

		@Override
		public Object getItem(int position) {
			return mineCollectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Views are looked up only when a row is first inflated; recycled rows get their
			// holder back from the tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(ChenMineCollectMerchantAty.this, R.layout.chen_item_mine_collect_merchant, null);

				holder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
				holder.iv_commoditym_one = (ImageView) convertView.findViewById(R.id.iv_commoditym_one);
				holder.sbv_starbar = (StarBarView) convertView.findViewById(R.id.sbv_starbar);
				holder.tv_commoditym_one = (TextView) convertView.findViewById(R.id.tv_commoditym_one);
				holder.tv_evalute_seven = (TextView) convertView.findViewById(R.id.tv_evalute_seven);
				holder.tv_commoditym_three = (TextView) convertView.findViewById(R.id.tv_commoditym_three);
				holder.tv_commoditym_four = (TextView) convertView.findViewById(R.id.tv_commoditym_four);
				holder.youhuiyouhh = (TextView) convertView.findViewById(R.id.youhuiyouhh) ;
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			final MineCollectCheck item = mineCollectList.get(position);

			ViewGroup.LayoutParams params = holder.iv_commoditym_one.getLayoutParams();

			// The image is square with a side of screen width × 300 / 1242; a 1080 px wide screen
			// gives 260 px after integer division.
			params.height = Toolkit.getScreenWidth(ChenMineCollectMerchantAty.this) * 300 / 1242;
			params.width = Toolkit.getScreenWidth(ChenMineCollectMerchantAty.this) * 300 / 1242;

			holder.iv_commoditym_one.setLayoutParams(params);

			// This reads list, not IsList, at the same position, which works only while the two
			// stay in the same order and length.
			addYouHui.setYouhui(holder.youhuiyouhh, list.get(position).get("active"));

			imageLoader.disPlay(holder.iv_commoditym_one, item.getHead_pic());
            // merchant_score has to parse as a float; Float.valueOf throws if it is null or not a
            // number.
            holder.sbv_starbar.setStarRating(Float.valueOf(item.getMerchant_score()));
			holder.tv_commoditym_one.setText(item.getMerchant_name());
			holder.tv_evalute_seven.setText("月售" + item.getSales() + "单");
			holder.tv_commoditym_three.setText("￥" + item.getDelivery_price());
			holder.tv_commoditym_four.setText("满￥"+item.getFreight()+"免配送费");
			// Each bind sets a new listener that captures this row's item, so a recycled check box
			// toggles the row it now shows.
			holder.cb_collect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(item.isCheck()){
						item.setCheck(false);
					}else{
						item.setCheck(true);
					}
				}
			});
		  	
			// The check box is set from the item because a recycled view may still carry another
			// row's tick.
			if(item.isCheck()){
				holder.cb_collect.setChecked(true);
			}else{
				holder.cb_collect.setChecked(false);
			}
			// Every bind applies the current mode, so notifyDataSetChanged after setData updates
			// all visible rows.
			if(state){
				holder.cb_collect.setVisibility(View.GONE);
			}else{
				holder.cb_collect.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		private class ViewHolder {
			CheckBox cb_collect;
			ImageView iv_commoditym_one;
			StarBarView sbv_starbar;
			TextView tv_commoditym_one;
			TextView tv_evalute_seven;
			TextView tv_commoditym_three;
			TextView tv_commoditym_four;
			TextView youhuiyouhh;
		}
	}

    /**
     * 商家页以RESULT_OK返回时关闭本页并切换到商铺页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including cancel, leaves this page open.
        if (resultCode == RESULT_OK) {
            // finish() only schedules this page to close, so the next line still runs and selects
            // the shop tab through MainAty's static main_shop field.
            this.finish();
            MainAty.main_shop.setChecked(true);
        }
    }

}
