/*
 * Shows a shopping cart grouped by merchant. Each outer row holds a merchant's checkbox, name and
 * edit toggle above a nested list of that merchant's goods, which MyInnerAdapter drives. Clicking
 * a merchant's checkbox unchecks every other merchant. xuanZhong then writes the selection's total
 * and delivery fee into the bottom-bar views handed over by setNotify. Depending on the top edit
 * toggle, the bar's button either checks out or deletes through CartListener, while quantity steps
 * go out through CaoZuo. setNotify has to run before any row handler fires, because those handlers
 * write to the bar views it stores.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.ToastUtils;

import com.cytevio.widget.ListViewForScrollView;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.tool.Toolkit;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.activity.home.CommodityDetailsAty;
import com.alsavo.zbpt.entiry.Cart_Goods;
import com.alsavo.zbpt.entiry.Cart_List;
import com.alsavo.zbpt.entiry.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListViewAdapter extends BaseAdapter{
	private Context c;
	/**
	 * Merchants shown by the outer list. Handlers remove merchants and flip check flags on this
	 * same list object, so a caller holding the reference sees the changes.
	 */
	ArrayList<Cart_List>cart_list;
	private ImageLoader loader;
	private CartListener cartOption;
	/**
	 * True while the top toggle is in edit (delete) mode; xuanZhong then hides the bottom bar and
	 * sums unit prices only.
	 */
	private boolean isTopState = false;
	/**
	 * Reused by getAllShop, which clears it on every call.
	 */
	private ArrayList<Goods>ShopArr;
	/**
	 * Set for each unchecked merchant passed before a checked one is found; if the button's loop
	 * ends with it still set, a no-selection hint is shown.
	 */
	boolean isAlert;
	
	LinearLayout shop_ln_buttom;
	TextView shop_qian,shop_peisongqian,shop_jiesuan;
	
	private CaoZuo caozuo;
	public ShopListViewAdapter(Context c,ArrayList<Cart_List> cart_list){		
		this.c = c;
		this.cart_list = cart_list;
		loader = new ImageLoader(c, R.drawable.ic_default);
		ShopArr = new ArrayList<>();
	
	}
	
	/**
	 * Filled by getChuanData for checkout and by the delete handler for deletion, then handed to
	 * CartListener; each fill clears it first.
	 */
	private List<Map<String,String>> backData=new ArrayList<>();
	
	/**
	 * 选择的商家
	 */
	public String getChuanData(){
		
		// Returns the id of the last checked merchant, or null when none is checked, and rebuilds
		// backData with one map per good of every checked merchant. The price entry is unit price
		// times quantity, e.g. price "12.5" and num "2" give "25.0"; a non-numeric price or num
		// throws NumberFormatException.
		backData.clear();
		String Merchant_id = null;
		for (int i=0;i<cart_list.size();i++) {
			if (cart_list.get(i).isCheck()) {
				Merchant_id = cart_list.get(i).getMerchant_id();//商家的id
				ArrayList<Cart_Goods> mygoods = cart_list.get(i).getGoods();
				for (int j=0;j<mygoods.size();j++) {
					HashMap<String, String> map=new HashMap<>();
					map.put("goods_id", mygoods.get(j).getGoods_id());//商品ID		
					map.put("num", mygoods.get(j).getNum());//商品数量	
					map.put("price", Double.valueOf(mygoods.get(j).getPrice())*Integer.parseInt(mygoods.get(j).getNum())+"");//价格
					backData.add(map);
				}
			}
		}
		return Merchant_id;
		
	}
	
	/**
	 * Stores the bottom-bar views, resets the total to ￥0 with the delivery line hidden, adopts
	 * the new list and wires both buttons. The checkout button picks its branch by comparing its
	 * label with the exact strings the shop_state handler writes.
	 */
	public void setNotify(final ArrayList<Cart_List> cart_list, final TextView shop_state, LinearLayout shop_ln_buttom,TextView shop_qian,TextView shop_peisongqian,TextView shop_jiesuan){
		this.shop_ln_buttom = shop_ln_buttom;
		this.shop_qian= shop_qian;
		this.shop_peisongqian = shop_peisongqian;
		this.shop_jiesuan = shop_jiesuan;
		shop_qian.setText("￥0");
		shop_peisongqian.setVisibility(View.GONE);
		this.cart_list = cart_list;
		shop_jiesuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (shop_jiesuan.getText().toString().equals("去结算")) {
					// Checkout acts only on the first checked merchant found and then returns.
					for(Cart_List list:cart_list){
						if (list.isCheck()) {
							Log.e("main", "去结算");
							// Status 2 blocks checkout with a toast; a non-numeric status throws
							// NumberFormatException.
							if (Integer.parseInt(list.getMerchant_status())==2) {//未开店
								Toast.makeText(c, "当前商家未开店", Toast.LENGTH_SHORT).show();
								return;
							}
							if (cartOption!=null) {
								cartOption.goJiSuan(getChuanData(),backData);
								isAlert=false;
							}
							return;
						}
						isAlert= true;
					}					
				} else if(shop_jiesuan.getText().toString().equals(" 删  除 ")){

					// Delete sends one map per good of the first checked merchant, each holding
					// that good's merchant id.
					for(Cart_List list:cart_list){
						if (list.isCheck()) {
							Log.e("main","删除");
							if (cartOption!=null) {
								backData.clear();
								ArrayList<Cart_Goods> sp = list.getGoods();
								for(Cart_Goods g:sp){
									HashMap<String, String> map=new HashMap<>();
									map.put("merchant_id", g.getMerchant_id());
									backData.add(map);
								}
								cartOption.deleteCart(backData);
								isAlert=false;
							}
							return;
						}
						isAlert= true;
					}
				}
				
				// Reached only when the loop found no checked merchant; with an empty list the
				// loop never sets the flag.
				if (isAlert) {
					ToastUtils.show(c, "您还未选择商家");
					isAlert = false;
				}
			}
		});
		shop_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Edit mode hides the bottom bar and turns the button into delete; the labels
				// written here are the ones the button handler compares against.
				if (shop_state.getText().toString().equals("编辑")) {
					isTopState = true;
					shop_state.setText("完成");					
					shop_jiesuan.setText(" 删  除 ");
					shop_ln_buttom.setVisibility(View.GONE);
				} else {
					isTopState = false;
					shop_state.setText("编辑");
					shop_jiesuan.setText("去结算");
					shop_ln_buttom.setVisibility(View.VISIBLE);
				}
			}
		});
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return cart_list.size();
	}

	
	@Override
	public Object getItem(int position) {
		return cart_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Converts the merchant's goods with a nonzero quantity into Goods for the detail screen, e.g.
	 * quantities 2, 0, 1 yield two entries. It returns the shared ShopArr, which the next call
	 * clears.
	 */
	public ArrayList<Goods> getAllShop(int position){
		ShopArr.clear();
		ArrayList<Cart_Goods> goods = cart_list.get(position).getGoods();
		for(Cart_Goods g:goods){
			if(Integer.parseInt(g.getNum())!=0){
				ShopArr.add(new Goods(g.getGoods_id(),g.getGoods_name(),g.getGoods_pic(),null,g.getPrice(),null,g.getNum(),null));
			}
		}
		return ShopArr;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder= null;
		// Only a freshly inflated row gets a new ViewHolder; recycled rows reuse the one in their
		// tag.
		if (convertView==null) {
			convertView = View.inflate(c, R.layout.item_shop_quanbu, null);			
			holder= new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		initView(holder, position);
		return convertView;
	}

	/**
	 * Binds one merchant row. A new MyInnerAdapter is built on every bind, so each outer refresh
	 * also takes the row's goods out of edit mode and resets its label to 编辑.
	 */
	private void initView(final ViewHolder holder,final int position) {
		
		if (cart_list.get(position).isCheck()) {
			holder.item_shop_cb.setChecked(true);
		} else {
			holder.item_shop_cb.setChecked(false);
		}
		
		holder.item_shop_dianpuname.setText(cart_list.get(position).getMerchant_name());
		
		final ArrayList<Cart_Goods> goods = cart_list.get(position).getGoods();
		final MyInnerAdapter adapter = new MyInnerAdapter(goods, position);
		holder.item_shop_bianjistate.setText("编辑");
		// Called by the inner adapter when its last good is removed; prunes empty merchants, then
		// refreshes the outer list.
		adapter.setOptionListener(new OptionListener() {
			
			@Override
			public void deleShangjia() {
				// Removes merchants left with no goods, counting down so that removing one skips none.
				for (int i=cart_list.size()-1;i>=0;i--) {
					if (cart_list.get(i).getGoods().size()==0) {
						cart_list.remove(i);	
					}
				} 
				holder.item_shop_bianjistate.setText("编辑");
				adapter.setNotify(false);
				notifyDataSetChanged();
			}
		});
			
		
		holder.item_shop_ln.setAdapter(adapter);
		// Opens the product detail screen for the tapped good, passing its merchant's delivery
		// price, freight, open status and the nonzero-quantity goods from getAllShop.
		holder.item_shop_ln.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
				Intent intent = new Intent(c,CommodityDetailsAty.class);
				intent.putExtra("goods_id", goods.get(positions).getGoods_id());
				intent.putExtra("num", goods.get(positions).getNum());
				intent.putExtra("merchant_id", goods.get(positions).getMerchant_id());
				intent.putExtra("isMerchant", "no");
				intent.putExtra("delivery_price", cart_list.get(position).getDelivery_price());
				intent.putExtra("goods", getAllShop(position));
				intent.putExtra("merchant_status", Integer.parseInt(cart_list.get(position).getMerchant_status()));
				intent.putExtra("freight", cart_list.get(position).getFreight());
				c.startActivity(intent);
			}
		});
		
		holder.item_shop_cb.setOnClickListener(new View.OnClickListener() {
		
			
			@Override
			public void onClick(View v) {	
				
				// Unchecks every other merchant first, then toggles this one. Deselecting zeroes
				// the total and hides the delivery line, selecting recomputes both through
				// xuanZhong, and the final refresh rebinds the other rows' checkboxes.
				for (int i=0;i<cart_list.size();i++) {
					if (i!=position) {
						cart_list.get(i).setCheck(false);
					}
				}
				
				if (cart_list.get(position).isCheck()) {
					cart_list.get(position).setCheck(false);
					holder.item_shop_cb.setChecked(false);
					shop_peisongqian.setVisibility(View.GONE);
					shop_qian.setText("￥0");
				} else {
					cart_list.get(position).setCheck(true);
					holder.item_shop_cb.setChecked(true);
					xuanZhong(position);
				}
				notifyDataSetChanged();				
			}
		});
		
		
		
		holder.item_shop_bianjistate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Per-merchant edit toggle: switches the inner list between the plain x-count and
				// the quantity stepper.
				if (holder.item_shop_bianjistate.getText().toString().trim().equals("编辑")) {
					holder.item_shop_bianjistate.setText("完成");
					adapter.setNotify(true);
				} else {
					holder.item_shop_bianjistate.setText("编辑");
					adapter.setNotify(false);
				}	
			}
		});		
	}
	
	/**
	 * Lists one merchant's goods; shop is passed to xuanZhong after quantity changes, so the
	 * delivery line shows that merchant's price.
	 */
	class MyInnerAdapter extends BaseAdapter{
		ArrayList<Cart_Goods> goods;
		int shop;//商家在外层列表中的位置
		public MyInnerAdapter(ArrayList<Cart_Goods> goods, int shop){
				this.goods = goods;
				this.shop = shop;
			}
		InnerHolder holder=null;
		
		boolean isBianJi;
		public void setNotifyData(ArrayList<Cart_Goods> goods){
			this.goods = goods;
			notifyDataSetChanged();
		}
		
		/**
		 * Switches edit mode for all rows at once, since getView reads isBianJi on each bind.
		 */
		public void setNotify(boolean isBianJi){
			this.isBianJi = isBianJi;
			notifyDataSetInvalidated();
			notifyDataSetChanged();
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
			return 0;
		}
		 
		public OptionListener listener;
		public void setOptionListener(OptionListener listener){
			this.listener = listener;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView =View.inflate(c, R.layout.include_item_shop, null);
				convertView.setTag(new InnerHolder(convertView));				
			}
			holder = (InnerHolder)convertView.getTag();
			initData(holder,position);
			// Edit mode hides the x-count and shows the stepper row and editable number; normal
			// mode does the reverse.
			if (isBianJi) {
				holder.include_shop_number.setVisibility(View.GONE);
				holder.include_shop_numbers.setVisibility(View.VISIBLE);
				holder.include_item_ln.setVisibility(View.VISIBLE);
			}else {
				holder.include_shop_number.setVisibility(View.VISIBLE);
				holder.include_shop_numbers.setVisibility(View.GONE);
				holder.include_item_ln.setVisibility(View.GONE);
			}
		
			
			return convertView;
		}

		private void initData(final InnerHolder holder,final int position) {
			loader.disPlay(holder.include_shop_img, goods.get(position).getGoods_pic());
			holder.include_shop_name.setText(goods.get(position).getGoods_name());
			holder.include_shop_price.setText("￥"+goods.get(position).getPrice());
			holder.include_shop_number.setText("x"+goods.get(position).getNum());
			holder.include_shop_numbers.setText(goods.get(position).getNum());
			holder.include_shop_jia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
						// Reports the number before the step to CaoZuo, then adds one on screen
						// and in the model, e.g. "2" is sent and 3 is shown. Nothing happens when
						// no CaoZuo is set.
						if (caozuo!=null) {
							caozuo.addNumber(holder.include_shop_numbers.getText().toString(),goods.get(position).getGoods_id(),goods.get(position).getMerchant_id());
							holder.include_shop_numbers.setText((Integer.parseInt(holder.include_shop_numbers.getText().toString())+1)+"");
							goods.get(position).setNum(holder.include_shop_numbers.getText().toString());
							Log.e("main", "添加商品当前显示的"+holder.include_shop_numbers.getText());
							holder.include_shop_number.setText("x"+holder.include_shop_numbers.getText());
							if (Integer.parseInt(holder.include_shop_numbers.getText().toString())>=1) {
								holder.include_shop_jian.setVisibility(View.VISIBLE);
								holder.include_shop_numbers.setVisibility(View.VISIBLE);
							}
							xuanZhong(shop);
							notifyDataSetChanged();
						}	
				}
			});
			holder.include_shop_jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the number before the step, then subtracts one on screen and in the
					// model.
					caozuo.deleNumber(holder.include_shop_numbers.getText().toString(),goods.get(position).getGoods_id(),goods.get(position).getMerchant_id());
					holder.include_shop_numbers.setText((Integer.parseInt(holder.include_shop_numbers.getText().toString())-1)+"");
					holder.include_shop_number.setText("x"+holder.include_shop_numbers.getText().toString());
					goods.get(position).setNum(holder.include_shop_numbers.getText().toString());
					if (Integer.parseInt(holder.include_shop_numbers.getText().toString())>=1) {
						holder.include_shop_jian.setVisibility(View.VISIBLE);
						holder.include_shop_numbers.setVisibility(View.VISIBLE);
					}
					if (caozuo!=null) {
						// 数量减到0时移除商品, 商家没有商品时移除商家
						if (Integer.parseInt(holder.include_shop_numbers.getText().toString())<=0) {
							goods.remove(position);
							// Totals are recomputed after removal so the removed good no longer
							// counts.
							xuanZhong(shop);
							if (goods.size()==0) {
								listener.deleShangjia();
							}
							notifyDataSetChanged();
						} else {
							xuanZhong(shop);
							notifyDataSetChanged();
						}
						
					} 
				}
			});
		}		
	}
	
	/**
	 * Recomputes the total over all checked merchants. In edit mode it adds unit prices only.
	 * Otherwise it adds price times quantity and rounds to two decimals, e.g. 3 x 1.1 =
	 * 3.3000000000000003 becomes 330/100.0 = 3.3, then shows the delivery price of the merchant at
	 * position.
	 */
	private void xuanZhong(final int position) {
		if (isTopState) {
			shop_ln_buttom.setVisibility(View.GONE);
			double zong=0;
			for(Cart_List list:cart_list){
				if (list.isCheck()) {
					ArrayList<Cart_Goods> ff = list.getGoods();
					for(Cart_Goods g:ff){
						zong+=Double.valueOf(g.getPrice());
					}						
				} 
			}
			shop_qian.setText("￥"+zong);
		} else {
			shop_ln_buttom.setVisibility(View.VISIBLE);
			Log.e("main","正常选择商家");
			double zong = 0;
			for(Cart_List list:cart_list){
				if (list.isCheck()) {
					ArrayList<Cart_Goods> ff = list.getGoods();
					for(Cart_Goods g:ff){
						Log.e("main", g.getGoods_name());
						zong += Double.valueOf(g.getPrice())*Integer.parseInt(g.getNum());
					}						
				} 
			}
			shop_qian.setText("￥"+Math.round(zong*100)/100.0);
			shop_peisongqian.setVisibility(View.VISIBLE);
			shop_peisongqian.setText("另需配送费￥"+cart_list.get(position).getDelivery_price()+"");
		}
	}
	
	final class InnerHolder{
		private ImageView include_shop_img;
		private TextView include_shop_name,include_shop_price,include_shop_number,include_shop_jia,
		include_shop_jian,include_shop_numbers;
		private LinearLayout include_item_ln;
		public InnerHolder(View convertView){			
			include_shop_img =(ImageView)convertView.findViewById(R.id.include_shop_img);
			include_shop_name =(TextView)convertView.findViewById(R.id.include_shop_name);
			include_shop_price =(TextView)convertView.findViewById(R.id.include_shop_price);
			include_shop_number =(TextView)convertView.findViewById(R.id.include_shop_number);
			include_shop_jia =(TextView)convertView.findViewById(R.id.include_shop_jia);
			include_shop_jian =(TextView)convertView.findViewById(R.id.include_shop_jian);
			include_shop_numbers =(TextView)convertView.findViewById(R.id.include_shop_numbers);
			include_item_ln =(LinearLayout)convertView.findViewById(R.id.include_item_ln);
			
			ViewGroup.LayoutParams params = include_shop_img.getLayoutParams();			
			// Sizes the image as a square scaled to screen width using integer arithmetic, e.g. a
			// width of 1080 gives 1080*300/1242 = 260 pixels.
			params.height = Toolkit.getScreenWidth(c)*300/1242;
			params.width = Toolkit.getScreenWidth(c)*300/1242;			
			include_shop_img.setLayoutParams(params);
		}
	}
	
	public class ViewHolder{
		private CheckBox item_shop_cb;
		private TextView item_shop_dianpuname,item_shop_bianjistate;
		private ListViewForScrollView item_shop_ln;
		public ViewHolder(View convertView){
			item_shop_cb= (CheckBox)convertView.findViewById(R.id.item_shop_cb);
			item_shop_dianpuname = (TextView)convertView.findViewById(R.id.item_shop_dianpuname);
			item_shop_bianjistate = (TextView)convertView.findViewById(R.id.item_shop_bianjistate);
			item_shop_ln = (ListViewForScrollView)convertView.findViewById(R.id.item_shop_ln);
		}
	}
	
	/**
	 * goJiSuan receives the merchant id and backData from getChuanData; deleteCart receives one
	 * merchant-id map per good of the checked merchant.
	 */
	public interface CartListener{		
		void goJiSuan(String id,List<Map<String, String>> backData);
		void deleteCart(List<Map<String, String>> backData);
	}
	
	public interface OptionListener{
		void deleShangjia();
	}
	
	public void setCartListener(CartListener cartOption){
		this.cartOption = cartOption;
	}
	
	/**
	 * Each call receives the quantity shown before the step, along with the good and merchant ids.
	 */
	public interface CaoZuo{
		void addNumber(String nnumber,String goods_id,String merchant_id);
		void deleNumber(String nnumber,String goods_id,String merchant_id);
	}
	
	public void setCaoZuo(CaoZuo caozuo){
		this.caozuo = caozuo;
	}
	

}
