/*
 * Asks the device for its current mileage statistics. It reuses the read-settings layout, relabels
 * the caption and the send button, and on Read sends "143" followed by the password; restoring and
 * replies do nothing.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tinx.smscontrol.R;

public class TLT2H_mileage_current extends SmsCommandActivity {

	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_read_settings);
	}

	@Override
	void bindViews() {
		((TextView) findViewById(R.id.textCaption)).setText("Read current mileage statistics");
		panel.setButtonSendCaption("Read");
	}

	@Override
	public void restoreSettings() {
		
	}

	@Override
	void onSendClicked(View view) {
		sendCommandSms(this, simNumber, "143" + password);
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}
}
