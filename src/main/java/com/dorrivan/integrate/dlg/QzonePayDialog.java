package com.dorrivan.integrate.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Cancelable dialog that shows a web page (QZone gift, VIP pay, anti-addiction notice).
 */
public class QzonePayDialog extends Dialog {

	public QzonePayDialog(Activity context, String url) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the dialog, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
		setCancelable(true);
	}
}
