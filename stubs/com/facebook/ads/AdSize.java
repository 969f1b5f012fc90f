// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (the real SDK cannot run here).
package com.facebook.ads;

/**
 * Banner sizes in dp.
 */
public enum AdSize {
    BANNER_320_50
}
