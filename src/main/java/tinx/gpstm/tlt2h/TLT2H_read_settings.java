/*
 * Asks the device for its settings. The send button is relabelled "Read" and sends a fixed query
 * SMS to simNumber; restore and reply handling are empty.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;

import tinx.smscontrol.R;

public class TLT2H_read_settings extends SmsCommandActivity {

	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_read_settings);
	}

	@Override
	void bindViews() {
		panel.setButtonSendCaption("Read");
	}

	@Override
	public void restoreSettings() {
		
	}

	@Override
	void onSendClicked(View view) {
		// The only command here without password. Nothing is stored.
		sendCommandSms(this, simNumber, "*GTAS#");
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}
}
