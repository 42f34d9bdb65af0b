/*
 * Drives the group-buy order confirmation screen. It asks the server for a preview of the order
 * and shows the consignee, the goods and the price breakdown. The user can then pick a coupon or
 * another address and toggle the upstairs-delivery fee before the order is submitted and the
 * payment screen opens. The preview request goes out from initialized, and its reply, parsed in
 * onComplete, fills map1 and the price strings that the checkbox handler, the coupon result and
 * the submit call all reuse. Prices are kept as strings, reparsed with Double.parseDouble on each
 * recalculation, and formatted back to two decimals.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Intent;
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
import com.alsavo.zbpt.adapters.CommitOrderListViewAdapter;
import com.alsavo.zbpt.http.Group;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.CommitOrderModel;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

/**
 * 作     用：提交订单界面
 */
public class CommitOrderAty extends BaseAty implements View.OnClickListener {
	
	@ViewInject(R.id.toobar_title)
    private TextView toobar_title;
	
	@ViewInject(R.id.toobar_right)
	private TextView toobar_right;
	
	@ViewInject(R.id.commitorder_address)
	private TextView commitorder_address;
	
	@ViewInject(R.id.commitorder_vs)
	private ViewStub commitorder_vs;
	
	@ViewInject(R.id.commitorder_ListViewForScrollView)
    private ListViewForScrollView commitorder_ListViewForScrollView;

	//店铺总价格
	@ViewInject(R.id.commitorder_price)
    private TextView commitorder_price;
	
	//上楼费
	@ViewInject(R.id.commitorder_shangloufei)
	private TextView commitorder_shangloufei;

	//总平台优惠金额
	@ViewInject(R.id.commitorder_zongyouhui)
	private TextView commitorder_zongyouhui;
	
	//优惠金额
	@ViewInject(R.id.commitorder_youhuifei)
	private TextView commitorder_youhuifei;
	
	//配送费
	@ViewInject(R.id.commitorder_peisongfei)
	private TextView commitorder_peisongfei;
	
	//实际付款
	@ViewInject(R.id.commitorder_shifu)
	private TextView commitorder_shifu;
	
	//优惠券使用
	@ViewInject(R.id.commitorder_youhuijuan)
	private TextView commitorder_youhuijuan;
	
	@ViewInject(R.id.commitorder_cb)
    private CheckBox commitorder_cb;
	
	//留言信息
	@ViewInject(R.id.commitorder_biezhu)
    private EditText commitorder_biezhu;
	
	//结算
	@ViewInject(R.id.commitorder_jiesuan)
    private TextView commitorder_jiesuan;
	
	//选择收货地址
	@ViewInject(R.id.commitorder_ln_address)
    private LinearLayout commitorder_ln_address;
	
	/**
	 * Receives the toolbar and the settle button in setUp, and each click in setListener along
	 * with the callback that submits the order.
	 */
	private CommitOrderModel model;
	
	/**
	 * Set once the address ViewStub has been inflated. A ViewStub can only be inflated once, so
	 * both address paths check this flag before inflating; after that they only update the three
	 * text views.
	 */
	private boolean isBack;
	
	//名字
	TextView include_commitorder_top_name;
	
	//电话
	TextView include_commitorder_top_telephone;
	
	//地址
	TextView include_commitorder_top_address;
	
	private DecimalFormat formation;//DecimalFormat格式化输出(保留2位小数)
	
	private Group group;
	
	private CommitOrderListViewAdapter adapter;
	
	/**
	 * Coupon amount subtracted from the total. It starts at "0", so prices computed before any
	 * coupon is chosen subtract nothing. A cash coupon sets it directly, and a discount coupon
	 * sets it through setYouHui.
	 */
	private String value="0";
	
	private String num;//购买数量
	
	private String price;//价格
	
	private String address_id;
	
	private String type;//优惠券类型(1代表现金券 2代表折扣券)
	
	private String value1;//折扣
	
