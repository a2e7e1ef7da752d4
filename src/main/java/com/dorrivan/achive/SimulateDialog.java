package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LifecycleCallbacks;

/**
 * Simulate-mode dialog. Its positive button exits the game on type 8 and logs out on type 12;
 * otherwise it only closes. An empty negative text means no negative button.
 */
public class SimulateDialog extends AlertDialog {
	public static final int TYPE_EXIT = 8;
	public static final int TYPE_LOGOUT = 12;

	public SimulateDialog(Activity context, final int type, String title, String msg, String positive,
			String negative) {
		super(context);
		setTitle(title);
		setMessage(msg);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, positive, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == TYPE_EXIT) {
					LifecycleCallbacks.getInstance().closeAllActivity();
				} else if (type == TYPE_LOGOUT) {
					SDKHelper.onLogout();
				}
			}
		});
		if (!TextUtils.isEmpty(negative)) {
			setButton(BUTTON_NEGATIVE, negative, (OnClickListener) null);
		}
	}
}
