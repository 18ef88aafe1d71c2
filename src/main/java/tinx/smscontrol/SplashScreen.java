/*
 * Shows the version on the splash layout. Unless it is opened for about, it then imports the MCC
 * and APN tables in one transaction, refreshes the purchases and replaces itself with the device
 * list.
 */
package tinx.smscontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import tinx.gpstm.billing.BillingActivity;

/**
 * Launcher: imports the APN tables, refreshes the purchases and opens the device list. Opened with
 * the "about" extra it only shows the name and version and stays.
 */
public class SplashScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		try {
			// If the package info isn't found, the version text keeps its layout value.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.textVersion)).setText(version);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		if (getIntent().getBooleanExtra("about", false))
			return;
		
		// importApnTable reads the mcc table, so the MCC import comes first.
		DeviceDatabase database = new DeviceDatabase(this).open();
		// Both imports commit together; an exception skips setTransactionSuccessful, so
		// endTransaction rolls both back.
		database.beginTransaction();
		try {
			database.importMccTable();
			database.importApnTable();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
		}
		
		BillingActivity.refreshPurchases();
		
		startActivity(new Intent(this, DeviceListActivity.class));
		// Finishing removes the splash, so going back from the device list does not return here.
		finish();
	}
}
