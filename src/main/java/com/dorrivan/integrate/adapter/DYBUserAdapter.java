/*
 * Base class for a channel's user component, as YSDKUser extends it. Callers can invoke any
 * operation on any channel, because each default returns at once.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * A channel's user component. What a channel leaves alone does nothing or answers false.
 */
public abstract class DYBUserAdapter {

	public void init(Activity context) {
	}

	public void login(Activity context, String thirdPartyInfo) {
	}

	public void switchAccount(Activity context) {
	}

	public void submitExtraData(Activity context, SubmitExtraDataParams params) {
	}

	public void exit(Activity context) {
	}

	public void setFloatVisible(boolean isvisible) {
	}

	public void setData(Activity context, SubmitExtraDataParams params) {
	}

	public void antiAddiction(Activity context) {
	}

	public boolean isLoginByQQ() {
		return false;
	}

	public void logout(Activity context) {
	}

	public void openForum(Activity context) {
	}

	public boolean isSupportForum() {
		return false;
	}

	public void getRealNameInfo(Activity context) {
	}

	public void registerRealName(Activity context) {
	}

	public boolean isSupportRealName() {
		return false;
	}

	/**
	 * The one default with an effect. A channel that does not override this reports a failed
	 * WeChat auth, so the game still gets an answer.
	 */
	public void checkWxAuth() {
		SDKHelper.checkWxAuthFailed();
	}
}
