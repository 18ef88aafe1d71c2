/*
 * Builds the main command list for one device each time BaseCommandActivity resumes: every row
 * pairs a label and the screen class to open with a value read from the device's config. Rows with
 * a key show the stored value, falling back to the given default or not_defined; rows without a
 * key show fixed text.
 */
package tinx.smscontrol;

import java.util.ArrayList;

import tinx.gpstm.tlt2h.TLT2H_acc;
import tinx.gpstm.tlt2h.TLT2H_acc_detect_mov_warn;
import tinx.gpstm.tlt2h.TLT2H_apn;
import tinx.gpstm.tlt2h.TLT2H_callswitch;
import tinx.gpstm.tlt2h.TLT2H_cutoff;
import tinx.gpstm.tlt2h.TLT2H_geofence;
import tinx.gpstm.tlt2h.TLT2H_geofence_turnonoff;
import tinx.gpstm.tlt2h.TLT2H_gps_instruction;
import tinx.gpstm.tlt2h.TLT2H_notification_numbers;
import tinx.gpstm.tlt2h.TLT2H_oper_mode;
import tinx.gpstm.tlt2h.TLT2H_password;
import tinx.gpstm.tlt2h.TLT2H_read_settings;
import tinx.gpstm.tlt2h.TLT2H_server;
import tinx.gpstm.tlt2h.TLT2H_timezone;
import tinx.gpstm.tlt2h.TLT2H_upload_data_moving;
import tinx.gpstm.tlt2h.TLT2H_upload_data_stopped;

/**
 * The device's command screens. Each entry shows the value its screen stores, under the key that
 * screen writes, or a fixed description for screens that store nothing to show.
 */
public class CommandListActivity extends BaseCommandActivity {

	@Override
	void populateCommands() {
		// A fresh list is built each time, since the item click listener reads this field and must
		// see the rows now shown.
		commands = new ArrayList<Entry>();
		
		// The position row shows the whole reply text that SmsReceiver stores under last_position,
		// or unknown_position before any reply has been stored.
		add("Last position on map", LocationGMaps.class, "last_position", getString(R.string.unknown_position));
		add("Read settings", TLT2H_read_settings.class, null, "Ask the device for its current settings");
		add("Operating mode", TLT2H_oper_mode.class, "TLT2H_oper_mode", null);
		add("APN", TLT2H_apn.class, "apn", null);
		add("Server", TLT2H_server.class, "server_host", null);
		add("Password", TLT2H_password.class, null, "Change the device password");
		add("Time zone", TLT2H_timezone.class, "TLT2H_timezone_detail", null);
		add("Notification number 1", TLT2H_notification_numbers.class, "TLT2H_notification_numbers_1", null);
		add("Upload interval while moving", TLT2H_upload_data_moving.class, "TLT2H_upload_data_moving_detail", null);
		add("Upload interval while stopped", TLT2H_upload_data_stopped.class, "TLT2H_upload_data_stopped_detail", null);
		// Historical data and Mileage open further lists rather than a command screen.
		add("Historical data", HistoryUploadListActivity.class, "TLT2H_historical_data_upload_detail", null);
		add("Mileage", MileageCommandListActivity.class, "TLT2H_mileage_onoff", null);
		add("Geo-fence radius", TLT2H_geofence.class, "TLT2H_geofence_detail", null);
		add("Geo-fence alarm", TLT2H_geofence_turnonoff.class, "TLT2H_geofence_turnonoff", null);
		add("ACC", TLT2H_acc.class, "TLT2H_acc", null);
		add("ACC movement warning", TLT2H_acc_detect_mov_warn.class, "TLT2H_acc_detect_mov_warn_detail", null);
		add("Voice call", TLT2H_callswitch.class, "TLT2H_callswitch", null);
		add("Power cut-off", TLT2H_cutoff.class, "TLT2H_cutoff", null);
		add("GPS work mode", TLT2H_gps_instruction.class, "TLT2H_gps_instruction", null);
		
		adapter = new CommandAdapter(this, R.layout.command_list_item, commands);
		// Setting a new adapter replaces the previous rows on every resume.
		listView.setAdapter(adapter);
	}
	
	/**
	 * With a key, the value stored under it is shown (the default, or not_defined, when none is);
	 * without one, the default text is shown.
	 */
	private void add(String name, Class<?> type, String key, String defaultValue) {
		Entry entry = new Entry();
		entry.name = name;
		entry.type = type;
		// Example: Operating mode with nothing stored gets not_defined as its default and shows
		// it; with GPRS stored, it shows GPRS.
		if (defaultValue == null)
			defaultValue = getString(R.string.not_defined);
		// Read settings has no key, so its description is shown without a database read.
		entry.value = key == null ? defaultValue : database.getConfigValue(deviceId, key, defaultValue);
		commands.add(entry);
	}
}
