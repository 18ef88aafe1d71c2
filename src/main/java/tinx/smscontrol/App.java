/*
 * Sets two static fields in onCreate, the application context and one BillingHelper built from it,
 * so any code can reach them; both getters return null until onCreate has run.
 */
package tinx.smscontrol;

import android.app.Application;
import android.content.Context;

import tinx.gpstm.billing.BillingHelper;

/**
 * Holds the application context and the store connection for code that has no context of its own.
 */
public class App extends Application {
	
	private static Context context;
	private static BillingHelper billingHelper;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		billingHelper = new BillingHelper(context);
	}
	
	public static Context getContext() {
		return context;
	}
	
	public static BillingHelper getBillingHelper() {
		return billingHelper;
	}
}
