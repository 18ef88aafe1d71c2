/*
 * Switches the device between SMS and GPRS operating modes with two radio buttons. Send sends
 * "700" plus the password for SMS or "710" plus the password for GPRS, and passes the mode name.
 * restoreSettings checks SMS only for a stored value of exactly "SMS".
 */
package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import java.util.Date;

import tinx.smscontrol.R;

public class TLT2H_oper_mode extends SmsCommandActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_oper_mode);
	}
	
	@Override
	void onSmsResponse(String msg, long recordId) {
		// Replies for other records are ignored. Only a reply starting with the mode-confirmation
		// text hides the progress indicator and records the time it was received.
		if (recordId == this.recordId)
			if (msg.startsWith("SET MODE OK, CURRENT MODE")) {
				panel.setProgressVisible(false);
				panel.setReceived(new Date());
			}
	}
	
	@Override
	void bindViews() {
		
		
	}

	@Override
	public void restoreSettings() {
		Cursor cur = db.getConfigCursor(recordId, screenName);
		if(cur.moveToFirst()) {
			String s = cur.getString(cur.getColumnIndex("value"));
			if(s.equals("SMS"))
				((RadioButton) findViewById(R.id.radioSMS)).setChecked(true);
			else
				((RadioButton) findViewById(R.id.radioGPRS)).setChecked(true);
		}
		cur.close();
	}
	
	@Override
	void onSendClicked(View view) {
		if (((RadioButton) findViewById(R.id.radioSMS)).isChecked())
			sendCommand(this, "700" + password, screenName, "SMS");
		else
			sendCommand(this, "710" + password, screenName, "GPRS");
	}

}
