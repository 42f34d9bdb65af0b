/*
 * Callback that AddThankMoneyModel runs when its pay view is clicked.
 */
package com.alsavo.zbpt.interfaces;

public interface AddThankMoneyInterface {

	void pay();
}
