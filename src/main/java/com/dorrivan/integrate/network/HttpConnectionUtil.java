/*
 * Sends an HTTP GET or a form-encoded POST on a new background thread and reports the outcome
 * through HttpConnectionCallback. asyncConnect starts the thread, and connect() performs the
 * request and returns the body only for a 200 response. The callback then gets onComplete with the
 * body and the caller's custom object, or onFault when connect() returned null. The URL,
 * parameters and response text are logged through LogUtil, and are also passed to
 * LogUtil.reportLog when reportLog is true.
 */
package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpConnectionUtil {
	/**
	 * Both methods run on the worker thread started by asyncConnect, not on the caller's thread.
	 */
	public interface HttpConnectionCallback {
		public abstract void onComplete(String result, Object custom);
		public abstract void onFault();

	}
	/**
	 * http请求方式
	 */
	public enum HttpMethod {

		GET, POST
	}

	/**
	 * Both timeouts are 30000 ms, i.e. 30 seconds.
	 */
	public static  final int READ_TIMEOUT = 30000;
	public static  final int CONN_TIMEOUT = 30000;

	/**
	 * Sends to LogUtil.reportLog by default.
	 */
	public static void asyncConnect(final String url, final Map<String, Object> params,
                                    final HttpMethod method, final Object custom, final HttpConnectionCallback callback) {
		asyncConnect(url, params, method, custom, callback, true);
	}

	public static void asyncConnect(final String url, final Map<String, Object> params,
									final HttpMethod method, final Object custom, final HttpConnectionCallback callback, final boolean reportLog) {
		// Async
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				String s = connect(url, params, method, reportLog);
				if (s == null) {
					callback.onFault();
				} else {
					callback.onComplete(s, custom);
				}
			}
		}).start();
	}

	// 网络连接: the answer's body, or null when the request failed
	private static String connect(String url, Map<String, Object> params,
								  HttpMethod method, boolean reportLog) {
		LogUtil.i("http request:" + url);
		if(reportLog) {
			LogUtil.reportLog(url);
		}
		HttpURLConnection conn = null;
		String result = null;
		boolean success = false;
		try {
			// 创建url资源
			URL serurl = new URL(url);
			conn = (HttpURLConnection) serurl.openConnection();
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// GET is HttpURLConnection's default method, so only POST needs setup; a POST with
			// null or empty params sends an empty body.
			if (method.equals(HttpMethod.POST)) {
				// 设置请求方式
				conn.setRequestMethod("POST");
				// 设置允许输出
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// 设置分块流模式
				conn.setChunkedStreamingMode(0);
				// 发送post请求参数
				OutputStream out = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
				writer.write(buildParams(params, reportLog));
				writer.flush();
				writer.close();
				out.close();
			}
			// Any status other than 200, such as 201 or 304, keeps the status message for logging
			// but returns null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = new BufferedInputStream(conn.getInputStream());
				// No charset is given, so the body is decoded with the platform default.
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				String line;
				StringBuffer buffer = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					// Each line gets a "\n" appended, so "a\r\nb" comes back as "a\nb\n".
					buffer.append(line).append("\n");
				}
				result = buffer.toString();
				success = true;
			} else {
				result = conn.getResponseMessage();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The exception message is kept only for the log lines below; success stays false, so
			// the method returns null.
			result = e.getMessage();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		LogUtil.i("http response=" + result);
		if(reportLog) {
			LogUtil.reportLog(result);
		}
		return success ? result : null;
	}

	/**
	 * 设置请求参数
	 */
	private static String buildParams(Map<String, Object> params, boolean reportLog) throws UnsupportedEncodingException {
		// Joins the non-null entries as key=value pairs in the map's iteration order, URL-encoding
		// values but not keys, e.g. {a=1, b="x y"} gives "a=1&b=x+y".
		String paramsStr = "";
		StringBuilder strBuilder = new StringBuilder();
		if (params != null && params.size() != 0) {
			Set<String> keySets = params.keySet();
			for (String key : keySets) {
				Object rawValue = params.get(key);
				if (rawValue == null) {
					continue;
				}
				String value = String.valueOf(rawValue);
				strBuilder.append(key).append("=");
				strBuilder.append(URLEncoder.encode(value, "UTF-8"));
				strBuilder.append("&");
			}
			// Drops the trailing "&"; Math.max keeps the end index at 0 when every value was null
			// and nothing was appended.
			paramsStr = strBuilder.substring(0, Math.max(0, strBuilder.length() - 1));
			LogUtil.i("http params:" + paramsStr);
			if(reportLog) {
				LogUtil.reportLog(paramsStr);
			}
		} else {
			LogUtil.e("buildUrlOrParams params is empty");
		}
		return paramsStr;
	}
}
