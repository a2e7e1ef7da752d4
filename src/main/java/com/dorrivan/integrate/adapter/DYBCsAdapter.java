package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.CustomerServiceParams;

/**
 * A channel's customer-service component. What a channel leaves alone does nothing or answers
 * false.
 */
public abstract class DYBCsAdapter {

	public void openServicePage(Activity activity, CustomerServiceParams params) {
	}

	public boolean isSupport() {
		return false;
	}

	public boolean isSvip() {
		return false;
	}

	public void setHistoricalTotalRecharg(String saveMoney) {
	}
}
