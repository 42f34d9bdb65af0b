/*
 * Shows a bottom popup listing cart goods with plus and minus buttons, running totals and a
 * checkout button. The owner passes the goods list and pricing strings through setData, which
 * hands the same list to the inner adapter, so row edits, totals and checkout all read one list.
 * Each plus or minus tap changes a goods count in place, reports a number to the Caozuo callback
 * and recomputes the totals. Showing dims the host window, and dismissal restores it and calls the
 * Caozuo callback, so setCaozuo must be called before the popup is first dismissed.
 */
package com.alsavo.zbpt.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityCommitOrderAty;
import com.alsavo.zbpt.adapters.MerchantListFgt_1RightAdapter.Caozuo;
import com.alsavo.zbpt.entiry.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SharePopupWindow2 implements PopupWindow.OnDismissListener {

	private PopupWindow popupWindow;
	private Context c;
	private ListView buttom_lv;
	private MyButtomAdapter adapter;
	/**
	 * Host window whose attributes setBackgroup changes to dim the screen behind the popup.
	 */
	private Window manager;
	/**
	 * Rebuilt on every checkout tap, one map per goods line whose count is positive.
	 */
	private ArrayList<Map<String, String>> jieSuan1 = new ArrayList<Map<String, String>>();
	/**
	 * Starts empty; setData replaces it with the caller's list, which the adapter then holds and
	 * edits too.
	 */
	private ArrayList<Goods> ShopArr = new ArrayList<Goods>();

	public void setCaozuo(Caozuo caozuo) {
		this.caozuo = caozuo;
	}

	String goodsName;

	private Caozuo caozuo;
	private boolean isJiesuan;
	private String merchant_id;
	private String delivery_price;
	private String freight;
	private TextView buttom_dian;
	private TextView buttom_jiage;
	private TextView buttom_needfie;
	private TextView buttom_qujiesuan;

	@SuppressWarnings("deprecation")
	public SharePopupWindow2(Context c, Window manager) {
		this.c = c;
		this.manager = manager;

		View view = View.inflate(c, R.layout.shop_rightadapter_buttom, null);

		buttom_dian = (TextView) view.findViewById(R.id.buttom_dian);
		buttom_jiage = (TextView) view.findViewById(R.id.buttom_jiage);
		buttom_needfie = (TextView) view.findViewById(R.id.buttom_needfie);
		buttom_qujiesuan = (TextView) view.findViewById(R.id.buttom_qujiesuan);

		buttom_lv = (ListView) view.findViewById(R.id.buttom_lv);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popupStyle);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
		// The alpha byte of this color is zero, so the background is transparent; a background
		// drawable is set so that an outside touch can dismiss the window.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setBackgroundDrawable(dw);

		// 设置listview的适配器
		adapter = new MyButtomAdapter(ShopArr);

		buttom_lv.setAdapter(adapter);

		// popupWindow的去结算
		buttom_qujiesuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared first so lines from an earlier tap are not sent again.
				jieSuan1.clear();
				for (int j = 0; j < ShopArr.size(); j++) {

					// Lines with a count of zero are skipped; the price is unit price times count,
					// e.g. price "2.5" and count "3" give "7.5".
					if (Integer.parseInt(ShopArr.get(j).getGoods_count()) > 0) {
						HashMap<String, String> map1 = new HashMap<String, String>();
						map1.put("goods_id", ShopArr.get(j).getGoods_id());
						map1.put("num", ShopArr.get(j).getGoods_count());
						map1.put("price", Double.valueOf(ShopArr.get(j)
								.getGoods_price())
								* Integer.parseInt(ShopArr.get(j)
										.getGoods_count()) + "");
						jieSuan1.add(map1);
						isJiesuan = true;
					}
				}

				// If no line had a positive count, no order screen opens and the popup stays open;
				// the flag is reset after launching so the next tap starts from false.
				if (isJiesuan) {

					Intent intent = new Intent(c, CommodityCommitOrderAty.class);
					intent.putExtra("merchant_id", merchant_id);
					intent.putExtra("goods_json",
							Toolkit.getJson(jieSuan1));
					c.startActivity(intent);
					isJiesuan = false;
					popupWindow.dismiss();

				}

			}
		});

	}

	/**
	 * 显示
	 */
	public void show(View view) {

		// Acts as a toggle: a second call while showing hides the popup.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// 在底部显示
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			setBackgroup(0.8f);
		}
	}

	/**
	 * 关闭
	 */
	public void draytray() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 获得利用哪个进行操作
	 * 
	 * @param goodsName
	 *            the goodsName to set
	 */
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setData(ArrayList<Goods> ShopArr, String delivery_price,
			String merchant_id, String freight) {
		this.freight = freight;
		this.ShopArr = ShopArr;
		this.merchant_id = merchant_id;
		this.delivery_price = delivery_price;
		adapter.setNotify(ShopArr);
	}

	class MyButtomAdapter extends BaseAdapter {

		ArrayList<Goods> ShopArr;

		public MyButtomAdapter(ArrayList<Goods> shopArr) {
			ShopArr = shopArr;
		}

		/**
		 * Recomputes count and price totals from the current list and writes them to the footer;
		 * getZongPrice requires freight to be non-null, which holds once setData has run.
		 */
		public void getZongPrice() {

			zongPrice = 0.0;
			zongNum = 0;
			for (Goods goods : ShopArr) {
				zongNum += Integer.parseInt(goods.getGoods_count());
				zongPrice += Integer.parseInt(goods.getGoods_count())
						* Double.valueOf(goods.getGoods_price());
			}

			buttom_dian.setText(zongNum + "");
			buttom_jiage.setText("￥" + zongPrice);

			// When freight is not "0.00" it is compared to the total as a threshold: with freight
			// "20.00", a total of 25.0 shows a fee of ￥0.00 and a total of 15.0 shows
			// delivery_price.
			if (!freight.equals("0.00")) {

				if (zongPrice >= Double.parseDouble(freight)) {
					buttom_needfie.setText("另需配送费￥0.00");
				} else {
					buttom_needfie.setText("另需配送费￥" + delivery_price);
				}
			} else {
				buttom_needfie.setText("另需配送费￥" + delivery_price);
			}

		}

		public double zongPrice;
		private int zongNum;
		private ViewHolder holder;

		/**
		 * Totals are recomputed before the list refresh so the footer matches the new list.
		 */
		public void setNotify(ArrayList<Goods> ShopArr) {
			this.ShopArr = ShopArr;
			getZongPrice();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ShopArr.size();
		}

		@Override
		public Object getItem(int position) {
			return ShopArr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The holder field is shared; initData and initOption read whichever holder was set
			// just above, so they must run straight after it.
			if (convertView == null) {
				convertView = View.inflate(c, R.layout.item_popup2_lv, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			initData(ShopArr.get(position));
			initOption(ShopArr.get(position));

			// Reset to visible first because a recycled row may have been the last one earlier;
			// only the final row hides its divider.
			holder.view_4.setVisibility(View.VISIBLE);
			if (position == ShopArr.size() - 1) {
				holder.view_4.setVisibility(View.GONE);
			}
			return convertView;
		}

		private void initOption(final Goods goods) {
			holder.item_po2_jia.setOnClickListener(new OnClickListener() {
				private int num;

				@Override
				public void onClick(View v) {

					if (null != caozuo) {
						// The number reported is the new count only when this goods name matches
						// goodsName, otherwise 0; e.g. count "2" reports 3, then the stored count
						// becomes "3".
						if (goods.getGoods_name().equals(goodsName)) {
							num = Integer.parseInt(goods.getGoods_count()) + 1;
						} else {
							num = 0;
						}

						caozuo.addNumber(num + "", goods.getGoods_id());

						goods.setGoods_count(Integer.parseInt(goods
								.getGoods_count()) + 1 + "");
					}
					// Each tap refreshes rows and footer totals.
					notifyDataSetChanged();
					getZongPrice();
				}
			});
			holder.item_po2_jian.setOnClickListener(new OnClickListener() {
				private int num = 0;

				@Override
				public void onClick(View v) {
					if (null != caozuo) {
						// Same rule as plus: a matching name with count "3" reports 2, then the
						// stored count becomes "2".
						if (goods.getGoods_name().equals(goodsName)) {
							num = Integer.parseInt(goods.getGoods_count()) - 1;
						} else {
							num = 0;
						}

						Log.e("main", "PopupWindow 中的数量" + num);
						caozuo.deleteNumber(num + "", goods.getGoods_id());
						goods.setGoods_count(Integer.parseInt(goods
								.getGoods_count()) - 1 + "");
					}
					// A line that reaches zero is removed from the shared list, so it also
					// disappears from checkout.
					if (Integer.parseInt(goods.getGoods_count()) == 0) {
						ShopArr.remove(goods);
					}
					notifyDataSetChanged();
					getZongPrice();
				}
			});
		}

		private void initData(Goods good) {
			holder.item_po2_name.setText(good.getGoods_name());
			holder.item_po2_price.setText("￥" + good.getGoods_price());
			holder.item_po2_numbers.setText(good.getGoods_count());
		}
	}

	class ViewHolder {
		@ViewInject(R.id.item_po2_name)
		private TextView item_po2_name;

		@ViewInject(R.id.item_po2_price)
		private TextView item_po2_price;

		@ViewInject(R.id.item_po2_numbers)
		private TextView item_po2_numbers;

		@ViewInject(R.id.item_po2_jia)
		private TextView item_po2_jia;

		@ViewInject(R.id.item_po2_jian)
		private TextView item_po2_jian;

		@ViewInject(R.id.view_4)
		private View view_4;
	}

	/**
	 * Takes an alpha from 0 to 1 for the host window; show passes 0.8 and onDismiss passes 1.
	 */
	public void setBackgroup(float f) {
		WindowManager.LayoutParams params = manager.getAttributes();
		params.alpha = f;
		manager.setAttributes(params);
	}

	@Override
	public void onDismiss() {
		setBackgroup(1f);
		// Asks the callback to reload after the popup closes, so the page behind reflects counts
		// changed in the popup.
		caozuo.requestAllData();
	}

}
