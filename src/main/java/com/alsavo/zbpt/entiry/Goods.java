/*
 * Carries one product's listing data as strings: id, name, picture, sales, price, two count fields
 * and a collect marker. It implements Serializable, so it can be put into an Intent or Bundle as a
 * Serializable extra. Values are stored as given and never parsed. toString prints every field.
 */
package com.alsavo.zbpt.entiry;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes the default one from the class shape.
 */
public class Goods implements Serializable {

    private String goods_id;
    private String goods_name;
    private String goods_pic;
    private String sales;
    private String goods_price;
    /**
     * count and goods_count are separate fields, and nothing here relates one to the other.
     */
    private String count;
    private String goods_count;
    private String collect;

	/**
	 * Arguments map one-to-one onto the fields in declaration order, and all of them are Strings,
	 * so a swapped pair still compiles.
	 */
	public Goods(String goods_id, String goods_name, String goods_pic,
				 String sales, String goods_price, String count,
				 String goods_count, String collect) {
		super();
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_pic = goods_pic;
		this.sales = sales;
		this.goods_price = goods_price;
		this.count = count;
		this.goods_count = goods_count;
		this.collect = collect;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	@Override
	public String toString() {
		// A null field prints as the text null.
		return "Goods [goods_id=" + goods_id + ", goods_name=" + goods_name
				+ ", goods_pic=" + goods_pic + ", sales=" + sales
				+ ", goods_price=" + goods_price + ", count=" + count
				+ ", goods_count=" + goods_count + ", collect=" + collect + "]";
	}

 }
