// Stand-in for the Alipay SDK's PayTask: no payment is made. pay() answers at once with the SDK's raw
// result string "resultStatus={...};memo={...};result={}". It answers 6001 (user cancelled, unpaid)
// unless a test has set the next answer with setNextResult (one-shot); app code never calls that.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String nextResult;

	public PayTask(Activity activity) {
	}

	/** 测试用：下一次 pay() 的 resultStatus，如 "9000"；只用一次 */
	public static synchronized void setNextResult(String resultStatus) {
		nextResult = resultStatus;
	}

	private static synchronized String takeResult() {
		String status = nextResult != null ? nextResult : "6001";
		nextResult = null;
		return status;
	}

	public String pay(String payInfo) {
		String status = takeResult();
		String memo;
		switch (status) {
		case "9000":
			memo = "支付成功";
			break;
		case "8000":
			memo = "正在处理中";
			break;
		case "6001":
			memo = "用户中途取消";
			break;
		default:
			memo = "支付失败";
			break;
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
