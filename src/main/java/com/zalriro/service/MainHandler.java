/*
 * Dispatches messages to MainController on this handler's thread. Animation completion hides the
 * animation dialog, a Google order reply is parsed as JSON and paid when its status is success,
 * and a show-dialog message opens the payment dialog with a URL. Other codes get no special
 * handling here and go only to the base Handler.
 */
package com.zalriro.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavero.app.MainController;
import com.zalriro.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MainHandler extends Handler {
	public static final int WHAT_SHOT_SCREEN = 100;
	public static final int WHAT_CREATE_ORDER = 101;
	public static final int WHAT_COMPLETE_ORDER = 102;
	public static final int WHAT_COMPLETE_ANIMATION = 103;
	public static final int WHAT_CREATE_ORDER_GOOGLE = 104;
	public static final int WHAT_SHOW_DIALOG = 105;

	private MainController mContext;

	public MainHandler(MainController mContext) {
		this.mContext = mContext;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only an arg1 equal to Constants.ANIMATION_FINISH hides the dialog. Other values are
		// ignored.
		if(msg.what == WHAT_COMPLETE_ANIMATION) {
			if(msg.arg1 == Constants.ANIMATION_FINISH) {
				mContext.hideAnimationDialog();
			}
		} else if(msg.what == WHAT_CREATE_ORDER_GOOGLE){
			// Hidden before parsing, so the progress dialog closes even when the reply is empty or
			// malformed.
			mContext.hideProgressDialog();

			String info = (String) msg.obj;
			if (TextUtils.isEmpty(info)) {
				Toast.makeText(mContext, "no data return for payment!", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject mJSONObject = new JSONObject(info);

					// A missing key makes getString throw JSONException, which is caught, so no
					// payment happens. For example, {"status":"failed"} is also skipped.
					String status = mJSONObject.getString("status");
					if ((status != null) && ("success".equals(status))) {

						String productId = mJSONObject.getString("productId");
						String orderId = mJSONObject.getString("orderId");

						mContext.payOrder(productId, orderId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if(msg.what == WHAT_SHOW_DIALOG){
			// obj must be a String, or the cast throws.
			String url = (String)msg.obj;
			mContext.openPaymentDialog(url);
		}
		super.handleMessage(msg);
	}
}
