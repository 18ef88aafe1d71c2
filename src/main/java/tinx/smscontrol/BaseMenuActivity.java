/*
 * Shared base for the app's menu screens: it locks each screen to portrait, inflates two menu
 * resources and routes the known menu items to Navigation. Its static helpers work from any
 * Activity or Context. One shows a modal alert with a single OK button. The other checks the phone
 * number, requests the SEND_SMS runtime permission when needed, then sends a command as a text
 * message and plays a sound on a background thread.
 */
package tinx.smscontrol;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.IOException;

public abstract class BaseMenuActivity extends AppCompatActivity {	
	
	/**
	 * Builds a non-cancelable dialog, so the user can leave it only through the OK button, which
	 * just dismisses it.
	 */
	public static void showMessage(final Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	     builder
	    	 .setMessage(message)
	         .setCancelable(false)
	         .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int pos) {
	                  dialog.dismiss();
	             }
	         });	     
	     AlertDialog alert = builder.create();
	     alert.show();
	}
	
	public static void sendCommandSms(final Activity activity, String phoneNumber, String command){
		
		// Numbers shorter than four characters are rejected with a toast before any permission
		// check or send; for example "123" stops here.
		if (phoneNumber == null || phoneNumber.length() < 4)
		{			
			Toast.makeText(activity, R.string.invalid_phone_number, Toast.LENGTH_LONG).show();
			return ; 
		}
		
		// Runtime permissions exist only from API 23 (M); on older versions the check is skipped
		// and the send goes ahead directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int permissionCheck = activity.checkSelfPermission(Manifest.permission.SEND_SMS);
			boolean done = false;
			
			if (permissionCheck == PackageManager.PERMISSION_DENIED) {
				Log.d("permission", "permission denied to SEND_SMS - requesting it");
				String[] permissions = {Manifest.permission.SEND_SMS};
				// The request is asynchronous and the command is not queued, so once permission is
				// granted the user must trigger the send again; request code 1 is passed back to
				// the activity's permission result callback.
				activity.requestPermissions(permissions, 1);
				done = true;
				Toast.makeText(activity,	R.string.permission_send_sms_message, Toast.LENGTH_SHORT).show();
			} 
			
		    if(done) return;				
		}
	
		// Sends a single-part SMS with no sent or delivery intents, so the toast below confirms
		// only that the message was handed to the system, not that it arrived.
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, command, null, null);		
		Toast.makeText(activity, R.string.command_sent, Toast.LENGTH_LONG).show();
		
		// play sound		
		Thread playThread = new Thread()
		{			 
		    public void run() {		   
		        // Exceptions from prepare are only printed, and playback is still started
		        // afterwards.
		        MediaPlayer player = MediaPlayer.create(activity.getApplicationContext(), R.raw.sent);
		        try {
					player.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Releasing in the completion callback frees the player once the sound ends; no
				// other reference to it is kept.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer finished) {
						finished.release();
					}
				});
				player.start();
		    }
		};		
		playThread.start();		 
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Requested before super.onCreate, so the portrait lock applies from the first layout of
		// every subclass.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		
		// Defaults to handled; only the default branch asks the superclass, so ids not listed here
		// keep the framework behaviour.
		boolean handled = true;
		
		switch (item.getItemId()) 
		{
	        case R.id.mnuSettings:
	        	Navigation.openSettings(this);
	        	
				break;
				
	        case R.id.mnuAbout:
	        	Navigation.openAbout(this);
	        	
				break;
				
	        case R.id.mnuExit:
	        	// Exit does not finish the activity; it moves the whole task to the background.
	        	Navigation.minimize(this); 
	        	
				break;   	  
			
	        case R.id.mnuGoPro:
	        	Navigation.openBillingActivity(this);
	        	
				break;
	        	
			default:
		        
				handled = super.onOptionsItemSelected(item);
				
				break;
		}
		
		return handled;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		
		// Both resources add their items to the same Menu, and returning true makes that menu
		// shown.
		inflater.inflate(R.menu.pro, menu);		 			
		inflater.inflate(R.menu.menu, menu);		 

		return true;		
	}	
	
	
}
