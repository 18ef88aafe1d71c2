/*
 * Robolectric tests for incoming SMS: receiveSms builds a one-part PDU by hand, broadcasts it as
 * SMS_RECEIVED and idles so the app's receiver runs. A reply from the stored device's number, and
 * only from it, must hide an open command screen's waiting spinner. A reply with latitude and
 * longitude, in any letter case, must be saved in that device's config. Other tests reuse
 * receiveSms to feed positions.
 */
package tinx.smscontrol;

import android.Manifest;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import tinx.gpstm.tlt2h.TLT2H_oper_mode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a tracker's SMS reply reaches the open screen, and a position reply is stored. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

	private long id;

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		id = TestDevices.add("Car", "+4917012345", "1234");
	}

	/** An SMS_RECEIVED broadcast as the phone delivers it: one SMS-DELIVER PDU, UCS-2 text. */
	static void receiveSms(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String digits = from.replace("+", "");
		// A zero-length SMSC field, so the deliver header follows at once.
		pdu.write(0);
		pdu.write(0x04);
		// The address length counts digits, not bytes; the plus sign removed above is carried by
		// the international type byte that follows.
		pdu.write(digits.length());
		pdu.write(0x91);
		// Digits are packed two per byte, low nibble first, with F padding an odd count:
		// "4917012345" becomes 94 71 10 32 54, and "15550001234" ends in F4.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2)
			pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		// Protocol identifier 0, then data coding 0x08 (UCS-2), which is why the body is encoded
		// as UTF-16BE below.
		pdu.write(0);
		pdu.write(0x08);
		byte[] timestamp = { 0x62, 0x21, 0x51, (byte) 0x81, 0, 0, 0 };
		pdu.write(timestamp, 0, timestamp.length);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// For UCS-2 the length byte counts octets, two per character: "SET MODE OK, CURRENT MODE
		// GPRS" has 30 characters and gives 60.
		pdu.write(text.length);
		pdu.write(text, 0, text.length);

		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// pdus holds one byte array per message part, and format tells the framework which PDU
		// standard to parse them with.
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Robolectric queues broadcast delivery on the main looper, so this idle is what runs the
		// app's receiver.
		TestDevices.idle();
	}

	@Test
	public void replyStopsTheOpenScreensSpinner() {
		TLT2H_oper_mode screen = Robolectric.buildActivity(TLT2H_oper_mode.class,
				TestDevices.forDevice(TLT2H_oper_mode.class, id)).setup().get();
		((RadioButton) screen.findViewById(R.id.radioGPRS)).setChecked(true);
		// Choosing a mode and sending must show the waiting spinner until the device answers.
		screen.findViewById(R.id.btnSend).performClick();
		View spinner = screen.findViewById(R.id.progWait);
		assertEquals(View.VISIBLE, spinner.getVisibility());

		// The same text from a number that is no stored device must leave the spinner running.
		receiveSms("+15550001234", "SET MODE OK, CURRENT MODE GPRS");
		assertEquals(View.VISIBLE, spinner.getVisibility());

		receiveSms("+4917012345", "SET MODE OK, CURRENT MODE GPRS");
		assertEquals(View.INVISIBLE, spinner.getVisibility());
	}

	@Test
	public void positionReplyIsStoredForTheSender() {
		// Lower-case lat and upper-case LONG, so parsing must ignore case; the whole body is also
		// kept as last_position.
		receiveSms("+4917012345", "lat:-23.550520 LONG:-46.633308 speed:0");
		assertEquals("-23.550520", TestDevices.getConfig(id, "last_position_lat"));
		assertEquals("-46.633308", TestDevices.getConfig(id, "last_position_lng"));
		assertEquals("lat:-23.550520 LONG:-46.633308 speed:0", TestDevices.getConfig(id, "last_position"));

		receiveSms("+4917012345", "SET MODE OK, CURRENT MODE GPRS");
		// Neither a reply without a position from the device nor a position from an unknown number
		// may replace the stored one.
		receiveSms("+15550001234", "Lat:1.5 Long:2.5");
		assertEquals("-23.550520", TestDevices.getConfig(id, "last_position_lat"));
	}
}
