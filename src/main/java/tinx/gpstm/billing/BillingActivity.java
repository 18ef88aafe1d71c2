/*
 * Shows buy buttons for two in-app products, ad.free and pro.version, and keeps a purchase flag
 * for each in preferences through Prefs. onCreate wires the buttons in a disabled state, and
 * onResume loads prices through the shared billing helper. Buttons are enabled only for products
 * not yet recorded as bought. Purchases started by the buttons report to purchaseListener, which
 * records the bought SKU. onActivityResult hands results to the helper first. The static
 * refreshPurchases and inventoryListener sync the flags from owned inventory without this screen
 * being open.
 */
package tinx.gpstm.billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;

import tinx.smscontrol.App;
import tinx.smscontrol.R;
import tinx.gpstm.apn.Prefs;

public class BillingActivity extends android.support.v7.app.AppCompatActivity {
	private Button buyAdFreeButton;
	private Button buyProButton;
	private boolean pricesLoaded;

	public static boolean isAdFreePurchased() {
		return Prefs.getBooleanPref("ad.free", Boolean.FALSE);
	}

	public static boolean isProVersionPurchased() {
		return Prefs.getBooleanPref("pro.version", Boolean.FALSE);
	}

	/**
	 * Flags change only when an owned product is not yet recorded, and then both are rewritten
	 * from the inventory, so a stored true for a product that isn't owned becomes false. Example:
	 * stored ad.free=false and pro.version=true, with only ad.free owned, writes pro.version=false
	 * and ad.free=true.
	 */
	static BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result,
				Inventory inv) {
			if (!result.isFailure()) {
				boolean adfree = inv.hasPurchase("ad.free");
				boolean pro = inv.hasPurchase("pro.version");
				if (adfree || pro) {
					// check if we should update prefs
					boolean updatePrefs = (!Prefs.getBooleanPref("ad.free",
							Boolean.FALSE) && adfree)
							|| (!Prefs.getBooleanPref("pro.version",
									Boolean.FALSE) && pro);
					if (updatePrefs) {
						Prefs.putBooleanPref("pro.version", pro);
						Prefs.putBooleanPref("ad.free", adfree);
					}
				}
			}
		}
	};

	/**
	 * Skipped silently when setup isn't done or another async query is running, so the caller gets
	 * no sign that nothing was queried.
	 */
	public static void refreshPurchases() {
		if (App.getBillingHelper().isSetupDone()) {
			if (!App.getBillingHelper().isAsyncInProgress())
				App.getBillingHelper().queryInventoryAsync(inventoryListener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inapp_billing);
		setupViews();
	}

	/**
	 * pricesLoaded turns true only after a successful query, so a failed or skipped load is tried
	 * again on the next onResume.
	 */
	private void loadPrices() {
		if (!pricesLoaded) {
			LinkedList<String> list = new LinkedList<String>();
			list.add("pro.version");
			list.add("ad.free");
			BillingHelper helper = App.getBillingHelper();
			if (helper.isSetupDone() && !helper.isAsyncInProgress()) {
				helper.queryInventoryAsync(true, list, new BillingHelper.QueryInventoryListener() {
					@Override
					public void onQueryInventoryFinished(
							BillingResult result, Inventory inv) {
						if (!result.isFailure()) {
							pricesLoaded = true;
							String adfreePrice = inv
									.getSkuDetails("ad.free").getPrice();
							String proPrice = inv
									.getSkuDetails("pro.version")
									.getPrice();

							// These branches are the only place the buttons get enabled, so each
							// stays disabled until prices arrive.
							if (!isAdFreePurchased()) {
								buyAdFreeButton
										.setText(getString(R.string.buy_ad_free_now)
												+ " " + adfreePrice);
								buyAdFreeButton.setEnabled(true);
							} else {
								buyAdFreeButton.setEnabled(false);
								buyAdFreeButton
										.setText(getString(R.string.already_purchased));
							}

							if (!isProVersionPurchased()) {
								buyProButton
										.setText(getString(R.string.buy_pro_now)
												+ " " + proPrice);
								buyProButton.setEnabled(true);
							} else {
								buyProButton.setEnabled(false);
								buyProButton
										.setText(getString(R.string.already_purchased));
							}
						}
					}
				});
			} else {
				Toast.makeText(this, R.string.billing_not_supported_message,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadPrices();
	}

	private void setupViews() {
		TextView log = (TextView) findViewById(R.id.log);
		log.setVisibility(View.GONE);

		buyAdFreeButton = (Button) findViewById(R.id.btnBuyAdFree);
		// Disabled until loadPrices fills in a price, which keeps a purchase from starting before
		// setup.
		buyAdFreeButton.setEnabled(false);
		buyAdFreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getBillingHelper().launchPurchaseFlow(BillingActivity.this, "ad.free", 10001,
						purchaseListener, "");
				Log.d("GPS_TM_LICENSING", "btnBuyAdFree");
			}
		});

		buyProButton = (Button) findViewById(R.id.btnBuyPro);
		buyProButton.setEnabled(false);
		buyProButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.getBillingHelper().launchPurchaseFlow(BillingActivity.this, "pro.version", 10002,
						purchaseListener);
				Log.d("GPS_TM_LICENSING", "btnBuyPro");
			}
		});
	}

	BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {

		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			// A failure toasts and returns early. A success sets the matching SKU's flag and then
			// toasts. A result that is neither skips the flag but still toasts its message.
			if (result.isFailure()) {
				Log.d("GPS_TM_LICENSING", "Error purchasing: " + result);
				Toast.makeText(BillingActivity.this, result.getMessage(),
						Toast.LENGTH_LONG).show();
				return;
			} else if (result.isSuccess()) {
				if (purchase.getSku().equals("ad.free")) {
					Prefs.putBooleanPref("ad.free", true);
				} else if (purchase.getSku().equals("pro.version")) {
					Prefs.putBooleanPref("pro.version", true);
				}
			}
			Toast.makeText(BillingActivity.this, result.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only results that handleActivityResult reports as unhandled reach super. When there is
		// no helper, super isn't called either.
		if (App.getBillingHelper() != null
				&& !App.getBillingHelper().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
