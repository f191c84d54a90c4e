/*
 * Robolectric tests of the main screen after launch has left the server chooser: tabs, menu, back
 * key, page loading, sounds, animations and the JavaScript bridge. Before each test the WebView's
 * client is taken from its shadow. The tests then fire its callbacks by hand and check the loaded
 * URL, dialogs, toasts and media player states.
 */
package com.quavero.app;

import static com.quavero.app.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.zalriro.view.AnimationDialog;
import com.zalriro.view.GameView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	private static final String GAME = "http://app.game.example";

	private MainController main;
	private WebView web;
	private WebViewClient client;

	@Before
	public void launchApp() {
		main = launch();
		web = webView(main);
		client = shadowOf(web).getWebViewClient();
	}

	/**
	 * The shadow WebView only records loads and does not call its client, so the tests report a
	 * page start themselves.
	 */
	private void pageStarted(String url) {
		client.onPageStarted(web, url, null);
	}

	@Test
	public void eachTabLoadsItsPageAndThePageSelectsItsTab() {
		int[] tabs = { R.id.main, R.id.quest, R.id.battle, R.id.shop, R.id.building, R.id.tavern, R.id.unit,
				R.id.alliance, R.id.olympus, R.id.payment, R.id.setting, R.id.help };
		// paths[i] is the page that tab i must load. Every load also carries version=2.1 and the
		// device parameters.
		String[] paths = { "/players/playerHome", "/missions/doMission", "/battles/attack", "/players/checkShop",
				"/players/checkBuild", "/players/checkTavern", "/players/checkBarrack", "/players/myAlliance",
				"/pves", "/players/buyPoint", "/players/setting/1", "/players/help" };
		View previous = main.findViewById(R.id.help);
		for (int i = 0; i < tabs.length; i++) {
			View tab = main.findViewById(tabs[i]);
			tab.performClick();
			assertTrue(loadedUrl(main), loadedUrl(main).startsWith(GAME + paths[i] + "?version=2.1&udid="));
			// Selection is checked only after the page start is reported, as the tab follows the
			// started URL.
			pageStarted(loadedUrl(main));
			assertTrue(paths[i], tab.isSelected());
			assertFalse(paths[i], previous.isSelected());
			previous = tab;
		}
		// After the loop help is selected, so its state drawable shows menu_help_over. Setting,
		// selected one round earlier, is back on its plain image.
		assertEquals(R.drawable.menu_help_over, shadowOf(previous.getBackground().getCurrent()).getCreatedFromResId());
		assertEquals(R.drawable.menu_setting,
				shadowOf(main.findViewById(R.id.setting).getBackground().getCurrent()).getCreatedFromResId());
	}

	@Test
	public void optionsMenuOpensHelpAccountAndChargeAndExitFinishes() {
		assertNotNull("the menu's place on screen", main.getActionBar());
		// A PopupMenu only supplies an empty Menu to build into. The app adds four items: help,
		// account, charge and exit.
		Menu menu = new PopupMenu(main, web).getMenu();
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals(4, menu.size());
		main.onOptionsItemSelected(menu.findItem(R.id.help));
		assertTrue(loadedUrl(main).startsWith(GAME + "/players/help?"));
		main.onOptionsItemSelected(menu.findItem(R.id.account));
		assertTrue(loadedUrl(main).startsWith(GAME + "/players/setting/1?"));
		main.onOptionsItemSelected(menu.findItem(R.id.charge));
		assertTrue(loadedUrl(main).startsWith(GAME + "/players/buyPoint?"));
		assertFalse(main.isFinishing());
		main.onOptionsItemSelected(menu.findItem(R.id.exit));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		// A back key press opens an exit question. The negative button keeps the app running, and
		// the positive one finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exit_message), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	@Test
	public void pagesGetTheDeviceParametersAToastWhileLoadingAndErrorsTheErrorImage() {
		// Returning true means the app loads the link itself, with the parameters appended after
		// version and udid.
		assertTrue(client.shouldOverrideUrlLoading(web, GAME + "/players/help"));
		assertTrue(loadedUrl(main), loadedUrl(main).startsWith(GAME + "/players/help?version=2.1&udid=020000000000&hashCode="));
		// A page started without the parameters, here /pves, is loaded again with them, ending in
		// source=somethingbig.
		pageStarted(GAME + "/pves");
		assertTrue(loadedUrl(main), loadedUrl(main).matches("\\Q" + GAME + "/pves?\\E.*&sn=Android&model=.*&source=somethingbig"));

		// No loading toast appears before the splash returns its result. After finishSplash a page
		// start shows just_loading, and onPageFinished cancels it.
		pageStarted(loadedUrl(main));
		assertNull("no loading toast over the splash", ShadowToast.getLatestToast());
		finishSplash(main);
		pageStarted(loadedUrl(main));
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(main.getString(R.string.just_loading), ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(toast).isCancelled());
		client.onPageFinished(web, loadedUrl(main));
		assertTrue(shadowOf(toast).isCancelled());

		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", loadedUrl(main));
		assertEquals("file:///android_asset/unconnect.jpg", loadedUrl(main));
	}

	@Test
	public void soundsPlayTheirTrackUntilTheVoiceSettingMutesThem() {
		List<DataSource> played = playAudio();
		Robolectric.buildActivity(SplashController.class).setup();
		// The splash plays one of two tracks, m_38 or m_39, so either one counts.
		waitFor(() -> played.contains(track(R.raw.m_38)) || played.contains(track(R.raw.m_39)));
		client.onLoadResource(web, GAME + "/sounds/pk_win.mp3");
		waitFor(() -> played.contains(track(R.raw.pk_win)));
		// A sound named after sound: in the started URL plays. The page's later request for that
		// same file does not play it a second time.
		pageStarted(GAME + "/battles/result?sound:weapon_upgrade_fail.mp3");
		waitFor(() -> played.contains(track(R.raw.weapon_upgrade_fail)));
		client.onLoadResource(web, GAME + "/sounds/weapon_upgrade_fail.mp3");
		assertEquals("the page's own track plays once", 1, played.stream().filter(track(R.raw.weapon_upgrade_fail)::equals).count());

		// A setting URL ending in 0 mutes: neither a page sound nor a new splash's music adds a
		// track. A URL ending in 1 turns sound back on.
		pageStarted(GAME + "/players/setting/1/0?version=2.1");
		int before = played.size();
		client.onLoadResource(web, GAME + "/sounds/pk_lose.mp3");
		Robolectric.buildActivity(SplashController.class).setup();
		assertEquals("muted: no sound, no splash music", before, played.size());

		pageStarted(GAME + "/players/setting/1/1?version=2.1");
		client.onLoadResource(web, GAME + "/sounds/pk_lose.mp3");
		waitFor(() -> played.contains(track(R.raw.pk_lose)));
	}

	@Test
	public void aSoundStopsAndReleasesThePlayerBeforeIt() {
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		playAudio();
		client.onLoadResource(web, GAME + "/sounds/pk_win.mp3");
		waitFor(() -> players.size() == 1 && state(players.get(0)) == State.STARTED);
		client.onLoadResource(web, GAME + "/sounds/pk_lose.mp3");
		waitFor(() -> players.size() == 2 && state(players.get(1)) == State.STARTED);
		// The second sound took the first player to END, the state a player reaches after release.
		assertEquals(State.END, state(players.get(0)));

		// A then= part chains a second sound: two more players, four in all, and still only one is
		// started at a time.
		client.onLoadResource(web, GAME + "/sounds/sanction_done.mp3?then=daily_mission_4.mp3");
		waitFor(() -> players.size() == 4 && players.stream().allMatch(p -> state(p) == State.STARTED || state(p) == State.END));
		assertEquals(State.END, state(players.get(1)));
		assertEquals("one sound at a time", 1, players.stream().filter(p -> state(p) == State.STARTED).count());
	}

	private static State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	@Test
	public void animationsPlayInTurnUntilTheSettingTurnsThemOff() {
		// Requesting a .fig under /images opens an AnimationDialog. A second request while it
		// shows is queued, so the latest dialog stays the first.
		client.onLoadResource(web, GAME + "/images/animation_2.fig");
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first instanceof AnimationDialog);
		assertTrue(first.isShowing());
		client.onLoadResource(web, GAME + "/images/animation_3.fig");
		assertSame("queued while the first plays", first, ShadowDialog.getLatestDialog());

		// The path goes content frame, then layout root, whose first child is the GameView.
		// Calling surfaceCreated by hand lets the first animation end, closing its dialog and
		// opening the queued one.
		ViewGroup root = (ViewGroup) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
		GameView game = (GameView) root.getChildAt(0);
		game.surfaceCreated(game.getHolder());
		waitFor(() -> ShadowDialog.getLatestDialog() != first);
		assertFalse(first.isShowing());
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second instanceof AnimationDialog);
		assertTrue(second.isShowing());

		// A setting URL for 5 ending in 0 turns animations off. After the current dialog is
		// hidden, a new request opens none.
		pageStarted(GAME + "/players/setting/5/0?version=2.1");
		main.hideAnimationDialog();
		client.onLoadResource(web, GAME + "/images/animation_4.fig");
		assertSame("animations off", second, ShadowDialog.getLatestDialog());
		assertFalse(second.isShowing());
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-hdpi")
	public void pagesReadTheScreenWidthInPixels() {
		// The activity itself is registered as androidjs. At hdpi's 1.5 pixels per dp, the 400dp
		// width gives 400 × 1.5 = 600 pixels.
		MainController js = (MainController) shadowOf(web).getJavascriptInterface("androidjs");
		assertEquals(600, js.getDeviceWidth());

		// With SDK_INT set to 16, a newly started activity registers no bridge at all.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 16);
		assertNull("before 17 a page could call every public method", shadowOf(webView(start())).getJavascriptInterface("androidjs"));
	}
}
