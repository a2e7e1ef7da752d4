/*
 * Holds the SDK's shared state in one instance: the config, the game's listener, the latest login
 * result and an optional lifecycle callback. initSDK must run before anything reads getSDKParams.
 * It stores the config, then inits the user, pay and customer-service components and runs the user
 * component's init with the activity. The game forwards its activity lifecycle through the on*
 * methods. The six calls from onCreate to onStop are recorded in InterfaceRecordManager, and the
 * rest are only passed on. Results travel the other way through SDKHelper, which reads the
 * listener held here.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.manager.DYBCsComponent;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.network.HttpUrl;

/**
 * The game's entry: it inits the SDK and forwards its activity's lifecycle here.
 */
public class SDKDYB {
	private static SDKDYB instance;
	/**
	 * Null until initSDK. ComponentFactory then gives no channel components, and LogUtil.reportLog
	 * sends nothing.
	 */
	private SDKConfigData sdkParams;
	/**
	 * When null, lifecycle calls are still recorded but reach no channel.
	 */
	private ActivityListenerAdapter activityCallback;
	private SDKListener sdkListener;
	/**
	 * Set by SDKHelper.loginSuccess before the listener call is posted, so it is already current
	 * inside onLoginSuccess.
	 */
	private LoginResult loginResult;

	private SDKDYB() {
	}

	public static synchronized SDKDYB getInstance() {
		if (instance == null) {
			instance = new SDKDYB();
		}
		return instance;
	}

	/**
	 * The config is stored first, so any code reached from the inits below that calls getSDKParams
	 * sees it rather than null.
	 */
	public void initSDK(Activity activity, SDKConfigData config) {
		sdkParams = config;
		// UserManager appends its path to this base with no separator, so the base needs its own
		// trailing slash.
		HttpUrl.getInstance().setUrl(config.getValue(SDKConfigData.Params.SDK_URL));
		DYBUserComponent.getInstance().init();
		DYBPyComponent.getInstance().init();
		DYBCsComponent.getInstance().init();
		InterfaceRecordManager.addRecord(InterfaceRecordManager.INIT_SDK);
		// The channel's init, given the game activity, runs only after the three component inits
		// above.
		DYBUserComponent.getInstance().init(activity);
		// A channel reports its own init; simulate mode has none.
		if (DYBPyComponent.getInstance().isSimulate()) {
			SDKHelper.initSuccess();
		}
	}

	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	public void setActivityCallback(ActivityListenerAdapter callback) {
		activityCallback = callback;
	}

	public void setSDKListener(SDKListener listener) {
		// A change takes effect even for results already queued, because SDKHelper reads the
		// listener when each post runs, not when it is made.
		sdkListener = listener;
		InterfaceRecordManager.addRecord(InterfaceRecordManager.SWITCH);
	}

	public SDKListener getSDKListener() {
		return sdkListener;
	}

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public void onCreate(Bundle savedInstanceState) {
		InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_CREATE);
		if (activityCallback != null) {
			activityCallback.onCreate(savedInstanceState);
		}
	}

	public void onStart() {
		InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_START);
		if (activityCallback != null) {
			activityCallback.onStart();
		}
	}

	public void onRestart() {
		InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_RESTART);
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onResume() {
		InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_RESUME);
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onPause() {
		InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_PAUSE);
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onStop() {
		InterfaceRecordManager.addRecord(InterfaceRecordManager.ON_STOP);
		if (activityCallback != null) {
			activityCallback.onStop();
		}
	}

	/**
	 * From here on, calls are passed to the callback but not recorded.
	 */
	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	/**
	 * The game's listener for every SDK result, called on the main thread.
	 */
	public interface SDKListener {
		void onInitSuccess();

		/**
		 * The same result is also kept in SDKDYB and can be read through getLoginResult.
		 */
		void onLoginSuccess(LoginResult result);

		void onLoginFail();

		void onLogout();

		void onPaySuccess(PayParams params);

		void onPayFail();

		void onPayCancel();

		void onWxAuthFailed();

		/**
		 * registered false always comes with age 0. When registered is true, age is the one
		 * UserManager derives from the stored ID number.
		 */
		void onRealNameInfo(boolean registered, int age);
	}
}
