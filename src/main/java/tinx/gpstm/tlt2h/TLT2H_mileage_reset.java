/*
 * Sends a single command that clears the device's mileage counters. It reuses the read-settings
 * layout with its caption and send button relabelled "Clear", and its restoreSettings and reply
 * handling are empty.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tinx.smscontrol.R;

public class TLT2H_mileage_reset extends SmsCommandActivity {

	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_read_settings);
	}

	@Override
	void bindViews() {
		((TextView) findViewById(R.id.textCaption)).setText("Clear mileage statistics");
		panel.setButtonSendCaption("Clear");
	}

	@Override
	public void restoreSettings() {
		
	}

	@Override
	void onSendClicked(View view) {
		// "142" plus password clears the counters. Nothing is stored locally.
		sendCommandSms(this, simNumber, "142" + password);
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}
}
