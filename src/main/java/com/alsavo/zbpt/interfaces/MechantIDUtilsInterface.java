package com.alsavo.zbpt.interfaces;

/**
 * 判断是否登录的接口
 */
public interface MechantIDUtilsInterface {

	/**
	 * Called when the login check passes; the callers shown here ignore the isLogin string.
	 */
	void success(String isLogin);

	/**
	 * Called when the login check fails; the callers shown here do nothing in this case.
	 */
	void failure();

}
