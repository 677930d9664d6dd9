// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): what an interstitial tells its screen.
package com.google.android.gms.ads;

/**
 * Only onAdClosed() exists here; the library's listener also has load, failure and open callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
