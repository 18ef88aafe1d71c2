/*
 * Lets the user set how often a tracker samples GPS and how many records it packs per upload, and
 * estimates the data this uses. Three seek bars hold an index into a table of seconds, records per
 * packet as progress+1, and hours moving per month as progress*4. The class's simple name becomes
 * screenName and chooses whether this screen edits the moving or the stopped profile; the saved
 * values of the other profile feed the estimate. Sending saves the bar positions and sends the
 * SMS, and a reply starting "SET GPS SAMPLING" for the same device hides the progress.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import tinx.smscontrol.R;

public abstract class UploadDataActivity extends SmsCommandActivity {

	/**
	 * Allowed intervals in seconds, ascending; the interval bar's progress is an index into this
	 * table.
	 */
	static final int[] intervalsSeconds = new int[] {
		8, 10, 12, 15, 20, 25, 30, 40, 45, 60, 
		75, 90, 120, 
		150, 180, 240, 300, 360, 420, 480, 540,
		600, 720, 900, 1200, 
		1500, 1800, 2400, 2700, 3000, 3600, 4500, 5400, 7200, 9000, 10800, 14400, 18000, 21600, 28800,
	};
	
	/**
	 * Examples: 45 gives "45s", 75 gives "1m 15s", 3600 gives "1h", 4500 gives "1h 15m"; leftover
	 * seconds past a whole hour are dropped.
	 */
	private static String formatDuration(int second) {
		if (second<60)
			return String.format("%ds", second);
		if (second<3600) {
			if (second % 60 == 0) {
				return String.format("%dm", second/60);
			}
			else {
				return String.format("%dm %ds", second/60, second%60);
			}
		}
		
		if (second % 3600 == 0) {
			return String.format("%dh", second/3600);
		}
		else {
			return String.format("%dh %dm", second/3600, (second%3600)/60);
		}
	}
	
	/**
	 * Rounds up to the first interval at least as long, so 50 gives index 9 (60 s); anything above
	 * 28800 falls back to index 6 (30 s).
	 */
	public static int indexOfInterval(int second) {
		for(int i=0; i<intervalsSeconds.length; i++) 
			if (intervalsSeconds[i]>=second) 
				return i;
		return 6;
	}
	
	private int intervalAt(int index) {
		return intervalsSeconds[index];
	}

	TextView 
		intervalText = null, 
		recordsText = null, 
		hoursText = null;
	
	SeekBar
		intervalBar = null,
		recordsBar = null,
		hoursBar = null;
	
	@Override
	protected void onPause() {
		// The hours bar is saved under one key with no screenName prefix, so both profiles share
		// it.
		db.setConfigValue(recordId, "hours_moving_progress", hoursBar.getProgress()+"");
		super.onPause();
	}

	void updateConsumption() {
		
		int intervalSeconds = intervalAt(intervalBar.getProgress());
		int recordsPerPacket = recordsBar.getProgress()+1;
		
		float movTotal = 0.0f, stpTotal = 0.0f;
		// Moving hours out of a 720-hour month (30 days × 24 h).
		int movHours = hoursBar.getProgress()*4;

		if (screenName.equals("TLT2H_upload_data_moving")) {
			// Bytes per day if moving all month: 100 per record plus 47 per packet, scaled by the
			// moving share. Example: 30 s and 3 records give 2880 records and 960 packets, so
			// 288000 + 45120 = 333120. The sum is int arithmetic, so each division truncates
			// before the float is stored.
			movTotal = (86400/intervalSeconds/recordsPerPacket*47 + 86400/intervalSeconds*100)*movHours/720;

			// otherInterval and otherRecords are -1 until restoreSettings fills them; it then
			// calls this method once more.
			stpTotal = (86400/otherInterval*100 + 86400/otherInterval/otherRecords*47)*(720-movHours)/720;
		}
		else {
			// On the stopped screen this screen's bars are the stopped profile and the saved
			// values are the moving one.
			movTotal = (86400/otherInterval*100 + 86400/otherInterval/otherRecords*47)*movHours/720;

			stpTotal = (86400/intervalSeconds/recordsPerPacket*47 + 86400/intervalSeconds*100)*(720-movHours)/720;
		}

		float total = stpTotal + movTotal;
		
		String sPerDay = getString(R.string.data_per_day);
		String sPerMonth = getString(R.string.data_per_month);
		// Bytes are divided by 1024 for kb, and a month is counted as 30 days.
		String dataConsumption = String.format("%s: \t\t\t%.2f kb\n%s: \t\t%.2f kb", sPerDay, total/1024.0, sPerMonth, total/1024.0*30);
		((TextView)findViewById(R.id.textDataConsumption)).setText(dataConsumption);
	}

	/**
	 * otherInterval is in seconds and otherRecords is already a record count, not a bar progress.
	 */
	int otherInterval = -1;
	int otherRecords = -1;
	
	@Override
	void bindViews() {
		intervalText = findViewById(R.id.textInterval);
		recordsText = findViewById(R.id.textRecords);
		hoursText = findViewById(R.id.textHours);
		
		intervalBar = findViewById(R.id.sbInterval);
		recordsBar = findViewById(R.id.sbRecords);
		hoursBar = findViewById(R.id.sbHours);
        
        intervalBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    		@Override
    		public void onProgressChanged(SeekBar seekBar, int progress,
    				boolean fromUser) {
    			int second = intervalAt(intervalBar.getProgress());
    			intervalText.setText(formatDuration(second));

				updateConsumption();
    		}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
    	});
        
        recordsBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 means one record per packet.
				recordsText.setText(String.format("%d", progress+1));
				updateConsumption();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        
        hoursBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				hoursText.setText(String.format("%dh/month", progress*4));
				updateConsumption();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        
	}
	
	@Override
	public void restoreSettings() {
    	// set to default value first, tricky
		intervalBar.setProgress(7);
    	// Setting a different value first makes each bar fire its listener, so every label gets
    	// text even when the saved progress equals the current one.
    	intervalBar.setProgress(6);
    	
    	recordsBar.setProgress(1);
    	recordsBar.setProgress(2);

    	hoursBar.setProgress(5);
    	hoursBar.setProgress(4);
		
    	intervalBar.setProgress(Integer.parseInt(db.getConfigValue(recordId, screenName+"_interval", "6")));
    	recordsBar.setProgress(Integer.parseInt(db.getConfigValue(recordId, screenName+"_records", "1")));

    	if (screenName.equals("TLT2H_upload_data_moving")) {
    		// Interval is saved as a table index and turned into seconds here; records are saved
    		// as bar progress, hence the +1.
    		otherInterval = intervalAt(Integer.parseInt(db.getConfigValue(recordId, "TLT2H_upload_data_stopped_interval", "6")));
    		otherRecords = Integer.parseInt(db.getConfigValue(recordId, "TLT2H_upload_data_stopped_records", "1"))+1;
    	}
    	else {
    		otherInterval = intervalAt(Integer.parseInt(db.getConfigValue(recordId, "TLT2H_upload_data_moving_interval", "6")));
    		otherRecords = Integer.parseInt(db.getConfigValue(recordId, "TLT2H_upload_data_moving_records", "1"))+1;
    	}

    	intervalBar.setProgress(Integer.parseInt(db.getConfigValue(recordId, screenName+"_interval", "6")));
    	recordsBar.setProgress(Integer.parseInt(db.getConfigValue(recordId, screenName+"_records", "1")));
    	// Default progress 4 means 16 h/month moving.
    	hoursBar.setProgress(Integer.parseInt(db.getConfigValue(recordId, "hours_moving_progress", "4")));
    	// unchanged progress fires no listener, so the usage is worked out again with the other values
    	updateConsumption();
	}
	
	/**
	 * Example: 30 and 3 give "30s / 3 records".
	 */
	public static String summary(int second, int records) {
		return String.format("%s / %d records", formatDuration(second), records);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Subclass names must match the "TLT2H_upload_data_moving" and "TLT2H_upload_data_stopped"
		// key prefixes for the settings to line up.
		screenName = this.getClass().getSimpleName();
		
		super.initScreen(savedInstanceState, R.layout.tlt2h_upload_data);
	}
	
	int commandCode = 0;
	
	@Override
	void onSendClicked(View view) {
		Integer intervalSeconds = intervalAt(intervalBar.getProgress());
		Integer recordsPerPacket = recordsBar.getProgress()+1;

		// Bar positions are saved, not seconds or counts, under the keys restoreSettings reads
		// back.
		db.setConfigValue(recordId, screenName+"_interval", intervalBar.getProgress()+"");
		db.setConfigValue(recordId, screenName+"_records", recordsBar.getProgress()+"");
		
        // With command code 805 (moving), 30s and 3 records the body is "#805#<password>#30#3##".
        String smsBody = String.format("#%d#%s#%d#%d##", commandCode, password, intervalSeconds, recordsPerPacket);
		
		sendCommand(this, smsBody, screenName+"_detail", summary(intervalSeconds, recordsPerPacket));
	}
	
	@Override
	void onSmsResponse(String resp, long id) {
		// Replies for other devices or with another prefix leave the progress showing.
		if (id == recordId && resp.startsWith("SET GPS SAMPLING")) {
			panel.setProgressVisible(false);
		}
	}
}
