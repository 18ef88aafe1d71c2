/*
 * Robolectric tests of the device list's menu and the settings screen. Settings and Go Pro must
 * start their screens, and Exit must not finish the list. The map type preference must default to
 * "9", store a change as an int, and show that int as its string value on a newly built settings
 * screen.
 */
package tinx.smscontrol;

import android.content.Intent;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tinx.gpstm.apn.Prefs;
import tinx.gpstm.billing.BillingActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2, the menu of every screen, and job 3, the settings screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndSettingsTest {

	@Test
	public void menuOpensSettingsAndGoPro() {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();

		shadowOf(list).clickMenuItem(R.id.mnuSettings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		shadowOf(list).clickMenuItem(R.id.mnuGoPro);
		assertEquals(BillingActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		shadowOf(list).clickMenuItem(R.id.mnuExit);
		assertFalse(list.isFinishing());
	}

	@Test
	public void settingsSavesMapTypeAsInt() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListPreference mapType = (ListPreference) settings.findPreference("ClienteGPS_Map_Type3");
		assertEquals("9", mapType.getValue());

		// Calls the change listener directly, as picking "2" in the list would; it must accept the
		// value and store the int 2 rather than the string.
		assertTrue(mapType.getOnPreferenceChangeListener().onPreferenceChange(mapType, "2"));
		assertEquals(Integer.valueOf(2), Prefs.getIntPref("ClienteGPS_Map_Type3", 9));

		// A new screen must turn the stored int back into the string "2" the list entries use.
		settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
		mapType = (ListPreference) settings.findPreference("ClienteGPS_Map_Type3");
		assertEquals("2", mapType.getValue());
	}
}
