/*
 * Carries the outcome of a store operation as a response code and a message; isSuccess compares
 * the code with RESPONSE_OK, and isFailure is its negation.
 */
package tinx.gpstm.billing;

/**
 * Outcome of a store operation: response code 0 means success, any other code a failure.
 */
public class BillingResult {
	public static final int RESPONSE_OK = 0;

	int responseCode;
	String message;

	public BillingResult(int responseCode, String message) {
		this.responseCode = responseCode;
		this.message = message;
	}

	public boolean isSuccess() {
		return responseCode == RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// Example: message "canceled" with code 1 prints "BillingResult: canceled (1)".
		return "BillingResult: " + message + " (" + responseCode + ")";
	}
}
