/*
 * Lists the stored devices from a database cursor and edits them through one dialog. A tap passes
 * the row id to CommandListActivity as "id"; a long press offers edit or delete; the add button
 * goes through addDevice, which sends users without pro to billing once a device exists. Every
 * save or delete calls refresh to swap in a new cursor, and onDestroy releases the cursor before
 * it closes the database.
 */
package tinx.smscontrol;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import tinx.gpstm.billing.BillingActivity;

/**
 * The stored trackers: a tap opens the device's commands, a long press offers edit and delete.
 */
public class DeviceListActivity extends BaseMenuActivity {
	
	DeviceDatabase database;
	SimpleCursorAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		
		database = new DeviceDatabase(this).open();
		// SimpleCursorAdapter takes row ids from the cursor's _id column, and these are the ids
		// the click listeners receive.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, database.queryDevices(),
				new String[] { "name", "phone" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		
		ListView listView = findViewById(R.id.listDevices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DeviceListActivity.this, CommandListActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
				// The order here decides the action: index 0 edits and index 1 deletes.
				String[] actions = { getString(R.string.edit), getString(R.string.delete) };
				new AlertDialog.Builder(DeviceListActivity.this)
					.setItems(actions, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								editDevice(database.getDevice(id));
							} else {
								database.deleteDevice(id);
								refresh();
							}
						}
					})
					.show();
				// Returning true consumes the long press, so no normal click fires as well.
				return true;
			}
		});
		
		findViewById(R.id.btnAddDevice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addDevice();
			}
		});
		
		// Replies from the trackers arrive only with RECEIVE_SMS granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_DENIED) {
			requestPermissions(new String[] { Manifest.permission.RECEIVE_SMS }, 2);
			Toast.makeText(this, R.string.permission_receive_sms_message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Without pro only one device is listed, so a second one sends the user to billing instead.
	 */
	void addDevice() {
		// Example: with no device stored, the dialog opens even without pro; with one stored and
		// no pro, billing opens instead.
		if (database.countDevices() > 0 && !BillingActivity.isProVersionPurchased()) {
			Navigation.openBillingActivity(this);
			return;
		}
		Device device = new Device();
		// Only a new device gets the model here; editing keeps the stored one.
		device.model = "TLT-2H";
		editDevice(device);
	}
	
	/**
	 * A device with id 0 is inserted on save, any other is updated.
	 */
	void editDevice(final Device device) {
		final View view = getLayoutInflater().inflate(R.layout.device_edit, null);
		final EditText nameField = view.findViewById(R.id.edtDeviceName);
		final EditText phoneField = view.findViewById(R.id.edtDevicePhone);
		final EditText passwordField = view.findViewById(R.id.edtDevicePassword);
		nameField.setText(device.name);
		phoneField.setText(device.phone);
		passwordField.setText(device.password);
		
		new AlertDialog.Builder(this)
			.setTitle(device.id == 0 ? R.string.add_device : R.string.edit)
			.setView(view)
			.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Fields are trimmed before they are stored, so surrounding spaces never reach
					// the database.
					device.name = nameField.getText().toString().trim();
					device.phone = phoneField.getText().toString().trim();
					device.password = passwordField.getText().toString().trim();
					// A new device keeps id 0 until it is inserted, which is how the save tells an
					// insert from an update.
					if (device.id == 0)
						database.insertDevice(device);
					else
						database.updateDevice(device);
					refresh();
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}
	
	void refresh() {
		// changeCursor closes the previous cursor, so each refresh leaves one cursor open.
		adapter.changeCursor(database.queryDevices());
	}
	
	@Override
	protected void onDestroy() {
		// The cursor is closed before the database it came from.
		adapter.changeCursor(null);
		database.close();
		super.onDestroy();
	}
}
