/*
 * Drives a screen that sends one SMS command to a stored device and tracks whether a reply came
 * back. initScreen loads the device's phone and password by the "id" intent extra and restores the
 * last send and reply times into the send panel. It then wires the send button to the subclass's
 * onSendClicked and calls bindViews before restoreSettings. sendCommand sends the SMS, marks the
 * panel as waiting and stores a summary. A receiver registered from onStart to onStop passes
 * replies to onSmsResponse.
 */
package tinx.gpstm.tlt2h;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import java.util.Date;

import tinx.smscontrol.BaseMenuActivity;
import tinx.smscontrol.Device;
import tinx.smscontrol.DeviceDatabase;
import tinx.smscontrol.R;
import tinx.gpstm.comps.PanelSendCmd;

public abstract class SmsCommandActivity extends BaseMenuActivity {

	/**
	 * Database row of the device; stays 0 when the intent has no "id" extra.
	 */
	Long recordId = 0l;
	String simNumber = null, password = null;
	PanelSendCmd panel = null;
	String screenName = null;
	String[] extras = null;
	
	void showProgress(boolean visible) {
		if (panel != null)
			panel.setProgressVisible(visible);
	}
	
	DeviceDatabase db = null;
	
	/**
	 * Calls super.onCreate itself, so a subclass's onCreate calls this instead; screenName must
	 * already be set because it keys the config cursor below.
	 */
	public void initScreen(Bundle savedInstanceState, int resId) {
		super.onCreate(savedInstanceState);
		
		setContentView(resId);
		
		db = new DeviceDatabase(this);
		db.open();
		
		if (getIntent().hasExtra("id")) {
			Bundle extras = getIntent().getExtras();
	        recordId = extras.getLong("id");
	        // Returning here leaves panel null and skips the button wiring, bindViews and
	        // restoreSettings.
	        if (recordId <= 0) return;
	        
	        Device dev = db.getDevice(recordId);
	        if (dev != null) {
	        	simNumber = dev.phone;
	        	password = dev.password;
	        	
	        	setTitle(dev.name);
	        }
		}
        
        panel = findViewById(R.id.panelSendCmd);
        
        // The row holds the millisecond times of the last send ("dt_sent") and last reply
        // ("dt_resp") for this device and screen.
        Cursor conf = db.getConfigCursor(recordId, screenName);
        if (conf.moveToFirst()) {
        	long datSent = conf.getLong(conf.getColumnIndex("dt_sent"));
        	long datResp = conf.getLong(conf.getColumnIndex("dt_resp"));
        	if (datSent>0)
        		panel.setSent(new Date(datSent));
        	if (datResp>0)
        		panel.setReceived(new Date(datResp));
    		else if (datSent>0) 
        		panel.setReceived(getString(R.string.Panel_Confirm_Not_Sure));
        	else
        		panel.setReceived("");
        	
        	// Example: sent 60 s ago with no reply (dt_resp 0) gives a negative difference and
        	// under 120000 ms elapsed, so the panel shows waiting; after 120 s the check below
        	// shows the not-sure text instead. With both times 0 the difference is 0 and nothing
        	// changes.
        	if (datResp-datSent>=0 || new Date().getTime()-datSent>=120000) {
        		// received or more than 2 minutes elapsed
            }
        	else if ((new Date().getTime()-datSent)<120000) {
            	// still waiting for response
            	panel.setProgressVisible(true);
            	panel.setReceived(getString(R.string.Panel_Confirm_Waiting));
            }
            // no response to the last send after 2 minutes
    		if (datResp-datSent<0 && new Date().getTime()-datSent>=120000) {
    			panel.setReceived(getString(R.string.Panel_Confirm_Not_Sure));
    		}

        }
        if (conf != null) {
        	conf.close();
        }
        
        panel.setOnButtonSend(new View.OnClickListener() { 
        	@Override
        	public void onClick(View v) { 
        		onSendClicked(v);
        	}
        });
        
        bindViews();
        
        restoreSettings();

	}
	
	abstract void restoreSettings();

	/**
	 * The screenName parameter hides the field and is the key the summary is stored under; the
	 * progress shown here is hidden later by the subclass's onSmsResponse.
	 */
	public void sendCommand(Activity activity, String smsBody, String screenName, String summary) {

		showProgress(true);
        
		sendCommandSms(activity, simNumber, smsBody);
    	
    	panel.setSent(new Date());
    	panel.setReceived(getString(R.string.Panel_Confirm_Waiting));
    	
    	db.setConfigValue(recordId, screenName, summary);
    	
	}
	
	abstract void bindViews();
	
	abstract void onSendClicked(View view);
	
	@Override
	protected void onDestroy() {
		// Closes the database opened in initScreen.
		db.close();
		
		super.onDestroy();
	}
	
	public class SmsResponseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose action equals the SMS_RECEIVER string are handled; a missing
			// "id" extra arrives as 0.
			if (intent.getAction().equals(context.getText(R.string.SMS_RECEIVER))) {
				String resp = intent.getStringExtra("RESP");
				if (resp == null) 
					return;
				
				long id = intent.getLongExtra("id", 0);
				onSmsResponse(resp, id);
			}
		}
	}
	
	private SmsResponseReceiver smsReceiver = null;
	
	abstract void onSmsResponse(String resp, long id);

	@Override
	public void onStart() {
		smsReceiver = new SmsResponseReceiver();
		// A new receiver is registered on each start and dropped in onStop, so replies that arrive
		// while the screen is stopped do not reach it.
		registerReceiver(smsReceiver, new IntentFilter(getText(R.string.SMS_RECEIVER).toString()));
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}		
		super.onStop();
	}

}
