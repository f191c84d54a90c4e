/*
 * Wraps an IabHelper for Google Play in-app billing of ten product ids. The constructor starts
 * setup asynchronously. On success it marks the service available and queries the inventory,
 * consuming one owned item it finds. purchaseItem launches the purchase flow. The Activity must
 * pass its activity results to onInAppBillingComplete so the helper can finish the flow, after
 * which a successful purchase is consumed at once. disconnect disposes the helper and sets it to
 * null, which turns every later helper call into a no-op.
 */
package com.zalriro.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalriro.inappbilling.IabHelper;
import com.zalriro.inappbilling.IabResult;
import com.zalriro.inappbilling.Inventory;
import com.zalriro.inappbilling.Purchase;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingService {
	/**
	 * Passed to launchPurchaseFlow, so it is the request code the Activity receives when the
	 * purchase flow returns.
	 */
	public static final int		IN_APP_BILL_REQUESTCODE		= 201356;
	public static final String	PUBLIC_LICENSE_KEY			= "YOUR_BASE64_PUBLIC_LICENSE_KEY";

	public static final String	KEY_PURCHASEDATA			= "purchaseData";
	public static final String	KEY_PRODUCT_ID				= "productId";
	public static final String	KEY_DATASIGNATURE			= "dataSignature";

	public static final String	TAG							= "GooglePlayBillingService";
	
	/**
	 * Product ids, checked in this order by the inventory listener and sent in this order by
	 * searchPurchasedItems.
	 */
	public static final String ITEM_1 = "60_gems";
	public static final String ITEM_2 = "100_gems";
	public static final String ITEM_3 = "220_gems";
	public static final String ITEM_4 = "480_gems";
	public static final String ITEM_5 = "1300_gems";
	public static final String ITEM_6 = "3000_gems";
	public static final String ITEM_7 = "1_month_vip";
	public static final String ITEM_8 = "vip_refill_pack_100";
	public static final String ITEM_9 = "vip_refill_pack_500";
	public static final String ITEM_10 = "vip_refill_pack_900";

	private Context				mContext					= null;
	private IabHelper 			mHelper						= null;
	private boolean				available					= false;
	
	/**
	 * A failed result is only logged. Otherwise only the first owned item in ITEM_1 to ITEM_10
	 * order is consumed per query. For example, owning both 100_gems and 480_gems consumes just
	 * 100_gems.
	 */
	IabHelper.QueryInventoryFinishedListener	mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if ((result != null) && (result.isFailure())) {
				Log.i(TAG, "onQueryInventoryFinished Failure");
			} else if (inventory != null) {
				if (inventory.getPurchase(ITEM_1) != null) {
					consumePurchase(inventory.getPurchase(ITEM_1));
				} else if (inventory.getPurchase(ITEM_2) != null) {
					consumePurchase(inventory.getPurchase(ITEM_2));
				} else if (inventory.getPurchase(ITEM_3) != null) {
					consumePurchase(inventory.getPurchase(ITEM_3));
				} else if (inventory.getPurchase(ITEM_4) != null) {
					consumePurchase(inventory.getPurchase(ITEM_4));
				} else if (inventory.getPurchase(ITEM_5) != null) {
					consumePurchase(inventory.getPurchase(ITEM_5));
				} else if (inventory.getPurchase(ITEM_6) != null) {
					consumePurchase(inventory.getPurchase(ITEM_6));
				} else if (inventory.getPurchase(ITEM_7) != null) {
					consumePurchase(inventory.getPurchase(ITEM_7));
				} else if (inventory.getPurchase(ITEM_8) != null) {
					consumePurchase(inventory.getPurchase(ITEM_8));
				} else if (inventory.getPurchase(ITEM_9) != null) {
					consumePurchase(inventory.getPurchase(ITEM_9));
				} else if (inventory.getPurchase(ITEM_10) != null) {
					consumePurchase(inventory.getPurchase(ITEM_10));
				}
			}
		}
	};

	/**
	 * Every successful purchase is consumed right away, so all ten products are handled as
	 * consumables. A failed result returns without consuming.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if ((result != null) && (result.isFailure())) {
				return;
			}
			if ((result.isSuccess()) && (mHelper != null)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * Only logs a successful consume. No item or currency is granted here.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if ((result != null) && (result.isSuccess())) {
				Log.i(TAG, "OnConsumeFinishedListener onConsumeFinished");
			}
		}
	};

	/**
	 * Setup finishes asynchronously, so isAvailable returns false until the callback reports
	 * success.
	 */
	public GoogleBillingService(Activity context) {
		mContext = context;
		
		mHelper = new IabHelper(mContext, PUBLIC_LICENSE_KEY);
		mHelper.startSetup(new OnIabSetupFinishedListenerImpl());
	}
	
	/**
	 * On failure, available stays false and no inventory query is made.
	 */
	private final class OnIabSetupFinishedListenerImpl implements IabHelper.OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result) {
			if (result.isSuccess()) {
				available = true;
				searchPurchasedItems();
			}
		}
	}
	
	/**
	 * Asks the helper for the user's inventory together with details for the ten ids. The result
	 * arrives in mQueryFinishedListener.
	 */
	public void searchPurchasedItems() {
		List<String> additionalSkuList = new ArrayList<String>();
		additionalSkuList.add(ITEM_1);
		additionalSkuList.add(ITEM_2);
		additionalSkuList.add(ITEM_3);
		additionalSkuList.add(ITEM_4);
		additionalSkuList.add(ITEM_5);
		additionalSkuList.add(ITEM_6);
		additionalSkuList.add(ITEM_7);
		additionalSkuList.add(ITEM_8);
		additionalSkuList.add(ITEM_9);
		additionalSkuList.add(ITEM_10);
		
		if (mHelper != null) {
			mHelper.queryInventoryAsync(true,additionalSkuList, mQueryFinishedListener);
		}
	}
	
	/**
	 * The developerPayload is passed through unchanged to the purchase flow, and the result
	 * arrives in mPurchaseFinishedListener.
	 */
	public void purchaseItem(Activity mainActivity,String productID, String developerPayload){
		if (mHelper != null) {
			mHelper.launchPurchaseFlow(mainActivity, productID,
					IN_APP_BILL_REQUESTCODE, mPurchaseFinishedListener,
					developerPayload);
		}
	}
	
	/**
	 * Must be called from the Activity's onActivityResult. Without it the purchase listener is
	 * never reached.
	 */
	public void onInAppBillingComplete(int requestCode, int resultCode, Intent data) {
		if (mHelper != null) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
		
	}
	
	public void consumePurchase(Purchase purchase) {
		if (mHelper != null) {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	}

	/**
	 * After this call every method that uses the helper does nothing, but available keeps its last
	 * value.
	 */
	public void disconnect() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
