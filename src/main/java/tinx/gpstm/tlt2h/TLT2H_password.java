/*
 * Changes the device password. The new password and its confirmation are typed into fields that
 * reuse the layout ids edtHost and edtPort, and both fields are cleared on restore rather than
 * filled from storage.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tinx.smscontrol.R;

public class TLT2H_password extends SmsCommandActivity {

	EditText newPasswordField = null, confirmPasswordField = null;
	
	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_password);
	}

	@Override
	void bindViews() {
		newPasswordField = findViewById(R.id.edtHost);
		confirmPasswordField = findViewById(R.id.edtPort);
	}
	
	@Override
	void restoreSettings() {
		newPasswordField.setText("");
		confirmPasswordField.setText("");
	}
	
	@Override
	void onSendClicked(View view) {
		// After trimming, the new password must be exactly 4 characters and equal the
		// confirmation; otherwise the mismatch message shows and nothing is sent. Only the length
		// is checked, so any characters pass.
		if(newPasswordField.getText().toString().trim().length() != 4
				|| !confirmPasswordField.getText().toString().trim().equals(newPasswordField.getText().toString().trim())) {
			showMessage(this, getString(R.string.password_dont_match));
			return;
		}
		// The SMS is "777" + new password + current password. It is stored only after sending.
		sendCommandSms(this, simNumber, "777" + newPasswordField.getText().toString().trim() + password);
		// Saved under screenName_newpassword. The password field used by later commands is not
		// changed here.
		db.setConfigValue(recordId, screenName + "_newpassword", newPasswordField.getText().toString().trim());
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}
}
