/*
 * Robolectric tests of MainController's payment paths: starting purchase flows from fetched
 * orders, keeping a paid purchase until the pay server takes it, and opening the payment page.
 * Each test starts a new PayServer and stops it afterwards. Results are read from the IabHelper
 * log, the latest dialog and toast, the kept preferences and the WebView's reload count.
 */
package com.quavero.app;

import static com.quavero.app.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalriro.service.GoogleBillingService;
import com.zalriro.utils.HttpUtils;
import com.zalriro.view.PaymentDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private PayServer payServer;

	@Before
	public void startPayServer() throws Exception {
		payServer = new PayServer();
	}

	@After
	public void stopPayServer() {
		payServer.stop();
	}

	/**
	 * Stays false while the chooser that launch dismissed is still the latest dialog. It turns
	 * true once the order's ProgressDialog has appeared and closed again.
	 */
	private static boolean orderDone() {
		Dialog progress = ShadowDialog.getLatestDialog();
		return progress instanceof ProgressDialog && !progress.isShowing();
	}

	/**
	 * Joins every IabHelper log message, one per line. The billing helper logs a line each time a
	 * purchase flow starts, so an empty string means no flow began.
	 */
	private static String purchaseFlows() {
		StringBuilder flows = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabHelper")) {
			flows.append(item.msg).append('\n');
		}
		return flows.toString();
	}

	/** A purchase that the store reports paid for an order of the pay server. */
	private static Intent paidPurchase(String orderId) {
		// The order id goes in the purchase JSON's developerPayload, beside a fixed signature,
		// under the extra names Google Play billing uses.
		return new Intent()
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"60_gems\",\"developerPayload\":\"" + orderId + "\"}")
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
	}

	private static String newOrder() throws Exception {
		return new JSONObject(HttpUtils.doGet("http://pay.game.example/orders/googleOrder/player7/1")).getString("orderId");
	}

	@Test
	public void aPageOrderIsFetchedAndStartsThePurchaseFlowWhichEndsUnpaid() {
		MainController main = launch();
		// For the value 2 the order starts a flow for 100_gems with payload player7-1, which the
		// billing helper reports unpaid, and no toast follows.
		main.createGoogleOrder("player7", "2");
		waitFor(PaymentTest::orderDone);
		assertEquals("purchase flow 100_gems player7-1: not paid\n", purchaseFlows());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aRefusedOrderBuysNothingAndNoReplyShowsTheError() {
		MainController main = launch();
		main.createGoogleOrder("player7", "11");
		waitFor(PaymentTest::orderDone);
		assertEquals("", purchaseFlows());
		assertNull(ShadowToast.getLatestToast());

		// With the server down no reply comes. The app then shows the no-data toast and still
		// closes its progress dialog.
		payServer.stop();
		main.createGoogleOrder("player7", "2");
		waitFor(() -> "no data return for payment!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(orderDone());
		assertEquals("", purchaseFlows());
	}

	@Test
	public void aPaidPurchaseIsKeptUntilThePayServerSaysRemove() throws Exception {
		MainController main = launch();
		SharedPreferences kept = main.getPreferences(Context.MODE_PRIVATE);
		WebView web = webView(main);

		// The pay server does not know this order. The signature is stored before the call
		// returns, and the data is still kept after the server has been told once, with no reload.
		main.onActivityResult(GoogleBillingService.IN_APP_BILL_REQUESTCODE, Activity.RESULT_OK, paidPurchase("unknown-order"));
		assertEquals("c2lnbmVk", kept.getString("dataSignature", null));
		waitFor(() -> payServer.notifications() == 1);
		assertNotNull(kept.getString("purchaseData", null));
		assertEquals(0, shadowOf(web).getReloadInvocations());

		main.onActivityResult(GoogleBillingService.IN_APP_BILL_REQUESTCODE, Activity.RESULT_OK, paidPurchase(newOrder()));
		waitFor(() -> kept.getString("purchaseData", null) == null);
		waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
		assertNull(kept.getString("dataSignature", null));
	}

	@Test
	public void aPurchaseKeptFromAnEarlierRunIsSentAgainAtStart() throws Exception {
		Intent purchase = paidPurchase(newOrder());
		// Activity.getPreferences uses a file named after the activity's class, so this is the
		// store MainController reads at start.
		SharedPreferences kept = RuntimeEnvironment.getApplication().getSharedPreferences("MainController", Context.MODE_PRIVATE);
		kept.edit().putString("purchaseData", purchase.getStringExtra("INAPP_PURCHASE_DATA"))
				.putString("dataSignature", purchase.getStringExtra("INAPP_DATA_SIGNATURE")).commit();
		MainController main = launch();
		waitFor(() -> kept.getString("purchaseData", null) == null);
		waitFor(() -> shadowOf(webView(main)).getReloadInvocations() == 1);
	}

	@Test
	public void aPageOpensThePaymentDialogOnItsUrl() {
		MainController main = launch();
		main.showPaymentDialog("http://pay.game.example/pages/paypal?order=7");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// setContentView makes the WebView the only child of the dialog's content frame.
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://pay.game.example/pages/paypal?order=7", shadowOf(page).getLastLoadedUrl());
	}
}
