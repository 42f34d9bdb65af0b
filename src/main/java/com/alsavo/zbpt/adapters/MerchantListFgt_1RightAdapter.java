/*
 * Binds a two-level list for one merchant: each outer row shows a goods category with a nested
 * list of its goods, whose minus, plus and favorite controls change the Goods objects and report
 * through a Caozuo callback. After each quantity change the outer getZongPrice sums count times
 * price over every category and refreshes the badge, total and delivery-fee views passed to the
 * constructor. setNotify must supply the data, delivery_price, freight, merchant_id and
 * merchant_status before the totals, cart popup or checkout use them. setCaozuo must be called
 * before quantity or favorite changes are reported. Checkout, quantity and favorite actions run
 * only while the isLogin string is not "a".
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cytevio.widget.ListViewForScrollView;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityCommitOrderAty;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.entiry.Goods;
import com.alsavo.zbpt.entiry.Goods_Type;
import com.alsavo.zbpt.interfaces.MechantIDUtilsInterface;
import com.alsavo.zbpt.utils.MechantIDUtils;
import com.alsavo.zbpt.widget.SharePopupWindow2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outer rows are Goods_Type categories; the goods rows live in the nested MerchantInnerAdapter.
 */
public class MerchantListFgt_1RightAdapter extends BaseAdapter {

	/**
	 * Reused by getAllShop: cleared and refilled on each call, so every caller gets the same list
	 * instance and sees it change on the next call.
	 */
	private ArrayList<Goods> ShopArr = new ArrayList<Goods>();
	private Context c;
	private ArrayList<Goods_Type> arr;
	private ImageLoader loader;
	private MerchantInnerAdapter innerAdapter;
	private ImageView merchantlist1_img_gouwuche;
	TextView merchantlist1_tv_dian;
	TextView merchantlist1_jiage;
	TextView merchantlist1_needfie;
	private String merchant_id;
	String delivery_price;
	String freight;
	/**
	 * Rebuilt on each checkout click, with one map per goods whose count is above zero, holding
	 * goods_id, num and the line price as a string.
	 */
	private List<Map<String, String>> jieSuan1 = new ArrayList<Map<String, String>>();
	/**
	 * Set when checkout finds at least one goods with a positive count; cleared again after the
	 * order screen starts.
	 */
	boolean isJiesuan;
	boolean is;
	/**
	 * Totals written only by getZongPrice; zongNum is also exposed through getZongNum.
	 */
	double zongPrice;
	private Caozuo caozuo;
	private SharePopupWindow2 popupWindow;
	private int zongNum;
	/**
	 * String from MechantIDUtils.getMechantIDUtils; when it equals "a", pdIsLogin returns true and
	 * checkout and the quantity controls do nothing.
	 */
	private String isLogin;
	/**
	 * A value of 2 blocks checkout with a toast; it is also forwarded to the details screen.
	 */
	private int merchant_status;

