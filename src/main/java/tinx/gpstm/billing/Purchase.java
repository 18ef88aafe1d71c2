/*
 * Holds the sku of one owned product; Inventory keys purchases by it.
 */
package tinx.gpstm.billing;

/**
 * A product the user owns, named by its sku.
 */
public class Purchase {
	String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
