// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (the real SDK cannot run here).
package com.facebook.ads;

/**
 * Why a load failed. The stand-in has no ad service, so its only answer is NO_FILL.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
