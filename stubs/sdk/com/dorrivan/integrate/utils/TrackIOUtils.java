/*
 * Stand-in for the ad-attribution service wrapper, which is not rebuilt here: each event is only
 * written to the log (tag "TrackIO").
 */
package com.dorrivan.integrate.utils;

import android.app.Activity;
import android.util.Log;

public class TrackIOUtils {
    private static final String TAG = "TrackIO";

    public static void init(Activity activity, String appKey, String channelId) {
        Log.i(TAG, "init appKey=" + appKey + ",channelId=" + channelId);
    }

    public static void setOrder(String orderId, String payType, Float money) {
        Log.i(TAG, "order " + orderId + "," + payType + "," + money);
    }

    public static void setPayment(String orderId, String payType, String currency, Float money) {
        Log.i(TAG, "payment " + orderId + "," + payType + "," + currency + "," + money);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
