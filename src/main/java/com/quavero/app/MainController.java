/*
 * Hosts the game in a full-screen WebView. onCreate starts a splash activity, builds the view and
 * loads the home page, then shows a server-choice dialog whose choice replaces connectPrefix and
 * loads home again. Every page path goes through loadUrl, which prepends connectPrefix and passes
 * the result through AppUtils.constructUrl. MainWebViewClient calls back into switchMenu,
 * filterAnimation and the loading toast as pages start and finish. Purchase work runs on
 * background threads that post to mainHandler, and purchase data stays in preferences until the
 * server answers remove.
 */
package com.quavero.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalriro.service.AnimationService;
import com.zalriro.service.GoogleBillingService;
import com.zalriro.service.MainHandler;
import com.zalriro.utils.AppUtils;
import com.zalriro.utils.HttpUtils;
import com.zalriro.view.MainWebViewClient;
import com.zalriro.view.PaymentDialog;
import com.zalriro.view.SettingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class MainController extends Activity {
	public static final String TAG = MainController.class.getSimpleName();
	public static final String ERROR_URL = "file:///android_asset/unconnect.jpg";

	// Id of the menu view now selected; highLight deselects this one before selecting the next, so
	// it must name a view in the layout.
	private int currentId = R.id.main;
	private WebView mWebView;
	private Toast loadingToast;
	// Set only when the splash activity returns RESULT_OK; until then showLoadDialog builds the
	// toast but never shows it.
	private boolean loadFlag = false;
	private Handler mainHandler = null;
	private SharedPreferences mSharedPreferences;

	// Request code that onActivityResult matches to recognise the splash result.
	private static int SPLASH_REQUEST = 10;

	private GoogleBillingService mGoogleBillingService;
	private PaymentDialog mPaymentDialog;
	private ProgressDialog mProgressDialog;

	// url configuration
	private String connectPrefix;

	private AnimationService mAnimationService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity-private preferences keep the pending purchase data and signature between
		// launches; handlePreviousOrder at the end of onCreate reads them back.
		mSharedPreferences = getPreferences(Context.MODE_PRIVATE);
		// The splash starts before the content view is built, so the WebView below loads behind
		// it; its result sets loadFlag.
		startSplash();
		// Must be set before viewInit, because viewInit loads the home page through loadUrl, which
		// prepends this prefix.
		connectPrefix = "http://app.game.example";

		viewInit();
		// Created before configApp and handlePreviousOrder, whose callbacks and threads post to
		// it.
		mainHandler = new MainHandler(this);
		mGoogleBillingService = new GoogleBillingService(this);
		configApp();
		handlePreviousOrder();
	}

	// Resets currentId to the home item without changing any view's selected state, then loads the
	// player home page.
	private void loadHomePage() {
		currentId = R.id.main;
		loadUrl("/players/playerHome");
	}

	private void startSplash() {
		Intent intent = new Intent();
		intent.setClass(this, SplashController.class);
		super.startActivityForResult(intent, SPLASH_REQUEST);
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		final WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
		// Fullscreen hides the status bar and NO_LIMITS lets the window extend past the screen
		// decorations; both are reapplied on every resume.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
		getWindow().setAttributes(attrs); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 


	}

	// Click handler for the menu views, mapping each view id to a server path; ids not listed do
	// nothing. Highlighting is not done here but in switchMenu once the page starts loading.
	public void menuClick(View view) {
		switch (view.getId()) {
		case R.id.main:
			loadUrl("/players/playerHome");
			break;
		case R.id.quest:
			loadUrl("/missions/doMission");
			break;
		case R.id.battle:
			loadUrl("/battles/attack");
			break;
		case R.id.shop:
			loadUrl("/players/checkShop");
			break;
		case R.id.building:
			loadUrl("/players/checkBuild");
			break;
		case R.id.tavern:
			loadUrl("/players/checkTavern");
			break;
		case R.id.unit:
			loadUrl("/players/checkBarrack");
			break;
		case R.id.alliance:
			loadUrl("/players/myAlliance");
			break;
		case R.id.olympus:
			loadUrl("/pves");
			break;
		case R.id.payment:
			loadUrl("/players/buyPoint");
			break;
		case R.id.setting:
			loadUrl("/players/setting/1");
			break;
		case R.id.help:
			loadUrl("/players/help");
			break;
		}
	}

	// Picks the item to highlight by substring match on the URL, first match winning; e.g. a URL
	// containing /pks/prepare selects battle. A URL matching none leaves the selection unchanged.
	public void switchMenu(String url) {
		if (url.indexOf("/playerHome") >= 0 || url.indexOf("/gotoMission") >= 0) {
			highLight(R.id.main);
		}
		else if (url.indexOf("/doMission") >= 0) {
			highLight(R.id.quest);
		}
		else if (url.indexOf("/attack") >= 0
				|| url.indexOf("/pks/prepare") >= 0) {
			highLight(R.id.battle);
		}
		else if (url.indexOf("/checkBuild") >= 0) {
			highLight(R.id.building);
		}
		else if (url.indexOf("/checkShop") >= 0) {
			highLight(R.id.shop);
		}
		else if (url.indexOf("/checkTavern") >= 0) {
			highLight(R.id.tavern);
		}
		else if (url.indexOf("/checkBarrack") >= 0) {
			highLight(R.id.unit);
		} else if (url.indexOf("/myAlliance") >= 0 || url.indexOf("/addAlliance") >= 0 || url.indexOf("/boardAlliance") >= 0) {
			highLight(R.id.alliance);
		} else if (url.indexOf("/players/buyPoint") >= 0) {
			highLight(R.id.payment);
		} else if (url.indexOf("/players/setting") >= 0) {
			highLight(R.id.setting);
		} else if (url.indexOf("/players/help") >= 0) {
			highLight(R.id.help);
		} else if (url.indexOf("/pves") >= 0) {
			highLight(R.id.olympus);
		}
	}

	// Both ids must be found in the current layout, or findViewById returns null and the call
	// throws.
	private void highLight(int onClickId) {
		super.findViewById(currentId).setSelected(false);
		super.findViewById(onClickId).setSelected(true);
		currentId = onClickId;
	}

	// Paths are relative: /pves becomes connectPrefix + "/pves" before AppUtils.constructUrl
	// finishes it. Calls made before the WebView exists are dropped.
	private void loadUrl(String url) {
		if (mWebView != null) {
			mWebView.loadUrl(createURL(connectPrefix + url));
		}
	}

	private String createURL(String url) {
		return AppUtils.constructUrl(this, url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True only for the four handled items, so those events are consumed; any other item
		// returns false and passes on.
		boolean selectFlag = true;
		switch (item.getItemId()) {
		case R.id.help:
			loadUrl("/players/help");
			break;
		case R.id.account:
			loadUrl("/players/setting/1");
			break;
		case R.id.charge:
			loadUrl("/players/buyPoint");
			break;
		case R.id.exit:
			finish();
			break;
		default:
			selectFlag = false;
			break;
		}
		return selectFlag;
	}

	@SuppressWarnings("deprecation")
	private void setUpWebView(WebView webView, MainWebViewClient webclient) {
		// Script must run because pages call back into this activity through the androidjs bridge.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);
		webView.setBackgroundResource(R.drawable.web_view_bg);
		// Initial zoom percentage from getScale, so a 480-pixel-wide page spans the screen width.
		webView.setInitialScale(getScale(this));
		webView.setWebViewClient(webclient);

		// before 17 a page's script reaches every public method of the bridge through reflection
		if (getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "androidjs");
		}

		// Software rendering is chosen for this WebView only on API levels 14 and 15; other
		// versions keep the default layer type.
		if (getAndroidSDKVersion() == Build.VERSION_CODES.ICE_CREAM_SANDWICH
				|| getAndroidSDKVersion() == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
		}

		webView.requestFocus();
	}

	@SuppressLint("ShowToast")
	private void viewInit() {

		// The layout must contain mWebView and every menu id used by menuClick and highLight.
		setContentView(R.layout.main);

		mWebView = super.findViewById(R.id.mWebView);
		setUpWebView(mWebView, new MainWebViewClient(this));

		// Loads home with the initial prefix; configApp may later replace the prefix and load home
		// again.
		loadHomePage();

	}

	// Percentage that fits a 480-pixel-wide page to the screen: a 1080-pixel-wide display gives
	// 1080 / 480 * 100 = 225, truncated to int.
	private int getScale(Activity mActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return (int) ((float) dm.widthPixels / 480 * 100);
	}

	// The dialog is built once and reused; a call while it is showing does nothing. It is
	// cancelable, so the user can close it before the work ends.
	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			String message = getString(R.string.just_loading);
			mProgressDialog.setMessage(message);
			mProgressDialog.setCancelable(true);
		}
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	// Does nothing if the dialog was never created.
	public void hideProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	// Shows a long toast while a page loads, only after the splash returned OK; the toast is built
	// once and reused for every page.
	public void showLoadDialog() {
		if (loadingToast == null) {
			String tips = getString(R.string.just_loading);
			loadingToast = Toast.makeText(this, tips, Toast.LENGTH_LONG);
		}
		if (loadFlag)
			loadingToast.show();
	}

	// Called from onPageFinished and onReceivedError; does nothing before the toast exists.
	public void hideLoadDialog() {
		if (loadingToast != null)
			loadingToast.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit confirmation instead of stepping back in WebView history, and
		// reports the key as handled; other keys get default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAlertDialog();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void showAlertDialog() {
		String title = getString(R.string.exit_message);

		String ensure = getString(R.string.Ensure);
		String cancel = getString(R.string.Cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title);
		// Not cancelable, so the user must pick Ensure to finish the activity or Cancel to stay.
		builder.setCancelable(false);
		builder.setPositiveButton(ensure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();

		alert.show();
	}

	// Called by MainWebViewClient at the end of its page-start handling, after the menu and
	// animation updates.
	public void onPageStarted(String url) {
		// filter music
		AppUtils.filterVoice(this, url);
		// filter settings
		AppUtils.filterSettingAnimation(this, url);
	}

	// Called from page script on a WebView background thread, so the progress dialog is posted to
	// mainHandler. The order code is fetched on a new thread and sent as WHAT_CREATE_ORDER_GOOGLE;
	// when the request throws, the same message goes out with obj left null.
	@JavascriptInterface
	public void createGoogleOrder(final String userCode, final String pointId) {
		if (mGoogleBillingService.isAvailable()) {
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					showProgressDialog();
				}
			});
			new Thread(new Runnable() {

				@Override
				public void run() {

					String url = "http://pay.game.example/orders/googleOrder/" + userCode + "/"
							+ pointId;
					try {
						String orderCode = HttpUtils.doGet(url);
						Message msg = mainHandler.obtainMessage();
						msg.what = MainHandler.WHAT_CREATE_ORDER_GOOGLE;
						msg.obj = orderCode;
						mainHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = mainHandler.obtainMessage();
						msg.what = MainHandler.WHAT_CREATE_ORDER_GOOGLE;
						mainHandler.sendMessage(msg);
					}

				}
			}).start();
		} else {
			Toast.makeText(getApplicationContext(), "in app billing is unavailable", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK splash result enables the loading toast; a cancelled splash leaves it off for
		// the whole session.
		if (resultCode == Activity.RESULT_OK && SPLASH_REQUEST == requestCode) {
			loadFlag = true;
		}

		if (requestCode == GoogleBillingService.IN_APP_BILL_REQUESTCODE) {

			if (mGoogleBillingService != null) {
				// Runs before the billing service handles the result, so the purchase data and
				// signature are stored in preferences first.
				notifyServer(requestCode, resultCode, data);
				mGoogleBillingService.onInAppBillingComplete(requestCode, resultCode, data);
			}
		}

	}

	// Turns a URL containing animation_NAME.fig into animation_NAME.gif; e.g.
	// ".../animation_win.fig?v=1" gives "animation_win.gif". It plays only while the
	// animation_flag setting is null, creating the service on first use. Called for page starts
	// and for every loaded resource.
	public void filterAnimation(String url) {
		if (TextUtils.isEmpty(url))
			return;
		String animationUrl = null;
		if (url.indexOf("animation_") >= 0 && url.indexOf(".fig") >= 0) {
			animationUrl = url.substring(url.indexOf("animation_"), url.indexOf(".fig"));
			animationUrl += ".gif";

			
			if(AppUtils.getString(this, "animation_flag")==null){
				if (mAnimationService == null) {
					mAnimationService = new AnimationService(this, mainHandler);
				}
				mAnimationService.addAnimation(animationUrl);
				mAnimationService.startAnimation(animationUrl);
			}
		}
	}

	// Stops the running animation, then calls checkAnimation; does nothing before any animation
	// was requested.
	public void hideAnimationDialog() {
		if (mAnimationService != null) {
			mAnimationService.stopAnimation();
			mAnimationService.checkAnimation();
		}
	}

	// Exposed to page script; the same width in pixels that getScale divides by 480.
	@JavascriptInterface
	public int getDeviceWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	// MainWebViewClient compares URLs with this to recognise pages from the current server.
	public String getConnectPrefix() {
		return connectPrefix;
	}

	public void setConnectPrefix(String connectPrefix) {
		this.connectPrefix = connectPrefix;
	}

	// Starts a purchase through the billing service with this activity; skipped if the service was
	// not created.
	public void payOrder(String productId, String developerPayload) {
		if (mGoogleBillingService != null)
			mGoogleBillingService.purchaseItem(this, productId, developerPayload);
	}

	// Each call builds a new dialog and replaces the stored reference.
	public void openPaymentDialog(String url) {
		mPaymentDialog = new PaymentDialog(this, url, mainHandler);
		mPaymentDialog.show();
	}

	// Stores the purchase data and signature before posting them, so handlePreviousOrder can
	// resend them on a later launch. Only the reply remove clears them and reloads the page on the
	// UI thread; any other reply, or none, keeps them stored.
	public void notifyServer(int requestCode, int resultCode, Intent data) {
		if (requestCode == GoogleBillingService.IN_APP_BILL_REQUESTCODE && data != null) {

			final String responseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			final String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (responseData != null && signature != null) {
				mSharedPreferences.edit().putString("purchaseData", responseData).commit();
				mSharedPreferences.edit().putString("dataSignature", signature).commit();

				new Thread(new Runnable() {

					@Override
					public void run() {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("responseData", responseData));
						nameValuePairs.add(new BasicNameValuePair("signature", signature));

						String url = "http://pay.game.example/orders/googleNotify";
						String orderCode = HttpUtils.doPost(nameValuePairs, url);
						if (orderCode != null && "remove".equals(orderCode)) {
							// Clears every key in the activity preferences, not just the two
							// purchase keys.
							mSharedPreferences.edit().clear().commit();
							if (mainHandler != null) {
								mainHandler.post(new Runnable() {

									@Override
									public void run() {
										mWebView.reload();
									}
								});
							}
						}
						nameValuePairs.clear();
					}
				}).start();
			}
		}
	}

	// Resends a purchase left in preferences by an earlier run, with the same request and remove
	// handling as notifyServer. The signature is sent as null if only purchaseData was stored.
	public void handlePreviousOrder() {
		final String responseData = mSharedPreferences.getString("purchaseData", null);
		if (responseData != null) {
			final String signature = mSharedPreferences.getString("dataSignature", null);
			new Thread(new Runnable() {

				@Override
				public void run() {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("responseData", responseData));
					nameValuePairs.add(new BasicNameValuePair("signature", signature));

					String url = "http://pay.game.example/orders/googleNotify";
					String orderCode = HttpUtils.doPost(nameValuePairs, url);
					if (orderCode != null && "remove".equals(orderCode)) {
						mSharedPreferences.edit().clear().commit();
						if (mainHandler != null) {
							mainHandler.post(new Runnable() {

								@Override
								public void run() {
									mWebView.reload();
								}
							});
						}
					}
					nameValuePairs.clear();
				}
			}).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing service when the activity goes away.
		if (mGoogleBillingService != null)
			mGoogleBillingService.disconnect();
	}

	// Called from page script off the UI thread, so the URL is handed to mainHandler as
	// WHAT_SHOW_DIALOG instead of building the dialog here.
	@JavascriptInterface
	public void showPaymentDialog(String url) {
		Message msg = mainHandler.obtainMessage();
		msg.obj = url;
		msg.what = MainHandler.WHAT_SHOW_DIALOG;
		mainHandler.sendMessage(msg);
	}

	public void configApp() {
		final SettingDialog mSettingDialog = new SettingDialog(this);
		showProgressDialog();
		mSettingDialog.setListener(new SettingDialog.SettingListener() {

			@Override
			public void onDataReady() {
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						hideProgressDialog();
						mSettingDialog.show();
					}
				});
			}

			@Override
			public void onClick(String urlPrefix) {
				connectPrefix = "http://" + urlPrefix;
				loadHomePage();
			}
		});
	}

	// Returns Build.VERSION.SDK_INT, the running API level, or 0 if reading it throws
	// NumberFormatException.
	public static int getAndroidSDKVersion() {  
		int version = 0;  
		try {  
			version = Build.VERSION.SDK_INT;  
		} catch (NumberFormatException e) {  
			Log.e(TAG, e.toString());  	
		}  
		return version;  
	}  

}
