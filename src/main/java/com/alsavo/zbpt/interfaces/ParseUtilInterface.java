/*
 * Callback that receives a finished map of string keys to string values.
 */
package com.alsavo.zbpt.interfaces;

import java.util.Map;

public interface ParseUtilInterface {

	void complete(Map<String, String> map);
}