	public MerchantListFgt_1RightAdapter(final Context c,
			ArrayList<Goods_Type> arr,
			final TextView merchantlist1_tv_dian, TextView merchantlist1_jiage,
			TextView merchantlist1_needfie,
			ImageView merchantlist1_img_gouwuche, Window window, TextView merchantlist1_qujiesuan) {
		popupWindow = new SharePopupWindow2(c, window);

		this.merchantlist1_img_gouwuche = merchantlist1_img_gouwuche;
		this.merchantlist1_tv_dian = merchantlist1_tv_dian;
		this.merchantlist1_jiage = merchantlist1_jiage;
		this.merchantlist1_needfie = merchantlist1_needfie;
		this.c = c;
		this.arr = arr;
		loader = new ImageLoader(c, R.drawable.ic_default);
		isLogin = MechantIDUtils.getMechantIDUtils(c);

		merchantlist1_img_gouwuche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The cart popup opens only when the badge text is not "0"; once zongNum is 0 the
				// badge is hidden and reads "0".
				if(!merchantlist1_tv_dian.getText().equals("0")){
					popupWindow.show(view);
					// The popup gets the list from getAllShop plus merchant_id and the fee values,
					// which stay null until setNotify runs.
					popupWindow.setData(getAllShop(), delivery_price, merchant_id,freight);
				}
			}
		});
		merchantlist1_qujiesuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isLogin = pdIsLogin();
				if (!isLogin) {
					// Status 2 shows the shop-paused toast instead of building the order.
					if (merchant_status !=2 ) {
						
						//商家停业   不给提交订单
						jieSuan1.clear();
						for (int i = 0; i < arr.size(); i++) {
							ArrayList<Goods> goods1 = arr.get(i).getGoods();
							for (int j = 0; j < goods1.size(); j++) {
								// Example: count "2" and price "3.5" give num "2" and price "7.0";
								// Integer.parseInt and Double.valueOf throw on non-numeric
								// strings.
								if (Integer.parseInt(goods1.get(j).getGoods_count()) > 0) {
									Map<String, String> map1 = new HashMap<String, String>();
									map1.put("goods_id", goods1.get(j).getGoods_id());
									map1.put("num", goods1.get(j).getGoods_count());
									map1.put("price",
											String.valueOf(Double.valueOf(
													goods1.get(j).getGoods_price()) * Integer.parseInt(goods1
													.get(j).getGoods_count())));
									jieSuan1.add(map1);
									isJiesuan = true;
								}
								
							}
						}
						if (isJiesuan) {
							Intent intent = new Intent(c, CommodityCommitOrderAty.class);
							intent.putExtra("merchant_id", merchant_id);
							// The list of maps reaches the order screen as the JSON text made by
							// Toolkit.getJson.
							intent.putExtra("goods_json", Toolkit.getJson(jieSuan1));
							Log.e("main", "提交"+Toolkit.getJson(jieSuan1));
							c.startActivity(intent);
							// Reset so the next click starts from false and a click with nothing
							// selected shows the toast.
							isJiesuan = false;
						}else {
							Toast.makeText(c, "请选择商品", Toast.LENGTH_SHORT).show();
						}
						
						
					}else {
						Toast.makeText(c, "店铺暂停营业", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
	}

	/**
	 * Replaces the data set and recomputes the totals before redrawing. isLogin, first read in the
	 * constructor, is read again only after notifyDataSetChanged.
	 */
	public void setNotify(ArrayList<Goods_Type> arr, String delivery_price,String freight,
			String merchant_id , int merchant_status) {
		 this.merchant_status =  merchant_status;
		this.delivery_price = delivery_price;
		this.freight = freight;
		this.arr = arr;
		this.merchant_id = merchant_id;

		// Runs after the fields above are set because getZongPrice reads freight and
		// delivery_price; freight must not be null, since it is compared with equals.
		getZongPrice();

		notifyDataSetChanged();
		isLogin = MechantIDUtils.getMechantIDUtils(c);
	}

	/**
	 * Collects goods whose count is not zero, in category order and then goods order.
	 */
	public ArrayList<Goods> getAllShop() {
		ShopArr.clear();
		for (Goods_Type goods_Type : arr) {
			ArrayList<Goods> goods = goods_Type.getGoods();
			for (Goods goods2 : goods) {
				if (Integer.parseInt(goods2.getGoods_count()) != 0) {
					ShopArr.add(goods2);
				}
			}
		}
		return ShopArr;
	}

	/**
	 * Sums every goods' count and count times price across all categories, then writes the badge,
	 * total and fee texts; it does not notify either adapter.
	 */
	public void getZongPrice() {

		zongPrice = 0;
		zongNum = 0;
		for (Goods_Type goods_Type : arr) {
			ArrayList<Goods> goods = goods_Type.getGoods();
			for (Goods goods2 : goods) {
				zongNum+=Integer.parseInt(goods2.getGoods_count());
				zongPrice += Double.valueOf(goods2.getGoods_price())
						* Integer.parseInt(goods2.getGoods_count());
			}
		}
		if(zongNum == 0){
			merchantlist1_tv_dian.setVisibility(View.GONE);
			merchantlist1_tv_dian.setText("0");
		}else {
			merchantlist1_tv_dian.setVisibility(View.VISIBLE);
			merchantlist1_tv_dian.setText(String.valueOf(zongNum));
		}
		// The total is printed rounded to the cent, so it may show as "￥37.5" rather than two
		// decimals.
		merchantlist1_jiage.setText("￥" + Math.round(zongPrice * 100) / 100.0);
		// freight acts as a threshold: with freight "20.00", a total of 25 shows a fee of ￥0.00
		// and a total of 15 shows delivery_price; with freight "0.00" delivery_price is always
		// shown.
		if (!freight.equals("0.00")) {
			if (zongPrice >= Double.parseDouble(freight)) {
				merchantlist1_needfie.setText("另需配送费￥0.00");
			}else {
				merchantlist1_needfie.setText("另需配送费￥"+delivery_price);

			}
		}else {
			merchantlist1_needfie.setText("另需配送费￥"+delivery_price);

		}
		
	}
	public int getZongNum() {
		return zongNum;
	}
	/**
	 * The isLogin callback does nothing here. The result comes only from the isLogin field that
	 * the constructor or setNotify set.
	 */
	public boolean pdIsLogin() {
		// 截取登录信息
		MechantIDUtils.isLogin(c, new MechantIDUtilsInterface() {

			@Override
			public void success(String str) {

			}

			@Override
			public void failure() {

			}
		});
		Log.e("main", "当前是否登录" + isLogin);
		// Returns true only when the stored string is exactly "a"; callers in this class act only
		// when it returns false.
		if (isLogin.equals("a")) {
			return true;
		} else {

			return false;
		}
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new view is inflated and ViewUtils.inject fills the holder from the @ViewInject ids;
		// recycled views reuse the holder kept in the tag.
		if (convertView == null) {
			convertView = View.inflate(c,
					R.layout.item_merchantlistfgt_right_quanbu, null);
			holder = new ViewHolder();
			// 注入
			ViewUtils.inject(holder, convertView);
			// 关联
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		initView(holder, position);

		return convertView;
	}

	/**
	 * Category row views: the category name and the nested goods list.
	 */
	public static class ViewHolder {
		@ViewInject(R.id.item_merchantlistfgt_right_category)
		public TextView item_merchantlistfgt_right_category;

		@ViewInject(R.id.item_merchantlistfgt_right_ln)
		private ListViewForScrollView item_merchantlistfgt_right_ln;
	}

	/**
	 * Each bind creates a new inner adapter for that category's goods and stores it in
	 * innerAdapter, so the field holds only the most recently bound one.
	 */
	private void initView(ViewHolder holder, final int position) {

		holder.item_merchantlistfgt_right_category.setText(arr.get(position)
				.getType_name());

		
			if (arr.get(position).getGoods() != null) {
				innerAdapter = new MerchantInnerAdapter(arr.get(position)
						.getGoods());
				holder.item_merchantlistfgt_right_ln.setAdapter(innerAdapter);
				holder.item_merchantlistfgt_right_ln
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							// The goods is looked up in arr at click time from the captured outer
							// position and the clicked inner position, so it follows whatever list
							// setNotify last set.
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int positions, long id) {

								// 进入商品详情

								Intent intent = new Intent(
										MerchantListFgt_1RightAdapter.this.c,
										CommodityDetailsAty.class);
								//goods_id
								intent.putExtra(
										"goods_id",
										arr.get(position).getGoods()
												.get(positions).getGoods_id());
								//merchant_id
								intent.putExtra("merchant_id", merchant_id);
								//num
								intent.putExtra(
										"num",
										arr.get(position).getGoods()
												.get(positions)
												.getGoods_count());
								//goods
								intent.putExtra("goods", getAllShop());
								//delivery
								intent.putExtra("delivery_price", delivery_price);
								//isMerchant 是从商家主页进入的   就为yes，需要给详情页传值，判断是不是从商家主页进入的
								intent.putExtra("isMerchant", "yes");
								Log.e("main", "当前商家的状态"+merchant_status);
								// Along with the ids and count, the details screen receives the
								// non-zero goods from getAllShop and both fee values, so it can
								// show the same cart.
								intent.putExtra("merchant_status", merchant_status);
								intent.putExtra("freight", freight);
								c.startActivity(intent);
							}
						});

			

		}
	}

	/**
	 * Views of one goods row, filled by ViewUtils.inject; include_merchantlist1_ln_gone is shown
	 * only when the count is at least 1.
	 */
	final class MechantInnerHolder {
		@ViewInject(R.id.include_merchantlist1_name)
		private TextView include_merchantlist1_name;

		@ViewInject(R.id.include_merchantlist1_xiaoliang)
		private TextView include_merchantlist1_xiaoliang;

		@ViewInject(R.id.include_merchantlist1_danjia)
		private TextView include_merchantlist1_danjia;

		@ViewInject(R.id.include_merchantlist1_img)
		private ImageView include_merchantlist1_img;

		@ViewInject(R.id.include_merchantlist1_shoucang)
		private CheckBox include_merchantlist1_shoucang;

		@ViewInject(R.id.include_merchantlist1_jian)
		private TextView include_merchantlist1_jian;

		@ViewInject(R.id.include_merchantlist1_number)
		private TextView include_merchantlist1_number;

		@ViewInject(R.id.include_merchantlist1_add)
		private TextView include_merchantlist1_add;

		@ViewInject(R.id.include_merchantlist1_ln_gone)
		private LinearLayout include_merchantlist1_ln_gone;

		@ViewInject(R.id.include_merchantlist1_xian)
		private View include_merchantlist1_xian;

	}

	/**
	 * Adapter for one category's goods; its row listeners edit the Goods objects and call the
	 * outer getZongPrice.
	 */
	class MerchantInnerAdapter extends BaseAdapter {
		ArrayList<Goods> goods;
		/**
		 * Overwritten on every getView; the listeners use the holder passed to initOption, not
		 * this field.
		 */
		private MechantInnerHolder innerHolder;
		/**
		 * 当前用户ID
		 */
		String is;

		public MerchantInnerAdapter(ArrayList<Goods> goods) {
			this.goods = goods;
			is = MechantIDUtils.getMechantIDUtils(c);
		}

		@Override
		public int getCount() {
			return goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(c,
						R.layout.include_merchantlist1_shop, null);
				innerHolder = new MechantInnerHolder();
				ViewUtils.inject(innerHolder, convertView);
				convertView.setTag(innerHolder);
			} else {
				innerHolder = (MechantInnerHolder) convertView.getTag();
			}
			initData(innerHolder, goods.get(position));
			initOption(innerHolder, position);
			// Reset to visible first because a recycled view may have been the last row; only the
			// final goods hides its divider.
			innerHolder.include_merchantlist1_xian.setVisibility(View.VISIBLE);
			if (position == goods.size() - 1) {
				innerHolder.include_merchantlist1_xian.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Same test as the outer pdIsLogin, reading the outer isLogin field rather than is.
		 */
		public boolean pdIsLogin() {
			// 截取登录信息
			MechantIDUtils.isLogin(c, new MechantIDUtilsInterface() {

				@Override
				public void success(String str) {

				}

				@Override
				public void failure() {

				}
			});
			if (isLogin.equals("a")) {
				return true;
			} else {

				return false;
			}
		}

		private void initOption(final MechantInnerHolder innerHolder2,
				final int position) {

			// 减号
			innerHolder2.include_merchantlist1_jian
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// With no Caozuo callback set, the minus button does nothing.
							if (caozuo != null) {
								boolean isLogin = pdIsLogin();
								if (!isLogin) {
									//删除数量
									caozuo.deleteNumber(
											(Integer.parseInt(goods.get(
													position).getGoods_count()) - 1)
													+ "",
											goods.get(position).getGoods_id());
									// The callback gets the new count before it is stored: count
									// "3" reports "2", then the goods holds "2"; at 0 the quantity
									// layout is hidden.
									goods.get(position)
											.setGoods_count(
													(Integer.parseInt(goods.get(
															position)
															.getGoods_count()) - 1)
															+ "");

									if (Integer.parseInt(goods.get(position)
											.getGoods_count()) <= 0) {
										innerHolder2.include_merchantlist1_ln_gone
												.setVisibility(View.GONE);
									}

									// getZongPrice is the outer method and refreshes the totals;
									// notifyDataSetChanged redraws only this inner list.
									getZongPrice();
									notifyDataSetChanged();

								}

							}

						}
					});

			// 加号
			innerHolder2.include_merchantlist1_add
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							boolean isLogin = pdIsLogin();
							if (!isLogin) {
								Log.e("main", "执行了添加");

								// A displayed number of zero or more shows the quantity layout
								// before the increment; non-numeric text makes Integer.parseInt
								// throw.
								if (Integer.parseInt(innerHolder2.include_merchantlist1_number
										.getText().toString()) >= 0) {
									innerHolder2.include_merchantlist1_ln_gone
											.setVisibility(View.VISIBLE);
								}
								// Without a Caozuo callback the count stays unchanged, though the
								// totals below are still recomputed.
								if (caozuo != null) {
									//添加数量
									caozuo.addNumber(
											(Integer.parseInt(goods.get(
													position).getGoods_count()) + 1)
													+ "",
											goods.get(position).getGoods_id());
									goods.get(position)
											.setGoods_count(
													(Integer.parseInt(goods.get(
															position)
															.getGoods_count()) + 1)
															+ "");
								}

								getZongPrice();
								notifyDataSetChanged();
							}

						}
					});

			innerHolder2.include_merchantlist1_shoucang
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							boolean isLogin = pdIsLogin();
							if (isLogin) {
								innerHolder2.include_merchantlist1_shoucang
										.setChecked(false);
							} else {
								// Even when pdIsLogin is false, an is value of "a" keeps the
								// checkbox unchecked and reports nothing.
								if(is.equals("a")){
									innerHolder2.include_merchantlist1_shoucang
									.setChecked(false);
									}else{
										// A CheckBox toggles itself before calling the click
										// listener, so isCheck is the state after this tap.
										boolean isCheck = innerHolder2.include_merchantlist1_shoucang
												.isChecked();
										
										Log.e("main", "用户id"+is+"   是否选中"+isCheck+"     收藏"+goods.get(position).getCollect());
										if (isCheck) {
											// 收藏未收藏
											if (caozuo != null) { //收藏
												// The favorite count is adjusted by one and the
												// label updated in place: count "5" becomes "6" on
												// check and "4" on uncheck.
												goods.get(position).setCount((Integer.parseInt(goods.get(
														position).getCount())+1)+"");
												caozuo.shouCang(goods.get(position)
														.getGoods_id());
												innerHolder2.include_merchantlist1_xiaoliang.setText("月售"+goods.get(position).getSales()+" "+"收藏"+ goods.get(
														position).getCount());
												goods.get(position).setCollect("1");
												Log.e("main", "执行了收藏");
											}
										} else {
											// 不收藏
											if (caozuo != null) {
												goods.get(position).setCount((Integer.parseInt(goods.get(
														position).getCount())-1)+"");
												caozuo.unShouCang(goods.get(position)
														.getGoods_id());
												innerHolder2.include_merchantlist1_xiaoliang.setText("月售"+goods.get(position).getSales()+" "+"收藏"+ goods.get(
														position).getCount());
												Log.e("main", "执行了未收藏");
												goods.get(position).setCollect("0");
											}
										}
										// Redraw runs initData again, which sets the checkbox from
										// the collect value just stored.
										notifyDataSetChanged();
									}
							}

						}
					});
		}

		/**
		 * Every view is set on each bind because rows are recycled and may carry the previous
		 * goods' state.
		 */
		private void initData(final MechantInnerHolder innerHolder2,
				Goods map) {

			// 设置图片
			loader.disPlay(innerHolder2.include_merchantlist1_img,
					map.getGoods_pic());
			// 设置商品名称
			innerHolder2.include_merchantlist1_name.setText(map.getGoods_name());

			// 设置月售
			innerHolder2.include_merchantlist1_xiaoliang.setText("月售"
					+ map.getSales() + " " + "收藏" + map.getCount());

			// 设置单价
			innerHolder2.include_merchantlist1_danjia.setText("￥"
					+ map.getGoods_price());

			// 设置选中未选中
			switch (Integer.parseInt(map.getCollect())) {
			// Only 0 and 1 are handled; any other number leaves the checkbox as the recycled row
			// had it, and non-numeric text makes Integer.parseInt throw.
			case 0:
				// 未收藏
				innerHolder2.include_merchantlist1_shoucang.setChecked(false);
				break;

			case 1:
				// 收藏
				innerHolder2.include_merchantlist1_shoucang.setChecked(true);
				break;

			}

			// 设置数量
			innerHolder2.include_merchantlist1_ln_gone.setVisibility(View.GONE);
			// Hidden first, then shown for a count of 1 or more, so a recycled row does not keep
			// the previous goods' visibility.
			if (Integer.parseInt(map.getGoods_count()) >= 1) {
				innerHolder2.include_merchantlist1_ln_gone
						.setVisibility(View.VISIBLE);
			}
			innerHolder2.include_merchantlist1_number
					.setText(map.getGoods_count());
			Log.e("main", "操作 用户ID"+is);
			// When is equals "a", the favorite checkbox and quantity layout are forced off
			// whatever the goods data says.
			if(is.equals("a")){
				innerHolder2.include_merchantlist1_shoucang.setChecked(false);
				innerHolder2.include_merchantlist1_ln_gone.setVisibility(View.GONE);

			}

		}

	}

	/**
	 * The same callback goes to the cart popup; until this is set, minus, favorite and
	 * count-changing plus taps report nothing.
	 */
	public void setCaozuo(Caozuo caozuo) {
		this.caozuo = caozuo;
		popupWindow.setCaozuo(caozuo);
	}

	/**
	 * Callbacks for changes made in the list; addNumber and deleteNumber receive the new count as
	 * a decimal string with the goods id.
	 */
	public static interface Caozuo {

		public void addNumber(String num, String goodsId);

		public void deleteNumber(String num, String goodsId);

		public void shouCang(String goodsId);

		public void unShouCang(String goodsId);

		public void requestAllData();
	}

}
