package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * A channel's pay component. What a channel leaves alone does nothing.
 */
public abstract class DYBPayAdapter {

	public void pay(Activity context, PayParams params) {
	}

	public void expandablePay(Activity context, HashMap<String, String> params) {
	}

	public void qzonePay(Activity context, String serviceId, String roleId) {
	}
}
