/*
 * Calls complete with the parsed JSON map only when the request URL contains methodName and the
 * map's flag is "success"; any other response is ignored without notice.
 */
package com.alsavo.zbpt.utils;

import cn.zero.android.common.util.JSONUtils;

import com.alsavo.zbpt.interfaces.ParseUtilInterface;

import java.util.Map;

public class ParseUtil {

	
	public static void getState(String requestUrl,String methodName,String jsonStr,ParseUtilInterface util) {
		
		if (requestUrl.contains(methodName)) {
			Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			if ("success".equals(map.get("flag"))) {
				util.complete(map);
			}
		}
		
		
	}
	
	
}
