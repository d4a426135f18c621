package com.selletor.billing;

/**
 * The billing service's answer to one request: its response code and a message.
 */
public class BillingResult {
    private final int responseCode;
    private final String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    /**
     * Response code 0 is the service's OK; every other code is a failure.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }
}
