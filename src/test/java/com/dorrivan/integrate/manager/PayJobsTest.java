/*
 * Runs pays through DYBPyComponent after a launch and a login, with the test server and YSDKApi
 * deciding each outcome. When the server reports enough balance, the pay goes straight to success
 * with no recharge. Otherwise YSDKApi.setPayState picks fail, cancel, success or an unknown
 * result, and an unknown result leads to repeated balance queries. Further tests cover the
 * signature check, a refused or unreachable balance query, the signed page urls of the qzone and
 * expandable pays, log reporting and md5.
 */
package com.dorrivan.integrate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrivan.integrate.SdkTestBase;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.sdk.YSDKSDK;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Properties;

/** Pay jobs through DYBPyComponent, as a game calls them after SDKDYB.initSDK and a login. */
public class PayJobsTest extends SdkTestBase {
    /**
     * A singleton shared with every other test, so each test logs in again after its own launch.
     */
    private final DYBPyComponent pay = DYBPyComponent.getInstance();

    private static PayParams order(String orderId, String money) {
        PayParams params = new PayParams();
        params.setOrderId(orderId);
        params.setMoney(money);
        params.setProductId("p1");
        return params;
    }

    /**
     * Toasts can appear some time after the call that causes them, so the test waits for the
     * latest toast to match instead of reading it once.
     */
    private static void awaitToast(final String text) throws InterruptedException {
        await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payWithBalanceGoesStraightToSignedChargeback() throws Exception {
        launch(config(true));
        loginByWeChat();
        // With the server reporting enough balance, the pay succeeds without any recharge line in
        // the YSDK log.
        server.setCanPay(true);
        pay.py(activity, order("o1", "6"));
        assertEquals("onPaySuccess o1", awaitResult("onPaySuccess"));
        assertEquals(0, count("YSDK", "recharge"));
    }

    @Test
    public void rechargeAnswerDecidesThePay() throws Exception {
        launch(config(true));
        loginByWeChat();
        pay.py(activity, order("o1", "7"));
        // The first recharge, logged as money=70, ends in onPayFail. State 1 then ends in cancel
        // and state 0 in success.
        awaitResult("onPayFail");
        YSDKApi.setPayState(1);
        pay.py(activity, order("o2", "6.5"));
        awaitResult("onPayCancel");
        YSDKApi.setPayState(0);
        pay.py(activity, order("o3", "6"));
        assertEquals("onPaySuccess o3", awaitResult("onPaySuccess"));
        // yuan to coins, the fraction dropped
        assertEquals(1, count("YSDK", "money=70"));
        // For 6.5, the fraction is dropped first, giving 6 and then 60. o2 and o3 therefore both
        // log money=60.
        assertEquals(2, count("YSDK", "money=60"));
    }

    @Test
    public void chargebackWithWrongSignFails() throws Exception {
        Properties config = config(true);
        // A log secret that differs from SECRET makes the chargeback's signature check fail, so
        // the pay ends in onPayFail even though the balance is enough.
        config.setProperty("logSecret", "not" + SECRET);
        launch(config);
        loginByWeChat();
        server.setCanPay(true);
        pay.py(activity, order("o1", "6"));
        awaitResult("onPayFail");
    }

    @Test
    public void unknownResultRequeriesBalanceFiveTimesEachPay() throws Exception {
        launch(config(true));
        loginByWeChat();
        // State -1 is an unknown result. Each pay waits, for up to 40 rounds of 100 ms sleep plus
        // 3 seconds of looper time, until its first "PayResultUnknow: 6" line has appeared.
        YSDKApi.setPayState(-1);
        for (int n = 1; n <= 2; n++) {
            pay.py(activity, order("o" + n, "6"));
            for (int i = 0; i < 40 && count("YSDKTAG", "PayResultUnknow: 6") < n; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Twelve lines come from 2 pays, each logging its unknown result once and then 5 more
        // times while the balance is queried again.
        assertEquals(12, count("YSDKTAG", "PayResultUnknow"));
    }

    @Test
    public void refusedBalanceQueryToastsExpiredTicketAndUnreachableServerFailsThePay() throws Exception {
        launch(config(true));
        loginByWeChat();
        // a login that the platform server never gave out
        SDKDYB.getInstance().getLoginResult().setUserId("u0");
        pay.py(activity, order("o1", "6"));
        // A refused balance query toasts that the pay ticket has expired and asks the player to
        // log out and retry. Stopping the server then turns the next pay into onPayFail.
        awaitToast("支付票据过期，请注销登录后重试~");
        server.stop();
        pay.py(activity, order("o2", "6"));
        awaitResult("onPayFail");
    }

    @Test
    public void qzonePayChecksAndSignedPage() throws Exception {
        launch(config(false));
        // An empty server id and an empty role id are each refused with their own toast. Valid ids
        // in simulate mode toast a success line naming both.
        pay.qzonePay(activity, "", "r1");
        awaitToast("请传入大区ID！");
        pay.qzonePay(activity, "s1", "");
        awaitToast("请传入角色ID！");
        pay.qzonePay(activity, "s1", "r1");
        awaitToast("购买黄钻礼包调用成功: [serviceId=s1, roleId=r1]");
        // The same call from a thread other than main is refused with a toast asking for a
        // main-thread call.
        Thread caller = new Thread(() -> pay.qzonePay(activity, "s1", "r1"));
        caller.start();
        caller.join();
        awaitToast("请在主线程调用！");

        Properties noUrl = config(true);
        // Without qzonePayUrl in the config, the YSDK pay is refused with a toast that the address
        // must not be empty.
        noUrl.remove("qzonePayUrl");
        launch(noUrl);
        pay.qzonePay(activity, "s1", "r1");
        awaitToast("黄钻侧活动地址不能为空！");

        launch(config(true));
        loginByWeChat();
        pay.qzonePay(activity, "s1", "r1");
        // A WeChat login cannot buy this gift; only after a QQ login does the page open.
        awaitToast("当前不是QQ登录，无法购买！");
        YSDKApi.login(ePlatform.QQ);
        awaitResult("onLoginSuccess", 2);
        pay.qzonePay(activity, "s1", "r1");
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // The params appear in alphabetical order with appkey appended last. The sig is the md5 of
        // that whole string, so the appkey value qzkey is part of what is hashed.
        String signed = "accesstoken=" + ret.getAccessToken() + "&appid=qq1&openid=" + ret.open_id
                + "&partition=s1&roleid=r1&appkey=qzkey";
        assertEquals(server.getUrl() + "qzone/gift?" + signed + "&sig=" + YSDKSDK.md5(signed), pageUrl());
    }

    @Test
    public void expandablePayOpensVipPage() throws Exception {
        launch(config(false));
        // Null params are refused with a toast; in simulate mode the params only appear in a
        // dialog.
        pay.expandablePay(activity, null);
        awaitToast("参数不能为空！");
        HashMap<String, String> params = new HashMap<>();
        params.put("roleId", "r1");
        params.put("serviceId", "s1");
        pay.expandablePay(activity, params);
        assertTrue(message(latestAlert()).contains("serviceId=s1"));

        launch(config(true));
        loginByWeChat();
        pay.expandablePay(activity, params);
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // The signed string ends with '&', so the url carries two '&' before signature=, which is
        // the md5 of that string.
        String signed = "appid=qq1&openid=" + ret.open_id + "&openkey=" + ret.getAccessToken()
                + "&partition=s1&roleid=r1&";
        assertEquals(server.getUrl() + "vip?from=wx&" + signed + "&signature=" + YSDKSDK.md5(signed), pageUrl());
    }

    @Test
    public void logLinesReachServerOnlyWhenReportLogIsOn() throws Exception {
        launch(config(true));
        loginByWeChat();
        // Without reportLog the server receives no log lines at all.
        assertTrue(server.getLogs().isEmpty());

        YSDKApi.logout();
        Properties config = config(true);
        config.setProperty("reportLog", "1");
        launch(config);
        loginByWeChat();
        // the request's params line arrives whole, '&' and all
        await("reported lines", () -> server.getLogs().contains(server.getUrl() + "api/login")
                && server.getLogs().toString().contains("userId")
                && server.getLogs().stream().anyMatch(line -> line.contains("appKey=key1") && line.contains("ExInfo=")));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The md5 of "abc" is the well-known value, in 32 lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", YSDKSDK.md5("abc"));
    }
}
