// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (the real SDK cannot run here).
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. There is no ad service behind the stand-in, so every load ends in onError
 * with AdError.NO_FILL, and no ad is ever loaded or shown.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (listener != null) {
            // Fires inside loadAd; the SDK answers later.
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
