package com.quavero.app;

import static com.quavero.app.AppHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.zalriro.view.SettingDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

/**
 * The start (no test): Robolectric is the host. Starts the launcher, runs the splash to its end,
 * hands its result back, and prints what is on screen. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		List<DataSource> played = playAudio();
		MainController main = AppHost.start();
		SplashController splash = finishSplash(main);
		waitFor(() -> !played.isEmpty());
		System.out.println("splash: music " + (played.contains(track(R.raw.m_38)) ? "m_38" : "m_39") + ", ended " + splash.isFinishing() + ", result "
				+ (shadowOf(splash).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "canceled"));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);
		System.out.println("WebView loaded: " + loadedUrl(main));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView servers = (ListView) dialog.findViewById(R.id.server_list);
		System.out.println("on screen: " + dialog.getClass().getSimpleName() + ", servers:");
		for (int i = 0; i < servers.getCount(); i++) {
			System.out.println("  " + (servers.isItemChecked(i) ? "(*) " : "( ) ") + servers.getItemAtPosition(i));
		}
	}
}
