/*
 * Feeds YSDK anti-addiction notices through the listener that YSDKApi holds and checks what the
 * player sees. A modal notice of type 1 shows a dialog with the notice's content. A second notice
 * while that dialog is open is not shown again, and the dialog's action button logs out. A notice
 * of type 3 opens its url as a page instead. The customer-service test switches between a simulate
 * dialog and the VIP page through the static UploadServer.vipUrl, and checks that isSvip follows
 * UploadServer.isVip.
 */
package com.dorrivan.integrate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dorrivan.integrate.SdkTestBase;
import com.dorrivan.integrate.bean.CustomerServiceParams;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.util.ResourceUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Anti-addiction notices from YSDK and the customer-service page. */
public class NoticeJobsTest extends SdkTestBase {

    @Test
    public void antiAddictionNoticeShowsOnceAndModalLogsOut() throws Exception {
        launch(config(true));
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = 1;
        ret.modal = 1;
        ret.ruleFamily = "xg_work_tip";
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已用完";
        YSDKApi.getAntiAddictListener().onTimeLimitNotify(ret);
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView content = tip.findViewById(ResourceUtil.getId(activity, "dyb_anti_content"));
        assertEquals("今日游戏时间已用完", content.getText().toString());
        YSDKApi.getAntiAddictListener().onLoginLimitNotify(ret);
        // The login-limit notice arrives while the time-limit dialog is still showing, so no new
        // dialog is created.
        assertSame(tip, ShadowDialog.getLatestDialog());

        // The action button of a modal notice closes the dialog and logs the player out.
        tip.findViewById(ResourceUtil.getId(activity, "dyb_anti_action")).performClick();
        assertFalse(tip.isShowing());
        awaitResult("onLogout");
        ret.type = 3;
        ret.url = server.getUrl() + "notice";
        // Type 3 carries a url and is shown as a page at that address. Two reportAntiAddictExecute
        // lines are expected after the dialog and this page.
        YSDKApi.getAntiAddictListener().onLoginLimitNotify(ret);
        assertEquals(ret.url, pageUrl());
        assertEquals(2, count("YSDK", "reportAntiAddictExecute"));
    }

    @Test
    public void customerServiceOpensVipPageOrSimulateDialog() throws Exception {
        launch(config(true));
        DYBCsComponent cs = DYBCsComponent.getInstance();
        CustomerServiceParams params = new CustomerServiceParams();
        params.setPosition(3);
        // Without a VIP url, opening the service page only lists the submitted params in a dialog.
        UploadServer.vipUrl = null;
        cs.openServicePage(activity, params);
        assertEquals("以下是提交的信息：\n\nposition:3", message(latestAlert()));
        UploadServer.vipUrl = server.getUrl() + "cs/vip";
        cs.openServicePage(activity, params);
        assertEquals(UploadServer.vipUrl, pageUrl());
        // With the url set, position 3 opened the page, but position 1 still gets the dialog. The
        // page therefore depends on the position as well as the url.
        params.setPosition(1);
        cs.openServicePage(activity, params);
        assertEquals("以下是提交的信息：\n\nposition:1", message(latestAlert()));

        assertFalse(cs.isSupport());
        UploadServer.isVip = true;
        assertTrue(cs.isSvip());
        UploadServer.isVip = false;
        assertFalse(cs.isSvip());
    }
}
