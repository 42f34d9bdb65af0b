/*
 * Callback that receives an order id and an isSD string.
 */
package com.alsavo.zbpt.interfaces;

public interface MyPopupInterface {

	void getData(String order_id, String isSD);
}
