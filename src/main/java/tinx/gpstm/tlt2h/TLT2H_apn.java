/*
 * An SMS screen for setting the device's APN. bindViews wires the list button to ApnSelectDialog,
 * which fills in the APN, username and password fields. restoreSettings loads those fields from
 * the keys "apn", "apn_username" and "apn_password", with an empty string as the default.
 * onSendClicked sends the raw SMS to simNumber and then saves the fields. Replies are not handled.
 */
package tinx.gpstm.tlt2h;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import tinx.smscontrol.R;
import tinx.gpstm.apn.ApnSelectDialog;

public class TLT2H_apn extends SmsCommandActivity {
    Button listButton=null;
    /**
     * passwordField holds the APN password. The unqualified password used in the commands is the
     * device password inherited from SmsCommandActivity.
     */
    EditText apnField = null,usernameField=null,passwordField=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        screenName=this.getClass().getSimpleName();
        super.initScreen(savedInstanceState, R.layout.tlt2h_apn);
    }

    @Override
    void bindViews() {
        listButton = findViewById(R.id.btnApnList);
        apnField = findViewById(R.id.edtApn);
        usernameField = findViewById(R.id.edtApnUsername);
        passwordField = findViewById(R.id.edtApnPassword);

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the SIM number, and a chosen entry fills all three fields.
                ApnSelectDialog dialog = new ApnSelectDialog(TLT2H_apn.this, simNumber);

                dialog.setListener(new ApnSelectDialog.OnApnSelectedListener() {
                    @Override
                    public void onApnSelected(String apn, String username, String password) {
                        apnField.setText(apn);
                        usernameField.setText(username);
                        passwordField.setText(password);
                        // Focus moves to the password field so the user can check or edit it after
                        // a list entry fills it.
                        passwordField.requestFocus();
                    }
                });

                dialog.show();
            }

        });
    }

    @Override
    void restoreSettings() {

        apnField.setText(db.getConfigValue(recordId, "apn", ""));
        usernameField.setText(db.getConfigValue(recordId,"apn_username",""));
        passwordField.setText(db.getConfigValue(recordId,"apn_password",""));

    }

    @Override
    void onSendClicked(View view) {
        // Username and password are sent only when both are filled. Otherwise only the APN goes,
        // as "#803#" + password + "#" + apn + "##".
        if(usernameField.getText().length()>0 && passwordField.getText().length()>0) {
            // The texts are sent untrimmed, so an APN typed as " internet " goes out with its
            // spaces.
            sendCommandSms(this, simNumber, "#803#" + password + "#" + apnField.getText().toString() + "#" + usernameField.getText().toString() + "#" + passwordField.getText().toString() + "##");
        } else {
            sendCommandSms(this, simNumber, "#803#"+password+"#"+apnField.getText().toString()+"##");
        }

        // The values are saved right after the send, whatever the device replies. They are
        // trimmed, so " internet " is stored as "internet".
        db.setConfigValue(recordId, "apn", apnField.getText().toString().trim());
        db.setConfigValue(recordId, "apn_username", usernameField.getText().toString().trim());
        db.setConfigValue(recordId, "apn_password", passwordField.getText().toString().trim());
    }


    /**
     * APN replies are not matched, so this screen never stops the spinner or stamps a received
     * time.
     */
    @Override
    void onSmsResponse(String smsBody, long recordId) {

    }
}
