// Stand-in for the Appnext native ad's listener.
package com.appnext.nativeads;

import com.appnext.core.AppnextError;

public abstract class NativeAdListener {
    public void onAdLoaded(NativeAd ad) {
    }

    public void adImpression(NativeAd ad) {
    }

    public void onAdClicked(NativeAd ad) {
    }

    public void onError(NativeAd ad, AppnextError error) {
    }
}
