/*
 * Launches the app and checks that the main screen's views exist. It then checks that the splash,
 * run to its end, finishes with RESULT_OK, and matches the full home page URL with its parameters
 * in a fixed order.
 */
package com.quavero.app;

import static com.quavero.app.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsTheMainScreenAndTheHomePageWithTheDeviceParameters() {
		MainController main = launch();
		assertNotNull(main.findViewById(R.id.scroll_view));
		assertNotNull(main.findViewById(R.id.help));

		// finishSplash idles the main looper for 13 seconds, so by then the splash has finished
		// itself.
		SplashController splash = finishSplash(main);
		assertTrue(splash.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

		// hashCode: printf '%s' "020000000000HASH_SALT_PLACEHOLDER" | sha1sum, then base64 of that hex text
		assertTrue(loadedUrl(main), loadedUrl(main).matches("http://app\\.game\\.example/players/playerHome\\?version=2\\.1"
				+ "&udid=020000000000&hashCode=ZjQ5NWVmNjEzNjk0NWYyMGE4N2E5NTNiMGI0YTQwNzE3OTZmOGZhNw=="
				+ "&sn=Android&model=\\w+&sv=\\d+&pay=paypal_google&width=\\d+&height=\\d+&timestamp=\\d+"
				+ "&density=[\\d.]+&densityDPI=\\d+&source=somethingbig"));
	}
}
