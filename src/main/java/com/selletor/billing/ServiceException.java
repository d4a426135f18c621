/*
 * Wraps a BillingResult in a checked exception so billing failures carry their response code and
 * message. Every constructor funnels into the last one, which uses the result's message as the
 * exception message and keeps the cause, if one is given.
 */
package com.selletor.billing;

public class ServiceException extends Exception {
    BillingResult error;

    public ServiceException(int responseCode, String msg) {
        this(new BillingResult(responseCode, msg));
    }

    public ServiceException(int responseCode, String msg, Exception ex) {
        this(new BillingResult(responseCode, msg), ex);
    }

    public ServiceException(BillingResult error) {
        this(error, null);
    }

    public ServiceException(BillingResult error, Exception ex) {
        super(error.getMessage(), ex);
        this.error = error;
    }

    public BillingResult getError() {
        return this.error;
    }
}
