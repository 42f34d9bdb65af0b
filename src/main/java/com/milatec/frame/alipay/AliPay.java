/*
 * Builds an Alipay mobile order string, signs it and runs the SDK payment, reporting the outcome
 * to an AliPayCallBack. The constructor and setters fill the order fields. pay() starts a
 * background thread whose run() assembles the quoted key=value order info from those fields and
 * from config properties, signs it via SignUtils, calls PayTask.pay and sends the result string to
 * a Handler bound to the constructing thread. handleMessage then parses the result status and
 * picks exactly one callback: 9000 completes, 8000 means processing, and any other status fails.
 */
package com.milatec.frame.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.util.LogUtils;
import com.milatec.frame.tool.AppManager;
import com.milatec.frame.tool.Toolkit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliPay implements Handler.Callback, Runnable {

	private AliPayCallBack	payCallBack;
	/**
	 * Message code linking the result message sent by run to the case in handleMessage.
	 */
	private final int		WHAT	= 35;
	/**
	 * outTime is a count of minutes, because getOrderInfo appends the "m" unit; return_url also
	 * has a default that setReturn_url can override.
	 */
	private String			total_fee, subject, body, out_trade_no, notify_url, outTime = "30", return_url = "m.alipay.com", extern_token;
	private boolean			expressGateway;
	/**
	 * new Handler(this) binds to the Looper of the thread that constructs AliPay, so callbacks run
	 * on that thread; constructing it on a thread without a Looper throws.
	 */
	private Handler			handler	= new Handler(this);
	private Thread			thread	= new Thread(this);

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public void setExtern_token(String extern_token) {
		this.extern_token = extern_token;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

	public void setIsUserExpressGateway(boolean expressGateway) {
		this.expressGateway = expressGateway;
	}

	public AliPay(String subject, String body, String total_fee, String out_trade_no, String notify_url, AliPayCallBack payCallBack) {
		this.total_fee = total_fee;
		this.subject = subject;
		this.body = body;
		this.out_trade_no = out_trade_no;
		this.payCallBack = payCallBack;
		this.notify_url = notify_url;
	}

	/**
	 * create the order info. 创建订单信息
	 */
	private String getOrderInfo() {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + Toolkit.getConfigProperties("DEFAULT_PARTNER") + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + Toolkit.getConfigProperties("DEFAULT_SELLER") + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + (TextUtils.isEmpty(out_trade_no) ? getOutTradeNo() : out_trade_no) + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + (TextUtils.isEmpty(subject) ? "充值金额" : subject) + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + (TextUtils.isEmpty(body) ? "充值" : body) + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
		System.out.println("回调---"+notify_url+"--");

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=" + "\"" + outTime + "m\"";

		// extern_token is sent only when it is set and non-empty; the other optional fields are
		// always written.
		if (!TextUtils.isEmpty(extern_token)) {
			orderInfo += "&extern_token=" + "\"" + extern_token + "\"";
		}

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=" + "\"" + return_url + "\"";

		// 调用银行卡支付，需配置paymethod字段为expressGateway
		if (expressGateway) {
			orderInfo += "&paymethod=" + "\"expressGateway\"";
		}
		// Logs the full order string before it is signed.
		LogUtils.e(orderInfo);
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 */
	private String getOutTradeNo() {
		// Builds a numeric order number from a ten-character month-day-hour-minute-second stamp
		// followed by a random int.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// Keeps the stamp plus the first five characters of the random part; if the int is
		// negative, its minus sign is among them and the regex below strips it, leaving 14 digits
		// instead of 15.
		key = key.substring(0, 15);
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(key);
		return m.replaceAll("").trim();
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * @param content 待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the key stored under the "PRIVATE" config property; run URL-encodes the
		// result before appending it.
		return SignUtils.sign(content, Toolkit.getConfigProperties("PRIVATE"));
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	public void getSDKVersion() {
		PayTask payTask = new PayTask(AppManager.getInstance().getTopActivity());
		String version = payTask.getVersion();
		Toast.makeText(AppManager.getInstance().getTopActivity(), version, Toast.LENGTH_SHORT).show();
	}

	public void pay() {
		// Each call starts a fresh thread running run(), replacing the thread created with the
		// object.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT:
			// msg.obj is the raw result string returned by PayTask.pay in run.
			PayResult payResult = new PayResult((String) msg.obj);
			// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				payCallBack.onComplete();
			} else if (TextUtils.equals(resultStatus, "8000")) { // 判断resultStatus
																	// 为非"9000"则代表可能支付失败
				// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				payCallBack.onProcessing();
			} else {
				// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
				payCallBack.onFailure();
			}
			break;
		}
		// Returning false also lets the Handler's own handleMessage run; a plain Handler does
		// nothing more with it.
		return false;
	}

	@Override
	public void run() {
		// Runs on the background thread because PayTask.pay blocks until the payment finishes. The
		// order info is signed first, and only the signature is URL-encoded before it and
		// sign_type are appended.
		String orderInfo = getOrderInfo();
		String sign = sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the raw signature is used unchanged.
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// PayTask is given AppManager's top activity, so an activity must be in front when paying.
		PayTask alipay = new PayTask(AppManager.getInstance().getTopActivity());
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);
		Log.i("Alipay", "result = " + result);
		Message msg = new Message();
		msg.what = WHAT;
		msg.obj = result;
		// Hands the result to the Handler's thread, where handleMessage dispatches it to the
		// callback.
		handler.sendMessage(msg);
	}

	public interface AliPayCallBack {
		public void onComplete();

		public void onFailure();

		public void onProcessing();
	}
}
