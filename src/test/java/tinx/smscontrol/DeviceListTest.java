/*
 * Robolectric tests of DeviceListActivity through its dialogs. With pro, two devices are added,
 * one is edited and then deleted, and a tap opens the command list; without pro, a second add
 * opens billing and the list stays at one device. Helpers fill the latest edit dialog and drive
 * the long-press menu, calling TestDevices.idle after each step so queued work finishes.
 */
package tinx.smscontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tinx.gpstm.billing.BillingActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: listing, adding, editing and deleting devices, with one device only without pro. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	private DeviceListActivity list;

	private ListView listView() {
		return (ListView) list.findViewById(R.id.listDevices);
	}

	private void fillAndSave(String name, String sim, String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edtDeviceName)).setText(name);
		((EditText) dialog.findViewById(R.id.edtDevicePhone)).setText(sim);
		((EditText) dialog.findViewById(R.id.edtDevicePassword)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevices.idle();
	}

	private void longPressAndChoose(int position, int action) {
		ListView listView = listView();
		// The listener is called directly with the row's database id, as a real long press would
		// pass it.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, position,
				listView.getAdapter().getItemId(position));
		// Action 0 picks edit and action 1 picks delete, matching the order of the menu items.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
		TestDevices.idle();
	}

	@Test
	public void addEditDeleteWithPro() {
		// Recording pro.version and refreshing the purchases lifts the one-device limit before the
		// list opens.
		App.getBillingHelper().recordPurchase("pro.version");
		BillingActivity.refreshPurchases();
		TestDevices.idle();
		list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();

		list.findViewById(R.id.btnAddDevice).performClick();
		fillAndSave("Car", "+4917012345", "1234");
		list.findViewById(R.id.btnAddDevice).performClick();
		fillAndSave("Boat", "+351912345678", "0000");
		assertEquals(2, listView().getAdapter().getCount());

		// The id is kept so the same row can be found after its name changes.
		long carId = listView().getAdapter().getItemId(0);
		longPressAndChoose(0, 0);
		fillAndSave("Truck", "+4917012345", "4321");
		DeviceDatabase database = TestDevices.openDatabase();
		Device truck = database.getDevice(carId);
		assertEquals("Truck", truck.name);
		assertEquals("4321", truck.password);
		// An edit keeps the model that was set when the device was added.
		assertEquals("TLT-2H", truck.model);

		longPressAndChoose(0, 1);
		assertEquals(1, listView().getAdapter().getCount());
		assertNull(database.getDevice(carId));
		database.close();

		ListView listView = listView();
		listView.performItemClick(null, 0, listView.getAdapter().getItemId(0));
		assertEquals(CommandListActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void secondDeviceWithoutProOpensBilling() {
		list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		list.findViewById(R.id.btnAddDevice).performClick();
		fillAndSave("Car", "+4917012345", "1234");
		assertEquals(1, listView().getAdapter().getCount());
		// This drains any start recorded so far, so the next read sees only what the second add
		// starts.
		shadowOf(list).getNextStartedActivity();

		list.findViewById(R.id.btnAddDevice).performClick();

		assertEquals(BillingActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// A second row written straight to the database is still not listed without pro.
		TestDevices.add("Boat", "+351912345678", "0000");
		list.refresh();
		assertEquals(1, listView().getAdapter().getCount());
	}
}
