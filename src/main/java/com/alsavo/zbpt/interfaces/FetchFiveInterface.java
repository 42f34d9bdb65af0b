/*
 * Callback contract with two no-argument methods, song and qu.
 */
package com.alsavo.zbpt.interfaces;

public interface FetchFiveInterface {

	void song();

	void qu();
}
