/* Stand-in for the Audience Network ad SDK (an online ad service that cannot be had here): every load succeeds with a blank ad. */
package com.facebook.ads;

/**
 * Carries only a message, whereas the SDK's AdError also carries a numeric code that
 * getErrorCode() returns.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
