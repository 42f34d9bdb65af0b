/*
 * A favourite product plus its selection flag. Only check can change after construction, so a list
 * of these can track which items are ticked while the product fields stay fixed. Price, sales and
 * count are all kept as strings.
 */
package com.alsavo.zbpt.entiry;

/** 收藏的商品及其选中状态（同 MineCollectCheck，用于商品） */
public class CollectIsCheck {
	private boolean check;
	private String goods_id;
	private String goods_name;
	private String goods_pic;
	private String goods_price;
	private String sales;
	private String count;

	public CollectIsCheck(boolean check, String goods_id, String goods_name,
			String goods_pic, String goods_price, String sales, String count) {
		this.check = check;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_pic = goods_pic;
		this.goods_price = goods_price;
		this.sales = sales;
		this.count = count;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getSales() {
		return sales;
	}

	public String getCount() {
		return count;
	}
}
