// Stand-in for Google Mobile Ads: onAdLoaded() is called when an ad has loaded.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here. The library also has onAdFailedToLoad and others.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
