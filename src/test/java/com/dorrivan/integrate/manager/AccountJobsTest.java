/*
 * Drives DYBUserComponent in both modes and checks what the game and the player would see. It
 * checks listener lines logged by the example activity, toasts, dialogs and YSDK log lines. YSDK
 * tests cover WeChat and QQ login, auto-login, refused logins, logout, exit and role reports.
 * Simulate tests cover the test-account dialogs, the integration report shown on exit, the
 * real-name form and the WeChat-auth check. Listener lines add up across a test, so later waits
 * pass a growing count, as in awaitResult("onLoginSuccess", 2).
 */
package com.dorrivan.integrate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrivan.integrate.SdkTestBase;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/** Account jobs through DYBUserComponent, as a game calls them after SDKDYB.initSDK. */
public class AccountJobsTest extends SdkTestBase {
    /**
     * The singleton outlives each test, which is why the integration-report test has to reset the
     * shared call record first.
     */
    private final DYBUserComponent user = DYBUserComponent.getInstance();

    /**
     * Fixes server s1 and role r1 and puts the creation time in rExInfo. The YSDK report reads
     * rExInfo as createTime, for example "...level=12,createTime=1700000000".
     */
    private static SubmitExtraDataParams role(int type, String level, String createTime) {
        SubmitExtraDataParams params = new SubmitExtraDataParams();
        params.setSubmitType(type);
        params.setServerId("s1");
        params.setRoleId("r1");
        params.setRoleLevel(level);
        params.setrExInfo(createTime);
        return params;
    }

    @Test
    public void ysdkLoginByWeChatThenQqAfterSwitch() throws Exception {
        launch(config(true));
        // A fresh WeChat login returns user u1 and is not flagged as a QQ login.
        assertEquals("u1", loginByWeChat());
        assertFalse(user.isLoginByQQ());

        user.switchAccount(activity);
        awaitResult("onLogout");
        assertNotNull(loginDialog());
        clickLogin("img_qq_login");
        // The first QQ click only toasts "please install QQ", because no com.tencent.mobileqq
        // package exists yet. After the shadow package manager installs one, the same click logs
        // in as u2. That is the second onLoginSuccess line.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        clickLogin("img_qq_login");
        assertEquals("onLoginSuccess u2", awaitResult("onLoginSuccess", 2));
        assertTrue(user.isLoginByQQ());
    }

    @Test
    public void ysdkAutoLoginNeedsSavedLoginAndRecord() throws Exception {
        launch(config(true));
        loginByWeChat();
        idle();
        // After a completed WeChat login no login dialog remains open.
        assertNull(loginDialog());

        // With a saved login and a login record, login succeeds again as u1 without any dialog.
        user.login(activity, "");
        assertEquals("onLoginSuccess u1", awaitResult("onLoginSuccess", 2));
        assertNull(loginDialog());

        // Once YSDK's saved login is cleared, the same call falls back to showing the login
        // dialog.
        YSDKApi.logout();
        user.login(activity, "");
        idle();
        assertNotNull(loginDialog());
    }

    @Test
    public void ysdkLoginFailures() throws Exception {
        launch(config(true));
        user.login(activity, "");
        UserLoginRet ret = new UserLoginRet();
        // Flag 3101 is answered with a toast asking for real-name verification and with
        // onLoginFail. Flag 2000 fails too, which makes the second fail line.
        ret.flag = 3101;
        YSDKApi.getUserListener().OnLoginNotify(ret);
        idle();
        assertEquals("您的账号没有进行实名认证，请实名认证后重试~", ShadowToast.getTextOfLatestToast());
        awaitResult("onLoginFail", 1);
        ret.flag = 2000;
        YSDKApi.getUserListener().OnLoginNotify(ret);
        awaitResult("onLoginFail", 2);
        // flag 0 without an openid: the platform server refuses
        ret.flag = 0;
        YSDKApi.getUserListener().OnLoginNotify(ret);
        awaitResult("onLoginFail", 3);
    }

    @Test
    public void ysdkLogoutExitAndRoleData() throws Exception {
        launch(config(true));
        loginByWeChat();
        user.logout(activity);
        awaitResult("onLogout");
        // Logout also ends the anti-addiction game session, which is logged once.
        assertEquals(1, count("YSDK", "setAntiAddictGameEnd"));

        user.exit(activity);
        // Exit asks for confirmation. After the dialog is dismissed, a back press (forwarded by
        // the activity) opens it again.
        assertEquals("您确定要退出游戏?", message(latestAlert()));
        latestAlert().dismiss();
        activity.onBackPressed();
        assertTrue(latestAlert().isShowing());

        // Submit type 1 goes to reportGameRoleInfo with the creation time passed through
        // unchanged.
        user.setData(activity, role(1, "12", "1700000000"));
        assertEquals(1, count("YSDK", "reportGameRoleInfo server=s1,role=r1,level=12,createTime=1700000000"));
        // an unreadable creation time: now, and the level is still read
        long before = System.currentTimeMillis() / 1000;
        user.submitExtraData(activity, role(3, "13", "yesterday"));
        // The report is the last YSDK line. The 11 characters of "createTime=" are skipped, and
        // the rest is compared in seconds with the time taken before the call.
        String report = logs("YSDK").get(logs("YSDK").size() - 1);
        assertTrue(report, report.contains("level=13,"));
        assertTrue(Long.parseLong(report.substring(report.indexOf("createTime=") + 11)) >= before);
    }

