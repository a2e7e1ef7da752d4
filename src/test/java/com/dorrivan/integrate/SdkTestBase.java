/*
 * Base class for Robolectric tests that run the example game against a local platform server, with
 * a new server for each test. A test builds a config, with or without the YSDK channel, launches
 * ExampleGameActivity with it, and then drives dialogs and reads results. Results are read back
 * from logcat, where the game logs its listener calls under its TAG. The helpers poll those logs
 * while running the main looper, because SDKHelper posts results there and HTTP answers arrive on
 * other threads.
 */
package com.dorrivan.integrate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.example.ExampleGameActivity;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.sdk.YSDKSDK;
import com.dorrivan.integrate.server.PlatformServer;
import com.dorrivan.integrate.util.ResourceUtil;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Starts the platform server stand-in, and the example game in either mode. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The same secret goes to the server and to the config as logSecret.
     */
    protected static final String SECRET = "secret1";
    protected PlatformServer server;
    /**
     * Kept so a test can move the activity through further lifecycle steps after launch.
     */
    protected ActivityController<ExampleGameActivity> controller;
    protected ExampleGameActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer(SECRET);
        // The SDK's singletons outlive a test: start each one as a new process would.
        SDKDYB.getInstance().setActivityCallback(null);
        YSDKApi.logout();
        YSDKApi.setPayState(2);
        YSDKSDK.getInstance().changeExecuteState(false);
    }

    @After
    public void stopServer() {
        // Runs even when the test failed, so no server outlives its test.
        server.stop();
    }

    /**
     * With ysdk false there is no SDK_Channel key, so ComponentFactory returns null components and
     * the SDK runs in simulate mode.
     */
    protected Properties config(boolean ysdk) {
        Properties config = new Properties();
        // Each address below is the server's base plus a path with no separator, which relies on
        // getUrl ending in a slash.
        config.setProperty("logUrl", server.getUrl());
        config.setProperty("logKey", "key1");
        config.setProperty("logSecret", SECRET);
        config.setProperty("advChannel", "adv1");
        config.setProperty("thirdQQAppId", "qq1");
        config.setProperty("thirdWXAppId", "wx1");
        config.setProperty("qzonePayUrl", server.getUrl() + "qzone/gift");
        config.setProperty("qzonePayKey", "qzkey");
        config.setProperty("qqVipUrl", server.getUrl() + "vip?from=qq");
        config.setProperty("wxVipUrl", server.getUrl() + "vip?from=wx");
        if (ysdk) {
            config.setProperty("SDK_Channel", "YSDK");
        }
        return config;
    }

    protected ExampleGameActivity launch(Properties config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleGameActivity.class)
                .putExtra(ExampleGameActivity.CONFIG, config);
        // setup runs the activity through creation to resume. The idle after it delivers results
        // posted during launch, such as onInitSuccess, before launch returns.
        controller = Robolectric.buildActivity(ExampleGameActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every task that is due on the main looper, which is where SDKHelper posts results.
        // Tasks delayed into the future, such as TimerUtil's query, stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts messages, not occurrences. For example, the messages "a b a" and "a" with part "a"
     * give 2.
     */
    protected static int count(String tag, String part) {
        int n = 0;
        for (String msg : logs(tag)) {
            n += msg.contains(part) ? 1 : 0;
        }
        return n;
    }

    /** Waits, running the main looper, until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds 50 ms apart, about five seconds. On failure it lists everything the
        // game logged, which shows what happened instead.
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("no " + what + " in " + logs(ExampleGameActivity.TAG));
    }

    /** Waits for the n-th result of the game's listener that starts with start. */
    protected static String awaitResult(final String start, final int n) throws InterruptedException {
        final List<String> found = new ArrayList<>();
        // found is cleared and rebuilt from all logs in each round, so no message is counted
        // twice.
        await(start, () -> {
            found.clear();
            for (String msg : logs(ExampleGameActivity.TAG)) {
                if (msg.startsWith(start)) {
                    found.add(msg);
                }
            }
            return found.size() >= n;
        });
        // n counts from 1, so n = 2 returns the second matching message.
        return found.get(n - 1);
    }

    protected static String awaitResult(String start) throws InterruptedException {
        return awaitResult(start, 1);
    }

    protected static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The address of the page that the latest QzonePayDialog shows. */
    protected static String pageUrl() {
        // Takes the content frame's first child as the WebView, which is the only view
        // QzonePayDialog sets. Its last loaded URL is the one passed to loadUrl.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    protected DialogFragment loginDialog() {
        // Null until the login dialog has been shown under this tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("switchLoginDlg");
    }

    protected void clickLogin(String id) {
        // id is a resource name resolved at run time, e.g. "img_wx_login". The idle afterwards
        // delivers whatever the click posted.
        loginDialog().getDialog().findViewById(ResourceUtil.getId(activity, id)).performClick();
        idle();
    }

    /** Logs in through the login dialog's WeChat button; answers the userId. */
    protected String loginByWeChat() throws InterruptedException {
        DYBUserComponent.getInstance().login(activity, "");
        // Lets the login dialog appear before clickLogin looks it up.
        idle();
        clickLogin("img_wx_login");
        // The message is "onLoginSuccess " followed by the userId, so cutting that prefix leaves
        // the id.
        return awaitResult("onLoginSuccess").substring("onLoginSuccess ".length());
    }
}
