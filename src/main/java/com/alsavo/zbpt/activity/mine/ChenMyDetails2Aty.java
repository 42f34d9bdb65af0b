/*
 * Shows one pick-up-and-deliver order and lets the user act on it according to its status.
 * initialized reads the order id and merchant id, and every onResume requests the order details.
 * onComplete sorts responses by request URL: the details response fills mapData and deliveryData,
 * sets status and shows or hides views. Later taps on the bottom action button read that status to
 * cancel, confirm, evaluate or delete the order. A successful cancel or delete closes the screen,
 * a confirm opens the evaluation screen, and any other successful request reloads the details.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.RoundedImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.view.AlertDialog;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.PaymentWayAty2;
import com.alsavo.zbpt.http.MReleaseChen;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.widget.StarBarView;

import java.util.Map;

public class ChenMyDetails2Aty extends BaseAty {
	@ViewInject(R.id.tv_set_title)
	private TextView tv_set_title;
	
	@ViewInject(R.id.rv_details)
	private RoundedImageView rv_details;
	
	@ViewInject(R.id.iv_details_one)
	private ImageView iv_details_one;
	
	@ViewInject(R.id.tv_details_one)
	private TextView tv_details_one;
	
	@ViewInject(R.id.vi_details_one)
	private View vi_details_one;
	
	@ViewInject(R.id.tv_details_two)
	private TextView tv_details_two;
	
	@ViewInject(R.id.tv_details_three)
	private TextView tv_details_three;
	
	@ViewInject(R.id.tv_details_four)
	private TextView tv_details_four;
	
	@ViewInject(R.id.tv_details_five)
	private TextView tv_details_five;
	
	@ViewInject(R.id.tv_details_six)
	private TextView tv_details_six;
	
	@ViewInject(R.id.vw_two)
	private View vw_two;
	
	@ViewInject(R.id.tv_details_seven)
	private TextView tv_details_seven;
	@ViewInject(R.id.sbv_starbar)
	private StarBarView sbv_starbar;
	
	//送达时间
	@ViewInject(R.id.tv_icity_one)
	private TextView tv_icity_one;
	@ViewInject(R.id.tv_icity_three)
	private TextView tv_icity_three;
	@ViewInject(R.id.tv_icity_four)
	private TextView tv_icity_four;
	//配送费
	@ViewInject(R.id.tv_icity_five)
	private TextView tv_icity_five;
	//起始地点
	@ViewInject(R.id.tv_icity_two)
	private TextView tv_icity_two;
	
	/**
	 * The "data" object of the latest successful details response; it stays null until that
	 * response arrives, and the pay button reads price and order_sn from it.
	 */
	private Map<String, String> mapData;
	
	//判断我的订单是否取消，评价
	private int status;
	
	private ImageLoader imageLoader;

	private MReleaseChen mReleaseChen;
	
	/**
	 * Merchant id read once in initialized and sent with the cancel, confirm and delete requests.
	 */
	private String mId;
	
	//订单id
	private String d_o_id;
	
	/**
	 * The "delivery" object nested inside mapData, holding the courier's nickname, head_pic and
	 * the account used as the phone number to call.
	 */
	private Map<String, String> deliveryData;
	
	private String phone;
	@Override
	protected int getLayoutResId() {
		return R.layout.chen_aty_details1;
	}
	
	@Override
	protected void initialized() {
		// Loads the courier avatar shown for statuses 1 to 3.
		imageLoader = new ImageLoader(this, R.drawable.in_mine_head);
		mReleaseChen=new MReleaseChen();
		// The order id comes from the launching intent's "orderid_key" extra and stays null if
		// that extra is absent.
		d_o_id = getIntent().getStringExtra("orderid_key");
		mId=MechantIDUtils.getMechantIDUtils(ChenMyDetails2Aty.this);
	}
	
	@Override
	protected void onResume() {
		// Requesting here rather than in initialized reloads the order every time the screen
		// returns to the foreground, for example after the payment or evaluation screens, so the
		// status and buttons match the server.
		super.onResume();
		mReleaseChen.deliveryOrderInfo(d_o_id, this);
		showProgressDialog();
    }

	@OnClick({R.id.tv_set_title,R.id.iv_details_one,R.id.tv_details_six,R.id.tv_details_seven})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_title://返回
			finish();
			break;
		case R.id.iv_details_one://电话
			AlertDialog dialog = new AlertDialog(this).builder()
	        		.setTitle(" ").setMsg("拨打电话")
	        		.setPositiveButton("确认", new View.OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        				 // ACTION_CALL places the call directly instead of opening the dialer,
	        				 // which Android allows only when the app holds the call-phone
	        				 // permission.
	        				 Intent intent = new Intent(Intent.ACTION_CALL);
                             //设置手机号
                             Uri data = Uri.parse("tel:" + deliveryData.get("account"));
                             intent.setData(data);
                             //启动
                             startActivity(intent);
	        			}
	        		}).setNegativeButton("取消", new View.OnClickListener() {
	        			@Override
	        			public void onClick(View v) {
	        			}
	        		}).setImage(R.drawable.in_phone2);
	        		dialog.show();
			break;
		case R.id.tv_details_six:
			// What the bottom button does depends on the status from the last details response.
			// status starts at 0, so a tap before any response arrives shows the cancel dialog.
			switch (status) {
			case 0:
				AlertDialog dialog1 = new AlertDialog(this).builder()
		        		.setTitle("提示").setMsg("确定取消订单？")
		        		.setPositiveButton("确定", new View.OnClickListener() {
		        			@Override
		        			public void onClick(View v) {
		        				mReleaseChen.cancelOrder(d_o_id, mId, ChenMyDetails2Aty.this);
		        				showProgressDialog();
		        			}
		        		}).setNegativeButton("取消", new View.OnClickListener() {
		        			@Override
		        			public void onClick(View v) {
		        			}
		        		});
		        		dialog1.show();
				break;
			// Statuses 1 to 3 use the same cancel confirmation and request as status 0.
			case 1:
			case 2:
			case 3:
				AlertDialog dialog2 = new AlertDialog(this).builder()
				.setTitle("提示").setMsg("确定取消订单？")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("+++++++++++++++++++++++++++取消订单1");
						mReleaseChen.cancelOrder(d_o_id, mId, ChenMyDetails2Aty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				dialog2.show();
				
				break;
			// Status 4 sends confirmOrder without asking first; the evaluation screen opens only
			// when the confirm response succeeds in onComplete.
			case 4:
				mReleaseChen.confirmOrder(mId,d_o_id,ChenMyDetails2Aty.this);
				break;
			// Status 5 skips confirmation and opens the evaluation screen directly, passing the
			// order id under "d_o_id".
			case 5://评价订单
				Intent intentOne = new Intent(this, ChenMyEvaluate2Aty.class);
				intentOne.putExtra("d_o_id", d_o_id);
				startActivity(intentOne);
				break;
			// Statuses 6 and 7 both ask first and then delete; a successful delete response closes
			// this screen.
			case 6:
				AlertDialog dialog3 = new AlertDialog(this).builder()
				.setTitle("提示").setMsg("确定删除订单吗")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mReleaseChen.deleteOrder2(mId,d_o_id,ChenMyDetails2Aty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				dialog3.show();
				break;
			case 7:
				AlertDialog dialog4 = new AlertDialog(this).builder()
				.setTitle("提示").setMsg("确定删除订单吗")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mReleaseChen.deleteOrder2(mId,d_o_id,ChenMyDetails2Aty.this);
						showProgressDialog();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				dialog4.show();
				break;

			default:
				break;
			}
			break;
		case R.id.tv_details_seven://待支付
			// This button is visible only for status 0. It passes the price, the order id and
			// order_sn taken from mapData.
			Intent intent1 = new Intent(this, PaymentWayAty2.class);
			intent1.putExtra("money", mapData.get("price"));
			intent1.putExtra("group_order_id", d_o_id);
			intent1.putExtra("merchant_name", "代取代送订单");
			intent1.putExtra("order_sn", mapData.get("order_sn"));
			intent1.putExtra("money", mapData.get("price"));
			startActivity(intent1);
			break;	
			
		default:
			break;
		}
	}
	
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		System.out.println("+++++++++++++++++++++++++++取消订单2"+jsonStr);
		// The response is parsed into a flat map once, and nested objects are parsed again from
		// their string values.
		Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
		// Only responses whose flag equals "success" are handled; any other flag only shows the
		// server's message, and a response without a flag key makes equals throw on null.
		if (map.get("flag").equals("success")) {
			// Details response: rebuilds both maps and redraws the screen for the current status.
			if (requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryOrderInfo")) {
				mapData = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				// The delivery object arrives as a JSON string inside data and needs a second
				// parse.
				deliveryData = JSONUtils.parseKeyAndValueToMap(mapData.get("delivery"));
		         
				tv_icity_one.setText(mapData.get("delivery_time"));
				tv_icity_two.setText(mapData.get("ship_address"));
				tv_icity_three.setText(mapData.get("receipt_address"));
				tv_icity_four.setText(mapData.get("c_t_id"));
				
				tv_icity_five.setText(mapData.get("price"));
				
				// parseInt throws if status is missing or not numeric. A value outside 0 to 7
				// falls into default, which leaves every view as it was.
				status = Integer.parseInt(mapData.get("status"));
		        switch (status) {
		        // Status 0 hides the courier details, phone icon and rating and shows the pay
		        // button.
		        case 0://待付款
		        	tv_details_two.setText("还没有支付");
		        	iv_details_one.setVisibility(View.GONE);
		        	rv_details.setImageResource(R.drawable.icon_downorder_gantanhao);
		        	tv_details_one.setVisibility(View.GONE);
		        	tv_details_three.setVisibility(View.GONE);
		        	tv_details_four.setVisibility(View.GONE);
		        	vi_details_one.setVisibility(View.GONE);
		        	sbv_starbar.setVisibility(View.GONE);
		        	tv_details_five.setVisibility(View.GONE);
		        	tv_details_seven.setVisibility(View.VISIBLE);//待支付
		        	vw_two.setVisibility(View.INVISIBLE);
		        	tv_details_six.setText("取消订单");
		        	tv_set_title.setText("待支付");
		        	break;
				// Statuses 1 to 3 show the courier's nickname, avatar and trip count. For example,
				// a delivery_count of "12" gives "已奔跑12次".
				case 1:
				case 2:
				case 3:
					tv_details_two.setText(deliveryData.get("nickname"));
					imageLoader.disPlay(rv_details, deliveryData.get("head_pic"));
		        	tv_details_one.setVisibility(View.VISIBLE);
		        	tv_details_three.setVisibility(View.VISIBLE);
		        	tv_details_four.setVisibility(View.VISIBLE);
		        	tv_details_four.setText("已奔跑"+mapData.get("delivery_count")+"次");
		        	iv_details_one.setVisibility(View.VISIBLE);
		        	vi_details_one.setVisibility(View.GONE);
		        	sbv_starbar.setVisibility(View.GONE);
		        	tv_details_five.setVisibility(View.GONE);
		        	tv_details_seven.setVisibility(View.GONE);//付款按钮
		        	vw_two.setVisibility(View.GONE);
		        	tv_details_six.setText("取消订单");
		        	tv_set_title.setText("待收件");
					break;
				// Statuses 4 and 5 set identical views; they differ only in what the bottom button
				// does in onClick.
				case 4://待评价
					tv_details_one.setVisibility(View.VISIBLE);
		        	tv_details_three.setVisibility(View.VISIBLE);
		        	tv_details_four.setVisibility(View.VISIBLE);
		        	tv_details_four.setText("已奔跑"+mapData.get("delivery_count")+"次");
		        	iv_details_one.setVisibility(View.VISIBLE);
		        	vi_details_one.setVisibility(View.GONE);
		        	sbv_starbar.setVisibility(View.GONE);
		        	tv_details_five.setVisibility(View.GONE);
		        	tv_details_six.setBackgroundResource(R.drawable.chen_shape_phone_button);
		        	tv_details_seven.setVisibility(View.GONE);//付款按钮
		        	vw_two.setVisibility(View.GONE);
		        	tv_details_six.setText("确认订单完成并评价");
		        	tv_set_title.setText("待评价");
		        	break;
				case 5:
					tv_details_one.setVisibility(View.VISIBLE);
		        	tv_details_three.setVisibility(View.VISIBLE);
		        	tv_details_four.setVisibility(View.VISIBLE);
		        	tv_details_four.setText("已奔跑"+mapData.get("delivery_count")+"次");
		        	iv_details_one.setVisibility(View.VISIBLE);
		        	vi_details_one.setVisibility(View.GONE);
		        	sbv_starbar.setVisibility(View.GONE);
		        	tv_details_five.setVisibility(View.GONE);
		        	tv_details_six.setBackgroundResource(R.drawable.chen_shape_phone_button);
		        	tv_details_seven.setVisibility(View.GONE);//付款按钮
		        	vw_two.setVisibility(View.GONE);
		        	tv_details_six.setText("确认订单完成并评价");
		        	tv_set_title.setText("待评价");
					break;
				// Status 6 shows the courier's star rating and evaluation text. delivery_score
				// must be an integer string, or parseInt throws.
				case 6://已完成
					tv_details_one.setVisibility(View.VISIBLE);
		        	tv_details_three.setVisibility(View.VISIBLE);
		        	tv_details_four.setVisibility(View.VISIBLE);
		        	tv_details_four.setText("已奔跑"+mapData.get("delivery_count")+"次");
		        	iv_details_one.setVisibility(View.VISIBLE);
		        	vi_details_one.setVisibility(View.VISIBLE);
		        	sbv_starbar.setVisibility(View.VISIBLE);
		        	sbv_starbar.setStarRating(Integer.parseInt(mapData.get("delivery_score")));
		        	tv_details_five.setVisibility(View.VISIBLE);
		        	tv_details_five.setText(mapData.get("delivery_evaluate"));//评价
		        	tv_details_seven.setVisibility(View.GONE);//付款按钮
		        	vw_two.setVisibility(View.GONE);
		        	tv_details_six.setText("删除订单");
		        	tv_set_title.setText("已完成");
		        	break;
				// Status 7 swaps the avatar for the warning icon and shows text saying that no
				// courier took the order.
				case 7://已取消
		        	rv_details.setImageResource(R.drawable.icon_downorder_gantanhao);
		        	tv_details_two.setText("没有跑男接单");
		        	tv_details_one.setVisibility(View.GONE);
		        	tv_details_three.setVisibility(View.GONE);
		        	tv_details_four.setVisibility(View.GONE);
		        	iv_details_one.setVisibility(View.GONE);
		        	vi_details_one.setVisibility(View.GONE);
		        	sbv_starbar.setVisibility(View.GONE);
		        	tv_details_five.setVisibility(View.GONE);
		        	tv_details_seven.setVisibility(View.GONE);//付款按钮
		        	vw_two.setVisibility(View.GONE);
		        	tv_details_six.setText("删除订单");
		        	tv_set_title.setText("已取消");
					break;
				default:
					break;
				}
		        
			}else if (requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/confirmOrder")) {
				// Once the server has accepted the confirmation, the user goes straight on to
				// evaluating the order.
				Intent intent = new Intent(this, ChenMyEvaluate2Aty.class);
				intent.putExtra("d_o_id", d_o_id);
				startActivity(intent);
			}else if (requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/deleteOrder")) {
				// Shows the server's message, then finishes, so this screen never reloads a
				// deleted order.
				Toast.makeText(this, map.get("message"), Toast.LENGTH_SHORT).show();
				finish();
			}else if (requestUrl.equals("https://www.api-host.example/index.php/Api/DeliveryOrder/cancelOrder")) {
				// Same as a delete: the message is shown and the screen closes.
				Toast.makeText(this, map.get("message"), Toast.LENGTH_SHORT).show();
				finish();
			}else {
				// Any other successful request shows its message and reloads the order details so
				// the views follow the new status.
				Toast.makeText(this, map.get("message"), Toast.LENGTH_SHORT).show();
				mReleaseChen.deliveryOrderInfo(d_o_id, this);
				showProgressDialog();
			}
		}else {
			Toast.makeText(this, map.get("message"), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onError(String requestUrl, Map<String, String> error) {
		// Errors are only passed to the base class; nothing on this screen changes.
		super.onError(requestUrl, error);
	}

	@Override
	protected void requestData() {
		
	}
}
