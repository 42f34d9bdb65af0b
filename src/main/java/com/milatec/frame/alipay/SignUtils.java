/*
 * Signs order content with an RSA private key using SHA1withRSA and returns the signature as
 * unwrapped Base64.
 */
package com.milatec.frame.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名（SHA1withRSA）
 */
public class SignUtils {

	/**
	 * @param content 待签名内容
	 * @param privateKey Base64 编码的 PKCS8 私钥
	 * @return Base64 签名，出错（如没有配置私钥）时返回空串，订单照常交给支付宝，由它拒绝
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The key text is Base64-decoded into PKCS8 bytes; a bad encoding or key throws and
			// ends in the empty-string return.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// Content is signed as UTF-8 bytes, so verification must use the same encoding.
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, with no line breaks inside it.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
