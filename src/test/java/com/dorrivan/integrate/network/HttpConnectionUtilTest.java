/*
 * Sends an asynchronous POST to a path the test server does not answer successfully and checks
 * that only the onFault callback runs. The callback may run on another thread, so each answer is
 * put on a blocking queue and the test waits up to 10 seconds for the first one.
 */
package com.dorrivan.integrate.network;

import static org.junit.Assert.assertEquals;

import com.dorrivan.integrate.SdkTestBase;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The platform requests that every job rests on. */
public class HttpConnectionUtilTest extends SdkTestBase {

    @Test
    public void errorStatusReachesOnFaultNotOnComplete() throws Exception {
        // A thread-safe queue hands the callback's answer back to the test thread.
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        HttpConnectionUtil.asyncConnect(server.getUrl() + "api/none", new HashMap<String, Object>(),
                HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
                    public void onComplete(String result, Object custom) {
                        answers.add("onComplete " + result);
                    }

                    public void onFault() {
                        answers.add("onFault");
                    }
                });
        // If onComplete ran instead, its text would fail this comparison. No answer within 10
        // seconds makes poll return null, which fails it too.
        assertEquals("onFault", answers.poll(10, TimeUnit.SECONDS));
    }
}
