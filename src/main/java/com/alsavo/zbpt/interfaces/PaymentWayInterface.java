/*
 * Callback that CommodityPaymentWayModel runs when its pay view is clicked.
 */
package com.alsavo.zbpt.interfaces;

public interface PaymentWayInterface {

	void pay();
}
