/*
 * Collects Android helpers: a private preferences file read and written through static getters and
 * setters, a URL builder that appends device, screen and build parameters, a device id and its
 * hash, toasts, and sound playback chosen by substrings of a URL. The preference key "voice" links
 * several of them: filterVoice stores or removes it from settings URLs, and filterMusic plays
 * sounds only while it is absent. Playback state lives in the singleton's one MediaPlayer field,
 * so the music methods are called on getInstance(), while most other helpers are static.
 */
package com.zalriro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavero.app.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类
 */
public class AppUtils {

	/**
	 * The single instance handed out by getInstance(); it owns the mediaPlayer field, so all
	 * playback goes through this object.
	 */
	private static AppUtils instance;
	/**
	 * The player most recently published as playing, or null; it is read and replaced only inside
	 * blocks locked on this instance.
	 */
	private MediaPlayer mediaPlayer;
	
	private AppUtils(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppUtils getInstance(){
		if(instance == null){
			instance = new AppUtils();
		}
		return instance;
	}
	
	// SharedPreferences 文件名
	private static final String CONFIG_FILE = "titans.xml";

	/**
	 * Returns null when the key is absent; filterMusic treats that null for "voice" as sound being
	 * on.
	 */
	public static String getString(Context mContext, String key) {
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}
	
	/**
	 * commit() writes synchronously before returning; its boolean result is ignored here.
	 */
	public static void putString(Context mContext, String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
		Editor mEditor = sp.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}
	
	/**
	 * After removal getString returns null for the key again, which is how filterVoice turns sound
	 * back on.
	 */
	public static void removeString(Context mContext, String key) {
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
		Editor mEditor = sp.edit();
		mEditor.remove(key);
		mEditor.commit();
	}

	/**
	 * Clears every key in the file, including "voice" and "animation_flag", so after this call
	 * filterMusic plays sounds again.
	 */
	public void clearConfig(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
		Editor mEditor = sp.edit();
		mEditor.clear();
		mEditor.commit();
	}
	
	public static String constructUrl(Activity mContext, String url) {
		 
		// Metrics of the default display: widthPixels and heightPixels become width and height,
		// while density and densityDpi are appended near the end.
		DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int densityDPI = dm.densityDpi;
		
		StringBuffer result = new StringBuffer(url);
		
		// 添加 ？
		if (url.indexOf("?") >= 0) {
			result.append("&");
		} else {
			result.append("?");
		}
		
		// 添加 version
		if (url.indexOf("version=") == -1) {
			result.append("version=2.1");
		}
		
		// 添加 udid
		String deviceId = getDeviceId(mContext);
		if (url.indexOf("&udid=") == -1) {
			result.append("&udid=");
			result.append(deviceId);
		}
		
		// 添加 hashCode
		if (url.indexOf("&hashCode=") == -1) {
			result.append("&hashCode=");
			result.append(getHashCode(deviceId));
		}
		
		// 添加 SN
		if (url.indexOf("&sn=Android") == -1) {
			result.append("&sn=Android");
		}
		
		// 添加 Model
		if (url.indexOf("&model=") == -1) {
			result.append("&model=");
			// Model and release strings go through Uri.encode so that characters such as spaces
			// are percent-encoded in the query.
			result.append(Uri.encode(android.os.Build.MODEL));
		}
		
		// 添加 sv
		if (url.indexOf("&sv=") == -1) {
			result.append("&sv=");
			result.append(Uri.encode(android.os.Build.VERSION.RELEASE));
		}
		
		// 添加付款方式
		if (url.indexOf("&pay=") == -1) {
			result.append("&pay=paypal_google");
		}
		
		// 添加屏幕宽度
		if (url.indexOf("&width=") == -1) {
			result.append("&width=");
			result.append(dm.widthPixels);
		}
		
		// 添加屏幕高度
		if (url.indexOf("&height=") == -1) {
			result.append("&height=");
			result.append(dm.heightPixels);
		}
		
		if (url.indexOf("&timestamp=") == -1) {
			result.append("&timestamp=");
			// Milliseconds since the epoch, taken when the URL is built, so two calls yield
			// different URLs.
			result.append(System.currentTimeMillis());
		}
		
		result.append("&density=").append(density);
		
		result.append("&densityDPI=").append(densityDPI);
		
		result.append("&source=").append(AppConfig.SOURCE);
		
		if (result.lastIndexOf("&") == result.length() - 1) {
			result.deleteCharAt(result.length() - 1);
		}
		
		return result.toString();
	} 

	/** 
	 * Device id from telephony, falling back to the WiFi MAC address without colons.
	 * @param context 
	 * @return String
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = mTelephonyManager.getDeviceId();
		// TextUtils.isEmpty treats both null and "" as missing, and either falls through to the
		// WiFi MAC address.
		if(TextUtils.isEmpty(deviceId)) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifi = wm.getConnectionInfo(); 
			String macAddress = wifi.getMacAddress();
			// Removes the colon separators, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; with no
			// MAC address the result is the empty string.
			StringBuffer sb = new StringBuffer();
			if(macAddress != null) {
				String mac[] = macAddress.split(":");
				for(String i : mac) {
					sb.append(i);
				}
			}
			deviceId = sb.toString();
		}
		return deviceId;
	}
	
	/**
	 * Computes SHA-1 over the bytes of deviceId followed by a fixed suffix, passes the 20-byte
	 * digest to Base64Util.convertToHex, then passes the bytes of that string to Base64Util.encode
	 * and returns the result as text. A null deviceId is concatenated as the text "null"; null is
	 * returned only if SHA-1 is unavailable. getBytes() uses the platform default charset.
	 */
	public static String getHashCode(String deviceId) {
		String s = null;
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			byte[] hashDeviceId = sha.digest((deviceId + "HASH_SALT_PLACEHOLDER").getBytes());
			s = new String(Base64Util.encode(Base64Util.convertToHex(hashDeviceId).getBytes()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Resolves the string resource s through the context and shows it as a short toast; the String
	 * overload below shows the given text directly.
	 */
	public static void showText(Context mContext, int s) {
		String str = mContext.getString(s);
		Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
	}
	
	public static void showText(Context mContext, String s) {
		Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Releases the current player on the calling thread, then creates the new one on a new thread
	 * and starts it there, releasing any player published in between. The field is read and
	 * written only under this instance's lock.
	 */
	public void excutePlayMusic(final Context context, final int id) {
		// Releasing here, before the worker thread exists, stops the current sound at once instead
		// of waiting for the new player to be created.
		synchronized (this) {
			if(mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		// Each call starts its own thread, so rapid calls can overlap; the locked block further
		// down decides which player stays in the field.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// create returns null when the resource cannot be opened, and in that case
					// nothing is published or played.
					MediaPlayer player = MediaPlayer.create(context, id);
					if(player != null) {
						// The listener is attached before start, so a player that finishes always
						// frees itself.
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								// The player releases itself once playback ends and clears the
								// shared field if it still holds this player.
								synchronized (AppUtils.this) {
									if(mp != null){
										mp.release();
										if(mediaPlayer == mp) mediaPlayer = null;
									}
								}
							}
						});
						synchronized (AppUtils.this) {
							// Another call's worker may have published a player after this call's
							// release on the caller thread; releasing it here leaves only this
							// player in the field.
							if(mediaPlayer != null) mediaPlayer.release();
							mediaPlayer = player;
							mediaPlayer.start();
						}
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
					synchronized (AppUtils.this) {
						// Clears the field after an IllegalStateException, so the next call finds
						// no player to release.
						mediaPlayer = null;
					}
				}
			}
		}).start();
	}
	
	/**
	 * Plays bundled sounds chosen by substrings of url, but only when the "voice" preference is
	 * absent and url is non-null. Each check is independent, so a url matching several names calls
	 * excutePlayMusic several times in order; every call releases the previous player, and the
	 * player whose worker publishes last stays in the field.
	 */
	public void filterMusic(Context context, String url) {
		String voice = getString(context, "voice");
		if (voice == null && null != url) {
			if (url.indexOf("special1.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_1);
			}
			if (url.indexOf("special2.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_2);
			}
			if (url.indexOf("special3.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_3);
			}
			if (url.indexOf("special4.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_4);
			}
			if (url.indexOf("special5.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_5);
			}
			if (url.indexOf("special6.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_6);
			}
			if (url.indexOf("special7.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_7);
			}
			if (url.indexOf("special9.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_8);
			}
			if (url.indexOf("special10.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_9);
			}
			if (url.indexOf("special11.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_10);
			}
			if (url.indexOf("special12.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_11);
			}
			if (url.indexOf("special14.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_12);
			}
			if (url.indexOf("special19.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_13);
			}
			if (url.indexOf("special20.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_14);
			}
			if (url.indexOf("special21.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_15);
			}
			if (url.indexOf("special24.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_16);
			}
			if (url.indexOf("special25.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_17);
			}
			if (url.indexOf("special26.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_18);
			}
			if (url.indexOf("special27.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_19);
			}
			if (url.indexOf("special28.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_20);
			}
			if (url.indexOf("special30.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_21);
			}
			if (url.indexOf("special31.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_22);
			}
			if (url.indexOf("special32.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_23);
			}
			if (url.indexOf("special33.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_24);
			}
			if (url.indexOf("special34.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_25);
			}
			if (url.indexOf("special35.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_26);
			}
			if (url.indexOf("restoreLife.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_27);
			}
			if (url.indexOf("mission_complete.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_28);
			}
			if (url.indexOf("hidden_mission_1.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_29);
			}
			if (url.indexOf("hidden_mission_2.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_29);
			}
			if (url.indexOf("daily_mission_1.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_31);
			}
			if (url.indexOf("daily_mission_2.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_32);
			}
			if (url.indexOf("daily_mission_3.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_33);
			}
			if (url.indexOf("buyItem.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_42);
			}
			if (url.indexOf("home.mp3") >= 0) {
				// excutePlayMusic catches errors on its worker thread, and the release on this
				// thread does not throw.
				try {
					excutePlayMusic(context, R.raw.m_43);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			if (url.indexOf("summon_god.mp3") >= 0) {
				excutePlayMusic(context, R.raw.m_30);
			}
			if(url.indexOf("mission.mp3")>=0){
				// Math.random()*2+1 lies in [1,3); rounding gives 1 for [1,1.5), 2 for [1.5,2.5)
				// and 3 for [2.5,3), so the second track is picked about half the time and the
				// other two about a quarter each.
				Long  random=Math.round(Math.random() * 2 + 1);
				if(random==1){
					excutePlayMusic(context, R.raw.m03a);
				}
				if(random==2){
					excutePlayMusic(context, R.raw.m03b);
				}
				if(random==3){
					excutePlayMusic(context, R.raw.m03c);
				}
			}
			if(url.indexOf("battle.mp3")>=0){
				// Same draw as for mission.mp3: values 1 and 3 come up about a quarter of the time
				// each, and 2 about half.
				Long  random=Math.round(Math.random() * 2 + 1);
				if(random==1){
					excutePlayMusic(context, R.raw.battle_dajun);
				}
				if(random==2){
					excutePlayMusic(context, R.raw.battle_daojian);
				}
				if(random==3){
					excutePlayMusic(context, R.raw.battle_masi);
				}
			}
			if(url.indexOf("exchangeFood.mp3")>=0){
				excutePlayMusic(context, R.raw.m05c);
			}
			if(url.indexOf("employGeneral.mp3")>=0){
				excutePlayMusic(context, R.raw.m06);
			}
			if(url.indexOf("generalItem.mp3")>=0){
				excutePlayMusic(context, R.raw.m07a);
			}
			if(url.indexOf("generalhorse.mp3")>=0){
				excutePlayMusic(context, R.raw.m07b);
			}
			if(url.indexOf("generalgun.mp3")>=0){
				excutePlayMusic(context, R.raw.m07c);
			}
			
			if(url.indexOf("pk_start.mp3") >= 0){
				excutePlayMusic(context, R.raw.pk_start);
			}
			if(url.indexOf("pk_win.mp3") >= 0){
				excutePlayMusic(context, R.raw.pk_win);
			}
			if(url.indexOf("pk_lose.mp3") >= 0){
				excutePlayMusic(context, R.raw.pk_lose);
			}
			if(url.indexOf("daily_mission_4.mp3") >= 0){
				excutePlayMusic(context, R.raw.daily_mission_4);
			}
			if(url.indexOf("daily_mission_5.mp3") >= 0){
				excutePlayMusic(context, R.raw.daily_mission_5);
			}
			if(url.indexOf("sanction_done.mp3") >= 0){
				excutePlayMusic(context, R.raw.sanction_done);
			}
			if(url.indexOf("exchange_merit_item.mp3") >= 0){
				excutePlayMusic(context, R.raw.exchange_merit_item);
			}
			if(url.indexOf("weapon_upgrade_success.mp3") >= 0){
				excutePlayMusic(context, R.raw.weapon_upgrade_success);
			}
			if(url.indexOf("weapon_upgrade_fail.mp3") >= 0){
				excutePlayMusic(context, R.raw.weapon_upgrade_fail);
			}
			if(url.indexOf("special8.mp3") >= 0){
				excutePlayMusic(context, R.raw.m18);
			}
			if(url.indexOf("special15.mp3") >= 0){
				excutePlayMusic(context, R.raw.m25);
			}
			if(url.indexOf("special16.mp3") >= 0){
				excutePlayMusic(context, R.raw.m26);
			}
			if(url.indexOf("special17.mp3") >= 0){
				excutePlayMusic(context, R.raw.m27);
			}
			if(url.indexOf("special18.mp3") >= 0){
				excutePlayMusic(context, R.raw.m28);
			}
			if(url.indexOf("special13.mp3") >= 0){
				excutePlayMusic(context, R.raw.m23);
			}
			if(url.indexOf("special22.mp3") >= 0){
				excutePlayMusic(context, R.raw.m32);
			}
			if(url.indexOf("special23.mp3") >= 0){
				excutePlayMusic(context, R.raw.m33);
			}
			if(url.indexOf("special29.mp3") >= 0){
				excutePlayMusic(context, R.raw.m39);
			}
		}
	}
	
	/**
	 * Reads the sound setting from a settings URL: a url containing "/players/setting/1/0" stores
	 * "voice" = "close", which stops filterMusic, and one containing "/players/setting/1/1"
	 * removes the key, turning sound back on. currentUrl must be non-null, because indexOf is
	 * called on it directly.
	 */
	public static void filterVoice(Context mContext, String currentUrl) {
		if (currentUrl.indexOf("/players/setting/") >= 0) {
			if (currentUrl.indexOf("/players/setting/1/0") >= 0) {
				putString(mContext, "voice", "close");
			}
			if (currentUrl.indexOf("/players/setting/1/1") >= 0) {
				removeString(mContext, "voice");
			}
		}
	}
	
	/**
	 * Same pattern for setting 5: "/5/0" stores "animation_flag" under the key of the same name
	 * and "/5/1" removes it. Matches are substrings found anywhere in the URL, and currentUrl must
	 * be non-null.
	 */
	public static void filterSettingAnimation(Context mContext, String currentUrl) {
		if (currentUrl.indexOf("/players/setting/") >= 0) {
			if (currentUrl.indexOf("/players/setting/5/0") >= 0) {
				putString(mContext, "animation_flag", "animation_flag");
			}
			if (currentUrl.indexOf("/players/setting/5/1") >= 0) {
				removeString(mContext, "animation_flag");
			}
		}
	}
	
	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, and false
	 * when the service or the array is null or no network is connected.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnectivityManager != null) {
			NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
			if (mNetworkInfo != null) {
				for (int i = 0; i < mNetworkInfo.length; i++) {
					if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 隐藏软键盘
	 */
	public void hideIme(Activity context) {
		if (context != null) {
			// peekDecorView returns null before the window's decor exists, and the token is null
			// while the view is not attached; in either case nothing is hidden.
			View v = context.getWindow().peekDecorView();
			if (v != null && v.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Returns InputMethodManager.isActive() without a view argument; unlike hideIme, this method
	 * has no null check on context.
	 */
	public boolean isImeShow(Activity context) {
	    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    return imm.isActive();
	}
	
	/**
	 * Returns -1 when the package manager cannot find this app's own package.
	 */
	public static int getVersionCode(Context mContext) {
		int versionCode = -1;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
