/*
 * Logs in through the platform server and derives real-name data from local storage; both answer
 * the game only through SDKHelper. login posts the channel's info and the app key to the login
 * path under HttpUrl's base. It reports success only for a code of "200" that carries data.userId.
 * getRealNameInfo reads what RegisterRealNameDialog stored and computes an age from it.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.sdk.YSDKSDK;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserManager {
	private static final String LOGIN_PATH = "api/login";
	/** Where RegisterRealNameDialog stores the player's real name and ID number. */
	public static final String REAL_NAME_PREFS = "dybRealName";
	public static final String KEY_NAME = "name";
	public static final String KEY_ID_NUMBER = "idNumber";
	private static UserManager instance;

	private UserManager() {
	}

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/**
	 * 平台登录: the channel's login info (json) is checked by the platform server, which answers
	 * the game's userId.
	 */
	public void login(final String json, final Activity activity) {
		// ExInfo carries the channel's json unchanged. appKey comes from the config, so initSDK
		// must have run first.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ExInfo", json);
		map.put("appKey", SDKDYB.getInstance().getSDKParams().getValue(SDKConfigData.Params.SDK_APP_KEY));
		HttpConnectionUtil.asyncConnect(HttpUrl.getInstance().getUrl() + LOGIN_PATH, map,
				HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
					@Override
					public void onComplete(String result, Object custom) {
						// A parse error, a missing data.userId or any code other than "200" falls
						// through to loginFail below. The return after loginSuccess keeps a
						// success from also reporting failure.
						try {
							JSONObject response = new JSONObject(result);
							if ("200".equals(response.optString("code"))) {
								LoginResult loginResult = new LoginResult();
								loginResult.setUserId(response.getJSONObject("data").getString("userId"));
								// The channel info reaches saveLoginParams only after the server
								// has accepted it.
								YSDKSDK.getInstance().saveLoginParams(activity, json);
								SDKHelper.loginSuccess(loginResult);
								return;
							}
						} catch (Exception e) {
							LogUtil.e("login failed: " + e.getMessage());
						}
						SDKHelper.loginFail();
					}

					@Override
					public void onFault() {
						// A transport failure reports the same loginFail as a refused login.
						SDKHelper.loginFail();
					}
				});
	}

	/**
	 * 获取实名信息: what RegisterRealNameDialog stored, with the age from the ID number's birth
	 * date (digits 7 to 14, yyyyMMdd).
	 */
	public void getRealNameInfo(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(REAL_NAME_PREFS, Context.MODE_PRIVATE);
		// A missing key reads as empty, so before any registration the result is registered false
		// with age 0.
		String idNumber = preferences.getString(KEY_ID_NUMBER, "");
		if (idNumber.isEmpty()) {
			SDKHelper.realNameInfo(false, 0);
			return;
		}
		String today = DateUtil.getDefaultTimeStringFormat("yyyyMMdd");
		// First the plain year difference between today's year and the birth year in digits 7 to
		// 10. For example, a birth year 30 below this year gives 30.
		int age = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(idNumber.substring(6, 10));
		// Compares MMdd as strings, which sorts correctly because both are four zero-padded
		// digits. Today's 0615 against a birth 0701 is smaller, so the birthday has not come yet
		// and 30 becomes 29. An equal MMdd counts the birthday as reached.
		if (today.substring(4).compareTo(idNumber.substring(10, 14)) < 0) {
			age--;
		}
		SDKHelper.realNameInfo(true, age);
	}
}
