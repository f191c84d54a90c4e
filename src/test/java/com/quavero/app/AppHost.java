package com.quavero.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalriro.view.SettingDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Does the host's part, as Android would, for the tests and the start. */
class AppHost {

	/** The tracks that the app asked the host to play, in order. */
	static List<DataSource> playAudio() {
		List<DataSource> played = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
		return played;
	}

	static DataSource track(int rawId) {
		return DataSource.toDataSource("android.resource://com.quavero.app/" + rawId);
	}

	static MainController start() {
		return Robolectric.buildActivity(MainController.class).setup().get();
	}

	/** Starts the app and, as a player would, leaves the server chooser with the back key. */
	static MainController launch() {
		MainController main = start();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);
		ShadowDialog.getLatestDialog().onBackPressed();
		return main;
	}

	/** Runs the splash that the launcher asked for, for its 13 s, and hands its result back. */
	static SplashController finishSplash(MainController main) {
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		SplashController splash = Robolectric.buildActivity(SplashController.class, request.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		Intent result = shadowOf(splash).getResultIntent();
		shadowOf(main).receiveResult(request.intent, shadowOf(splash).getResultCode(), result);
		return splash;
	}

	static WebView webView(MainController main) {
		return (WebView) main.findViewById(R.id.mWebView);
	}

	static String loadedUrl(MainController main) {
		return shadowOf(webView(main)).getLastLoadedUrl();
	}

	/** Runs the main thread's tasks until the condition holds; background threads go on meanwhile. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
