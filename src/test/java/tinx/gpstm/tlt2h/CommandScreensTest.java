/*
 * Robolectric tests that open each TLT2H command screen for a device with SIM "+4917012345" and
 * password "1234", press its send button, and check both the SMS text recorded by the shadow
 * SmsManager and the value the screen stored in the device's config. setUp grants SEND_SMS, adds
 * the device and clears the last recorded SMS, so a null from lastSms means nothing was sent.
 * Further tests cover the password and notification-number forms, the upload sliders, the server
 * history, the restored radio state, the input checks and the APN picker.
 */
package tinx.gpstm.tlt2h;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import tinx.smscontrol.R;
import tinx.smscontrol.TestDevices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: each command screen sends its SMS to the device's SIM number and stores its value. */
@RunWith(RobolectricTestRunner.class)
public class CommandScreensTest {

	/**
	 * lastSms checks that every sent message goes to this number.
	 */
	private static final String SIM = "+4917012345";
	private long id;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		id = TestDevices.add("Car", SIM, "1234");
		sms().clearLastSentTextMessageParams();
	}

	private <T extends Activity> T open(Class<T> screen, long deviceId) {
		// The intent comes from TestDevices.forDevice, and setup runs the screen through create,
		// start and resume.
		return Robolectric.buildActivity(screen, TestDevices.forDevice(screen, deviceId)).setup().get();
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	private static String lastSms() {
		// This is null when nothing was sent since the last clear; otherwise the destination is
		// asserted before the text is returned.
		ShadowSmsManager.TextSmsParams params = sms().getLastSentTextMessageParams();
		if (params == null)
			return null;
		assertEquals(SIM, params.getDestinationAddress());
		return params.getText();
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	@Test
	public void everyScreenSendsItsCommandAndStoresItsValue() {
		// Each row holds the screen class, the radio button to check or 0 for none, the expected
		// SMS text, the config key to read or null for none, and the expected stored value.
		Object[][] screens = {
			{ TLT2H_read_settings.class, 0, "*GTAS#", null, null },
			{ TLT2H_oper_mode.class, R.id.radioGPRS, "7101234", "TLT2H_oper_mode", "GPRS" },
			{ TLT2H_timezone.class, 0, "8961234E00", "TLT2H_timezone_detail", "GMT" },
			{ TLT2H_acc.class, R.id.radioEnable, "0911234", "TLT2H_acc", "ON" },
			{ TLT2H_acc_detect_mov_warn.class, R.id.radioEnable, "0081234R1.0", "TLT2H_acc_detect_mov_warn_state", "enabled" },
			{ TLT2H_callswitch.class, R.id.radioDisable, "1501234", "TLT2H_callswitch", "OFF" },
			{ TLT2H_cutoff.class, R.id.radioDisable, "9401234", "TLT2H_cutoff", "Cut-Off" },
			{ TLT2H_geofence.class, 0, "0051234R1.0", "TLT2H_geofence", "8" },
			{ TLT2H_geofence_turnonoff.class, R.id.radioEnable, "2111234", "TLT2H_geofence_turnonoff", "Active" },
			{ TLT2H_gps_instruction.class, R.id.radioAdaptative, "1001234", "TLT2H_gps_instruction", "Adaptative" },
			{ TLT2H_historical_data_download.class, 0, "#808#1234#24##", null, null },
			{ TLT2H_historical_data_upload.class, 0, "#807#1234#720##", "TLT2H_historical_data_upload_interval", "23" },
			{ TLT2H_mileage_onoff.class, R.id.radioEnable, "1411234", "TLT2H_mileage_onoff", "enabled" },
			{ TLT2H_mileage_current.class, 0, "1431234", null, null },
			{ TLT2H_mileage_reset.class, 0, "1421234", null, null },
		};
		for (Object[] row : screens) {
			// The record is cleared for each row, so a screen that sends nothing gives null
			// instead of the previous row's text.
			sms().clearLastSentTextMessageParams();
			@SuppressWarnings("unchecked")
			Activity screen = open((Class<? extends Activity>) row[0], id);
			if ((Integer) row[1] != 0)
				((RadioButton) screen.findViewById((Integer) row[1])).setChecked(true);
			screen.findViewById(R.id.btnSend).performClick();

			// The screen's class name is the assertion message, which names the failing row.
			assertEquals(row[0].toString(), row[2], lastSms());
			if (row[3] != null)
				assertEquals(row[0].toString(), row[4], TestDevices.getConfig(id, (String) row[3]));
		}

		TLT2H_password password = open(TLT2H_password.class, id);
		// The password screen uses the edtHost and edtPort ids for its two password fields, which
		// must match; both hold 5678 here.
		type(password, R.id.edtHost, "5678");
		type(password, R.id.edtPort, "5678");
		password.findViewById(R.id.btnSend).performClick();
		assertEquals("77756781234", lastSms());

		TLT2H_notification_numbers numbers = open(TLT2H_notification_numbers.class, id);
		type(numbers, R.id.editNumber2, "+49 (170) 555-01");
		numbers.findViewById(R.id.btnSend2).performClick();
		// The plus sign, parentheses and dash are dropped from the typed number, and reopening the
		// screen shows that cleaned number, so the cleaned form is what the screen stored.
		assertEquals("*49 170 55501*1234*2**", lastSms());
		numbers = open(TLT2H_notification_numbers.class, id);
		assertEquals("49 170 55501", ((EditText) numbers.findViewById(R.id.editNumber2)).getText().toString());
	}

	@Test
	public void uploadScreensSendTheirOwnCommandCode() {
		TLT2H_upload_data_moving moving = open(TLT2H_upload_data_moving.class, id);
		TextView usage = (TextView) moving.findViewById(R.id.textDataConsumption);
		String shown = usage.getText().toString();
		((SeekBar) moving.findViewById(R.id.sbHours)).setProgress(5);
		((SeekBar) moving.findViewById(R.id.sbHours)).setProgress(4);
		// Moving sbHours to 5 and back to 4 must leave the data-consumption text as it was when
		// the screen opened.
		assertEquals(usage.getText().toString(), shown);
		assertTrue(((TextView) moving.findViewById(R.id.textCaption)).getText().toString()
				.contains(moving.getString(R.string.moving)));
		((SeekBar) moving.findViewById(R.id.sbInterval)).setProgress(6);
		((SeekBar) moving.findViewById(R.id.sbRecords)).setProgress(2);
		moving.findViewById(R.id.btnSend).performClick();
		// Interval progress 6 and records progress 2 are expected as 30 and 3 in the SMS, and
		// stored as the text "30s / 3 records".
		assertEquals("#805#1234#30#3##", lastSms());
		assertEquals("30s / 3 records", TestDevices.getConfig(id, "TLT2H_upload_data_moving_detail"));

		TLT2H_upload_data_stopped stopped = open(TLT2H_upload_data_stopped.class, id);
		((SeekBar) stopped.findViewById(R.id.sbInterval)).setProgress(9);
		((SeekBar) stopped.findViewById(R.id.sbRecords)).setProgress(0);
		stopped.findViewById(R.id.btnSend).performClick();
		// The stopped screen sends code 809 where the moving one sends 805; progress 9 and 0 are
		// expected as 60 and 1.
		assertEquals("#809#1234#60#1##", lastSms());
	}

	@Test
	public void serverHistoryListsSavedHost() {
		TLT2H_server server = open(TLT2H_server.class, id);
		type(server, R.id.edtHost, "gps.example.org");
		type(server, R.id.edtPort, "5000");
		server.findViewById(R.id.btnSend).performClick();
		assertEquals("#804#1234#gps.example.org#5000##", lastSms());

		// A second device starts with an empty host, yet its history dialog offers the host saved
		// for the first device.
		server = open(TLT2H_server.class, TestDevices.add("Boat", "+351912345678", "0000"));
		assertEquals("", ((EditText) server.findViewById(R.id.edtHost)).getText().toString());
		server.findViewById(R.id.buttonHistory).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("gps.example.org", ((EditText) server.findViewById(R.id.edtHost)).getText().toString());
	}

	@Test
	public void radioScreenRestoresStoredStateAndWaits() {
		TLT2H_acc acc = open(TLT2H_acc.class, id);
		((RadioButton) acc.findViewById(R.id.radioDisable)).setChecked(true);
		acc.findViewById(R.id.btnSend).performClick();
		assertEquals("0901234", lastSms());

		acc = open(TLT2H_acc.class, id);
		// Reopening the screen restores the stored choice and shows progWait, so the screen is
		// still waiting after the send.
		assertTrue(((RadioButton) acc.findViewById(R.id.radioDisable)).isChecked());
		assertEquals(View.VISIBLE, acc.findViewById(R.id.progWait).getVisibility());
	}

	@Test
	public void screenChecksShowTheirMessageAndSendNothing() {
		// A three-digit SIM number is rejected with invalid_phone_number.
		TLT2H_read_settings noSim = open(TLT2H_read_settings.class, TestDevices.add("Bad", "123", "1234"));
		noSim.findViewById(R.id.btnSend).performClick();
		assertEquals(noSim.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());

		TLT2H_password password = open(TLT2H_password.class, id);
		type(password, R.id.edtHost, "5678");
		// Password entries that differ stop the send with password_dont_match.
		type(password, R.id.edtPort, "5679");
		password.findViewById(R.id.btnSend).performClick();
		assertEquals(password.getString(R.string.password_dont_match),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		TLT2H_notification_numbers numbers = open(TLT2H_notification_numbers.class, id);
		type(numbers, R.id.editNumber1, "12");
		numbers.findViewById(R.id.btnSend1).performClick();
		assertEquals(numbers.getString(R.string.invalid_phone_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A null result shows that none of the three rejected inputs sent anything, since setUp
		// cleared the record.
		assertNull(lastSms());
	}

	@Test
	public void apnPickerListsOperatorsOfTheSimCountry() {
		TestDevices.startApp();
		TLT2H_apn apn = open(TLT2H_apn.class, id);
		apn.findViewById(R.id.btnApnList).performClick();
		// The picker is the support library dialog, so it is fetched through ShadowDialog rather
		// than ShadowAlertDialog.
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView operators = dialog.getListView();
		// A +49 SIM must offer at least two operators to pick from.
		assertTrue(operators.getAdapter().getCount() >= 2);

		operators.performItemClick(null, 1, 1);
		// Picking position 1 must copy row 1 of the +49 APN query: column 2 into edtApn, and
		// column 4 into edtApnPassword, where null is shown as empty.
		android.database.Cursor row = TestDevices.openDatabase().getApnsByIccid("+49");
		row.moveToPosition(1);
		assertEquals(row.getString(2), ((EditText) apn.findViewById(R.id.edtApn)).getText().toString());
		assertEquals(row.getString(4) == null ? "" : row.getString(4),
				((EditText) apn.findViewById(R.id.edtApnPassword)).getText().toString());

		apn = open(TLT2H_apn.class, TestDevices.add("Elsewhere", "0123456", "1234"));
		apn.findViewById(R.id.btnApnList).performClick();
		// A SIM with no matching operators gets the no_apns_available toast instead of a list.
		assertEquals(apn.getString(R.string.no_apns_available), ShadowToast.getTextOfLatestToast());
	}
}
