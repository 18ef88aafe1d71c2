// Stand-in for the store connection (in-app billing): no store can be reached here, so it answers
// unpaid. It offers the two products with their prices, its inventory holds no purchase and a
// purchase flow fails, unless a test's own call to recordPurchase has recorded that purchase.
package tinx.gpstm.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingHelper {
	public interface QueryInventoryListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inv);
	}

	public interface PurchaseListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	static final String[][] PRODUCTS = { { "pro.version", "US$ 2.99" }, { "ad.free", "US$ 0.99" } };
	static final int RESPONSE_BILLING_UNAVAILABLE = 3;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<String> purchased = new HashSet<String>();
	private boolean asyncInProgress;

	public BillingHelper(Context context) {
	}

	public boolean isSetupDone() {
		return true;
	}

	public boolean isAsyncInProgress() {
		return asyncInProgress;
	}

	/** For tests only: the store now holds a purchase of this sku. */
	public void recordPurchase(String sku) {
		purchased.add(sku);
	}

	public void queryInventoryAsync(QueryInventoryListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	/** The listener is called later on the main thread, as a store answers. */
	public void queryInventoryAsync(final boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryListener listener) {
		asyncInProgress = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				for (String[] product : PRODUCTS) {
					if (purchased.contains(product[0]))
						inventory.addPurchase(new Purchase(product[0]));
					if (querySkuDetails)
						inventory.addSkuDetails(new SkuDetails(product[0], product[1]));
				}
				asyncInProgress = false;
				listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refreshed"), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener) {
		launchPurchaseFlow(activity, sku, requestCode, listener, "");
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			final PurchaseListener listener, String extraData) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (purchased.contains(sku))
					listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK, "Purchase successful"), new Purchase(sku));
				else
					listener.onPurchaseFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Store unavailable: not purchased"), null);
			}
		});
	}

	/** No store activity is ever started, so no result belongs to this helper. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
