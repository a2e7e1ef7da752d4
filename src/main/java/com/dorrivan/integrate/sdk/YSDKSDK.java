/*
 * Connects the game's integration layer to YSDKApi. It turns config values into backend URLs and
 * ids, forwards activity lifecycle events, and runs QQ/WX login, using a login JSON kept in
 * SharedPreferences for automatic login. Login fills the shared fields mOpenId, mPayToken, mPf,
 * mPfKey and isQqLogin, which the payment paths later read into their ExInfo JSON. Payment goes in
 * steps: pay asks the backend balance endpoint; when the balance falls short it tops up through
 * YSDKApi.recharge; it then settles with chargebacks against the pay endpoint. initSDK runs first,
 * then login, and saveLoginParams must have stored an "appid" before any payment call.
 * Anti-addiction notices open dialogs, gated by a static flag that changeExecuteState reopens.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.dlg.AntiAddictDialog;
import com.dorrivan.integrate.dlg.BaseDialogFragment;
import com.dorrivan.integrate.dlg.QzonePayDialog;
import com.dorrivan.integrate.dlg.SwitchLoginDlg;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.utils.TimerUtil;
import com.dorrivan.integrate.utils.TrackIOUtils;
import com.tencent.ysdk.api.YSDKApi;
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
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance, created on the first getInstance call, holds all login and payment
 * state between calls.
 */
public class YSDKSDK {
    public static String TAG = "YSDKTAG";
    /**
     * The same string names both the SharedPreferences file and the one key inside it that holds
     * the login JSON.
     */
    private static final String YSDK_LOGIN_KEY = "ysdLoginKey";
    /**
     * This path and PAY_MONEY_PATH are appended to the configured logUrl with no separator added,
     * so the base value must already end with "/" to form base + "api/pay".
     */
    private static final String REST_MONEY_PATH = "api/queryYsdkBalance";
    private static final String PAY_MONEY_PATH = "api/pay";
    /**
     * Static, so it outlives the instance. Once executeInstruction sets it, every later
     * anti-addiction instruction is ignored until changeExecuteState(false) is called.
     */
    private static boolean mAntiAddictExecuteState = false;
    private static YSDKSDK instance;
    /**
     * Counts balance queries after a pay result of unknown outcome. recharge resets it to 0, and
     * the timer is restarted only while it is 5 or less.
     */
    private int mQueryCount;
    /**
     * Set when the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. The lifecycle
     * callbacks still forward to YSDKApi before they check it, so it only changes what they log.
     */
    public boolean mRepeatCreate = false;
    private String mRoleId;
    /**
     * The first activity passed to initSDK. Anti-addiction dialogs and the unknown-result balance
     * query use it because they have no activity of their own.
     */
    private Activity mActivity;
    private String appKey;
    private String appSecret;
    private String payMoneyUrl;
    private String restMoneyUrl;
    private String qqAppId;
    private String wxAppId;
    private String trackIOAppKey;
    private String trackIOChannelId;
    private String mAdvChannel;
    private String mOpenId;
    /**
     * For a QQ login this holds the QQ pay token, and for a WX login the WX access token. Every
     * ExInfo JSON sends it as "openkey".
     */
    private String mPayToken;
    private String mPf;
    private String mPfKey;
    /**
     * Starts true, so isLoginByQQ reports QQ before any login. It chooses the appid in the login
     * JSON and gates qzonePay.
     */
    private boolean isQqLogin = true;
    private String mQzonePayUrl;
    private String mQzonePayKey;
    private String mQqVipUrl;
    private String mWxVipUrl;

    /**
     * Not synchronized. After the first call, every call returns the same object.
     */
    public static YSDKSDK getInstance() {
        if (instance == null) {
            instance = new YSDKSDK();
        }
        return instance;
    }

    /**
     * Copies the config into fields. The two backend URLs are built once here from logUrl, so a
     * later change to the config has no effect until this runs again.
     */
    private void parseSDKParams(SDKConfigData params) {
        qqAppId = params.getValue("thirdQQAppId");
        wxAppId = params.getValue("thirdWXAppId");
        appKey = params.getValue("logKey");
        appSecret = params.getValue("logSecret");
        String url = params.getValue("logUrl");
        restMoneyUrl = url + REST_MONEY_PATH;
        payMoneyUrl = url + PAY_MONEY_PATH;
        mAdvChannel = params.getValue("advChannel");
        trackIOAppKey = params.getValue("trackIOAppKey");
        trackIOChannelId = params.getValue("trackIOChannelId");
        // A null or empty trackIOChannelId falls back to "dyb" before TrackIOUtils.init receives
        // it.
        if (TextUtils.isEmpty(trackIOChannelId)) {
            trackIOChannelId = "dyb";
        }
        mQzonePayUrl = params.getValue("qzonePayUrl");
        mQzonePayKey = params.getValue("qzonePayKey");
        mQqVipUrl = params.getValue("qqVipUrl");
        mWxVipUrl = params.getValue("wxVipUrl");
    }

