/*
 * Android screen that shows one group-buy offer and lets the user order or share it. The offer id
 * comes from the launching Intent, and each onResume asks Index for the offer with that id. The
 * response fills the fields, is kept in map1, and gives the price and purchase limit to the shared
 * GroupPurchaseDetailsModel, which runs the quantity controls. Taps go through the model: the
 * order action checks login and then opens CommitOrderAty, and the share action checks login and
 * then shows a QQ/WeChat popup. ShareSDK reports the share result back to this activity, which
 * shows a toast.
 */
package com.alsavo.zbpt.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.Group;
import com.alsavo.zbpt.http.Index;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.interfaces.ParseUtilInterface;
import com.alsavo.zbpt.model.GroupPurchaseDetailsModel;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.utils.ParseUtil;
import com.alsavo.zbpt.utils.SavePhoto;
import com.alsavo.zbpt.widget.SharePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼团详情
 *
 */
public class GroupPurchaseDetailsAty extends BaseAty implements View.OnClickListener, PlatformActionListener {

	@ViewInject(R.id.commoditydetails_back)
	private TextView commoditydetails_back;
	@ViewInject(R.id.commoditydetails_fenxiang)
	private TextView commoditydetails_fenxiang;

	@ViewInject(R.id.commoditydetails_img)
	private ImageView commoditydetails_img;// 商品的图片

	@ViewInject(R.id.commoditydetails_name)
	private TextView commoditydetails_name;// 商品的名字

	@ViewInject(R.id.grouppurchasedetails_xiaoliang)
	private TextView grouppurchasedetails_xiaoliang;// 几人成团

	@ViewInject(R.id.grouppurchasedetails_zhenqian)
	private TextView grouppurchasedetails_zhenqian;// 原价

	@ViewInject(R.id.grouppurchasedetails_price)
	private TextView grouppurchasedetails_price;// 团购价

	@ViewInject(R.id.commoditydetails_xiangou)
	private TextView commoditydetails_xiangou;// 限购

	@ViewInject(R.id.grouppurchasedetails_xianzhuang)
	private TextView grouppurchasedetails_xianzhuang;// 限量

	@ViewInject(R.id.merchantlist1_peisongfei)
	private TextView merchantlist1_peisongfei;// 另需配送费

	@ViewInject(R.id.merchantlist1_zongprice)
	private TextView merchantlist1_zongprice;// 总价

	@ViewInject(R.id.merchantlist1_qujiesuan) // 去结算
	private TextView merchantlist1_qujiesuan;

	/** 数量加 **/
	@ViewInject(R.id.include_merchantlist1_add)
	private TextView include_merchantlist1_add;
	@ViewInject(R.id.include_merchantlist1_number)
	private TextView include_merchantlist1_number;
	@ViewInject(R.id.include_merchantlist1_jian)
	private TextView include_merchantlist1_jian;
	@ViewInject(R.id.include_merchantlist1_ln_gone)
	private LinearLayout include_merchantlist1_ln_gone;

	private GroupPurchaseDetailsModel model;
	@ViewInject(R.id.commoditydetails_fl)
	private FrameLayout commoditydetails_fl;
	protected SharePopupWindow pw;
	/**
	 * Becomes true once the share popup is built, so later share taps reuse pw instead of
	 * inflating a new view. pw stays null until the first share.
	 */
	boolean isBoolean;
	private Index index;
	private Group group;
	private String g_b_id;

	/**
	 * Flat key/value copy of the last groupBuyingInfo "data" object. It is null until the first
	 * response arrives, and the order path checks for that.
	 */
	protected Map<String, String> map1;

	@Override
	protected int getLayoutResId() {
		return R.layout.aty_grouppurchasedetails;
	}

	private ImageLoader imageLoader;

	@Override
	protected void initialized() {
		// Sets up the image loader, request helper, offer id and model before any request or click
		// can use them.
		imageLoader = new ImageLoader(this, R.drawable.ic_default);

		index = new Index();
		g_b_id = getIntent().getStringExtra("g_b_id");
		model = GroupPurchaseDetailsModel.getInstance();
		// Gives the model the order button, back, share, image and frame views, with this activity
		// as context and click listener, so its clicks come back to onClick below.
		model.setUp(this, merchantlist1_qujiesuan, this, commoditydetails_back, commoditydetails_fenxiang, commoditydetails_img, commoditydetails_fl);

	}

