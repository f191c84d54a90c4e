/*
 * Plays a bitmap that stacks animation frames vertically on a SurfaceView, scaling each slice to
 * screen width. A worker thread started in surfaceCreated draws one frame every 100 ms. In loop
 * mode frameCount wraps to 0; otherwise after the last frame the thread recycles the bitmap and
 * sends WHAT_COMPLETE_ANIMATION with ANIMATION_FINISH to the given handler. screenWidth must be
 * set before a view is built.
 */
package com.zalriro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalriro.service.MainHandler;
import com.zalriro.utils.Constants;

/**
 * 有限播放帧动画，播放完后自动调用回掉函数.
 *
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	private SurfaceHolder surfaceHolder;
	private Thread thread;
	private Canvas canvas;
	private Paint paint;
	private int frameCount=0;
	private Rect src = new Rect();
	private Rect dst = new Rect();
	/**
	 * Static and read by the constructor to size frames, so it must be set first; left at 0 it
	 * yields zero-size frames.
	 */
	public static int screenWidth,screenHeight;
	private boolean loop=false;
	private boolean running=false;
	private Bitmap bitmap;
	private int frames;
	private int frameWidth;

	private int frameHeight;

	private int singleFrameWidth;
	private int singleFrameHeight;
	private Handler handler;
	

	public GameView(Context context, int frames, boolean loop, Bitmap bitmap,
			Handler handler) {
		super(context);
		this.bitmap = bitmap;
		this.singleFrameWidth = this.bitmap.getWidth();
		// Frames are stacked vertically: a 100x600 bitmap with 6 frames gives 100x100 frames.
		// frames must be positive, or this divides by zero.
		this.singleFrameHeight = this.bitmap.getHeight() / frames;

		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		paint = new Paint();
		this.frames = frames;
		this.loop = loop;
		this.running = true;

		frameWidth = screenWidth;
		// Keeps the frame aspect ratio at screen width: screenWidth 720 with 100x100 frames gives
		// 720x720.
		frameHeight = frameWidth * singleFrameHeight / singleFrameWidth;

		this.handler = handler;
		Log.i("tag", "GameView(Context context, int frames, boolean loop, String str)");

	}

	/**
	 * Registers no surface callback, so no animation thread is ever started by this view.
	 */
	public GameView(Context context) {
		super(context);
	}

	public void run() {
		while ((frameCount < frames) && running) {
			render();
			try {
				// 100 ms per frame, about 10 frames a second, plus drawing time.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			frameCount++;
			if (loop && frameCount == frames) {
				frameCount = 0;
			}
			if (!loop && frameCount == frames) {
				running = false;

				// running is cleared first so the loop exits, since the recycled bitmap cannot be
				// drawn again.
				bitmap.recycle();
				bitmap = null;

				Message msg = handler.obtainMessage();
				msg.what = MainHandler.WHAT_COMPLETE_ANIMATION;
				msg.arg1 = Constants.ANIMATION_FINISH;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Copies slice frameCount of the bitmap to the top-left frameWidth x frameHeight area; e.g.
	 * frame 2 of 100-pixel-high frames uses source rows 200 to 300. Skipped when lockCanvas
	 * returns null.
	 */
	public void render() {
		if (surfaceHolder != null) {

			try {

				canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(Color.TRANSPARENT);

					src.set(0, frameCount * singleFrameHeight, singleFrameWidth,
							(frameCount + 1) * singleFrameHeight);
					dst.set(0, 0, frameWidth, frameHeight);

					canvas.drawBitmap(bitmap, src, dst, paint);

					surfaceHolder.unlockCanvasAndPost(canvas);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Starts the thread only once; a recreated surface does not start another.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	/**
	 * A new size only applies to frames drawn after the call.
	 */
	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}

	public int getFrameHeight() {
		return frameHeight;
	}

	public void setFrameHeight(int frameHeight) {
		this.frameHeight = frameHeight;
	}
}
