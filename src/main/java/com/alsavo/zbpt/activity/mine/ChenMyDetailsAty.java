/*
 * Shows one order's details and the actions its status allows. onResume requests the order info,
 * and onComplete parses the reply into the goods list, the price and address fields, and the
 * stored order_status and payment values, then sets the two action buttons' text and visibility
 * from that status. onClick reads the same order_status to choose between cancel, delete, pay,
 * confirm receipt or evaluate. Each confirmed request shows a progress dialog and returns through
 * onComplete, which closes the screen after a delete or cancel and reloads the details after a
 * confirm.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityPaymentWayAty;
import com.alsavo.zbpt.activity.home.MerchantListAty;
import com.alsavo.zbpt.adapters.ChenMyShoppintTwoAdapter;
import com.alsavo.zbpt.http.MReleaseChen;
import com.alsavo.zbpt.utils.ChenSharedPs;
import com.alsavo.zbpt.utils.MechantIDUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我的----订单详情
 */
public class ChenMyDetailsAty extends BaseAty{
	@ViewInject(R.id.lv_one)
	private ListView lv_one;
	/**
	 * Rebuilt on every successful details reply, so the list always shows the goods_info of the
	 * last reply.
	 */
	private ChenMyShoppintTwoAdapter adapter;

	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	@ViewInject(R.id.tv_detail_one)
	private TextView tv_detail_one;
	@ViewInject(R.id.tv_detail_two)
	private TextView tv_detail_two;
	@ViewInject(R.id.tv_details_one)
	private TextView tv_details_one;
	
	@ViewInject(R.id.orderdetail_name)//收货人
	private TextView orderdetail_name;
	@ViewInject(R.id.orderdetail_address)//收货地址
	private TextView orderdetail_address;
	@ViewInject(R.id.orderdetail_peisongfei)//配送费
	private TextView orderdetail_peisongfei;
	@ViewInject(R.id.orderdetail_youhuijuan)//优惠劵    
	private TextView orderdetail_youhuijuan;
	@ViewInject(R.id.tv_orderdetail_youhuijuan)
	private TextView tv_orderdetail_youhuijuan;
	@ViewInject(R.id.orderdetail_zongji)//总计
	private TextView orderdetail_zongji;
	@ViewInject(R.id.orderdetail_youhui)//优惠
	private TextView orderdetail_youhui;
	@ViewInject(R.id.orderdetail_shifu)//实付
	private TextView orderdetail_shifu;
	@ViewInject(R.id.orderdetail_beizhu)//备注
	private TextView orderdetail_beizhu;
	@ViewInject(R.id.orderdetail_usertelephone)//用户电话
	private TextView orderdetail_usertelephone;
	@ViewInject(R.id.orderdetail_orderbianhao)//订单编号
	private TextView orderdetail_orderbianhao;
	@ViewInject(R.id.orderdetail_ordertime)//下单时间
	private TextView orderdetail_ordertime;
	@ViewInject(R.id.orderdetail_state)//订单状态
	private TextView orderdetail_state;
	@ViewInject(R.id.orderdetail_payfangshi)//支付方式
	private TextView orderdetail_payfangshi;
	
	/**
	 * mId comes from MechantIDUtils and Morderid from the "orderid_key" extra; every request sent
	 * from this screen is made with this pair, and both are set in initialized.
	 */
	private String mId;
	private String Morderid;
	/**
	 * Holds the numeric status from the last details reply; both button handlers switch on it, so
	 * a tap acts on the state last loaded.
	 */
	private int order_status;
	private MReleaseChen MMReleaseChen;
	
	private Map<String, String> dataMap;
	
	private Map<String, String> addressMap;
	
	private String merchant_id;

