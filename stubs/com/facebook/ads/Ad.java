// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (the real SDK cannot run here).
package com.facebook.ads;

/**
 * An ad that can be asked to load.
 */
public interface Ad {
    void loadAd();
}