	private String m_cou_id;
	
	/**
	 * Null until the alreadyGroupOrder reply arrives. While it is null, the checkbox handler, the
	 * submit callback and the coupon click all return or do nothing.
	 */
	protected Map<String, String> map1;//全局变量
	
	private String g_b_id;
	
	protected String lastPrice;//实际支付金额
	
	protected String firstPrice;//优惠前总金额
	
	protected String go_upstairs_cost;//上楼费
	
	@Override
	protected int getLayoutResId() {
		return R.layout.aty_commitorder;
	}

	@Override
	protected void initialized() {
		// Locale.US fixes the decimal separator to a dot, so formatted prices can be parsed again
		// by Double.parseDouble. The pattern always prints two decimals, e.g. 42.5 becomes
		// "42.50".
		formation = new DecimalFormat("####0.00", new DecimalFormatSymbols(Locale.US));
		 group = new Group();
		 Intent tent=getIntent();
		 //g_b_id:商品拼团活动id
		 g_b_id=tent.getStringExtra("g_b_id");
		 num=tent.getStringExtra("num");
		 price=tent.getStringExtra("price");
		 
		 model = CommitOrderModel.getInstance();
		 model.setUp(this, toobar_title, toobar_right, commitorder_jiesuan, this);
		 
		 showProgressDialog();
		 group.alreadyGroupOrder(MechantIDUtils.getMechantIDUtils(this), g_b_id, num, price, this);
	}

	@Override
	protected void requestData() {
		
	}

