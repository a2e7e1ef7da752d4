/*
 * Drives DownloadUtil against Robolectric's DownloadManager shadow. The download call opens a
 * progress dialog whose message is the file name. The report helper then edits the first queued
 * request's status, size and bytes and notifies the downloads URI, and the test checks how the
 * dialog reacts. Success closes the progress and asks once to install, and failure shows an error
 * and removes the request. A finished download recorded in the checkVerion preferences, with its
 * file still on disk, is offered at once without queueing a new request.
 */
package com.dorrivan.integrate.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.dorrivan.integrate.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The update download, through the system DownloadManager. */
public class DownloadUtilTest extends SdkTestBase {
    private static final String APK = "game.apk";

    /**
     * Only request 0 is edited, so each test must have queued exactly the download under test
     * first.
     */
    private void report(int status, long totalSize, long bytesSoFar) {
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        // the title the system gives a request that sets none
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0).setTitle(APK));
        request.setStatus(status);
        request.setTotalSize(totalSize);
        request.setBytesSoFar(bytesSoFar);
        // Notifying the change on the downloads URI and idling the main looper lets DownloadUtil
        // react before the next assertion.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        idle();
    }

    @Test
    public void downloadMovesProgressDialogAndAsksToInstall() {
        launch(config(false));
        new DownloadUtil().download(activity, server.getUrl() + APK, APK);
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        TextView status = progress.findViewById(android.R.id.message);
        assertEquals(APK, status.getText().toString());

        report(DownloadManager.STATUS_PENDING, 0, 0);
        // A pending download only toasts that it is preparing.
        assertEquals("准备下载", ShadowToast.getTextOfLatestToast());
        report(DownloadManager.STATUS_RUNNING, 4 << 20, 1 << 20);
        // 1 << 20 bytes is 1.00MB and 4 << 20 bytes is 4.00MB, so the text shows 1.00MB/4.00MB and
        // the progress is 1/4 of 100, which is 25.
        assertTrue(status.getText().toString().endsWith("下载更新中(1.00MB/4.00MB)"));
        assertEquals(25, progress.getProgress());
        report(DownloadManager.STATUS_SUCCESSFUL, 4 << 20, 4 << 20);
        // Success closes the progress dialog and asks whether to install the update.
        assertFalse(progress.isShowing());
        AlertDialog prompt = latestAlert();
        assertEquals("更新已下载完毕，是否安装？", message(prompt));
        // a later change to the downloads asks no more
        report(DownloadManager.STATUS_SUCCESSFUL, 4 << 20, 4 << 20);
        assertSame(prompt, latestAlert());
    }

    @Test
    public void failedDownloadIsRemoved() {
        launch(config(false));
        new DownloadUtil().download(activity, server.getUrl() + APK, APK);
        idle();
        report(DownloadManager.STATUS_FAILED, 0, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView status = progress.findViewById(android.R.id.message);
        // A failed download puts an error into the same dialog and deletes the request, so the
        // request count drops to 0.
        assertTrue(status.getText().toString().contains("出现错误"));
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
        // the user can leave the error
        progress.onBackPressed();
        assertFalse(progress.isShowing());
    }

    @Test
    public void finishedDownloadStillOnDiskIsOfferedAtOnce() throws Exception {
        launch(config(false));
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        // The request is queued directly and marked successful, and its id and a real temp file
        // are saved under the keys DownloadUtil reads.
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse(server.getUrl() + APK)));
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        // what an earlier run's finished download left
        activity.getSharedPreferences("checkVerion", Context.MODE_PRIVATE).edit()
                .putLong("downloadId", id).putString("fileName", apk.getPath()).commit();

        new DownloadUtil().download(activity, server.getUrl() + APK, APK);
        idle();
        assertEquals("更新已下载完毕，是否安装？", message(latestAlert()));
        // The saved download is offered for install, and the count stays 1, so no second request
        // was queued.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
