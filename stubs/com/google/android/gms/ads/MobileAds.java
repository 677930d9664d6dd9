// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an ad network that always fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** There is no ad service to reach: initialising only leaves the app ready to load ads. */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call returns a new ad, unlike the library, which returns one shared instance.
        return new RewardedVideoAd();
    }
}
