/*
 * Launches the example activity once with a YSDK config and once with a simulate config. Each test
 * first waits for onInitSuccess, then checks which mode the pay component chose and how that mode
 * behaves. In YSDK mode the YSDK log tag must show onCreate and onResume twice each. In simulate
 * mode it shows no onCreate, customer service is unsupported, and logout asks for confirmation
 * through a dialog instead of acting at once.
 */
package com.dorrivan.integrate.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorrivan.integrate.SdkTestBase;
import com.dorrivan.integrate.manager.DYBCsComponent;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: the game's activity inits the SDK, in YSDK mode and in simulate mode. */
public class ExampleGameActivityTest extends SdkTestBase {

    @Before
    public void showLog() {
        // Sends Robolectric's log lines to stdout, so the SDK's tagged lines appear in the test
        // output when an assertion fails.
        ShadowLog.stream = System.out;
    }

    @Test
    public void startsInYsdkMode() throws Exception {
        launch(config(true));
        awaitResult("onInitSuccess");
        assertFalse(DYBPyComponent.getInstance().isSimulate());
        // one each from YSDK's init, one each forwarded from the activity
        assertEquals(2, count("YSDK", "onCreate " + activity));
        assertEquals(2, count("YSDK", "onResume " + activity));
    }

    @Test
    public void startsInSimulateMode() throws Exception {
        launch(config(false));
        awaitResult("onInitSuccess");
        assertTrue(DYBPyComponent.getInstance().isSimulate());
        assertFalse(DYBCsComponent.getInstance().isSupport());
        // In simulate mode, logout only opens a dialog asking whether to leave the account; the
        // message is checked through the latest AlertDialog.
        DYBUserComponent.getInstance().logout(activity);
        assertEquals("是否退出账号？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, count("YSDK", "onCreate"));
    }
}
