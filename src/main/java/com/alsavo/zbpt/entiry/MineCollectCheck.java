/*
 * Holds one collected merchant row with a selection flag, plus the merchant's id, name, picture,
 * score, delivery price, freight and sales, all kept as strings. The constructor fills every field
 * at once. Plain getters and setters read or replace single fields, and nothing is validated or
 * computed.
 */
package com.alsavo.zbpt.entiry;

public class MineCollectCheck {
	/**
	 * Selection state, exposed as isCheck() and setCheck() instead of a getter named after the
	 * field.
	 */
	private boolean check;
	private  String merchant_id;
	private  String merchant_name;
	private  String head_pic;
	private  String merchant_score;
	private  String delivery_price;
	private  String freight;
	private  String sales;
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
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
	public String getHead_pic() {
		return head_pic;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getMerchant_score() {
		return merchant_score;
	}
	public void setMerchant_score(String merchant_score) {
		this.merchant_score = merchant_score;
	}
	public String getDelivery_price() {
		return delivery_price;
	}
	public void setDelivery_price(String delivery_price) {
		this.delivery_price = delivery_price;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	/**
	 * Argument order matches the field order. Seven of the arguments are Strings, so a swapped
	 * pair still compiles.
	 */
	public MineCollectCheck(boolean check, String merchant_id,
			String merchant_name, String head_pic, String merchant_score,
			String delivery_price, String freight, String sales) {
		super();
		this.check = check;
		this.merchant_id = merchant_id;
		this.merchant_name = merchant_name;
		this.head_pic = head_pic;
		this.merchant_score = merchant_score;
		this.delivery_price = delivery_price;
		this.freight = freight;
		this.sales = sales;
	}
	
	

}
