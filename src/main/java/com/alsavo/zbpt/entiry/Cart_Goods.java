/*
 * One cart line held as server strings. Every field is fixed at construction except num, which
 * setNum replaces, so quantity edits change this object in place. Price and quantity stay text, so
 * any arithmetic must parse them first.
 */
package com.alsavo.zbpt.entiry;

/** 购物车中的一件商品 */
public class Cart_Goods {
	private String cart_id;
	private String goods_id;
	private String num;
	private String merchant_id;
	private String merchant_name;
	private String goods_name;
	private String goods_pic;
	private String price;

	/**
	 * Arguments follow the field order; because all of them are String, swapping two still
	 * compiles.
	 */
	public Cart_Goods(String cart_id, String goods_id, String num,
					  String merchant_id, String merchant_name, String goods_name,
					  String goods_pic, String price) {
		this.cart_id = cart_id;
		this.goods_id = goods_id;
		this.num = num;
		this.merchant_id = merchant_id;
		this.merchant_name = merchant_name;
		this.goods_name = goods_name;
		this.goods_pic = goods_pic;
		this.price = price;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public String getPrice() {
		return price;
	}
}
