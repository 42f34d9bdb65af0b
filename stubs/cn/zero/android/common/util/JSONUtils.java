// Stand-in for cn.zero.android.common JSONUtils: flattens a JSON object (or an array of objects) into String maps;
// nested objects/arrays are kept as their compact JSON text ("[]" for an empty array), JSON null as "null".
package cn.zero.android.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/** 解析 JSON 对象；空串或不是对象时返回 null */
	public static Map<String, String> parseKeyAndValueToMap(String source) {
		if (source == null || source.trim().length() == 0) {
			return null;
		}
		try {
			return toMap(new JSONObject(source.trim()));
		} catch (JSONException e) {
			return null;
		}
	}

	/** 解析对象数组；"[]" 返回空列表，空串、不是数组或元素不是对象时返回 null */
	public static ArrayList<Map<String, String>> parseKeyAndValueToMapList(String source) {
		if (source == null || source.trim().length() == 0) {
			return null;
		}
		String s = source.trim();
		if (!s.startsWith("[") && !s.endsWith("]")) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(s);
			ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toMap(array.getJSONObject(i)));
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	private static Map<String, String> toMap(JSONObject json) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.getString(key));
		}
		return map;
	}
}
