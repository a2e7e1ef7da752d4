/*
 * Stand-in for the YSDK library (sign-in and billing service), which is not rebuilt here: only the
 * members the SDK calls. It keeps one login record, answers a recharge as not paid unless a test's
 * own call sets another state, keeps the user and anti-addiction listeners for a test to fire, and
 * logs (tag "YSDK") what else it gets.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    private static final int FLAG_NOT_LOGGED_IN = 1;
    private static final int PAY_STATE_FAILED = 2;
    private static Activity activity;
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static UserLoginRet record;
    private static int payState = PAY_STATE_FAILED;

    /**
     * Keeps the activity only because isPlatformInstalled needs it, and logs. In this stub, this
     * call and the other lifecycle, intent and listener calls below drop their arguments, unlike
     * YSDK.
     */
    public static void onCreate(Activity a) {
        activity = a;
        Log.i(TAG, "onCreate " + a);
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static void onResume(Activity a) {
        Log.i(TAG, "onResume " + a);
    }

    public static void onPause(Activity a) {
        Log.i(TAG, "onPause " + a);
    }

    public static void onStop(Activity a) {
        Log.i(TAG, "onStop " + a);
    }

    public static void onRestart(Activity a) {
        Log.i(TAG, "onRestart " + a);
    }

    public static void onDestroy(Activity a) {
        Log.i(TAG, "onDestroy " + a);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + "," + resultCode);
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener");
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        Log.i(TAG, "setAntiRegisterWindowCloseListener");
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        Log.i(TAG, "setScreenCapturer");
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static AntiAddictListener getAntiAddictListener() {
        return antiAddictListener;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static UserListener getUserListener() {
        return userListener;
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        String packageName = platform == ePlatform.QQ ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Signs in on the platform: a new login record, handed to the user listener. */
    public static void login(ePlatform platform) {
        // Login ends at once with no sign-in screen, random UUIDs as the open id and tokens, and a
        // synchronous listener call. In YSDK, the player first signs in through QQ or WeChat.
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val();
        ret.open_id = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.pf = "ysdk_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        record = ret;
        UserLoginRet copy = new UserLoginRet();
        getLoginRecord(copy);
        if (userListener != null) {
            userListener.OnLoginNotify(copy);
        }
    }

    /** Copies the login record into ret; a non-zero flag when nobody is logged in. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            return;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
    }

    public static void logout() {
        record = null;
        Log.i(TAG, "logout");
    }

    public static void recharge(String zoneId, String money, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        Log.i(TAG, "recharge zoneId=" + zoneId + ",money=" + money);
        // There is no payment screen as in YSDK. The listener gets ret 0 at once, with the
        // payState from setPayState, which is 2 (failed) by default.
        PayRet ret = new PayRet();
        ret.ret = 0;
        ret.payState = payState;
        listener.OnPayNotify(ret);
    }

    /** For a test's own call only: the payState that recharge answers (0 paid, 1 cancel, -1 unknown). */
    public static void setPayState(int state) {
        payState = state;
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long roleCTime, long roleLevel, long lastUpdate,
                                          HashMap<String, String> params) {
        Log.i(TAG, "reportGameRoleInfo server=" + serverId + ",role=" + roleId + ",level=" + roleLevel
                + ",createTime=" + roleCTime);
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "reportAntiAddictExecute type=" + ret.type);
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }
}
