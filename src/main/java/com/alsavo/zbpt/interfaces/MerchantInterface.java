/*
 * Callback contract: one method loads a popup, one takes a pager number.
 */
package com.alsavo.zbpt.interfaces;

public interface MerchantInterface {

	void loadPopup();
	void load(int pager);
}
