/*
 * Asks for a test account in a dialog that cannot be cancelled, and reports it to the game as a
 * successful login with that account as the userId. No server is involved. The submit listener is
 * set in onCreate, so an empty account keeps the dialog open. The cancel button reports a failed
 * login and then closes.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * Simulate-mode login: the typed test account logs in as the userId; cancel fails the login.
 */
public class SimulateLgDialog extends AlertDialog {
	private final EditText accountEt;

	public SimulateLgDialog(Activity context, int type, String title, String positive, String negative) {
		super(context);
		accountEt = new EditText(context);
		accountEt.setHint("测试账号");
		setTitle(title);
		setView(accountEt);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, positive, (OnClickListener) null);
		setButton(BUTTON_NEGATIVE, negative, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SDKHelper.loginFail();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default click, which would close the dialog even on an empty account.
		getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so an account of only spaces counts as empty.
				String account = accountEt.getText().toString().trim();
				if (TextUtils.isEmpty(account)) {
					Toast.makeText(getContext(), "请输入测试账号", Toast.LENGTH_SHORT).show();
					return;
				}
				LoginResult result = new LoginResult();
				result.setUserId(account);
				// loginSuccess stores the result in SDKDYB at once and posts the game's callback
				// to the main thread, so the dialog is dismissed before the game hears of the
				// login.
				SDKHelper.loginSuccess(result);
				dismiss();
			}
		});
	}
}
