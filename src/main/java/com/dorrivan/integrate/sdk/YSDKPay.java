/*
 * Passes each of the three pay operations straight on to YSDKSDK's single instance and keeps no
 * state of its own. expandablePay becomes a QQ VIP pay with the same map.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

public class YSDKPay extends DYBPayAdapter {

    @Override
    public void pay(Activity context, PayParams params) {
        YSDKSDK.getInstance().pay(context, params);
    }

    @Override
    public void expandablePay(Activity context, HashMap<String, String> params) {
        YSDKSDK.getInstance().qqVipPay(context, params);
    }

    @Override
    public void qzonePay(Activity context, String serviceId, String roleId) {
        YSDKSDK.getInstance().qzonePay(context, serviceId, roleId);
    }
}
