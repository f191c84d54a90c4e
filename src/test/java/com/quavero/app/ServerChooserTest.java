/*
 * Robolectric tests of the server chooser that opens at start and of the address table behind it.
 * Servers are read on a background thread, so each test waits until the chooser shows, after the
 * progress dialog has come and gone. The tests rely on each run starting with an empty table, so a
 * first start finds only the default server.
 */
package com.quavero.app;

import static com.quavero.app.AppHost.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ListView;

import com.zalriro.data.AddressManager;
import com.zalriro.utils.AppUtils;
import com.zalriro.view.SettingDialog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerChooserTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The progress dialog that came first is gone and the chooser is showing. */
	private SettingDialog chooser() {
		// The chooser only shows after the background read ends, so this runs the main looper
		// until it is the latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingDialog);
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return (SettingDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void onAFirstStartTheChooserOffersTheGameServerAndConfirmReloadsTheHomePageThere() {
		MainController main = start();
		SettingDialog chooser = chooser();
		ListView list = (ListView) chooser.findViewById(R.id.server_list);
		assertEquals(1, list.getCount());
		assertEquals("game.example", list.getItemAtPosition(0));
		chooser.findViewById(R.id.confirm).performClick();
		assertFalse(chooser.isShowing());
		assertTrue(loadedUrl(main), loadedUrl(main).startsWith("http://game.example/players/playerHome?version=2.1&udid="));
	}

	@Test
	public void theChooserListsEachServerAndTheChosenOneServesTheGame() {
		AddressManager addresses = new AddressManager(context);
		addresses.saveAddress("Europe", "eu.game.example", null);
		addresses.saveAddress("Asia", "asia.game.example", "pay.asia.game.example");
		MainController main = start();
		SettingDialog chooser = chooser();
		ListView list = (ListView) chooser.findViewById(R.id.server_list);
		assertEquals(2, list.getCount());
		// show checks the first row, Europe, which was saved first. Checking row 1 instead makes
		// confirm send Asia's app address.
		assertEquals("Europe", list.getItemAtPosition(list.getCheckedItemPosition()));
		list.setItemChecked(1, true);
		chooser.findViewById(R.id.confirm).performClick();
		assertTrue(loadedUrl(main), loadedUrl(main).startsWith("http://asia.game.example/players/playerHome?"));
	}

	@Test
	public void clearCacheForgetsTheVoiceAndAnimationSettings() {
		AppUtils.putString(context, "voice", "close");
		AppUtils.putString(context, "animation_flag", "animation_flag");
		start();
		SettingDialog chooser = chooser();
		chooser.findViewById(R.id.clear_cache).performClick();
		assertNull(AppUtils.getString(context, "voice"));
		assertNull(AppUtils.getString(context, "animation_flag"));
	}

	@Test
	public void addressesKeepTheirColumnsAndAMissingPayAddressIsTheAppAddress() {
		AddressManager addresses = new AddressManager(context);
		assertFalse(addresses.isExist());
		assertTrue(addresses.getAddresses().isEmpty());
		// saveAddress returns the new row's id: 1, then 2, on an empty AUTOINCREMENT table.
		assertEquals(1, addresses.saveAddress("Europe", "eu.game.example", null));
		assertEquals(2, addresses.saveAddress("Asia", "asia.game.example", "pay.asia.game.example"));
		assertTrue(addresses.isExist());
		List<Map<String, String>> rows = addresses.getAddresses();
		assertEquals("Europe", rows.get(0).get("name"));
		assertEquals("eu.game.example", rows.get(0).get("app_address"));
		// Europe was saved with a null pay address, so it reads back its app address in that
		// column.
		assertEquals("eu.game.example", rows.get(0).get("pay_address"));
		assertEquals("pay.asia.game.example", rows.get(1).get("pay_address"));
	}
}