	@Override
	protected void requestData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the foreground, for example back from CommitOrderAty,
		// so the offer is fetched again each time and map1 is replaced.
		showProgressDialog();
		index.groupBuyingInfo(g_b_id, this);
	}

	/**
	 * Network callback for Index requests. The ShareSDK overload with the same name, taking a
	 * Platform, is further down.
	 */
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		ParseUtil.getState(requestUrl, "groupBuyingInfo", jsonStr, new ParseUtilInterface() {
			@Override
			public void complete(Map<String, String> map) {
				// All field values below are read from this map as strings, so a missing key
				// becomes the text "null" in the labels.
				map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				commoditydetails_name.setText(map1.get("goods_name"));
				imageLoader.disPlay(commoditydetails_img, map1.get("pic"));
				grouppurchasedetails_xiaoliang.setText(map1.get("min_people") + "人团");
				grouppurchasedetails_zhenqian.setText("原价￥" + map1.get("retail_price"));
				grouppurchasedetails_price.setText("￥" + map1.get("group_price"));
				commoditydetails_xiangou.setText("限购" + map1.get("quantity_num") + "件");
				grouppurchasedetails_xianzhuang.setText(map1.get("count"));
				merchantlist1_zongprice.setText("￥" + map1.get("group_price"));
				merchantlist1_peisongfei.setText("另需配送费￥" + map1.get("freight"));
				// Replaces the total set two lines above with the unit price times the quantity
				// shown, for example "12.5" and "2" give "￥25.0". Double.valueOf throws if
				// group_price is absent, and parseInt throws if the quantity text is not a whole
				// number.
				merchantlist1_zongprice.setText("￥" + Double.valueOf(map1.get("group_price")) * Integer.parseInt(include_merchantlist1_number.getText().toString()));
				// The model gets the quantity, minus, plus and total views with the unit price and
				// the purchase limit, so it can keep the count and total in step as the user taps.
				model.addJianOption(include_merchantlist1_number, include_merchantlist1_jian, include_merchantlist1_add, include_merchantlist1_ln_gone, merchantlist1_zongprice, map1.get("group_price"), map1.get("quantity_num"));
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The model looks at the tapped view and calls either downOrder or shardComment on this
		// listener.
		model.setListener(v, new GroupPurchaseDetailsModel.downOrderListener() {
			@Override
			public void downOrder() {
				MechantIDUtils.isLogin(GroupPurchaseDetailsAty.this, new MechantIDUtilsInterface() {
					@Override
					public void success(String isLogin) {
						// map1 is filled only after groupBuyingInfo completes. An order tap before
						// that does nothing.
						if (map1 == null) {
							return;
						}
						// Passes the id, the current quantity text and the unit price on as string
						// extras. CommitOrderAty works out its own total from them.
						Intent intent = new Intent(GroupPurchaseDetailsAty.this, CommitOrderAty.class);
						intent.putExtra("g_b_id", g_b_id);
						intent.putExtra("num", include_merchantlist1_number.getText().toString());
						intent.putExtra("price", map1.get("group_price"));
						startActivity(intent);
					}

					@Override
					public void failure() {

					}
				});
			}

			@Override
			public void shardComment() {
				MechantIDUtils.isLogin(GroupPurchaseDetailsAty.this, new MechantIDUtilsInterface() {
							@Override
							public void success(String isLogin) {
								// Only the first successful share tap inflates the popup and wires
								// its buttons.
								if (!isBoolean) {

									// 分享
									View categoryView = View.inflate(GroupPurchaseDetailsAty.this, R.layout.item_commoditydetailsmodel_pop, null);

									TextView shape_cancel = (TextView) categoryView.findViewById(R.id.shape_cancel);
									TextView shape_qq = (TextView) categoryView.findViewById(R.id.shape_qq);
									TextView shape_weixin = (TextView) categoryView.findViewById(R.id.shape_weixin);

									shape_cancel.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											pw.show(v);
										}

									});

									shape_qq.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Platform platform_qqFriend = ShareSDK.getPlatform(GroupPurchaseDetailsAty.this, QQ.NAME);
											QQ.ShareParams sp = new QQ.ShareParams();
											sp.setShareType(Platform.SHARE_WEBPAGE);
											sp.setTitle("欢迎使用示例应用");
											sp.setText("欢迎下载使用示例应用");
											sp.setTitleUrl("http://www.sample-app.example");
											// Writes the share image first, so the file at this
											// external-storage path exists when QQ reads it.
											SavePhoto.savaPhoto(GroupPurchaseDetailsAty.this);
											sp.setImagePath(Environment.getExternalStorageDirectory() + "/hh.png");
											// Registers this activity, so the onComplete, onError
											// and onCancel overloads at the end receive the share
											// result.
											platform_qqFriend.setPlatformActionListener(GroupPurchaseDetailsAty.this); // 设置分享事件回调
											platform_qqFriend.share(sp);
											pw.show(v);
										}
									});
									shape_weixin.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// WeChat sharing runs only when the WeChat package is
											// installed. Otherwise the user sees a toast and
											// nothing is sent.
											if (isWeixinAvilible(GroupPurchaseDetailsAty.this)) {
												Platform platform_wxFriend1 = ShareSDK.getPlatform(Wechat.NAME);
												Platform.ShareParams sp = new Platform.ShareParams();
												sp.setShareType(Platform.SHARE_WEBPAGE);
												SavePhoto.savaPhoto(GroupPurchaseDetailsAty.this);
												sp.setImagePath(Environment.getExternalStorageDirectory() + "/hh.png");
												sp.setText("欢迎下载使用示例应用");
												sp.setTitle("示例应用");
												sp.setUrl("http://www.sample-app.example");
												platform_wxFriend1.setPlatformActionListener(GroupPurchaseDetailsAty.this); // 设置分享事件回调
												platform_wxFriend1.share(sp);
											} else {
												showToast("请下载并安装微信客户端");
											}
											pw.show(v);
										}
									});
									// Built after the button listeners, so each listener reads
									// this same pw instance.
									pw = new SharePopupWindow(categoryView, getWindow());
									isBoolean = true;
								}
								// Runs on every successful login check, showing the popup that was
								// built on the first tap.
								pw.show(v);
							}

							@Override
							public void failure() {
							}

						}

				);
			}
		}

		);

	}

	/**
	 * 判断是否安装了微信客户端
	 */
	public static boolean isWeixinAvilible(Context context) {
		// Scans every installed package for WeChat's package name and stops at the first match. It
		// returns false when the list is null or has no match.
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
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

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	/**
	 * Called by ShareSDK for either platform after a successful share, since both share paths
	 * register this activity.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		showToast("分享成功");
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		showToast("分享失败");
	}
}
