/*
 * Shows the user's collected goods in a pull-to-refresh list loaded page by page, and lets the
 * user tick rows and remove them from the collection. requestData sends the first page request and
 * sets the pull and item-click listeners. onComplete and onError take each reply and either
 * rebuild the rows for page 1 or append a later page. list keeps the raw server maps and IsList
 * keeps matching CollectIsCheck rows with a tick flag for the inner adapter; both grow in the same
 * order because item clicks read list by position. The title-bar toggle flips Isedit to show or
 * hide the check boxes and delete button, and a successful deleteGoods reply reloads page 1.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.entiry.CollectIsCheck;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收藏商品
 */
@SuppressWarnings("rawtypes")
public class ChenMineCollectAty extends BaseAty {

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    /**
     * Pull-to-refresh list whose item clicks read list at position - 1, so row order here must
     * match list.
     */
    @ViewInject(R.id.lv_collect)
    private PullToRefreshListView lv_collect;
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;
    // 接收数据
    private Map<String, String> map;
    /**
     * Raw rows from the server in display order: replaced when page 1 arrives, extended by each
     * later page, and read by position when an item is clicked.
     */
    private List<Map<String, String>> list;
    /**
     * Rows of the latest page after the first, kept only long enough to be added to list and
     * IsList.
     */
    private List<Map<String, String>> more;
    /**
     * Both come from the same stored "m_id" key with default "a": m_id2 is read once in
     * initialized and used for deletes, while m_id is read again in requestData and used for list
     * requests.
     */
    private String m_id, m_id2;
    /**
     * Page last asked for; it is sent as a string. A pull-up from 2 asks for 3, and if that reply
     * fails the code steps back to 2 so the next pull-up asks for 3 again.
     */
    private int p = 1;
    /**
     * Null until the first successful page 1 reply; the pull-up listener and the edit toggle both
     * check for null before using it.
     */
    private ChenMineCollectAdapter mAdapter;
    private Boolean state = false;
    @ViewInject(R.id.tv_title_two)
    private TextView tv_title_two;
    /**
     * True is browse mode, with check boxes hidden and the title button reading "管理"; false is
     * edit mode, with check boxes and the delete button shown.
     */
    private boolean Isedit = true;
    /**
     * Ticked goods ids, each followed by a comma, so two ids a and b are sent as "a,b,".
     */
    private StringBuffer ids;
    /**
     * One CollectIsCheck per row of list, same order; the adapter draws it and keeps the tick
     * state on it.
     */
    ArrayList<CollectIsCheck> IsList;
 // 网络图片加载类
ImageLoader imageLoader;
    
    

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_collect;
    }

    @Override
    protected void initialized() {
        // The default "a" is what requests carry when no id is stored.
        m_id2 = SharedPloginUtils.getValue(ChenMineCollectAty.this, "m_id", "a");
        list = new ArrayList<>();// 请求网络后获取的list
        IsList = new ArrayList<>();// 映射数据的集合
        imageLoader = new ImageLoader(this);
        tv_set_title.setText("收藏商品");
        // Shows the manage toggle that onClick uses to switch between browse and edit mode.
        tv_title_two.setVisibility(View.VISIBLE);
        
        ids = new StringBuffer();//保存删除的商品ID进行网络请求
    }

    @Override
    protected void requestData() {
        // The id is read again here, so list requests carry whatever is stored when requestData
        // runs.
        m_id = SharedPloginUtils.getValue(ChenMineCollectAty.this, "m_id", "a");
        // 网络请求用户收藏的商品
        RequestNetwork.collectGoodsList(m_id, p + "", this);

        // OnRefreshListener2 separates pull-down, which reloads page 1, from pull-up, which asks
        // for the next page.
        lv_collect.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Setting p to 1 makes onComplete replace list and IsList instead of appending to
                // them.
                p = 1;
                RequestNetwork.collectGoodsList(m_id, p + "", ChenMineCollectAty.this);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // While no first page has loaded, a pull-up asks for page 1.
                p = mAdapter == null ? 1 : p + 1;
                RequestNetwork.collectGoodsList(m_id, p + "", ChenMineCollectAty.this);
            }
        });

        // 商品列表条目的点击事件
        lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(ChenMineCollectAty.this, CommodityDetailsAty.class);
                // The click position is one past the index in list, so the first data row reads
                // list.get(0).
                intent.putExtra("goods_id", list.get(position - 1)
                        .get("goods_id"));
                intent.putExtra("merchant_id",
                        list.get(position - 1).get("merchant_id"));
                // The detail page gets the goods_count field under the key "num".
                intent.putExtra("num", list.get(position - 1).get("goods_count"));
                intent.putExtra("isMerchant", "0");
                intent.putExtra("delivery_price", list.get(position - 1)
                        .get("delivery_price"));
                // An empty list is passed as "goods".
                ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
                intent.putExtra("goods", listMap);
                // merchant_status has to be a decimal integer string here, because
                // Integer.parseInt throws on a missing or non-numeric value.
                intent.putExtra("merchant_status", Integer.parseInt(list.get(position - 1).get("merchant_status")));
                intent.putExtra("freight", list.get(position-1).get("freight"));
                startActivity(intent);
            }
        });

    }

    /**
     * Becomes true once the empty-state view has been added to the list's parent, so rebuilding
     * the adapter on later page 1 loads does not add it again.
     */
    private boolean isAdd;


    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        // The base class handles the reply first, then this method parses it and acts on the URL
        // it came from.
        super.onComplete(requestUrl, jsonStr);

        // The top-level JSON becomes a string map; "flag" and "data" are read from it below.
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Runs for every reply, including deletes, so the pull spinner never stays on.
        lv_collect.onRefreshComplete();
        // 收藏商品列表
        if (requestUrl.contains("collectGoodsList")
                && map.get("flag").equals("success")) {
            // p is 1 on the first load, on pull-down and after a delete, and in each case the
            // whole list is replaced.
            if (p == 1) {
                list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
              
                // Clearing and refilling with unticked rows drops every earlier tick, including
                // those of rows just deleted.
                IsList.clear();
                for (int i = 0; i < list.size(); i++) {

                    IsList.add(new CollectIsCheck(false, list.get(i).get("goods_id"), 
                    		list.get(i).get("goods_name"), list.get(i).get("goods_pic"), 
                    		list.get(i).get("goods_price"), list.get(i).get("sales"), list.get(i).get("count")));
                }
       
                // A new adapter is built on each first-page load and is given the mode the title
                // bar shows.
                mAdapter = new ChenMineCollectAdapter(IsList);
                mAdapter.setData(Isedit);
                lv_collect.setAdapter(mAdapter);
                // The layout R.layout.mine_log is added full size to the list's parent and set as
                // the empty view, so it shows whenever the adapter has no rows.
                if (!isAdd) {
                    View loginView = View.inflate(this, R.layout.mine_log, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) (lv_collect.getParent())).addView(loginView, params);
                    lv_collect.setEmptyView(loginView);
                    isAdd = true;
                }

            } else {
                // A later page is added to both list and IsList in the same order, so list indexes
                // still match the adapter's rows.
                more = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                list.addAll(more);
                for (int i = 0; i < more.size(); i++) {
                    IsList.add(new CollectIsCheck(false, more.get(i).get("goods_id"),
                            more.get(i).get("goods_name"), more.get(i).get("goods_pic"),
                            more.get(i).get("goods_price"), more.get(i).get("sales"), more.get(i).get("count")));
                }
                // A later page is asked for only once a first page has created mAdapter.
                mAdapter.notifyDataSetChanged();

            }

        } else if (requestUrl.contains("collectGoodsList") && p > 1) {
            // A failed later page moves p back one so the next pull-up asks for the same page
            // again; a failed page 1 keeps p at 1.
            p--;
        }
        // 取消收藏商品
        if (requestUrl.contains("deleteGoods")
                && map.get("flag").equals("success")) {

            // After a delete, page 1 is reloaded, which rebuilds IsList with no ticks. Isedit is
            // left as it was, so the check boxes stay visible.
            p = 1;
            RequestNetwork.collectGoodsList(m_id, "1", this);


        }
    }

    @Override
    public void onError(String requestUrl, Map<String, String> error) {
        super.onError(requestUrl, error);

        // Ends the pull spinner on failure and takes back the page a failed pull-up asked for.
        lv_collect.onRefreshComplete();
        if (requestUrl.contains("collectGoodsList") && p > 1) {
            p--;
        }
    }

   

    /**
     * Draws IsList rows. It holds the same ArrayList object the activity appends to, so new rows
     * show after notifyDataSetChanged.
     */
    class ChenMineCollectAdapter extends BaseAdapter {
        ArrayList<CollectIsCheck> collectList;
        /**
         * Kept as a field but set again on every getView call, so it always belongs to the row
         * being bound.
         */
        ViewHolder holder;
        /**
         * Mirrors Isedit: true hides each row's check box, false shows it.
         */
        Boolean s = true;

        public ChenMineCollectAdapter(ArrayList<CollectIsCheck> IsList) {
            collectList = IsList;
        }
        public void setData(Boolean s){
            this.s=s;
        }

        @Override
        public int getCount() {
            return collectList.size();
        }

        @Override
        public Object getItem(int position) {
            return collectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	// A recycled row already has its holder in its tag, so findViewById runs only when a
        	// row is first inflated.
        	if(convertView == null){
        		
        		// The row is inflated with no parent, so its layout params are created by the list
        		// when it is attached.
        		LayoutInflater inflater=(LayoutInflater) getSystemService(ChenMineCollectAty.this.LAYOUT_INFLATER_SERVICE) ;  
				
        		convertView =   inflater.inflate(R.layout.chen_item_mine_collect, null);
        		holder = new ViewHolder();
        		
        		holder.tv_commoditym_one = (TextView) convertView.findViewById(R.id.tv_commoditym_one);
    			holder.tv_commoditym_two = (TextView) convertView.findViewById(R.id.tv_commoditym_two);
    			holder.tv_commoditym_three = (TextView) convertView.findViewById(R.id.tv_commoditym_three);
    			holder.tv_commoditym_four = (TextView) convertView.findViewById(R.id.tv_commoditym_four);
    			holder.cb_collect = (CheckBox) convertView.findViewById(R.id.cb_collect);
    			holder.iv_commoditym_one = (ImageView) convertView.findViewById(R.id.iv_commoditym_one);
    			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
    			convertView.setTag(holder);
        	}else{
        		
        		holder = (ViewHolder) convertView.getTag();
        	}
        	// Both branches leave the holder in the tag, so this read returns the same holder.
        	holder = (ViewHolder) convertView.getTag();
            
            final CollectIsCheck item = collectList.get(position);
            holder.tv_commoditym_one.setText(item.getGoods_name());
            holder.tv_commoditym_two.setText("销量  " + item.getSales() +"");
            holder.tv_commoditym_three.setText("收藏   " +item.getCount() +"");
            holder.tv_commoditym_four.setText("￥" + item.getGoods_price());
            ViewGroup.LayoutParams params = holder.iv_commoditym_one.getLayoutParams();
            // The image is square with a side of screen width × 300 / 1242, multiplied first so
            // integer division loses less; a 1080 px wide screen gives 324000 / 1242 = 260 px.
            params.height = Toolkit
                    .getScreenWidth(ChenMineCollectAty.this) * 300 / 1242;
            params.width = Toolkit
                    .getScreenWidth(ChenMineCollectAty.this) * 300 / 1242;
            
            holder.iv_commoditym_one.setLayoutParams(params);
            imageLoader.disPlay(holder.iv_commoditym_one, item.getGoods_pic());
           
            // A new listener is set on each bind and captures this row's item, so a recycled check
            // box toggles the item now shown, not the one it showed before.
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
            
           // The view state is set from the item because a recycled check box may still carry
           // another row's tick.
           if(item.isCheck()){
        	   holder.cb_collect.setChecked(true);
           }else{
        	   holder.cb_collect.setChecked(false);
           }
           
           // Every bind applies the adapter's mode, so notifyDataSetChanged after setData updates
           // all visible rows.
           if(s){
        	   holder.cb_collect.setVisibility(View.GONE);
           }else{
        	   holder.cb_collect.setVisibility(View.VISIBLE);
           }
           
            return convertView;
        }

        
         private class ViewHolder {
         	TextView tv_commoditym_one;
         	TextView tv_commoditym_two;
         	TextView tv_commoditym_three;
         	TextView tv_commoditym_four;
         	CheckBox cb_collect;
         	ImageView iv_commoditym_one;
         	RelativeLayout rl;
         }
        

    }

    /**
     * The OnClick annotation sends clicks from the title, the manage toggle and the delete button
     * here.
     */
    @Override
    @OnClick({R.id.tv_set_title,R.id.tv_title_two,R.id.tv_collect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_title_two:
                // The toggle does nothing until a page 1 reply has created the adapter.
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
            	try {
            		// Delete only works in edit mode with at least one row; an exception in this
            		// block is caught and nothing happens.
            		if(IsList.size()>0){
            			if(!Isedit){//编辑状态下对id进行删除操作
            				// Emptying the buffer first stops ids from an earlier delete from
            				// being sent again.
            				ids.setLength(0);
            				for (int i = 0; i < IsList.size(); i++) {
            					boolean checked =IsList.get(i).isCheck();
            					if(checked){
            						
            						ids.append(IsList.get(i).getGoods_id()+",");
            					}
            				}
            				// With no ticked rows the buffer stays empty and no request or
            				// progress dialog starts.
            				if(!ids.toString().equals("")){
            					showProgressDialog();
            					RequestNetwork.deleteGoods(m_id2, ids.toString(), this);
            				}
            			}
            		}
            	} catch (Exception e) {
            	}
                
                break;
        }
    }


}
