/*
 * Checked exception wrapping a BillingResult whose message becomes the exception message. The
 * code-and-message constructors build that result first, and a cause is optional.
 */
package tinx.gpstm.billing;

public class BillingResultException extends Exception {
	BillingResult result;
	public BillingResultException(BillingResult result) {
		this(result, null);
	}
	public BillingResultException(int responseCode, String message) {
		this(new BillingResult(responseCode, message));
	}
	public BillingResultException(BillingResult result, Exception e) {
		super(result.getMessage(), e);
		this.result = result;
	}
	public BillingResultException(int responseCode, String message, Exception e) {
		this(new BillingResult(responseCode, message), e);
	}
	public BillingResult getResult() {
		return result;
	}

}
