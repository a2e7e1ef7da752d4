/*
 * Base DialogFragment that, each time it starts, sizes its dialog window to a share of the screen
 * width at full height: 50% in landscape and 95% otherwise. SwitchLoginDlg inherits this sizing.
 */
package com.dorrivan.integrate.dlg;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class BaseDialogFragment extends DialogFragment {

	// 竖屏Dialog的宽占屏幕的百分比
	private static final double PORTRAIT_SCREEN_SIZE = 0.95;

	// 横屏Dialog的宽占屏幕的百分比
	private static final double LANDSCAPE_SCREEN_SIZE = 0.5;

	// Dialog与窗口顶部的距离
	protected static final int DLG_MARGIN_TOP = 40;

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Example: a 1920-pixel-wide landscape screen gives a 960-pixel dialog, and a
			// 1080-pixel portrait screen gives (int) 1026.0 = 1026.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				dialog.getWindow().setLayout((int) (dm.widthPixels * LANDSCAPE_SCREEN_SIZE),
						WindowManager.LayoutParams.FILL_PARENT);
			} else {
				dialog.getWindow().setLayout((int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE),
						WindowManager.LayoutParams.FILL_PARENT);
			}
		}
	}

	public interface MyDialogClickListener {
		public void onClickListener();
	}
}
