/*
 * Pulls the resultStatus value out of a semicolon-separated payment result string and ignores the
 * other fields.
 */
package com.milatec.frame.alipay;

/**
 * 解析支付宝返回结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

	private String	resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// For a part like resultStatus={9000}, the text between the first '{' and the last '}'
		// becomes the status. Without braces the status stays null, and a later resultStatus part
		// overwrites an earlier one.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				int start = part.indexOf('{');
				int end = part.lastIndexOf('}');
				if (start >= 0 && end > start) {
					resultStatus = part.substring(start + 1, end);
				}
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
