// Stand-in for the Google Mobile Ads rewarded video: the app only declares a field of this type.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
