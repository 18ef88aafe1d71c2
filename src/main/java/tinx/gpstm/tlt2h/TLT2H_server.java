/*
 * Sets a server host and port on the device. Two history buttons each open a single-choice list
 * built from a database cursor of earlier values and copy the chosen entry into the host or port
 * field. Send sends command 804, and the host and port are saved under server_host and
 * server_port, which restoreSettings reads back.
 */
package tinx.gpstm.tlt2h;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import tinx.smscontrol.R;

public class TLT2H_server extends SmsCommandActivity {

	EditText hostField = null, portField = null;
	
	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_server);
	}

	@Override
	void bindViews() {
		hostField = findViewById(R.id.edtHost);
		portField = findViewById(R.id.edtPort);
		
		findViewById(R.id.buttonHistory).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The cursor is final so the dialog callbacks can use it. It stays open while the
				// list shows and is closed when an entry is picked, when the dialog is dismissed,
				// or straight away if there are no rows.
				final Cursor cursor = db.getServerHosts();
				if(cursor.moveToFirst()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(TLT2H_server.this);
					builder.setTitle(R.string.history_title);
					// The list labels come from the cursor's "_id" column, and -1 means nothing is
					// preselected.
					builder.setSingleChoiceItems(cursor, -1, "_id",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface value, int which) {
									// Moves to the tapped row before reading column 0 from it.
									cursor.moveToPosition(which);
									hostField.setText(cursor.getString(0));
									value.dismiss();
									cursor.close();
								}
							});
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface value) {
							cursor.close();
						}
					});
					builder.create().show();
				} else {
					// With no history no dialog is created, so the cursor is closed here.
					Toast.makeText(TLT2H_server.this, R.string.history_list_no_entry_msg,
							Toast.LENGTH_LONG).show();
					cursor.close();
				}
			}
		});
		
		// Same flow as the host button, but fills the port field from getServerPorts.
		findViewById(R.id.buttonHistory2).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Cursor cursor = db.getServerPorts();
				if(cursor.moveToFirst()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(TLT2H_server.this);
					builder.setTitle(R.string.history_title);
					builder.setSingleChoiceItems(cursor, -1, "_id",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface value, int which) {
									cursor.moveToPosition(which);
									portField.setText(cursor.getString(0));
									value.dismiss();
									cursor.close();
								}
							});
					builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface value) {
							cursor.close();
						}
					});
					builder.create().show();
				} else {
					Toast.makeText(TLT2H_server.this, R.string.history_list_no_entry_msg,
							Toast.LENGTH_LONG).show();
					cursor.close();
				}
			}
		});
	}

	@Override
	void onSmsResponse(String msg, long recordId) {
		
	}

	
	@Override
	void restoreSettings() {
		// These keys are fixed names without the screenName prefix, and both default to empty.
		hostField.setText(db.getConfigValue(recordId, "server_host", ""));
		portField.setText(db.getConfigValue(recordId, "server_port", ""));
	}
	
	@Override
	void onSendClicked(View view) {
		// The SMS "#804#<password>#<host>#<port>##" goes only when both fields are filled and uses
		// the untrimmed text. Trimmed values are saved either way.
		if(hostField.getText().length() > 0 && portField.getText().length() > 0)
			sendCommandSms(this, simNumber, "#804#" + password + "#" + hostField.getText().toString() + "#"
					+ portField.getText().toString() + "##");
		db.setConfigValue(recordId, "server_host", hostField.getText().toString().trim());
		db.setConfigValue(recordId, "server_port", portField.getText().toString().trim());
	}
}
