/*
 * Shows full-screen sprite-sheet animations in a dialog, mapping a requested gif name to a sprite
 * image from assets and a frame count. startAnimation opens the dialog only while nothing is
 * playing, and stopAnimation dismisses it and clears that flag. A list of pending names acts as a
 * queue: addAnimation appends names not already present, and checkAnimation drops the head and
 * tries to start the new head. Because startAnimation ignores calls while playing, stopAnimation
 * must run before checkAnimation for the next animation to appear.
 */
package com.zalriro.service;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zalriro.utils.BitmapUtils;
import com.zalriro.view.AnimationDialog;
import com.zalriro.view.GameView;
import com.quavero.app.R;

import java.util.ArrayList;
import java.util.List;

public class AnimationService {
	private Activity mContext;
	/**
	 * Static, so every instance shares one dialog, and stopAnimation on any instance dismisses it.
	 * The isPlaying flag is still kept per instance.
	 */
	private static Dialog spriteDialog;
	/**
	 * Decoded once in the constructor and reused as the backdrop of every dialog.
	 */
	private Drawable spritesBackground;
	private Handler mHandler;
	
	private List<String> animations = new ArrayList<String>();
	private boolean isPlaying = false;
	
	public AnimationService(Activity mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		
		Bitmap initbitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.sprites_bg);
		spritesBackground = new BitmapDrawable(this.mContext.getResources(), initbitmap);
	}
	
	/**
	 * Builds a display-sized layout holding a GameView, puts it in a new dialog, and stretches the
	 * dialog window to the full display before showing it.
	 */
	private void showDialog(boolean loop, Bitmap bitmap, int frames) {
		spriteDialog = new AnimationDialog(mContext);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mContext.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// Writes the current display size into GameView's static fields. The margin calculation
		// below reads it back from there.
		GameView.screenWidth = displayMetrics.widthPixels;
		GameView.screenHeight = displayMetrics.heightPixels;
		
		RelativeLayout rootView = new RelativeLayout(mContext);
		rootView.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels));
		rootView.setBackgroundDrawable(spritesBackground);

		GameView mGameView = new GameView(mContext, frames, loop, bitmap, mHandler);
		RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(mGameView.getFrameWidth(), mGameView.getFrameHeight());
		// Top and bottom margins each take half of the spare height, which centres the frame
		// vertically. For example, a 1920 px screen with a 1080 px frame gives 420 px above and
		// 420 px below.
		lay.setMargins(0, (GameView.screenHeight - mGameView.getFrameHeight()) / 2, 0, (GameView.screenHeight - mGameView.getFrameHeight()) / 2);
		rootView.addView(mGameView, lay);

		spriteDialog.setContentView(rootView);
		WindowManager.LayoutParams params = spriteDialog.getWindow().getAttributes();
		params.height = displayMetrics.heightPixels;
		params.width = displayMetrics.widthPixels;
		
		Window window = spriteDialog.getWindow();
		window.setAttributes(params);
		spriteDialog.show();
	}
	
	/**
	 * fileName must not be null, because equals is called on it. Unknown names are ignored, and a
	 * request made while an animation is playing is dropped rather than queued.
	 */
	public void startAnimation(String fileName) {
		Log.i("tag", "filename=" + fileName);
		
		// Mapping: animation_1 uses sprites_1.jpg with 20 frames, _2 uses 12, _3 uses 24, _4 uses
		// 15, and _5 uses 30. None of them loop.
		if (fileName.equals("animation_1.gif")) {
			if (!isPlaying) {
				isPlaying = true;
				Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(mContext, "sprites_1.jpg");
				showDialog(false, bitmap, 20);
			}
		} else if (fileName.equals("animation_2.gif")) {
			if (!isPlaying) {
				isPlaying = true;
				Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(mContext, "sprites_2.jpg");
				showDialog(false, bitmap, 12);
			}
		} else if (fileName.equals("animation_3.gif")) {
			if (!isPlaying) {
				isPlaying = true;
				Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(mContext, "sprites_3.jpg");
				showDialog(false, bitmap, 24);
			}
		} else if (fileName.equals("animation_4.gif")) {
			if (!isPlaying) {
				isPlaying = true;
				Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(mContext, "sprites_4.jpg");
				showDialog(false, bitmap, 15);
			}
		} else if (fileName.equals("animation_5.gif")) {
			if (!isPlaying) {
				isPlaying = true;
				Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(mContext, "sprites_5.jpg");
				showDialog(false, bitmap, 30);
			}
		}
	}
	
	/**
	 * Does nothing when no dialog is open. isPlaying is reset only in that case.
	 */
	public void stopAnimation() {
		if (spriteDialog != null) {
			spriteDialog.dismiss();
			spriteDialog = null;
			isPlaying = false;
		}
	}

	/**
	 * Duplicates are skipped, and adding a name does not start playback.
	 */
	public void addAnimation(String fileName) {
		if (!animations.contains(fileName)) {
			animations.add(fileName);
		}
	}

	/**
	 * Removes the head, taken as the finished animation, then starts the new head. For example,
	 * [a, b] becomes [b] and b is started. [a] becomes empty and nothing starts.
	 */
	public void checkAnimation() {
		if (animations != null && !animations.isEmpty()) {
			animations.remove(0);
		}
		
		if (animations != null && !animations.isEmpty()) {
			String fileName = animations.get(0);
			
			startAnimation(fileName);
		}
	}
}
