/*
 * Forwards info messages unchanged to android.util.Log.i under the given tag.
 */
package com.zalriro.utils;

import android.util.Log;

public class DSLog {

	public static void i(String tag, String msg){
		Log.i(tag, msg);
	}
}
