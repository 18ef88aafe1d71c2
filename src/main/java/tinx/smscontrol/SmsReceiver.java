/*
 * Handles an SMS-received intent: it joins the message parts, looks up the sender among the stored
 * devices, stores any position it finds and rebroadcasts the reply for the open command screen.
 * The database is opened for each message and closed with the cursor in the finally block,
 * including on the early return for an unknown sender.
 */
package tinx.smscontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hands a tracker's SMS reply to the open command screen, as the SMS_RECEIVER broadcast with the
 * body in "RESP" and the device id in "id". A reply with "lat:<decimal> long:<decimal>" is also
 * stored as the device's last position. Messages from unknown numbers are left alone.
 */
public class SmsReceiver extends BroadcastReceiver {
	
	/**
	 * Example: "Lat:52.52, long:13.40 speed:0" gives group 1 "52.52" and group 2 "13.40"; spaces,
	 * commas and semicolons may sit between the two values, and case is ignored.
	 */
	static final Pattern POSITION = Pattern.compile(
			"lat:\\s*([-+]?\\d+(?:\\.\\d+)?)[\\s,;]*long:\\s*([-+]?\\d+(?:\\.\\d+)?)", Pattern.CASE_INSENSITIVE);

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || messages.length == 0)
			return;
		
		// The parts of one long message come in one intent, so they are joined into one body.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages)
			body.append(message.getMessageBody());
		String resp = body.toString();
		
		DeviceDatabase database = new DeviceDatabase(context).open();
		// The sender is taken from the first part, since all parts in the intent belong to one
		// message.
		Cursor cursor = database.findDeviceByPhone(messages[0].getOriginatingAddress());
		try {
			if (cursor.getCount() == 0)
				return;
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			
			Matcher position = POSITION.matcher(resp);
			if (position.find()) {
				database.setConfigValue(id, "last_position_lat", position.group(1));
				database.setConfigValue(id, "last_position_lng", position.group(2));
				database.setConfigValue(id, "last_position", resp);
			}
			
			Intent response = new Intent(context.getString(R.string.SMS_RECEIVER));
			response.putExtra("RESP", resp);
			response.putExtra("id", id);
			context.sendBroadcast(response);
		} finally {
			cursor.close();
			database.close();
		}
	}
}
