/*
 * Shows the splash layout, may play one of two short audio tracks on a background thread, then
 * after a fixed delay returns RESULT_OK with an empty Intent to its caller and finishes. The
 * player is released when a track completes or when the activity is destroyed.
 */
package com.quavero.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;

import com.zalriro.utils.AppUtils;
import com.zalriro.utils.Constants;

public class SplashController extends Activity {
	private static final String TAG =SplashController.class.getSimpleName();
	private MediaPlayer mMediaPlayer=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.splash);
		playMusic();
		delayStartActivity();
	}
	private void delayStartActivity() {
		// The Handler is created in onCreate on the main thread, so finish() runs there after
		// Constants.SPLASH_DISPLAY_LENGHT milliseconds.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				finish();
			}
		}, Constants.SPLASH_DISPLAY_LENGHT);
	}
	private void playMusic(){
		String voice=AppUtils.getString(this, "voice");
		// Music plays only when no "voice" value is stored; any stored value skips it.
		if(voice==null){
			new Thread(){
				public void run() {
					// picks one of two splash tracks at random
					Long random=Math.round(Math.random()*1+1);
					// Math.random()*1+1 lies in [1,2), so Math.round gives 1 below 1.5 and 2
					// otherwise.
					if(random==1) mMediaPlayer=MediaPlayer.create(SplashController.this, R.raw.m_38);
					if(random==2) mMediaPlayer=MediaPlayer.create(SplashController.this, R.raw.m_39);
					if(mMediaPlayer!=null){
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				            @Override
				            public void onCompletion(MediaPlayer mp) {
				                if (mp != null) {
				                    mp.release();
				                }
				            }
				         });
						mMediaPlayer.start(); 
					}
					super.run();
				};
			}.start();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mMediaPlayer!=null) mMediaPlayer.release();
	}
	public static String getTag() {
		return TAG;
	}
}
