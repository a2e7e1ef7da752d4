/*
 * Keeps at most one pending balance query. start cancels any earlier one, then schedules a new
 * query three seconds later on the main thread. cancel removes the query if it has not run yet.
 * Both methods are synchronized, so calls from several threads cannot leave two queries queued.
 */
package com.dorrivan.integrate.utils;

import android.os.Handler;
import android.os.Looper;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.sdk.YSDKSDK;

/**
 * Runs one delayed balance query for a pay whose result is unknown.
 */
public class TimerUtil {
	private static final long DELAY_MILLIS = 3000;
	private static TimerUtil instance;
	private Handler handler;
	private Runnable pending;

	public static synchronized TimerUtil getInstance() {
		if (instance == null) {
			instance = new TimerUtil();
		}
		return instance;
	}

	public synchronized void start(final PayParams data) {
		cancel();
		handler = new Handler(Looper.getMainLooper());
		pending = new Runnable() {
			@Override
			public void run() {
				YSDKSDK.getInstance().queryUserBalanceByPayResultUnknown(data);
			}
		};
		handler.postDelayed(pending, DELAY_MILLIS);
	}

	public synchronized void cancel() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}
