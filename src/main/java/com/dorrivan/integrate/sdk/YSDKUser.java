/*
 * Passes the user operations on to YSDKSDK's single instance. init hands over the config stored in
 * SDKDYB, which initSDK stores before it calls into the user component. login ignores
 * thirdPartyInfo. setData and submitExtraData both end in the same YSDKSDK.setData call, without
 * the activity. Operations not overridden keep DYBUserAdapter's defaults, so the forum and
 * real-name checks answer false and checkWxAuth reports failure.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

public class YSDKUser extends DYBUserAdapter {

    @Override
    public void init(Activity context) {
        YSDKSDK.getInstance().initSDK(context, SDKDYB.getInstance().getSDKParams());
    }

    @Override
    public void login(Activity context, String thirdPartyInfo) {
        YSDKSDK.getInstance().login(context);
    }

    @Override
    public void switchAccount(Activity context) {
        YSDKSDK.getInstance().switchAccount(context);
    }

    @Override
    public void exit(Activity context) {
        YSDKSDK.getInstance().exit(context);
    }

    @Override
    public void logout(Activity context) {
        YSDKSDK.getInstance().logout(context);
    }

    @Override
    public boolean isLoginByQQ() {
        return YSDKSDK.getInstance().isLoginByQQ();
    }

    @Override
    public void setData(Activity context, SubmitExtraDataParams params) {
        YSDKSDK.getInstance().setData(params);
    }

    @Override
    public void submitExtraData(Activity context, SubmitExtraDataParams params) {
        YSDKSDK.getInstance().setData(params);
    }
}
