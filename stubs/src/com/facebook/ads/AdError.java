// Stand-in for Audience Network's AdError: the only error here is NO_FILL.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No Fill");
    private final String errorMessage;

    /**
     * Has no getErrorCode; Audience Network gives 1001 for NO_FILL.
     */
    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
