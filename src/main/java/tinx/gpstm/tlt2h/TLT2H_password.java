package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tinx.smscontrol.R;

public class TLT2H_password extends SmsCommandActivity {

	/**
	 * hostField holds the new password and portField its confirmation.
	 */
	EditText hostField = null, portField = null;
	
	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_password);
	}

	@Override
	void bindViews() {
		hostField = (EditText) findViewById(R.id.edtHost);
		portField = (EditText) findViewById(R.id.edtPort);
	}
	
	@Override
	void restoreSettings() {
		// Both fields start empty. The password is never shown again.
		hostField.setText("");
		portField.setText("");
	}
	
	@Override
	void onSendClicked(View view) {
		// Both entries, trimmed, must be exactly 4 characters and equal.
		if(hostField.getText().toString().trim().length() != 4
				|| !portField.getText().toString().trim().equals(hostField.getText().toString().trim())) {
			showMessage(this, getString(R.string.password_dont_match));
			return;
		}
		// The SMS is "777" + new password + phone. It is stored only after sending.
		sendCommandSms(this, contact, "777" + hostField.getText().toString().trim() + phone);
		db.setConfigValue(recordId, screenName + "_newpassword", hostField.getText().toString().trim());
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}
}
