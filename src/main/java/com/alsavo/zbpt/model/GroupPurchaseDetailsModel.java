/*
 * Singleton for the group purchase details screen. setUp stores the context and the settle, back
 * and share views, attaches one shared listener and makes the image frame a square as wide as the
 * screen. addJianOption wires plus and minus buttons that change the quantity and the total price
 * only after MechantIDUtils.isLogin reports success. setListener matches clicks by identity and
 * either calls downOrder, finishes the activity or calls shardComment.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zero.android.common.util.ToastUtils;

import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.activity.home.GroupPurchaseDetailsAty;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;

public class GroupPurchaseDetailsModel {
	private TextView commoditydetails_back;
	private TextView commoditydetails_fenxiang;
	private TextView merchantlist1_qujiesuan;
	private Context c;

	/**
	 * The caller implements this: downOrder runs for settle and shardComment for the share view.
	 */
	public interface downOrderListener {
		public void downOrder();
		public void shardComment();
	}

	private GroupPurchaseDetailsModel() {
	}

	private static GroupPurchaseDetailsModel model;

	public static GroupPurchaseDetailsModel getInstance() {
		if (model == null) {
			model = new GroupPurchaseDetailsModel();
		}
		return model;
	}

	public void setUp(Context c, TextView merchantlist1_qujiesuan,
			OnClickListener click, TextView commoditydetails_back,
			TextView commoditydetails_fenxiang, ImageView commoditydetails_img,FrameLayout commoditydetails_fl) {
		this.c = c;
		this.commoditydetails_back = commoditydetails_back;
		this.commoditydetails_fenxiang = commoditydetails_fenxiang;
		this.merchantlist1_qujiesuan = merchantlist1_qujiesuan;
		merchantlist1_qujiesuan.setOnClickListener(click);
		commoditydetails_back.setOnClickListener(click);
		commoditydetails_fenxiang.setOnClickListener(click);
		// 图片区域设为屏幕宽度的正方形
		int screen = Toolkit.getScreenWidth(c);
		// The frame must already have layout params, because they are changed in place and set
		// back on it.
		ViewGroup.LayoutParams params = commoditydetails_fl.getLayoutParams();
		params.width = screen;
		params.height = screen;
		commoditydetails_fl.setLayoutParams(params);
	}

	/**
	 * 加减
	 * 
	 * @param include_merchantlist1_number
	 * @param include_merchantlist1_jian
	 * @param include_merchantlist1_add
	 */
	public void addJianOption(final TextView include_merchantlist1_number,
			TextView include_merchantlist1_jian,
			TextView include_merchantlist1_add,
			final LinearLayout include_merchantlist1_ln_gone,
			final TextView merchantlist1_zongprice, final String price,
			final String quantity_num) {
		include_merchantlist1_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity changes only after the login check succeeds. On failure nothing
				// happens.
				MechantIDUtils.isLogin(c, new MechantIDUtilsInterface() {
					@Override
					public void success(String isLogin) {
						// The limit is checked by comparing strings, so it stops the count only
						// when the text equals quantity_num exactly. For example, a limit of "3"
						// with a count of "3" shows the limit toast.
						if (quantity_num.equals(include_merchantlist1_number
								.getText().toString())) {
							ToastUtils.show(c, "限购"+quantity_num+"件");
						} else {
							// parseInt throws NumberFormatException if the count text is not an
							// integer.
							include_merchantlist1_number.setText(""
									+ (Integer.parseInt(include_merchantlist1_number
											.getText().toString()) + 1));
							// The total is count times unit price, rounded to two decimals. For
							// example, count 3 and price "9.99" give round(2997.0)/100.0 = 29.97.
							merchantlist1_zongprice
									.setText("￥"
											+ Math.round((Integer
													.parseInt(include_merchantlist1_number
															.getText()
															.toString())) * Double.valueOf(price) * 100) / 100.0);
						}
					}

					@Override
					public void failure() {
					}
				});
			}
		});
		include_merchantlist1_jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				MechantIDUtils.isLogin(c, new MechantIDUtilsInterface() {
					@Override
					public void success(String isLogin) {
						// The count drops only while its text is not "1", so a count that starts
						// at one or above never goes below one.
						if (!"1".equals(include_merchantlist1_number.getText()
								.toString())) {
							include_merchantlist1_number.setText(""
									+ (Integer.parseInt(include_merchantlist1_number
											.getText().toString()) - 1));
							// The same rounding applies here. For example, count 2 and price
							// "9.99" give round(1998.0)/100.0 = 19.98.
							merchantlist1_zongprice
									.setText("￥"
											+ Math.round(Integer
													.parseInt(include_merchantlist1_number
															.getText()
															.toString())
											* Double.valueOf(price) * 100) / 100.0);
						}
					}

					@Override
					public void failure() {
					}
				});
			}
		});
	}

	/**
	 * The stored context must be a GroupPurchaseDetailsAty for the back branch.
	 */
	public void setListener(View view, downOrderListener down) {
		if (view == merchantlist1_qujiesuan) {
			down.downOrder();
		} else if (view == commoditydetails_back) {
			((GroupPurchaseDetailsAty) c).finish();
		} else if (view == commoditydetails_fenxiang) {// 评论分享
			down.shardComment();
		}
	}
}
