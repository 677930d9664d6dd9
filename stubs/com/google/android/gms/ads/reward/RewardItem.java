// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the reward of a watched video.
package com.google.android.gms.ads.reward;

/**
 * The library's getType() and getAmount() are missing.
 */
public interface RewardItem {
}