	/**
	 * money, merchant_name and order_sn are filled from the details reply and are only read when
	 * opening the payment screen.
	 */
	private String money;
	private String merchant_name;
	private String order_sn;
	private String title;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_my_details;
	}
	@Override
	@OnClick({R.id.tv_set_title, R.id.tv_detail_one, R.id.tv_detail_two,R.id.tv_details_one})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_set_title:
			finish();
			break;
			
		// Opens the merchant list with the merchant_id from the last details reply and "isShop"
		// set to "main".
		case R.id.tv_details_one:
			Intent intentD = new Intent(ChenMyDetailsAty.this, MerchantListAty.class);
			intentD.putExtra("merchant_id", merchant_id);
			intentD.putExtra("isShop", "main");
			startActivity(intentD);
			break;
			
		case R.id.tv_detail_one:
			// The left button cancels an unpaid order (status 0) and deletes the order for
			// statuses 7, 8, 9 and 10; onComplete hides this button for statuses 1 to 6, which
			// have no case here.
			switch (order_status) {
			case 0://待付款
				new AlertDialog(ChenMyDetailsAty.this).builder().setTitle("提示").setMsg("确认取消订单？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MMReleaseChen.cancellation(mId, Morderid, ChenMyDetailsAty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
				
			// Statuses 9, 7, 8 and 10 each run the same delete confirmation; only the button label
			// set in onComplete differs.
			case 9://订单已取消
				new AlertDialog(ChenMyDetailsAty.this).builder().setTitle("提示").setMsg("确认删除订单？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MMReleaseChen.deleteOrder(mId, Morderid, ChenMyDetailsAty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
				
			case 7://待评价
				new AlertDialog(ChenMyDetailsAty.this).builder().setTitle("提示").setMsg("确认删除订单？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MMReleaseChen.deleteOrder(mId, Morderid, ChenMyDetailsAty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
				
			case 8://已完成
				new AlertDialog(ChenMyDetailsAty.this).builder().setTitle("提示").setMsg("确认删除订单？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MMReleaseChen.deleteOrder(mId, Morderid, ChenMyDetailsAty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			case 10://交易关闭
				new AlertDialog(ChenMyDetailsAty.this).builder().setTitle("提示").setMsg("确认删除订单？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MMReleaseChen.deleteOrder(mId, Morderid, ChenMyDetailsAty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;

			default:
				break;
			}
			break;

		case R.id.tv_detail_two:
			// The right button pays for status 0, confirms receipt for statuses 1 to 6 and opens
			// the evaluation screen for status 7; onComplete hides it for 8, 9 and 10.
			switch (order_status) {
			case 0://去付款(跳转支付界面)
				// The order id goes out as "group_order_id", and money is the total_price from the
				// details reply.
				intent = new Intent(ChenMyDetailsAty.this,CommodityPaymentWayAty.class);
				intent.putExtra("group_order_id", Morderid);
				intent.putExtra("money", money);
				// The value sent as merchant_name is the one read from the reply's goods_name
				// field.
				intent.putExtra("merchant_name", merchant_name);
				intent.putExtra("order_sn", order_sn);
				startActivity(intent);
				break;
				
			case 1://确定收货
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				new AlertDialog(ChenMyDetailsAty.this).builder().setTitle("提示").setMsg("确认收货？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This toast appears as soon as the user confirms, before the server
						// answers; onComplete later toasts the server's own message.
						Toast.makeText(ChenMyDetailsAty.this, "确认收货", Toast.LENGTH_SHORT).show();
						MMReleaseChen.confirm(mId, Morderid, ChenMyDetailsAty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;

			case 7://立即评价
				// The evaluation screen reads its product title from the "goods_title_key"
				// preference, which onComplete writes before this button can show its evaluate
				// label.
				Intent intentTwo = new Intent(ChenMyDetailsAty.this, ChenMyEvaluateAty.class);
				intentTwo.putExtra("orderid_key", Morderid);
				startActivity(intentTwo);
				break;
				
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		// Requests the details on every resume, so the screen refreshes after returning from
		// payment or evaluation; it relies on mId, Morderid and MMReleaseChen having been set in
		// initialized.
		super.onResume();
		//订单详情
		MMReleaseChen.orderInfo(mId, Morderid,ChenMyDetailsAty.this);
	}
	
	@Override
	protected void initialized() {
		tv_set_title.setText("订单详情");
		Morderid = getIntent().getStringExtra("orderid_key");
		mId = MechantIDUtils.getMechantIDUtils(ChenMyDetailsAty.this);
		MMReleaseChen = new MReleaseChen();
	}
	
	@Override
	protected void requestData() {
		
	}
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		
		// Every branch below runs only when flag is "success". Any other flag shows the server's
		// message, and a missing flag makes equals throw on null.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		if (map.get("flag").equals("success")) {
			// Replies are told apart by request URL; a successful reply matching none of the
			// details, delete or cancellation URLs is handled as a confirmed receipt.
			if (requestUrl.equals("https://www.api-host.example/index.php/Api/Order/orderInfo")) {//获取订单详情
				dataMap = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				
				// Parsed even when the address is the empty array "[]"; addressMap is only read
				// after the check further down.
				addressMap = JSONUtils.parseKeyAndValueToMap(dataMap.get("address"));
				
				ArrayList< Map<String, String>> goodsMap = JSONUtils.parseKeyAndValueToMapList(dataMap.get("goods_info"));
				// For goods named A and B the loop builds "null, A, B"; with no goods, title stays
				// null when it is saved.
				title = null;
				for (int i = 0; i < goodsMap.size(); i++) {
					title = title+", "+goodsMap.get(i).get("goods_name");
				}
				//保存商品标题（以"null, "开头，评价页从第6位截取）
				ChenSharedPs.putStringValue(ChenMyDetailsAty.this, "goods_title_key", title);
				//商品列表
				adapter = new ChenMyShoppintTwoAdapter(ChenMyDetailsAty.this,2, goodsMap);
				lv_one.setAdapter(adapter);

				// order_status must be an integer string, otherwise parseInt throws
				// NumberFormatException.
				order_status = Integer.parseInt(dataMap.get("order_status"));
				merchant_id = dataMap.get("merchant_id");//商铺id
				// total_price serves both as the amount passed to payment and as the paid-amount
				// text below.
				money = dataMap.get("total_price");//商品总价格

				merchant_name = dataMap.get("goods_name");//商品名称
				order_sn = dataMap.get("order_sn");//订单编号
				
				// Statuses 1 to 6 share one "awaiting receipt" state, and 9 and 10 share
				// "cancelled"; a status outside 0 to 10 leaves the label and buttons as they were.
				switch (order_status) {
				case 0://待支付
					orderdetail_state.setText("待支付");
					tv_detail_one.setVisibility(View.VISIBLE);//取消订单
					tv_detail_two.setVisibility(View.VISIBLE);//立即支付
					tv_detail_one.setText("取消订单");
					tv_detail_two.setText("立即支付");
					break;
					
				case 1://待收货
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					orderdetail_state.setText("待收货");
					tv_detail_one.setVisibility(View.GONE);
					tv_detail_two.setVisibility(View.VISIBLE);//确认收货
					tv_detail_two.setText("确认收货");
					break;
					
				case 7://待评价
					orderdetail_state.setText("待评价");
					tv_detail_one.setVisibility(View.VISIBLE);//删除订单
					tv_detail_two.setVisibility(View.VISIBLE);//立即评价
					tv_detail_one.setText("删除订单");
					tv_detail_two.setText("立即评价");
					break;
					
				case 8://已完成
					orderdetail_state.setText("已完成");
					tv_detail_one.setVisibility(View.VISIBLE);//删除订单
					tv_detail_two.setVisibility(View.GONE);
					tv_detail_one.setText("删除订单");
					break;
				case 9:
				case 10:
					orderdetail_state.setText("已取消");
					tv_detail_one.setVisibility(View.VISIBLE);//删除订单
					tv_detail_two.setVisibility(View.GONE);
					tv_detail_one.setText("删除订单");
					break;
					
				default:
					break;
				}
				
				tv_details_one.setText(dataMap.get("merchant_name"));
				orderdetail_peisongfei.setText("￥"+dataMap.get("delivery_price"));//配送费
				// upstair_price goes into its own view, and coupon is shown twice: negated in the
				// coupon row and again in the discount summary.
				tv_orderdetail_youhuijuan.setText("￥"+dataMap.get("upstair_price"));
				orderdetail_youhuijuan.setText("-￥"+dataMap.get("coupon"));//优惠卷
				orderdetail_zongji.setText("总计￥"+dataMap.get("order_price"));//订单总计
				orderdetail_youhui.setText("优惠￥"+dataMap.get("coupon"));//优惠
				orderdetail_shifu.setText("￥"+dataMap.get("total_price"));//实付
				orderdetail_beizhu.setText(dataMap.get("message"));//备注
				
				//收货地址
				if (!dataMap.get("address").equals("[]")) {
					// address and house_number are joined with no separator, e.g. "Park Road" +
					// "12" gives "Park Road12".
					orderdetail_address.setText(addressMap.get("address")+addressMap.get("house_number"));
					orderdetail_usertelephone.setText(addressMap.get("mobile"));
					orderdetail_name.setText(addressMap.get("consignee"));				
				}
				orderdetail_orderbianhao.setText(dataMap.get("order_sn"));
				orderdetail_ordertime.setText(dataMap.get("create_time"));
			} else if (requestUrl.equals("https://www.api-host.example/index.php/Api/Order/deleteOrder")) {//订单删除
				// Once a delete or cancel succeeds, the order no longer has anything to show here,
				// so the screen closes after showing the server's message.
				Toast.makeText(ChenMyDetailsAty.this, map.get("message"), Toast.LENGTH_SHORT).show();
				finish();
			} else if (requestUrl.equals("https://www.api-host.example/index.php/Api/Order/cancellation")) {//移动端-取消订单接口
				Toast.makeText(ChenMyDetailsAty.this, map.get("message"), Toast.LENGTH_SHORT).show();
				finish();
			} else {//确认收货
				Toast.makeText(ChenMyDetailsAty.this, map.get("message"), Toast.LENGTH_SHORT).show();
				// Confirming receipt changes the status, so the details are requested again to
				// refresh the label and buttons.
				MMReleaseChen.orderInfo(mId, Morderid,ChenMyDetailsAty.this);
			}
		} else {
			Toast.makeText(ChenMyDetailsAty.this, map.get("message"), Toast.LENGTH_SHORT).show();
		}
	}
}
