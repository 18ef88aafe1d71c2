/*
 * Sets up to three notification phone numbers, each with its own send button and contact-picker
 * button. onCreate hides the panel's shared send button. A contact button goes through
 * requestContactsAccess, which either runs the picker launcher at once or asks for READ_CONTACTS.
 * The picked contact comes back in onActivityResult, where request codes 1 to 3 pick the matching
 * field. sendNumber strips formatting, checks the length, then saves and sends the number;
 * restoreSettings fills the three fields from screenName_1 to screenName_3.
 */
package tinx.gpstm.tlt2h;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import tinx.smscontrol.R;

public class TLT2H_notification_numbers extends SmsCommandActivity {

	/**
	 * Request code for the permission prompt, checked in onRequestPermissionsResult. It is kept
	 * apart from the picker codes 1 to 3.
	 */
	private final int REQUEST_CONTACTS = 1234;
	EditText numberField1 = null,
			 numberField2 = null,
			 numberField3 = null;
	
	public void onCreate(Bundle savedInstanceState) {
		screenName = getClass().getSimpleName();
		super.initScreen(savedInstanceState, R.layout.tlt2h_notification_numbers);
		// Hidden because each number has its own send button; onSendClicked is empty.
		panel.setButtonSendVisible(false);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	void onSmsResponse(String msg, long recordId) {

	}
	
	@Override
	void bindViews() {
		numberField1 = findViewById(R.id.editNumber1);
		numberField2 = findViewById(R.id.editNumber2);
		numberField3 = findViewById(R.id.editNumber3);
		
		// Each send button passes its slot number, 1 to 3, which goes into both the SMS and the
		// storage keys.
		findViewById(R.id.btnSend1).setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	sendNumber(1, numberField1);
	                }
	              });
		findViewById(R.id.btnSend2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	sendNumber(2, numberField2);
            }
          });
		findViewById(R.id.btnSend3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	sendNumber(3, numberField3);
            }
          });
		
		// Each contact button starts the picker with its slot number as the request code, so
		// onActivityResult knows which field to fill.
		contactButton1 = findViewById(R.id.btnContact1);
        contactButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
        		requestContactsAccess(new OnClickListener() {
        				public void onClick(View v) {
		                    Intent i = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
		                    startActivityForResult(i, 1);
		                }
		            });
			}
		});
        
        contactButton2 = findViewById(R.id.btnContact2);
        contactButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	requestContactsAccess(new OnClickListener() {
    				public void onClick(View v) {
	                    Intent i = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
	                    startActivityForResult(i, 2);
	                }
	            });
			}
		});

        contactButton3 = findViewById(R.id.btnContact3);
        contactButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	requestContactsAccess(new OnClickListener() {
    				public void onClick(View v) {
	                    Intent i = new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI);
	                    startActivityForResult(i, 3);
	                }
	            });
			}
		});
	}
	
	/**
	 * Below API 23, or when READ_CONTACTS is already granted, l runs at once with a null view.
	 * Otherwise the method only asks for the permission, after a rationale dialog if the system
	 * asks for one, and does not run l. After granting, the user must tap the contact button
	 * again.
	 */
	public void requestContactsAccess(final OnClickListener l) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionCheck = ContextCompat.checkSelfPermission(this,
	                    Manifest.permission.READ_CONTACTS); 
	
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
	
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
		
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
				    builder.setTitle("Contacts access needed");
				    builder.setPositiveButton(android.R.string.ok, null);
				    builder.setMessage("please confirm Contacts access");
				    // The request is made on dismiss, so it follows both the OK button and any
				    // other way of closing the dialog.
				    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@TargetApi(Build.VERSION_CODES.M)
						@Override
				        public void onDismiss(DialogInterface dialog) {
							// This is the Activity method added in API 23, hence @TargetApi; this
							// branch only runs under the SDK check above.
							requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
				        }
				    });
				    builder.show();
		
				} else {
		
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
	
				}
	
			} else {
				l.onClick(null);
			}
		
		} else {
			l.onClick(null);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	    case REQUEST_CONTACTS:
	        // A grant does nothing further. A denial, or an empty result array, shows a toast.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        }
	        else {
	            Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
	        }
	        break;
	    }
	}
	
    private Button contactButton1;
    private Button contactButton2;
    private Button contactButton3;
    
    // Fills the number field matching the request code with the picked contact's number.
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // If data or its URI is null, for example when the picker is cancelled, no field changes.
        if (data != null) {
            Uri uri = data.getData();

            if (uri != null) {
            	
            	Cursor c = null;
            	try {
                    // Both NUMBER and TYPE are requested, but only column 0, the number, is read,
                    // and only from the first row.
                    c = getContentResolver().query(uri, new String[]{ 
                    		Phone.NUMBER,  
                            Phone.TYPE },
                             null, null, null);        

                    if (c != null && c.moveToFirst()) {
                    	String number = c.getString(0);

                        // The number is normalized before display. Any other request code matches
                        // no branch.
                        if (requestCode == 1)
                		numberField1.setText(normalizeNumber(number));
	                    if (requestCode == 2)
	                    numberField2.setText(normalizeNumber(number));
	                    if (requestCode == 3)
	                    numberField3.setText(normalizeNumber(number));
                    }

                } finally {
                    // The finally block closes the cursor even when the query or the read throws.
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }
    
    /**
     * Only "-", "(", ")", "." and "+" are removed; spaces and other characters stay. For example,
     * "+1-(23)45.6" becomes "123456".
     */
    private String normalizeNumber(String number) {
    	return number
    			.replace("-", "")
    			.replace("(", "")
    			.replace(")", "")
    			.replace(".", "")
    			.replace("+", "");
    }
    
	private void sendNumber(int index, EditText textBox) {
		String number = normalizeNumber(textBox.getText().toString());
		// An empty field passes this check and is saved and sent as an empty number. Lengths 1 to
		// 3 or over 20, counted after stripping, show the invalid-number message, and nothing is
		// saved or sent.
		if (number.length() > 0
				&& (number.length() < 4 || number.length() > 20)) {
			showMessage(this, getString(R.string.invalid_phone_msg));
			return;
		}
		// Writes the stripped form back so the field shows exactly what is sent.
		textBox.setText(number);
		// Saved under "phone" plus the index, a key separate from screenName_index.
		db.setConfigValue(recordId, "phone" + index, number);

		// The SMS is "*<number>*<password>*<index>**". The key screenName_<index> is the one
		// restoreSettings reads.
		sendCommand(this, "*" + number + "*" + password + "*" + index + "**",
				screenName + "_" + index, number);

	}
	
	@Override
	public void restoreSettings() {
		// Each field falls back to an empty string when nothing is stored.
		numberField1.setText(db.getConfigValue(recordId, screenName + "_1", ""));
		numberField2.setText(db.getConfigValue(recordId, screenName + "_2", ""));
		numberField3.setText(db.getConfigValue(recordId, screenName + "_3", ""));
	}

	@Override
	void onSendClicked(View view) {
		
	}
}
