/*
 * Dialog fixed to the Full_Dialog theme style, adding no behavior of its own.
 */
package com.zalriro.view;

import android.app.Dialog;
import android.content.Context;

import com.quavero.app.R;

public class AnimationDialog extends Dialog {
	public AnimationDialog(Context context) {
		super(context,R.style.Full_Dialog);
	}
}
