/*
 * Robolectric tests of the command lists. The main list must show stored config values, show
 * not_defined where nothing is stored, open the tapped screen with the device id, and show a value
 * changed behind it after a pause and resume. The mileage list is checked for its three entries
 * and its first screen.
 */
package tinx.smscontrol;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tinx.gpstm.tlt2h.TLT2H_mileage_onoff;
import tinx.gpstm.tlt2h.TLT2H_oper_mode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a device's command lists show the stored values and open their screens. */
@RunWith(RobolectricTestRunner.class)
public class CommandListTest {

	/**
	 * Finds an entry by its screen class, so the tests don't depend on list order; a class that
	 * isn't listed fails the test.
	 */
	private static int positionOf(ListView listView, Class<?> type) {
		for (int i = 0; i < listView.getAdapter().getCount(); i++)
			if (((Entry) listView.getAdapter().getItem(i)).type == type)
				return i;
		throw new AssertionError(type + " not listed");
	}

	@Test
	public void commandListShowsStoredValueAndOpensScreen() {
		long id = TestDevices.add("Car", "+4917012345", "1234");
		TestDevices.setConfig(id, "TLT2H_oper_mode", "GPRS");
		ActivityController<CommandListActivity> controller =
				Robolectric.buildActivity(CommandListActivity.class, TestDevices.forDevice(CommandListActivity.class, id)).setup();
		ListView listView = (ListView) controller.get().findViewById(R.id.listCommands);

		int position = positionOf(listView, TLT2H_oper_mode.class);
		assertEquals("GPRS", ((Entry) listView.getAdapter().getItem(position)).value);
		assertEquals(controller.get().getString(R.string.not_defined),
				((Entry) listView.getAdapter().getItem(positionOf(listView, MileageCommandListActivity.class))).value);

		// The click passes the position as the id; BaseCommandActivity uses only the position to
		// pick the entry.
		listView.performItemClick(null, position, position);
		Intent opened = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(TLT2H_oper_mode.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getLongExtra("id", 0));

		// a value stored while a command screen was open shows on return
		TestDevices.setConfig(id, "TLT2H_oper_mode", "SMS");
		// Pausing and resuming calls populateCommands again, which rereads the config.
		controller.pause().resume();
		listView = (ListView) controller.get().findViewById(R.id.listCommands);
		// The same position still names TLT2H_oper_mode, because the rows are rebuilt in the same
		// order.
		assertEquals("SMS", ((Entry) listView.getAdapter().getItem(position)).value);
	}

	@Test
	public void mileageListShowsOnOffValueAndOpensItsScreen() {
		long id = TestDevices.add("Car", "+4917012345", "1234");
		TestDevices.setConfig(id, "TLT2H_mileage_onoff", "enabled");
		MileageCommandListActivity mileage = Robolectric.buildActivity(MileageCommandListActivity.class,
				TestDevices.forDevice(MileageCommandListActivity.class, id)).setup().get();
		ListView listView = (ListView) mileage.findViewById(R.id.listCommands);

		// The mileage list has three entries, with the on/off screen first, showing its stored
		// value.
		assertEquals(3, listView.getAdapter().getCount());
		assertEquals("enabled", ((Entry) listView.getAdapter().getItem(0)).value);

		listView.performItemClick(null, 0, 0);
		Intent opened = shadowOf(mileage).getNextStartedActivity();
		assertEquals(TLT2H_mileage_onoff.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, opened.getLongExtra("id", 0));
	}
}
