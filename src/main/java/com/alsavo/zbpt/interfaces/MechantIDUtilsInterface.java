package com.alsavo.zbpt.interfaces;

/**
 * 判断是否登录的接口
 */
public interface MechantIDUtilsInterface {

	/**
	 * Called when the login check passes.
	 */
	void success(String isLogin);

	/**
	 * Called when the login check fails.
	 */
	void failure();

}
