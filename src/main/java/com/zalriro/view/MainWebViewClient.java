/*
 * Keeps WebView navigation inside MainController: links are rebuilt through AppUtils.constructUrl,
 * and page starts update the menu, animations, sound and loading toast. audioFlag holds the sound
 * file named in the current page URL so onLoadResource does not filter it again.
 */
package com.zalriro.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalriro.utils.AppUtils;
import com.quavero.app.MainController;

public class MainWebViewClient extends WebViewClient {
	public static final String TAG = MainWebViewClient.class.getSimpleName();

	private MainController mContext;
	private String audioFlag;

	public MainWebViewClient(MainController controller) {
		mContext = controller;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(AppUtils.constructUrl(mContext, url));
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		// A URL on the current server with no query is reloaded through constructUrl and otherwise
		// ignored; only URLs with a query, or from other hosts, update the menu, animation and
		// sound.
		if(url.indexOf("?") == -1 && url.indexOf(mContext.getConnectPrefix()) != -1){
			view.loadUrl(AppUtils.constructUrl(mContext, url));
		} else {

			audioFlag = null;
			
			mContext.showLoadDialog();
			
			mContext.switchMenu(url);
			mContext.filterAnimation(url);
			
			if(url.indexOf(".mp3")>=0 && url.indexOf("sound")>=0){
				// Takes the text after "sound:" through ".mp3"; e.g. "x?sound:bgm/a.mp3" gives
				// "bgm/a.mp3".
				audioFlag = url.substring(url.indexOf("sound:") + "sound:".length(),url.indexOf(".mp3")+
						".mp3".length());
				AppUtils.getInstance().filterMusic(mContext, url);
			}
			
			super.onPageStarted(view, url, favicon);
			mContext.onPageStarted(url);
		}



	}

	@Override
	public void onPageFinished(WebView view, String url) {
		mContext.hideLoadDialog();
		
		super.onPageFinished(view, url);
		view.refreshDrawableState();
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		
		// Resources whose URL contains the page's own sound file are skipped, so that file is not
		// filtered twice.
		if(audioFlag != null){
			if(url.indexOf(audioFlag)<0){
				AppUtils.getInstance().filterMusic(mContext, url);
			}
		} else {
			AppUtils.getInstance().filterMusic(mContext, url);
		}

		mContext.filterAnimation(url);

		super.onLoadResource(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Any load error shows the bundled ERROR_URL image in place of the page and hides the
		// toast.
		view.loadUrl(MainController.ERROR_URL);
		mContext.hideLoadDialog();
	}

}
