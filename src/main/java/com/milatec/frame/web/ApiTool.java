/*
 * Runs form POST requests on a shared cached thread pool and reports back on the main thread.
 * postApi copies the RequestParams body, moves the URL onto the base given by the api.base system
 * property, and hands the work to post(). post() sends multipart when any value is a File and
 * URL-encoded form data otherwise. A reply with status below 400 goes to onComplete as UTF-8 text;
 * any exception, including error statuses, becomes onError with a "message" entry.
 */
package com.milatec.frame.web;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 POST 接口请求。请求发往系统属性 api.base 指定的服务器（默认 http://127.0.0.1:8080），
 * 只保留代码中地址的路径部分；回调中的 url 与调用时传入的完全一致。
 */
public class ApiTool {

	/**
	 * A cached pool creates threads as needed and reuses idle ones, so concurrent calls run in
	 * parallel.
	 */
	private static final ExecutorService	EXECUTOR	= Executors.newCachedThreadPool();
	/**
	 * Separator placed before each multipart part and named in the Content-Type header.
	 */
	private static final String				BOUNDARY	= "----ApiToolBoundary7MA4YWxkTrZu0gW";

	public ApiTool() {
	}

	public void postApi(final String url, RequestParams params, final ApiListener apiListener) {
		// Copied up front so later changes to params do not affect the request; LinkedHashMap
		// keeps the order in which params lists them.
		final Map<String, Object> body = params == null ? new HashMap<String, Object>() : new LinkedHashMap<String, Object>(params.getBodyParams());
		final String localUrl = toLocalUrl(url);
		// The handler is bound to the main looper, so both callbacks run on the UI thread
		// whichever pool thread did the work.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String reply = post(localUrl, body);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (apiListener != null) {
								apiListener.onComplete(url, reply);
							}
						}
					});
				} catch (Exception e) {
					final Map<String, String> error = new HashMap<String, String>();
					// String.valueOf turns a null exception message into the text "null", so
					// "message" always has a value.
					error.put("message", String.valueOf(e.getMessage()));
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (apiListener != null) {
								apiListener.onError(url, error);
							}
						}
					});
				}
			}
		});
	}

	/** 把代码中的 scheme://host[:port] 换成 api.base，路径不变 */
	private static String toLocalUrl(String url) {
		// A trailing slash is dropped so joining with the path never gives a double slash.
		String base = System.getProperty("api.base", "http://127.0.0.1:8080");
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		String path = url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", "");
		if (!path.startsWith("/")) {
			// A relative path such as a/b gets a leading slash before joining.
			path = "/" + path;
		}
		return base + path;
	}

	private static String post(String url, Map<String, Object> body) throws IOException {
		boolean multipart = false;
		// A single File value anywhere switches the whole body to multipart.
		for (Object value : body.values()) {
			if (value instanceof File) {
				multipart = true;
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			// Allows 15 s to connect and 30 s per read; both values are in milliseconds.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
					: "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			if (multipart) {
				writeMultipart(new DataOutputStream(out), body);
			} else {
				out.write(formEncode(body).getBytes("UTF-8"));
			}
			out.close();
			int code = conn.getResponseCode();
			// Error statuses are thrown so that postApi reports them through onError.
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
			return read(conn.getInputStream());
		} finally {
			// Runs whether the request succeeded or failed.
			conn.disconnect();
		}
	}

	private static String formEncode(Map<String, Object> body) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : body.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
			// A null value is sent as an empty field, such as key=.
			if (e.getValue() != null) {
				sb.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void writeMultipart(DataOutputStream out, Map<String, Object> body) throws IOException {
		for (Map.Entry<String, Object> e : body.entrySet()) {
			// Each part starts with the boundary line, then its headers, a blank line, and the
			// content.
			out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
			Object value = e.getValue();
			if (value instanceof File) {
				File file = (File) value;
				// The map key becomes the part name, and the file keeps its own name with a
				// generic binary content type.
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ (value == null ? "" : value.toString())).getBytes("UTF-8"));
			}
			// A CRLF ends the part content before the next boundary.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The boundary with a trailing -- ends the body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		// The reply is decoded as UTF-8 whatever charset the server declares.
		return bos.toString("UTF-8");
	}
}
