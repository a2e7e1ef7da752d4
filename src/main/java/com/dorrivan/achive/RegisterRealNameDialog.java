/*
 * Collects a real name and an ID number in a dialog that cannot be cancelled, and checks both
 * before storing them. The submit listener is swapped in onCreate, once the button exists. A
 * refused form shows a toast and leaves the dialog open. An accepted form is written to
 * UserManager's preferences, and UserManager.getRealNameInfo then reads it back and reports to the
 * game.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorrivan.integrate.api.UserManager;

/**
 * Real-name form: a name and an 18-character ID number, stored for UserManager.getRealNameInfo.
 */
public class RegisterRealNameDialog extends AlertDialog {
	/**
	 * The activity that shows the toasts and owns the preferences file.
	 */
	private final Activity mActivity;
	private final EditText nameEt;
	private final EditText idNumberEt;

	public RegisterRealNameDialog(Activity context) {
		super(context);
		mActivity = context;
		nameEt = new EditText(context);
		nameEt.setHint("真实姓名");
		idNumberEt = new EditText(context);
		idNumberEt.setHint("身份证号");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(nameEt);
		layout.addView(idNumberEt);
		setTitle("实名认证");
		setView(layout);
		setCancelable(false);
		// The null listeners only create the two buttons. Cancel just closes the dialog, and
		// submit gets its real listener in onCreate.
		setButton(BUTTON_POSITIVE, "提交", (OnClickListener) null);
		setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default click, which would close the dialog even on a refused form.
		getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEt.getText().toString().trim();
				String idNumber = idNumberEt.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(mActivity, "请输入真实姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				// matches needs the whole string to fit, so exactly 18 characters pass: 17 digits,
				// then a digit, X or x. A 15-digit number is refused.
				if (!idNumber.matches("\\d{17}[\\dXx]")) {
					Toast.makeText(mActivity, "请输入正确的18位身份证号", Toast.LENGTH_SHORT).show();
					return;
				}
				// commit finishes before getRealNameInfo runs, so that call reads the values just
				// stored.
				mActivity.getSharedPreferences(UserManager.REAL_NAME_PREFS, Context.MODE_PRIVATE).edit()
						.putString(UserManager.KEY_NAME, name)
						.putString(UserManager.KEY_ID_NUMBER, idNumber)
						.commit();
				UserManager.getInstance().getRealNameInfo(mActivity);
				dismiss();
			}
		});
	}
}
