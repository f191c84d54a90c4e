/*
 * Shows a dialog whose only content is a WebView with JavaScript on, loading the given URL at
 * once. The default WebViewClient keeps followed links inside that view rather than sending them
 * to a browser.
 */
package com.zalriro.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a payment page; its links open inside the dialog.
 */
public class PaymentDialog extends Dialog {

	public PaymentDialog(Activity activity, String url, Handler handler) {
		super(activity);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
	}
}
