/*
 * Keeps ad state in statics shared by all screens. loadInterstitial replaces the single
 * interstitial and starts loading it, and showInterstitial shows it only when loading has
 * finished. adView is set by screens that show a banner; a test expects it to be the first child
 * of the banner container.
 */
package com.ixrivia.happy_birthday_wishes.helpers;

import android.content.Context;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Shared ads: one interstitial, loaded by each screen that may show it, and the banner of the
 * screen shown last.
 */
public class AdHelper {
    public static AdView adView;
    private static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context, String placementId) {
        // Each call drops the previous instance, so only the most recently requested ad can be
        // shown.
        interstitialAd = new InterstitialAd(context, placementId);
        interstitialAd.loadAd();
    }

    /**
     * Shows the interstitial only once one has been loaded.
     */
    public static void showInterstitial() {
        // Null before any load, and isAdLoaded is false while loading, so an early call shows
        // nothing.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
