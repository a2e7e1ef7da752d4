/*
 * Each public method wraps one listener call in a Report and posts it to the main thread. The
 * listener is looked up only when the post runs. A result posted before setSDKListener is dropped
 * without notice, and one posted after a listener change reaches the new listener. loginSuccess is
 * the only method that also changes state, storing the result in SDKDYB right away.
 */
package com.dorrivan.integrate.helper;

import android.os.Handler;
import android.os.Looper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;

/**
 * Hands each result to the game's SDKListener on the main thread (results often arrive on HTTP
 * threads). Without a listener nothing is reported.
 */
public class SDKHelper {

	/**
	 * One listener call, captured with its arguments, so that post can run any of them the same
	 * way.
	 */
	private interface Report {
		void to(SDKDYB.SDKListener listener);
	}

	private static void post(final Report report) {
		// A Handler bound to the main looper delivers the call there whatever thread posts it.
		// Posts made from one thread run in the order they were made.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SDKDYB.SDKListener listener = SDKDYB.getInstance().getSDKListener();
				if (listener != null) {
					report.to(listener);
				}
			}
		});
	}

	public static void initSuccess() {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onInitSuccess();
			}
		});
	}

	public static void loginSuccess(final LoginResult result) {
		// Stored before the post, so getLoginResult already holds it when onLoginSuccess runs. It
		// holds it even when no listener is set.
		SDKDYB.getInstance().setLoginResult(result);
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onLoginSuccess(result);
			}
		});
	}

	public static void loginFail() {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onLoginFail();
			}
		});
	}

	public static void onLogout() {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onLogout();
			}
		});
	}

	public static void paySuccess(final PayParams params) {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onPaySuccess(params);
			}
		});
	}

	public static void payFail() {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onPayFail();
			}
		});
	}

	public static void payCancel() {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onPayCancel();
			}
		});
	}

	public static void checkWxAuthFailed() {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onWxAuthFailed();
			}
		});
	}

	public static void realNameInfo(final boolean registered, final int age) {
		post(new Report() {
			public void to(SDKDYB.SDKListener listener) {
				listener.onRealNameInfo(registered, age);
			}
		});
	}
}
