/*
 * Checked exception for billing errors, with an optional message.
 */
package tinx.gpstm.billing;

public class BillingException extends Exception {
	public BillingException() {
		super();
	}
	public BillingException(String message) {
		super(message);
	}
}
