/*
 * Collects a store query's owned purchases and offered products in two maps keyed by sku, so each
 * lookup by sku is a single map access.
 */
package tinx.gpstm.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * What a store query returned: the owned purchases and the offered products, each by sku.
 */
public class Inventory {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	/**
	 * Null when the store did not report this sku.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public void addPurchase(Purchase purchase) {
		// Keyed by getSku, so a second purchase of the same sku replaces the first, and
		// hasPurchase stays true for that sku.
		purchases.put(purchase.getSku(), purchase);
	}

	public void addSkuDetails(SkuDetails details) {
		skuDetails.put(details.sku, details);
	}
}
