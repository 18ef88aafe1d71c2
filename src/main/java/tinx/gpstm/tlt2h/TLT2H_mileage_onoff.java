/*
 * Enables or disables the device's mileage function with two radio buttons on the geofence on/off
 * layout. Send passes "disabled" or "enabled" to sendCommand under screenName. restoreSettings
 * reads the first config row for screenName.
 */
package tinx.gpstm.tlt2h;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import tinx.smscontrol.R;

public class TLT2H_mileage_onoff extends SmsCommandActivity {

	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_geofence_onoff);
	}

	@Override
	void bindViews() {
		((TextView) findViewById(R.id.textCaption)).setText("Enable / disable mileage function");
	}

	@Override
	public void restoreSettings() {
		Cursor cur = db.getConfigCursor(recordId, screenName);
		// With no saved row neither button is touched, so the layout's default selection stands.
		// Any stored value other than exactly "enabled" checks Disable.
		if(cur.moveToFirst()) {
			String s = cur.getString(cur.getColumnIndex("value"));
			if(s.equals("enabled"))
				((RadioButton) findViewById(R.id.radioEnable)).setChecked(true);
			else
				((RadioButton) findViewById(R.id.radioDisable)).setChecked(true);
		}
		cur.close();
	}

	@Override
	void onSendClicked(View view) {
		// Unless Disable is checked, enable is sent, even when neither button is checked.
		if (((RadioButton) findViewById(R.id.radioDisable)).isChecked())
			sendCommand(this, "140" + password, screenName, "disabled");
		else
			sendCommand(this, "141" + password, screenName, "enabled");
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}

}