	@Override
    protected void onStart() {
        super.onStart();
        commitorder_youhuijuan.setOnClickListener(this);
        commitorder_ln_address.setOnClickListener(this);
        // Registered on every onStart, replacing any earlier listener. Toggling the box recomputes
        // firstPrice, the coupon amount for discount coupons, and lastPrice, all starting from
        // total_price.
        commitorder_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // map1, value and go_upstairs_cost come from the alreadyGroupOrder reply; until
                // that reply has arrived the box stays ticked.
                if(map1==null){
                	// Re-ticking fires this listener again with map1 still null, so that second
                	// call just returns.
                	buttonView.setChecked(true);
                	return;
                }
                if(isChecked){
                	firstPrice = map1.get("total_price");
                	if("2".equals(type)){
                		setYouHui(value1);
                	}
                	// With the box checked the total keeps the upstairs fee: total_price minus the
                	// coupon amount, kept to two decimals.
                	lastPrice=formation.format(Double.parseDouble(map1.get("total_price"))-Double.parseDouble(value));
                }else{
                	// When unchecked, firstPrice drops the upstairs fee, so a discount coupon is
                	// worked out on the smaller base; e.g. total 50 and fee 3 give 47.00.
                	firstPrice =formation.format(Double.parseDouble(map1.get("total_price"))-Double.parseDouble(go_upstairs_cost));
                	if("2".equals(type)){
                		setYouHui(value1);
                	}
                	// Example: total 50, coupon 5, upstairs fee 3 gives 50-5-3=42.00 as lastPrice.
                	lastPrice=formation.format(Double.parseDouble(map1.get("total_price"))-Double.parseDouble(value)-Double.parseDouble(go_upstairs_cost));
                }
                commitorder_youhuifei.setText("-￥"+value);
                commitorder_zongyouhui.setText("总计￥"+firstPrice+" 优惠￥"+value);
                commitorder_shifu.setText("￥"+lastPrice);
                commitorder_price.setText("￥"+lastPrice);
            }
        });
    }

	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Two handlers are registered, one keyed to alreadyGroupOrder and one to addGroupOrder,
		// and both are handed the same url and reply.
		ParseUtil.getState(requestUrl, "alreadyGroupOrder", jsonStr, new ParseUtilInterface() {
			
			@Override
			public void complete(Map<String, String> map) {
				//返回参数
				map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				//address_right:1表示有默认地址
				if(map1.get("address_right").equals("1")){
					//address_info:默认收货地址信息
					Map<String, String> address_info = JSONUtils.parseKeyAndValueToMap(map1.get("address_info"));
					
					address_id=address_info.get("address_id");
					//mobile	string	手机号
					//consignee	string	收货人
					//address	string	详细地址
					String mobile = address_info.get("mobile");
					String consignee = address_info.get("consignee");
					String address = address_info.get("address");
					// Only the first address shown inflates the stub and hides the placeholder
					// commitorder_address view; later calls reuse the cached text views.
					if(!isBack){
						//设置VIewstub加载布局
	                    View inflate = commitorder_vs.inflate();
	                    include_commitorder_top_name=(TextView) inflate.findViewById(R.id.include_commitorder_top_name);
	                    include_commitorder_top_telephone=(TextView) inflate.findViewById(R.id.include_commitorder_top_telephone);
	                    include_commitorder_top_address=(TextView) inflate.findViewById(R.id.include_commitorder_top_address);
	                    commitorder_address.setVisibility(View.GONE);
	                    isBack=true;
					}
					include_commitorder_top_name.setText(consignee);
					include_commitorder_top_telephone.setText(mobile);
					include_commitorder_top_address.setText(address);
				}
				
				//订单实际金额
				lastPrice = map1.get("order_price");
				//整个订单费用
				firstPrice = map1.get("total_price");

				//上楼费
				go_upstairs_cost = map1.get("go_upstairs_cost");
				//上楼费
				commitorder_shangloufei.setText("￥"+go_upstairs_cost);
				//配送费
				commitorder_peisongfei.setText("￥"+map1.get("freight"));
				//订单实际金额:
				commitorder_zongyouhui.setText("总计￥"+firstPrice+" 优惠￥"+value);
				commitorder_shifu.setText("￥"+lastPrice);
				commitorder_price.setText("￥"+lastPrice);
				
				// The adapter is built from the merchant name, goods name, quantity and unit price
				// in the reply.
				adapter = new CommitOrderListViewAdapter(CommitOrderAty.this,map1.get("merchant_name"),map1.get("goods_name"),
			    		map1.get("goods_num"), map1.get("goods_price"));
			    commitorder_ListViewForScrollView.setAdapter(adapter);
			}
		});
		
		 ParseUtil.getState(requestUrl, "addGroupOrder", jsonStr, new ParseUtilInterface() {
             
             @Override
             public void complete(Map<String, String> map) {
            	 Map<String, String> map2 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                 Intent intent=new Intent(CommitOrderAty.this,PaymentWayAty.class);
                 intent.putExtra("group_order_id", map2.get("group_order_id"));
                 intent.putExtra("money", map2.get("money"));
                 intent.putExtra("order_sn", map2.get("order_sn"));
                 // merchant_name comes from the earlier preview reply, so this relies on map1
                 // having been filled.
                 intent.putExtra("merchant_name", map1.get("merchant_name"));
                 startActivity(intent);
             }
         });
		 
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A new submit callback is handed to the model on every click; it reads map1 and the
		// current prices at the moment the order is placed.
		model.setListener(v, new CommitOrderModel.GoDownOrderListener() {
			
			@Override
			public void downOrder() {
				if(map1==null){
					return;
				}
				showProgressDialog();
				if(value!=null){
					showProgressDialog();
					// The upstairs fee is sent only when the box is ticked, otherwise "0".
					// firstPrice and lastPrice are sent as last set by the preview, checkbox or
					// coupon code.
					group.addGroupOrder(MechantIDUtils.getMechantIDUtils(CommitOrderAty.this), map1.get("g_b_id"), m_cou_id,
							commitorder_biezhu.getText().toString().trim(), map1.get("goods_num"), map1.get("goods_price"),
							firstPrice, lastPrice+"", address_id, map1.get("freight"), commitorder_cb.isChecked() ? go_upstairs_cost : "0", CommitOrderAty.this);
				}else{
					showProgressDialog();
					group.addGroupOrder(MechantIDUtils.getMechantIDUtils(CommitOrderAty.this), map1.get("g_b_id"), m_cou_id,
							commitorder_biezhu.getText().toString().trim(), map1.get("goods_num"), map1.get("goods_price"),
							firstPrice, lastPrice+"", address_id, map1.get("freight"), commitorder_cb.isChecked() ? go_upstairs_cost : "0", CommitOrderAty.this);
				}
			}
		});
		
		if(v==commitorder_youhuijuan && map1!=null){
			Intent intent=new Intent(CommitOrderAty.this,ChneFavorableActivity.class);
			intent.putExtra("isOrder", "yes");
			//订单金额
			double j=Integer.parseInt(map1.get("goods_num"))*Double.parseDouble(map1.get("goods_price"));
			intent.putExtra("money", j+"");
			startActivityForResult(intent, 100);
		}else if(v==commitorder_ln_address){
			Intent intent =new Intent(this,ChenSiteAty.class);
			// Request code 101 matches the address case in onActivityResult, and code 100 above
			// matches the coupon case.
			intent.putExtra("is", "1");
			startActivityForResult(intent, 101);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks leave the current coupon and address untouched.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			//选择优惠券
			case 100:
				// Type "1" is a cash coupon whose value is the amount itself. Any other type is a
				// discount, and its value goes through setYouHui to produce the amount.
				type = data.getStringExtra("type");
				if(type.equals("1")){
					value = data.getStringExtra("value");
				}else{
					value1 = data.getStringExtra("value");
					setYouHui(value1);
				}
				//商家优惠券ID
				m_cou_id = data.getStringExtra("m_cou_id");
				// Uses the same rules as the checkbox handler, so the upstairs fee stays in
				// lastPrice only while the box is ticked.
				if(commitorder_cb.isChecked()){
					lastPrice =formation.format(Double.parseDouble(map1.get("total_price"))-Double.parseDouble(value));
				}else{
					lastPrice=formation.format(Double.parseDouble(map1.get("total_price"))-Double.parseDouble(value)-Double.parseDouble(go_upstairs_cost));
				}
				//优惠
                commitorder_youhuifei.setText("-￥"+value);
                //现在计算属于整体的优惠
				commitorder_zongyouhui.setText("总计￥"+firstPrice+" 优惠￥"+value);
				commitorder_shifu.setText("￥"+lastPrice);
				commitorder_price.setText("￥"+lastPrice);
				break;
				//选择地址
			case 101:
				// The picked address replaces the one from the preview, and the ViewStub is
				// inflated here if the preview had no default address.
				address_id = data.getStringExtra("address_id");
				String mobile = data.getStringExtra("mobile");
				String consignee = data.getStringExtra("consignee");
				String address = data.getStringExtra("address");
				if(!isBack){
							//设置VIewstub加载布局
		                    View inflate = commitorder_vs.inflate();
		                    include_commitorder_top_name=(TextView) inflate.findViewById(R.id.include_commitorder_top_name);
		                    include_commitorder_top_telephone=(TextView) inflate.findViewById(R.id.include_commitorder_top_telephone);
		                    include_commitorder_top_address=(TextView) inflate.findViewById(R.id.include_commitorder_top_address);
		                    commitorder_address.setVisibility(View.GONE);
		                    isBack=true;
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
	 * @param value1 折扣
	 * 计算折扣券的优惠金额
	 */
	public  void setYouHui(String value1){
		// The discount digits are read as a fraction by prefixing "0.", so "8" means 0.8 and "85"
		// means 0.85. The saving is firstPrice times one minus that fraction; e.g. firstPrice 50
		// with "8" gives 50*0.2=10.00. Because it reads firstPrice, callers set firstPrice before
		// calling this.
		double sj=Double.parseDouble(firstPrice)*(1-Double.parseDouble("0."+value1));
		value=formation.format(sj);
	}
}