    /**
     * Stores the activity before delegating, so the repeat-launch check in initSDK(activity) sees
     * the same activity and takes the normal branch.
     */
    public void initSDK(final Activity activity, SDKConfigData params) {
        mActivity = activity;
        parseSDKParams(params);
        initSDK(activity);
    }

    /**
     * Registers lifecycle forwarding with SDKDYB. For the current activity it then calls YSDKApi
     * onCreate, handleIntent and onResume itself, and installs the crash, anti-addiction and
     * screen-capture hooks. It ends by initialising TrackIO and reporting init success.
     */
    public void initSDK(final Activity activity) {
        SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Log.e(TAG, "游戏界面创建");
                YSDKApi.onCreate(activity);
                YSDKApi.handleIntent(activity.getIntent());

                // YSDKApi.onCreate and handleIntent have already received this activity. A copy
                // brought to the front is then marked as repeated and finished, so only the
                // original activity keeps running.
                if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                    mRepeatCreate = true;
                    activity.finish();
                    return;
                }
            }

            @Override
            public void onBackPressed() {
                // The back key does not close the activity directly; it routes to the exit
                // confirmation dialog.
                YSDKSDK.this.exit(activity);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                YSDKApi.onDestroy(activity);
                Log.e(TAG, "activity is onDestroy");
                // Each callback calls YSDKApi before this check, so a repeated activity still
                // reaches YSDK; the early return only skips to the end after logging.
                if (mRepeatCreate) {
                    Log.i(TAG, "onDestroy is repeat activity!");
                    return;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.e(TAG, "游戏界面开始");
                // Unlike the other callbacks, onStart forwards nothing to YSDKApi.
                if (mRepeatCreate) {
                    Log.i(TAG, "onStart is repeat activity!");
                    return;
                }
            }

            @Override
            public void onRestart() {
                super.onRestart();
                Log.e(TAG, "游戏界面重新开始");
                YSDKApi.onRestart(activity);
                if (mRepeatCreate) {
                    Log.i(TAG, "onRestart is repeat activity!");
                    return;
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                YSDKApi.onStop(activity);
                if (mRepeatCreate) {
                    Log.i(TAG, "onStop is repeat activity!");
                    return;
                }
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                super.onNewIntent(newIntent);
                Log.e(TAG, "游戏界面获取数据");
                YSDKApi.handleIntent(newIntent);
                if (mRepeatCreate) {
                    Log.i(TAG, "onStart is repeat activity!");
                    return;
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                Log.e(TAG, "游戏界面获取返回数据");
                YSDKApi.onActivityResult(requestCode, resultCode, data);
                if (mRepeatCreate) {
                    Log.i(TAG, "onActivityResult is repeat activity!");
                    return;
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.e(TAG, "游戏界面出现");
                YSDKApi.onResume(activity);
                if (mRepeatCreate) {
                    Log.i(TAG, "onResume is repeat activity!");
                    return;
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                YSDKApi.onPause(activity);
                if (mRepeatCreate) {
                    Log.i(TAG, "onPause is repeat activity!");
                    return;
                }
            }
        });

        // A second, different activity counts as a repeated launch. Its intent goes to YSDK and it
        // is finished, and the return skips the listener setup, TrackIOUtils.init and
        // SDKHelper.initSuccess for that call.
        if (mActivity != null && !mActivity.equals(activity)) {
            Log.e(TAG, "游戏被重复拉起");
            YSDKApi.handleIntent(activity.getIntent());
            activity.finish();
            return;
        } else {
            Log.e(TAG, "游戏没有被重复拉起");
            YSDKApi.onCreate(activity);
            YSDKApi.handleIntent(activity.getIntent());
            Log.e(TAG, "游戏界面出现");
            YSDKApi.onResume(activity);
        }
        // Reached only for the first activity or the same one, so mActivity never switches to a
        // finished duplicate.
        mActivity = activity;
        // Both callbacks return null, so no extra message or data is attached to crash reports.
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public String OnCrashExtMessageNotify() {
                return null;
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                return null;
            }
        });

        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                System.out.println("YSDK Anti Register Window Closed~");
            }
        });

        // Both notices act only when ret.ret is 0. The ruleFamily switch has empty cases, so every
        // family, known or not, goes on to executeInstruction.
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                System.out.println("YSDK onLoginLimitNotify： " + ret.type + "_" + ret.content);
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_tip":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        default:
                            break;
                    }
                    executeInstruction(ret);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                System.out.println("YSDK onTimeLimitNotify： " + ret.type + "_" + ret.content);
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_tip":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        default:
                            break;
                    }
                    executeInstruction(ret);
                }
            }
        });

        // Copies the decor view through its drawing cache and cuts off the status bar. The top of
        // the visible frame is taken as the status bar height.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                View view = activity.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                // Worked example: on a 1080x2340 display with rect.top 72, the bitmap starts at
                // y=72 and is 1080 wide and 2268 high.
                int statusBarHeight = rect.top;
                WindowManager windowManager = activity.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                int width = outMetrics.widthPixels;
                int height = outMetrics.heightPixels;
                Log.e(TAG, "width=" + width + ",height=" + height);
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);

                return bitmap;
            }
        });
        // TrackIO starts only after the YSDK hooks are in place, and initSuccess is the last step,
        // so the game is told of readiness once setup is complete.
        TrackIOUtils.init(activity, trackIOAppKey, trackIOChannelId);
        SDKHelper.initSuccess();
    }

    /**
     * 登录
     */
    public void login(final Activity activity) {
        // Installs a fresh UserListener on each call, which replaces the earlier one. It then
        // tries automatic login from the stored JSON, or shows the platform chooser when there is
        // none.
        LogUtil.i("game login " + activity.toString());
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {

            }

            @Override
            public void OnRelationNotify(UserRelationRet relationRet) {

            }

            @Override
            public void OnLoginNotify(UserLoginRet loginRet) {
                LogUtil.i("login OnLoginNotify: " + loginRet.toString());
                // Flag 0 is success. 3101 and 3103 are the real-name verification cases, which
                // show a toast and report loginFail. Every other flag reports loginFail.
                switch (loginRet.flag) {
                    case 0:
                        String accessToken = loginRet.getAccessToken();
                        String openid = loginRet.open_id;
                        mOpenId = openid;
                        mPf = loginRet.pf;
                        mPfKey = loginRet.pf_key;
                        // A QQ login uses its pay token as mPayToken and the QQ appid. Any other
                        // platform uses the access token and the WX appid.
                        if (ePlatform.QQ == ePlatform.getEnum(loginRet.platform)) {
                            LogUtil.i("QQ登录");
                            mPayToken = loginRet.getPayToken();
                            isQqLogin = true;
                        } else {
                            isQqLogin = false;
                            mPayToken = loginRet.getAccessToken();
                            LogUtil.i("微信登录");
                        }
                        JSONObject json = new JSONObject();
                        try {
                            json.put("appid", isQqLogin ? qqAppId : wxAppId);
                            json.put("openid", openid);
                            json.put("openkey", accessToken);
                            json.put("userip", "203.0.113.10");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The server login receives a JSON string with appid, openid, openkey (the
                        // access token) and userip.
                        UserManager.getInstance().login(json.toString(), activity);
                        break;
                    case 3101:
                    case 3103:
                        System.out.println("账号未实名提示：" + loginRet.flag);
                        showToast(activity, "您的账号没有进行实名认证，请实名认证后重试~");
                        SDKHelper.loginFail();
                        break;
                    default:
                        Log.d(TAG, "loginRet=" + loginRet.flag);
                        SDKHelper.loginFail();
                        break;
                }
            }
        });

        // readLoginParams returns null both when nothing was ever saved and after
        // clearLoginParams, because parsing "" throws. Either case opens the chooser.
        JSONObject jsonParams = readLoginParams(activity);
        LogUtil.i("login params=" + jsonParams);
        if (jsonParams != null) {
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            String accessToken = ret.getAccessToken();
            String openid = ret.open_id;
            mOpenId = openid;
            mPf = ret.pf;
            mPfKey = ret.pf_key;
            if (ePlatform.QQ == ePlatform.getEnum(ret.platform)) {
                LogUtil.i("QQ自动登录");
                mPayToken = ret.getPayToken();
                isQqLogin = true;
            } else {
                isQqLogin = false;
                mPayToken = ret.getAccessToken();
                LogUtil.i("微信自动登录");
            }
            Log.e(TAG, "openId=" + openid + ",flag=" + ret.flag);
            // The login fields are filled from YSDK's cached record before this check. A non-zero
            // flag means no usable record, so the user picks a platform again.
            if (ret.flag != 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YSDKSDK.this.showSelectLoginDlg(activity);
                    }
                });
            } else {
                JSONObject json = new JSONObject();
                try {
                    // Unlike the listener path, the appid here comes from the stored JSON, not
                    // from the detected platform.
                    json.put("appid", jsonParams.getString("appid"));
                    json.put("openid", openid);
                    json.put("openkey", accessToken);
                    json.put("userip", "203.0.113.10");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserManager.getInstance().login(json.toString(), activity);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YSDKSDK.this.showSelectLoginDlg(activity);
                }
            });
        }
    }

    /**
     * 显示登录选择框
     */
    private void showSelectLoginDlg(final Activity activity) {
        // The WX button dismisses first and always calls login. The QQ button first checks that QQ
        // is installed; if it is not, it leaves the dialog open with a toast. isQqLogin is set
        // early, and OnLoginNotify sets it again from the platform in the result.
        try {
            LogUtil.i("game showSelectLoginDlg " + activity.toString());
            final SwitchLoginDlg switchLoginDlg = new SwitchLoginDlg();

            switchLoginDlg.setWxClickListener(new BaseDialogFragment.MyDialogClickListener() {
                @Override
                public void onClickListener() {
                    switchLoginDlg.dismissAllowingStateLoss();
                    isQqLogin = false;
                    YSDKApi.login(ePlatform.WX);
                }
            });

            switchLoginDlg.setQqClickListener(new BaseDialogFragment.MyDialogClickListener() {
                @Override
                public void onClickListener() {
                    if (YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
                        isQqLogin = true;
                        YSDKApi.login(ePlatform.QQ);
                        switchLoginDlg.dismissAllowingStateLoss();
                    } else {
                        Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            switchLoginDlg.show(activity.getFragmentManager(), "switchLoginDlg");

        } catch (Exception e) {
            // Any failure while building or showing the dialog is reported as loginFail, so the
            // game still gets a login result.
            LogUtil.i("game showSelectLoginDlg error " + e.getMessage());
            SDKHelper.loginFail();
        }
    }

    /**
     * 充值
     */
    private void recharge(final Activity activity, final PayParams data) {
        // YSDK receives ten times the game amount as a whole number. Example: "6" gives "60".
        String money = null;
        try {
            money = String.valueOf(Integer.parseInt(data.getMoney()) * 10);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for non-integer amounts, and the fraction is cut off: "6.5" becomes 6 and
            // then "60". A non-numeric amount makes parseFloat throw out of this method.
            float m = Float.parseFloat(data.getMoney());
            money = String.valueOf(((int) m) * 10);
        }
        // Zone "1" matches the "zoneid" that chargebacks and pay put into ExInfo.
        String zoneId = "1";
        boolean isCanChange = false;
        byte[] appResData = new byte[]{};
        String ysdkExt = "ysdkExt";
        YSDKApi.recharge(zoneId, money, isCanChange, appResData, ysdkExt, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {

                // With ret.ret 0, payState picks the outcome. Success (0) settles through
                // chargebacks; an unknown result (-1) resets the counter and starts balance
                // polling.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case 0:
                            Log.d(TAG, "支付成功");
                            chargebacks(activity, data);
                            break;
                        case 1:
                            Log.d(TAG, "支付取消");
                            SDKHelper.payCancel();
                            break;
                        case 2:
                            Log.d(TAG, "支付失败");
                            SDKHelper.payFail();
                            break;
                        // Polling starts with mQueryCount at 0, so the first query is numbered 1.
                        case -1:
                            Log.d(TAG, "结果未知，需要查询余额");
                            mQueryCount = 0;
                            queryUserBalanceByPayResultUnknown(data);
                            break;
                    }
                } else {
                    // Flags 3100, 4002 and 4001 return without a callback. Flag -1 and any other
                    // flag fall through to payFail.
                    switch (ret.flag) {
                        case 3100:
                            Log.d(TAG, "登陆过期，重新登陆");
                            return;
                        case 4002:
                            Log.d(TAG, "支付参数错误");
                            return;
                        case 4001:
                            Log.d(TAG, "支付取消");
                            return;
                        case -1:
                            Log.d(TAG, "支付异常");
                            break;
                    }

                    SDKHelper.payFail();
                }
            }
        });
    }

    /**
     * Asks the backend to settle the order against the YSDK balance. It sends the order, the game
     * amount as "amt" (not the ×10 YSDK value) and an MD5 sign, and reports paySuccess or payFail
     * from the reply.
     */
    private void chargebacks(Activity activity, final PayParams data) {
        Map<String, Object> map = new HashMap<>();
        map.put("advChannel", mAdvChannel);
        map.put("appKey", appKey);
        map.put("userId", SDKDYB.getInstance().getLoginResult().getUserId());
        map.put("gameOrderId", data.getOrderId());
        map.put("amt", data.getMoney());

        final JSONObject exInfoJson = new JSONObject();
        try {
            // readLoginParams returns null when no login JSON is stored. Only JSONException is
            // caught here, so a stored login JSON with "appid" is a precondition.
            exInfoJson.put("appid", readLoginParams(activity).getString("appid"));
            exInfoJson.put("openid", mOpenId);
            exInfoJson.put("openkey", mPayToken);
            exInfoJson.put("pf", mPf);
            exInfoJson.put("pfkey", mPfKey);
            exInfoJson.put("zoneid", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("ExInfo", exInfoJson.toString());

        // The sign concatenates userId, orderId, money, advChannel, appKey and appSecret in that
        // order with no separators. Example: "42", "A1", "6", "c", "k", "s" sign as
        // md5("42A16cks").
        StringBuffer md5Str = new StringBuffer();
        md5Str.append(SDKDYB.getInstance().getLoginResult().getUserId());
        md5Str.append(data.getOrderId());
        md5Str.append(data.getMoney());
        md5Str.append(mAdvChannel);
        md5Str.append(appKey);
        md5Str.append(appSecret);

        String sign = md5(md5Str.toString());
        map.put("sign", sign);
        Log.w(TAG, map.toString());
        // The call is asynchronous, so the pay result reaches the game later through SDKHelper,
        // from this callback.
        HttpConnectionUtil.asyncConnect(payMoneyUrl, map, HttpConnectionUtil.HttpMethod.POST, "costom", new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                Log.e(TAG, "pay money failed");
                SDKHelper.payFail();
            }

            @Override
            public void onComplete(String response, Object custom) {
                // A reply counts as success only when its "code" reads "200".
                if (isRechargeSuccess(response)) {
                    SDKHelper.paySuccess(data);
                    TrackIOUtils.setPayment(data.getOrderId(), "alipay", "CNY", Float.valueOf(data.getMoney()));
                } else {
                    SDKHelper.payFail();
                }
            }
        });
    }

    /**
     * Entry point for a purchase. It records the order in TrackIO, then asks the balance endpoint
     * about productId. If the balance already covers it, chargebacks settles directly; otherwise
     * recharge tops up through YSDK first.
     */
    public void pay(final Activity activity, final PayParams data) {
        // Float.valueOf needs a numeric money string; the same string later goes to recharge and
        // chargebacks.
        TrackIOUtils.setOrder(data.getOrderId(), "alipay", Float.valueOf(data.getMoney()));

        Map<String, Object> map = new HashMap<>();
        map.put("advChannel", mAdvChannel);
        map.put("appKey", appKey);
        map.put("userId", SDKDYB.getInstance().getLoginResult().getUserId());
        map.put("productId", data.getProductId());

        final JSONObject exInfoJson = new JSONObject();
        try {
            exInfoJson.put("appid", readLoginParams(activity).getString("appid"));
            exInfoJson.put("openid", mOpenId);
            exInfoJson.put("openkey", mPayToken);
            exInfoJson.put("pf", mPf);
            exInfoJson.put("pfkey", mPfKey);
            exInfoJson.put("zoneid", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("ExInfo", exInfoJson.toString());

        Log.d(TAG, "recharge=" + map.toString());
        // Network failure ends the purchase with payFail before any YSDK payment starts.
        HttpConnectionUtil.asyncConnect(restMoneyUrl, map, HttpConnectionUtil.HttpMethod.POST, "costom", new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                Log.d(TAG, "query rest money failed");
                SDKHelper.payFail();
            }

            @Override
            public void onComplete(String response, Object custom) {
                try {
                    // canPay throws when the reply lacks data.canPay.
                    if (canPay(response)) {
                        chargebacks(activity, data);
                    } else {
                        recharge(activity, data);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed only shows the expired-ticket toast; no pay
                    // callback follows.
                    System.out.println("query rest money failed: " + e.getMessage());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "支付票据过期，请注销登录后重试~", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the balance endpoint again after YSDK could not tell the pay outcome. If the money has
     * arrived, it settles through chargebacks; otherwise it restarts TimerUtil with the same
     * order.
     */
    public boolean queryUserBalanceByPayResultUnknown(final PayParams data) {
        mQueryCount++;
        Map<String, Object> map = new HashMap<>();
        map.put("advChannel", mAdvChannel);
        map.put("appKey", appKey);
        map.put("userId", SDKDYB.getInstance().getLoginResult().getUserId());
        map.put("productId", data.getProductId());
        // "extension" carries the attempt number, for example "PayResultUnknow: 3" on the third
        // query.
        map.put("extension", "PayResultUnknow: " + mQueryCount);

        final JSONObject exInfoJson = new JSONObject();
        try {
            // Uses mActivity because this runs from a pay listener or a timer that holds no
            // activity, so initSDK must have stored one.
            exInfoJson.put("appid", readLoginParams(mActivity).getString("appid"));
            exInfoJson.put("openid", mOpenId);
            exInfoJson.put("openkey", mPayToken);
            exInfoJson.put("pf", mPf);
            exInfoJson.put("pfkey", mPfKey);
            exInfoJson.put("zoneid", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("ExInfo", exInfoJson.toString());

        Log.d(TAG, "recharge=" + map.toString());

        HttpConnectionUtil.asyncConnect(restMoneyUrl, map, HttpConnectionUtil.HttpMethod.POST, "costom", new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String response, Object custom) {
                // Each reply or failure first cancels the running timer, so at most one is left
                // pending.
                TimerUtil.getInstance().cancel();
                try {
                    if (canPay(response)) {
                        chargebacks(mActivity, data);
                    } else {
                        // The check follows the increment in this method, so queries 1 through 5
                        // may restart the timer and query 6 does not.
                        if (mQueryCount <= 5)
                            TimerUtil.getInstance().start(data);
                    }
                } catch (JSONException e) {
                    TimerUtil.getInstance().cancel();
                    if (mQueryCount <= 5)
                        TimerUtil.getInstance().start(data);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFault() {
                TimerUtil.getInstance().cancel();
                if (mQueryCount <= 5)
                    TimerUtil.getInstance().start(data);
            }
        });
        // Always false; the real outcome arrives later through the callbacks above.
        return false;
    }

    /**
     * Expects {"data":{"canPay":...}}. A missing key, a non-boolean value or text that is not JSON
     * throws JSONException, which each caller handles.
     */
    private boolean canPay(String response) throws JSONException {
        Log.d(TAG, "response=" + response);
        JSONObject json = new JSONObject(response);
        JSONObject dataJson = json.getJSONObject("data");
        return dataJson.getBoolean("canPay");
    }

    /**
     * Any parse error or missing "code" counts as failure.
     */
    private boolean isRechargeSuccess(String response) {
        Log.d(TAG, "recharge response=" + response);
        try {
            JSONObject json = new JSONObject(response);
            String code = json.getString("code");
            return TextUtils.equals("200", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 注销
     */
    public void logout(Activity activity) {
        // Ends the anti-addiction game session before logging out of YSDK. Unlike switchAccount,
        // it leaves the stored login JSON in place, so the next login still takes the
        // stored-params branch.
        YSDKApi.setAntiAddictGameEnd();
        YSDKApi.logout();
        SDKHelper.onLogout();
    }

    /**
     * 退出
     */
    public void exit(final Activity activity) {
        // The dialog is built on the UI thread because exit is also called from the back-key
        // callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle("退出游戏")
                        .setMessage("您确定要退出游戏?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TrackIOUtils.exitSdk();
                                LifecycleCallbacks.getInstance().closeAllActivity();
                                // Closes all tracked activities and then ends the process. Cancel
                                // has a null listener, so it only dismisses the dialog.
                                System.exit(0);
                            }
                        }).show();
            }
        });
    }


    /**
     * Logs out and clears the stored JSON, then shows the chooser at once. Later login calls will
     * also show the chooser until new params are saved.
     */
    public void switchAccount(final Activity activity) {
        Log.e(TAG, "切换账号");
        YSDKApi.logout();
        SDKHelper.onLogout();
        // After this, readLoginParams returns null, because the stored value becomes "".
        clearLoginParams(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSelectLoginDlg(activity);
            }
        });
    }

    /**
     * commit writes at once and returns whether it worked, which is logged. The stored JSON must
     * contain "appid", because pay, chargebacks and the auto-login path read it.
     */
    public void saveLoginParams(Activity activity, String json) {
        Log.d(TAG, "saveLoginParams, params=" + json.toString());
        LogUtil.i("saveLoginParams: " + json.toString());
        // The file name and the key are the same constant.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(YSDK_LOGIN_KEY, activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit().putString(YSDK_LOGIN_KEY, json.toString());
        boolean done = editor.commit();
        LogUtil.i("saveLoginParams:" + String.valueOf(done));
    }

    /**
     * Returns the stored login JSON, or null when it is absent or empty.
     */
    private JSONObject readLoginParams(Activity activity) {
        Log.d(TAG, "readLoginParams");
        SharedPreferences sharedPreferences = activity.getSharedPreferences(YSDK_LOGIN_KEY, activity.MODE_PRIVATE);
        // Defaults to "", which makes the JSONObject constructor throw and leads to null.
        String loginParams = sharedPreferences.getString(YSDK_LOGIN_KEY, "");
        try {
            return new JSONObject(loginParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes "" instead of removing the key, and readLoginParams treats both the same.
     */
    public void clearLoginParams(Activity activity) {
        Log.d(TAG, "clearLoginParams");
        SharedPreferences sharedPreferences = activity.getSharedPreferences(YSDK_LOGIN_KEY, activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The empty string is enough for readLoginParams to report no stored login.
        editor.putString(YSDK_LOGIN_KEY, "");
        boolean done = editor.commit();
        LogUtil.i("clearLoginParams:" + String.valueOf(done));
    }


    /**
     * An empty role balance becomes "0". Submit type 4 only updates mRoleId; every other type
     * reports the role to YSDK with times in seconds.
     */
    public void setData(SubmitExtraDataParams params) {
        if (TextUtils.isEmpty(params.getRoleBalance())) {
            params.setRoleBalance("0");
        }

        mRoleId = params.getRoleId();
        // Type 4 skips the report entirely.
        if (params.getSubmitType() != 4) {
            long roleCTime = 0;
            long roleLevel = 1;
            // Level is parsed before creation time, so if the level fails, creation time is never
            // parsed. Example: level "abc" with rExInfo "123" reports level 1 and the current time
            // as creation time.
            try {
                roleLevel = Long.parseLong(params.getRoleLevel());
                roleCTime = Long.parseLong(params.getrExInfo());
            } catch (Exception e) {
                roleCTime = System.currentTimeMillis() / 1000;
            }
            YSDKApi.reportGameRoleInfo(
                    params.getServerId(),
                    params.getServerName(),
                    params.getRoleId(),
                    params.getRoleName(),
                    roleCTime,// 创建角色时间
                    roleLevel,// 角色等级
                    System.currentTimeMillis() / 1000,// 升级时间
                    null);

        }
    }


    /**
     * QQ黄钻活动支付页面
     *
     * @param context   上下文
     * @param serviceId 区id
     * @param roleId    角色id
     */
    public void qzonePay(Activity context, String serviceId, String roleId) {
        // Needs a configured qzonePayUrl and a QQ login. It builds a signed query from YSDK's
        // cached login record and opens it in QzonePayDialog.
        if (TextUtils.isEmpty(mQzonePayUrl)) {
            showToast(context, "黄钻侧活动地址不能为空！");
            return;
        }
        // The check uses the isQqLogin field, not the platform in the record fetched just below.
        if (isQqLogin) {// 当前是qq登录，才弹出支付页面
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", qqAppId);
            map.put("openid", ret.open_id);
            map.put("accesstoken", ret.getAccessToken());
            map.put("roleid", roleId);
            map.put("partition", serviceId);

            String params = parseParams(map);
            String payUrl = mQzonePayUrl;
            // Only the part after the last "/" is searched for "?". Example: ".../act?x=1" gets
            // "&" + params, and ".../act" gets "?" + params.
            int la = payUrl.lastIndexOf("/");
            if (payUrl.substring(la, payUrl.length()).indexOf("?") == -1) {//没有？
                payUrl = payUrl + "?" + params;
            } else {
                payUrl = payUrl + "&" + params;
            }
            LogUtil.i("qzonePay url: " + payUrl);
            QzonePayDialog payDialog = new QzonePayDialog(context, payUrl);
            payDialog.show();
        } else {
            showToast(context, "当前不是QQ登录，无法购买！");
        }
    }

    /**
     * Builds the signed query for qzonePay. Values are inserted as they are, without URL encoding,
     * and a null value becomes the text "null".
     */
    private String parseParams(HashMap<String, String> map) {
        List<String> keys = new ArrayList<>();
        for (String string : map.keySet()) {
            keys.add(string);
        }

        // Sorting fixes the order the signature relies on: accesstoken, appid, openid, partition,
        // roleid.
        Collections.sort(keys);

        StringBuffer buffer = new StringBuffer();
        for (String key : keys) {
            buffer.append(key + "=" + map.get(key));
            buffer.append("&");
        }
        // appkey is part of the signed text and also appears in the returned query.
        buffer.append("appkey=" + mQzonePayKey);
        // The signature covers everything before it. Example: md5 of
        // "accesstoken=T&appid=A&openid=O&partition=P&roleid=R&appkey=K" is appended as "&sig=".
        buffer.append("&sig=" + md5(buffer.toString()));
        return buffer.toString();
    }

    /**
     * Returns 32 lowercase hex digits, two for each of the 16 digest bytes. getBytes uses the
     * default charset, which on Android is UTF-8.
     */
    public static String md5(String plainText) {
        StringBuffer buf = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"). Values under 16 get
                // a leading zero, so 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * Returns the platform of the last login or chooser click, or true if none has happened yet.
     */
    public boolean isLoginByQQ() {
        LogUtil.i("是否为QQ登录：" + String.valueOf(isQqLogin));
        return isQqLogin;
    }

    /**
     * A null activity is ignored. Posting to the UI thread makes this usable from network and YSDK
     * callbacks.
     */
    public void showToast(final Activity context, final String msg) {
        if (context != null)
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * QQ会员支付页面
     *
     * @param context  上下文
     * @param dataMap roleId:String 角色id
     *                serviceId:String 区id
     */
    public void qqVipPay(Activity context, HashMap<String, String> dataMap) {

        // Builds a signed query from YSDK's cached login record and opens the VIP page for the
        // record's platform.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", qqAppId);
        map.put("openid", ret.open_id);
        String openkey = ret.getAccessToken();
        // An empty access token is replaced by "dyb", so the signed query always has an openkey
        // value.
        map.put("openkey", TextUtils.isEmpty(openkey) ? "dyb" : openkey);
        map.put("roleid", dataMap.get("roleId"));
        map.put("partition", dataMap.get("serviceId"));

        String params = parseVipParams(map);
        String vipUrl = "";
        // The record's platform picks the URL. Any platform other than QQ or WX keeps the empty
        // string.
        if (ePlatform.getEnum(ret.platform) == ePlatform.QQ) {
            vipUrl = mQqVipUrl;
        } else if (ePlatform.getEnum(ret.platform) == ePlatform.WX) {
            vipUrl = mWxVipUrl;
        }

        // Uses the same last-segment "?" rule as qzonePay.
        int la = vipUrl.lastIndexOf("/");
        if (vipUrl.substring(la, vipUrl.length()).indexOf("?") == -1) {//没有？
            vipUrl = vipUrl + "?" + params;
        } else {
            vipUrl = vipUrl + "&" + params;
        }
        LogUtil.d("qq_vip pay url: " + vipUrl);
        QzonePayDialog payDialog = new QzonePayDialog(context, vipUrl);
        payDialog.show();
    }

    /**
     * Signs like parseParams but adds no appkey. Keys sort as appid, openid, openkey, partition,
     * roleid.
     */
    private String parseVipParams(HashMap<String, String> map) {
        List<String> keys = new ArrayList<>();
        for (String string : map.keySet()) {
            keys.add(string);
        }

        Collections.sort(keys);

        StringBuffer buffer = new StringBuffer();
        for (String key : keys) {
            buffer.append(key + "=" + map.get(key));
            buffer.append("&");
        }
        // The loop leaves a trailing "&" and this adds another, so the output ends
        // "...roleid=R&&signature=" + md5 of the text up to and including the first "&".
        buffer.append("&signature=" + md5(buffer.toString()));
        return buffer.toString();
    }

    /**
     * Types 1 and 2 open an AntiAddictDialog, and type 3 opens ret.url in QzonePayDialog. Type 7
     * and any other type do nothing. Each shown instruction is reported to YSDK with the current
     * time in milliseconds.
     */
    public void executeInstruction(AntiAddictRet ret) {
        switch (ret.type) {
            case 1:
                // The static gate lets only one instruction through. The rest are dropped, without
                // a report, until changeExecuteState(false).
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AntiAddictDialog dialog = new AntiAddictDialog(mActivity, ret);
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AntiAddictDialog dialog = new AntiAddictDialog(mActivity, ret);
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            // Type 3 reuses the web dialog to show the URL carried in the instruction.
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    QzonePayDialog dialog = new QzonePayDialog(mActivity, ret.url);
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 7:
                break;
        }
    }

    /**
     * Reopens or closes the anti-addiction gate that executeInstruction sets.
     */
    public void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

}
