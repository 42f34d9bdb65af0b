/*
 * One product category with its product list; the list is stored as given and getGoods returns
 * that same object, so changes made through it show here.
 */
package com.alsavo.zbpt.entiry;

import java.util.ArrayList;

/** 商品分类及其下的商品 */
public class Goods_Type {
	private String g_t_id;
	private String type_name;
	private ArrayList<Goods> goods;

	public Goods_Type(String g_t_id, String type_name, ArrayList<Goods> goods) {
		this.g_t_id = g_t_id;
		this.type_name = type_name;
		this.goods = goods;
	}

	public String getType_name() {
		return type_name;
	}

	public ArrayList<Goods> getGoods() {
		return goods;
	}
}
