/*
 * Static helpers that start the app's other screens with explicit intents, send the task to the
 * background, show a one-button alert, and load a banner ad only when neither the pro version nor
 * the ad-free option has been purchased.
 */
package tinx.smscontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import tinx.gpstm.billing.BillingActivity;

public class Navigation 
{	
	public static String adUnitId = "YOUR_ADMOB_ID";
	private static boolean initialized;
			
	static {
		initialized = false;	
	}
	
	public static void loadAd(Activity activity) {
		// Expects the activity's layout to contain a view with id adView; the purchase flags
		// decide whether it is loaded or hidden.
		AdView mAdView = activity.findViewById(R.id.adView);
		
		if (!BillingActivity.isProVersionPurchased() && !BillingActivity.isAdFreePurchased()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}
		else {
			// GONE rather than INVISIBLE, so the banner takes no space for paying users.
			mAdView.setVisibility(View.GONE);			
		}
	}
	
	public static void openBillingActivity(Context context) {
		Intent intent = new Intent(context, BillingActivity.class);
    	context.startActivity(intent);
	}	
	
	public static void minimize(Activity activity) {
		activity.moveTaskToBack(true);
	}	
	
	public static void openSettings(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
	    context.startActivity(intent);		
	}	
	
	public static void openAbout(Context context) {
		Intent startIntent = new Intent(context, SplashScreen.class);
		// Opens the same splash activity, telling it through the boolean extra "about" that it was
		// launched as the About screen.
		startIntent.putExtra("about", true);
		context.startActivity(startIntent);
	}
	
	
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
	
	
}