    @Test
    public void simulateLoginSwitchLogoutForumAndRoleData() throws Exception {
        launch(config(false));
        user.login(activity, "");
        // In simulate mode, login opens a test-account dialog. Confirming with an empty field
        // toasts "please enter a test account" and keeps the dialog open.
        AlertDialog login = latestAlert();
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入测试账号", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShowing());
        ((EditText) shadowOf(login).getView()).setText("tester");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("onLoginSuccess tester", awaitResult("onLoginSuccess"));

        user.switchAccount(activity);
        // Switching account in simulate mode shows a test dialog. Its negative button is reported
        // as onLoginFail.
        assertEquals("切换账号接口测试", shadowOf(latestAlert()).getTitle().toString());
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        awaitResult("onLoginFail");

        user.logout(activity);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitResult("onLogout");

        // The forum and role-data calls in simulate mode explain themselves instead of acting.
        // Type 2 opens a dialog titled for role creation, and type 3 shows a toast listing the
        // submitted fields.
        user.openForum(activity);
        assertEquals("待打包渠道SDK后，跳转至渠道游戏社区", message(latestAlert()));
        user.setData(activity, role(2, "1", "0"));
        assertEquals("提交信息接口测试(创建角色)", shadowOf(latestAlert()).getTitle().toString());
        user.setData(activity, role(3, "2", "0"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("角色升级提交数据：\nsubmitType:3"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void integrationReportListsMissingCallsUntilAllAreMade() throws Exception {
        // mRecord is the static map from interface id to whether that interface was called.
        // Reflection is the only way the test can reach it.
        Field field = InterfaceRecordManager.class.getDeclaredField("mRecord");
        field.setAccessible(true);
        assertTrue(InterfaceRecordManager.hasRecord(InterfaceRecordManager.APPLICATION));
        // forget what earlier tests recorded; the application was created for this one
        for (Map.Entry<Integer, Boolean> entry : ((Map<Integer, Boolean>) field.get(null)).entrySet()) {
            entry.setValue(entry.getKey() == InterfaceRecordManager.APPLICATION);
        }
        launch(config(false));
        user.exit(activity);
        String report = message(latestAlert());
        // The exit report lists login as not called and onPause as not called back. It does not
        // list onCreate, which the launch just ran, or exit itself, which is the call showing the
        // report.
        assertTrue(report, report.contains("1、未调用登录接口: DYBSDK.login\n"));
        assertTrue(report, report.contains("未回调生命周期：onPause"));
        assertFalse(report, report.contains("onCreate"));
        assertFalse(report, report.contains("未调用退出游戏"));

        // Walking the controller through pause, stop, restart, start and resume records every
        // lifecycle callback. Login, a pay with null params and role types 1 to 3 record the
        // remaining calls, so the report reads correct. Its positive button finishes the activity.
        controller.pause().stop().restart().start().resume();
        user.login(activity, "");
        DYBPyComponent.getInstance().py(activity, null);
        for (int type = 1; type <= 3; type++) {
            user.setData(activity, role(type, "1", "0"));
        }
        user.exit(activity);
        AlertDialog exit = latestAlert();
        assertTrue(message(exit), message(exit).contains("结果：接入正确"));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void realNameFormAndAge() throws Exception {
        launch(config(false));
        user.getRealNameInfo(activity);
        // With nothing registered, the info reads not registered and age 0.
        awaitResult("onRealNameInfo false 0");

        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -18);
        // Each ID number is 6 digits, the birth date as yyyyMMdd, then 4 characters, 18 in all.
        // Someone born exactly 18 years ago today is 18, and a birth date one day later gives 17.
        String adult = "110101" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(birth.getTime()) + "123X";
        birth.add(Calendar.DAY_OF_MONTH, 1);
        String minor = "110101" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(birth.getTime()) + "1234";
        assertEquals("请输入真实姓名", register("", minor));
        // An empty name is rejected first. A 17-character number is rejected with "please enter a
        // correct 18-digit ID number".
        assertEquals("请输入正确的18位身份证号", register("张三", "11010120000101123"));
        register("张三", minor);
        awaitResult("onRealNameInfo true 17");
        register("张三", adult);
        awaitResult("onRealNameInfo true 18");
    }

    /**
     * Opens a fresh form, fills its first and second EditText, and confirms. A form still showing
     * afterwards means it was rejected, so its toast is returned; otherwise the method returns
     * null.
     */
    private String register(String name, String idNumber) {
        user.registerRealName(activity);
        AlertDialog form = latestAlert();
        LinearLayout fields = (LinearLayout) shadowOf(form).getView();
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(idNumber);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return form.isShowing() ? ShadowToast.getTextOfLatestToast() : null;
    }

    @Test
    public void wxAuthCheckFailsInBothModes() throws Exception {
        launch(config(false));
        user.checkWxAuth();
        // The WeChat-auth check fails in both modes. The second wait counts 2 because the lines
        // from the first launch are still counted.
        awaitResult("onWxAuthFailed", 1);
        launch(config(true));
        user.checkWxAuth();
        awaitResult("onWxAuthFailed", 2);
    }
}
