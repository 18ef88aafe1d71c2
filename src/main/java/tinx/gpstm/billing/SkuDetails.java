/*
 * Pairs an offered sku with its price text; Inventory keys these by sku, and getPrice returns the
 * text as given.
 */
package tinx.gpstm.billing;

/**
 * A product offered by the store, with its price as the store formats it.
 */
public class SkuDetails {
	String sku;
	String price;

	public SkuDetails(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
