/*
 * Sets the interval for uploading historical data with a seek bar whose positions index a fixed
 * table of seconds. The screen shows the interval as text and the span of time that 8640 positions
 * cover at that interval. Send saves the seek-bar index under screenName_interval and sends
 * command 807 with the seconds, and restoreSettings parses that index back. The static helpers
 * also build the summary passed along with the command.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import tinx.smscontrol.R;

public class TLT2H_historical_data_upload extends SmsCommandActivity {
	
	/**
	 * Interval choices in seconds, indexed by seek-bar progress. There are 27 entries, so valid
	 * indexes are 0 to 26, and entry 0 means disabled.
	 */
	final static int intervalValues[] = new int[] { 
			0, 10, 12, 15, 20, 25, 30, 40, 45, 
			60, 75, 90, 120, 150, 180, 240, 300, 360, 420, 480, 
			540, 600, 660, 720, 780, 840, 900
		};

	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_historical_data_upload);
	}

	TextView intervalText = null;
	SeekBar intervalSeekBar = null;

	/**
	 * Picks a unit by size: 0 gives "Disabled", 45 gives "45s", 120 gives "2m" and 75 gives "1m
	 * 15s". From 3600 up it gives hours with the leftover minutes and drops seconds, e.g. 3660
	 * gives "1h 1m".
	 */
	private static String formatInterval(int seconds) {
		return seconds == 0 ? "Disabled" : seconds < 60 ? String.format("%ds",
				seconds) : seconds < 3600 ? (seconds % 60 == 0 ? String.format(
				"%dm", seconds / 60) : String.format("%dm %ds", seconds / 60,
				seconds % 60)) : (seconds % 3600 == 0 ? String.format("%dh",
				seconds / 3600) : String.format("%dh %dm", seconds / 3600,
				(seconds % 3600) / 60));
	}

	/**
	 * Rounds up to the first table entry not below value, e.g. 100 gives index 12 (120 s).
	 * Anything above 900 falls back to index 6 (30 s).
	 */
	public static int findIntervalIndex(int value) {
		for(int i = 0; i < intervalValues.length; i++)
			if(intervalValues[i] >= value)
				return i;
		return 6;
	}
	
	private static int getIntervalSeconds(int progress) {
		return intervalValues[progress];
	}

	/**
	 * Example: index 10 is 75 s, which is 1.25 min; times 8640 that is 10800 min, or 7 whole days
	 * with 720 min left, giving " 7 days 12 hours". The result starts with a space and is empty
	 * for index 0. %.0f rounds fractional hours, and an hours value below 1, or between 1 and 2,
	 * adds no text.
	 */
	static String describeDuration(int progress) {
		float minutes = getIntervalSeconds(progress) / 60.0f;
		String s = "";
		// time covered by 8640 positions, in minutes, split into days and hours
		double days = Math.floor((minutes * 8640) / 1440.0);
		double extraHours = Math.floor(minutes * 8640 - (days * 1440)) / 60;
		if (days >= 2.0)
			s = s + String.format(" %.0f days", days);
		else if (days == 1.0)
			s = s + String.format(" %.0f day", days);
		if (extraHours >= 2.0)
			s = s + String.format(" %.0f hours", extraHours);
		else if (extraHours == 1.0)
			s = s + String.format(" %.0f hour", extraHours);
		return s;
	}

	@Override
	void bindViews() {
		intervalText = findViewById(R.id.textInterval);
		intervalSeekBar = findViewById(R.id.sbInterval);
		intervalSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						
						// Reads the bar's progress rather than the argument. This listener also
						// runs for setProgress calls made from code, and restoreSettings relies on
						// that.
						int seconds = getIntervalSeconds(intervalSeekBar.getProgress());
						intervalText.setText(formatInterval(seconds));
						((TextView) findViewById(R.id.textMemoryCapacity))
								.setText(describeDuration(intervalSeekBar.getProgress()));
	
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
		// change the progress once so the listener refreshes the labels
		intervalSeekBar.setProgress(22);
		intervalSeekBar.setProgress(23);
		// The stored value is an index, not seconds. The default "23" is 720 s, shown as "12m".
		intervalSeekBar.setProgress(Integer.parseInt(db.getConfigValue(recordId, screenName + "_interval", "23")));
	}

	public static String describeSetting(int value) {
		return (value == 0) ? "Disabled" : "Enabled, "+describeDuration(value)+", 1 position each "+formatInterval(getIntervalSeconds(value));
	}

	@Override
	void onSendClicked(View view) {
		Integer interval = getIntervalSeconds(intervalSeekBar.getProgress());
		// Stores the index, the same form that restoreSettings parses.
		db.setConfigValue(recordId, screenName + "_interval", ""+intervalSeekBar.getProgress());
		// Both branches send command 807 as "#807#<password>#<seconds>##". Disabled sends 0.
		if (interval > 0)
			sendCommand(this, String.format("#%d#%s#%d##", 807, password, interval), screenName + "_detail", describeSetting(intervalSeekBar.getProgress()));
		else
			sendCommand(this, String.format("#%d#%s#%d##", 807, password, 0), screenName + "_detail", describeSetting(intervalSeekBar.getProgress()));
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
	}

}
