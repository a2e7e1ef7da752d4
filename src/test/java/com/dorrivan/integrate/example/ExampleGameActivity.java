/*
 * Stands in for a game's screen so the tests can drive the SDK the way a host app would. In
 * onCreate it registers itself as the SDKDYB listener, builds an SDKConfigData from the Properties
 * in the CONFIG extra, inits the SDK with it, and then forwards onCreate. Each later lifecycle
 * callback, new intent, activity result and back press goes to the same SDKDYB singleton after the
 * superclass has run. The listener callbacks only write a line under TAG, so the tests follow the
 * SDK's answers by reading those lines, such as "onLoginSuccess u1".
 */
package com.dorrivan.integrate.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;

import java.util.Properties;

/**
 * A game's activity, doing the host's part only: it listens for the SDK's results, inits the SDK
 * with the config it is started with (extra CONFIG, Properties) and forwards its lifecycle.
 */
public class ExampleGameActivity extends Activity implements SDKDYB.SDKListener {
    public static final String CONFIG = "config";
    public static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before initSDK, so any result the SDK reports while it
        // initialises already reaches this activity.
        SDKDYB.getInstance().setSDKListener(this);
        // The extra must hold a Properties. An extra of any other Serializable type fails this
        // cast with ClassCastException, and a missing extra passes null into SDKConfigData.
        SDKConfigData config = new SDKConfigData((Properties) getIntent().getSerializableExtra(CONFIG));
        SDKDYB.getInstance().initSDK(this, config);
        SDKDYB.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKDYB.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKDYB.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKDYB.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKDYB.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKDYB.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKDYB.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKDYB.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKDYB.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity by itself. The
        // SDK decides what happens, and AccountJobsTest expects its exit dialog to appear.
        SDKDYB.getInstance().onBackPressed();
    }

    @Override
    public void onInitSuccess() {
        Log.i(TAG, "onInitSuccess");
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        // Logging the user id lets a test tell logins apart: the first WeChat login reads
        // "onLoginSuccess u1", and the later QQ login reads "... u2".
        Log.i(TAG, "onLoginSuccess " + result.getUserId());
    }

    @Override
    public void onLoginFail() {
        Log.i(TAG, "onLoginFail");
    }

    @Override
    public void onLogout() {
        Log.i(TAG, "onLogout");
    }

    @Override
    public void onPaySuccess(PayParams params) {
        Log.i(TAG, "onPaySuccess " + params.getOrderId());
    }

    @Override
    public void onPayFail() {
        Log.i(TAG, "onPayFail");
    }

    @Override
    public void onPayCancel() {
        Log.i(TAG, "onPayCancel");
    }

    @Override
    public void onWxAuthFailed() {
        Log.i(TAG, "onWxAuthFailed");
    }

    @Override
    public void onRealNameInfo(boolean registered, int age) {
        // Both values are joined with single spaces, because tests wait for exact lines such as
        // "onRealNameInfo true 17".
        Log.i(TAG, "onRealNameInfo " + registered + " " + age);
    }
}
