/*
 * Holds one merchant's group in the shopping cart: a selection flag, the merchant's identity and
 * status, its goods list and its delivery terms. All values, prices included, are kept as the
 * strings given, so callers must parse them before doing arithmetic. The constructor sets every
 * field at once, and the getters and setters read or replace single fields. Nothing here validates
 * or derives a value.
 */
package com.alsavo.zbpt.entiry;

import java.util.ArrayList;

public class Cart_List {
	/**
	 * Selection state for the whole merchant group, read through isCheck() and written through
	 * setCheck().
	 */
	private boolean isCheck;
	private String merchant_id;
	private String merchant_name;
	private String merchant_status;
	/**
	 * Stored by reference. getGoods returns this same list, so changes made through it show up in
	 * this object.
	 */
	private ArrayList<Cart_Goods> goods;
    private String lowst_price; 	      //起送价
	private String delivery_price;        //配送价
	private String go_upstairs_cost;         //上楼费
	/**
	 * Text marker for whether extra freight is charged. Its format is not checked here.
	 */
	private String freight; 			      //是否另收运费
	public String getLowst_price() {
		return lowst_price;
	}
	public void setLowst_price(String lowst_price) {
		this.lowst_price = lowst_price;
	}
	public String getDelivery_price() {
		return delivery_price;
	}
	public void setDelivery_price(String delivery_price) {
		this.delivery_price = delivery_price;
	}
	public String getGo_upstairs_cost() {
		return go_upstairs_cost;
	}
	public void setGo_upstairs_cost(String go_upstairs_cost) {
		this.go_upstairs_cost = go_upstairs_cost;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	/**
	 * Arguments follow the field declaration order. The four price fields are all Strings, so
	 * swapping two of them still compiles.
	 */
	public Cart_List(boolean isCheck, String merchant_id,
					 String merchant_name, String merchant_status,
					 ArrayList<Cart_Goods> goods,String lowst_price, String delivery_price,
					 String go_upstairs_cost, String freight) {
		super();
		this.isCheck = isCheck;
		this.merchant_id = merchant_id;
		this.merchant_name = merchant_name;
		this.merchant_status = merchant_status;
		this.goods = goods;
		this.lowst_price=lowst_price;
		this.delivery_price=delivery_price;
		this.go_upstairs_cost=go_upstairs_cost;
		this.freight=freight;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getMerchant_status() {
		return merchant_status;
	}
	public void setMerchant_status(String merchant_status) {
		this.merchant_status = merchant_status;
	}
	public ArrayList<Cart_Goods> getGoods() {
		return goods;
	}
	public void setGoods(ArrayList<Cart_Goods> goods) {
		this.goods = goods;
	}
}
