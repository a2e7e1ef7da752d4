/*
 * Writes to logcat under one tag, and can also send a message to the platform server's log path.
 * reportLog does nothing before initSDK, because the config is still null. It also does nothing
 * unless the config's flag is exactly "1". The post's outcome is ignored, since both callbacks are
 * empty.
 */
package com.dorrivan.integrate.util;

import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.network.HttpConnectionUtil;

import java.util.HashMap;
import java.util.Map;

public class LogUtil {
	private static final String TAG = "DYBSDK";
	private static final String LOG_PATH = "api/log";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * 日志上报: only when the SDK config's reportLog is "1". The report itself is sent without
	 * reporting, or it would report itself.
	 */
	public static void reportLog(String msg) {
		SDKConfigData config = SDKDYB.getInstance().getSDKParams();
		if (config == null || !"1".equals(config.getValue(SDKConfigData.Params.SDK_REPORT_LOG))) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appKey", config.getValue(SDKConfigData.Params.SDK_APP_KEY));
		map.put("log", msg);
		// Builds the address from the config's SDK_URL directly rather than from HttpUrl, though
		// initSDK copies the same value there.
		HttpConnectionUtil.asyncConnect(config.getValue(SDKConfigData.Params.SDK_URL) + LOG_PATH, map,
				HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
					@Override
					public void onComplete(String result, Object custom) {
					}

					@Override
					public void onFault() {
					}
				}, false);
	}
}
