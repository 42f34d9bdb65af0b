// Stand-in for xUtils 2 RequestParams: collects POST body parameters (String or File) in insertion order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;

public class RequestParams {

	private final LinkedHashMap<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public RequestParams() {
	}

	/** 同名参数后者覆盖前者（保留首次出现的位置） */
	public void addBodyParameter(String name, String value) {
		// xUtils itself keeps both duplicate values.
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}

	/** 供 ApiTool 读取：值为 String（可能为 null）或 File */
	public LinkedHashMap<String, Object> getBodyParams() {
		return bodyParams;
	}
}
