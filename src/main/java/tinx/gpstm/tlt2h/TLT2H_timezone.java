/*
 * Sets the device's time zone in whole hours with a seek bar where each step is one hour and
 * progress 12 is GMT. The listener shows the offset as text, and the hint shows the phone's own
 * zone ID. Send sends "896" plus the password and a zone code, and restoreSettings moves the bar
 * to the stored index.
 */
package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import tinx.smscontrol.R;

public class TLT2H_timezone extends SmsCommandActivity {

	SeekBar timeZoneSeekBar = null;
	TextView timeZoneText = null;
	TextView hintText = null;

	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_timezone);
	}
	
	@Override
	void bindViews() {
		timeZoneText = findViewById(R.id.textTimeZone);
		hintText = findViewById(R.id.textHint);
		timeZoneSeekBar = findViewById(R.id.sbTimeZone);
		
		TimeZone timezone = Calendar.getInstance().getTimeZone();
		// Shows the phone's current zone ID for reference; it does not set the bar.
		hintText.setText(getString(R.string.timezone_hint) + " " + timezone.getID());
		
		timeZoneSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						timeZoneText.setText(formatGmtOffset(progress));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

				});

	}
	
	@Override
	public void restoreSettings() {
		// change the progress once so the listener refreshes the label
		timeZoneSeekBar.setProgress(11);
		timeZoneSeekBar.setProgress(12);
		
		Cursor cur = db.getConfigCursor(recordId, screenName);
		if(cur.moveToFirst()) {
			// The stored value is read as an int index. With no row the bar stays at 12, which is
			// GMT.
			timeZoneSeekBar.setProgress(cur.getInt(cur.getColumnIndex("value")));
		}
		cur.close();
	}

	// progress 12 stands for GMT
	public static String formatGmtOffset(int value) {
		// %+d always prints a sign: 17 gives "GMT +5" and 9 gives "GMT -3".
		int offset = value - 12;
		return (offset == 0) ? "GMT" : String.format("GMT %+d", offset);
	}

	/**
	 * The sign becomes E or W and the hour count is padded to two digits: 17 gives "E05", 9 gives
	 * "W03", and 12 gives "E00", since zero counts as east.
	 */
	private String formatZoneCode(int value) {

		String s = (value - 12) >= 0 ? "E" : "W";
		s += String.format("%02d", Math.abs(value - 12));
		return s;
	}

	@Override
	void onSendClicked(View view) {

		// Sends "896" + password + zone code. The index is stored as the value and the readable label
		// as the detail.
		sendCommand(
				this,
				"896" + password + formatZoneCode(timeZoneSeekBar.getProgress()),
				screenName, timeZoneSeekBar.getProgress() + "");
		db.setConfigValue(recordId, screenName + "_detail",
				formatGmtOffset(timeZoneSeekBar.getProgress()));

	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}
}
