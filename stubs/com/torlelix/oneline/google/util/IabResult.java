/* Stand-in for the Google Play in-app billing helper: not the real thing. It talks to no store,
 * checks no signature and answers unpaid; only a test hook can add a purchase. */
package com.torlelix.oneline.google.util;

/**
 * The outcome of a billing operation: a billing response code (0 is success) and a message.
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
