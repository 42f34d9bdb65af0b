package com.milatec.frame.web;

import java.util.Map;

/**
 * 接口请求回调，都在主线程执行
 */
public interface ApiListener {

	/** 收到服务器回复（无论 flag 是什么） */
	void onComplete(String requestUrl, String jsonStr);

	/** 请求失败，error 不为 null，"message" 为原因 */
	void onError(String requestUrl, Map<String, String> error);
}
