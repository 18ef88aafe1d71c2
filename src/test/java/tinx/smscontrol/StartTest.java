/*
 * Robolectric tests of the app's start. The launcher intent must open SplashScreen, which must
 * finish and start DeviceListActivity once the APN tables are in DeviceDatabase. A second start
 * must not duplicate APN rows. About reuses SplashScreen with an "about" extra; the splash must
 * then stay open, start nothing and show the version.
 */
package tinx.smscontrol;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the app's start, and About (job 2), which reuses the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherImportsApnTablesAndOpensDeviceList() {
		// Resolved from the manifest, so this checks which activity the launcher icon opens.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("tinx.smscontrol");
		assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();

		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(DeviceListActivity.class, next).setup();

		DeviceDatabase database = TestDevices.openDatabase();
		assertEquals("+49", database.getIccByCountryCode("49"));
		assertTrue(database.getApnsByIccid("+49").getCount() >= 2);
		database.close();
	}

	@Test
	public void startingTwiceKeepsOneRowPerApn() {
		TestDevices.startApp();
		DeviceDatabase database = TestDevices.openDatabase();
		// The count after one start is the baseline; a second start must add no rows.
		int apns = database.getApnsByIccid("+49").getCount();
		database.close();

		TestDevices.startApp();
		database = TestDevices.openDatabase();
		assertEquals(apns, database.getApnsByIccid("+49").getCount());
		database.close();
	}

	@Test
	public void aboutShowsVersionAndStays() {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		shadowOf(list).clickMenuItem(R.id.mnuAbout);
		Intent about = shadowOf(list).getNextStartedActivity();
		assertTrue(about.getBooleanExtra("about", false));
		// Started intents are recorded for the whole app, not per activity, so the About intent is
		// cleared before the splash's own check.
		shadowOf(list).clearNextStartedActivities();

		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, about).setup().get();

		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		// The splash must show the versionName of the test build.
		assertEquals("1.0", ((TextView) splash.findViewById(R.id.textVersion)).getText().toString());
	}
}
