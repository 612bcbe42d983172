// Stand-in for the Appnext interstitial ad (no ad service is reached): loading makes an ad ready at
// once, and showing it opens and closes it, after which a new one must be loaded.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void loadAd() {
        loaded = true;
        if (onAdLoaded != null) {
            onAdLoaded.adLoaded(placementId);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        loaded = false;
        if (onAdOpened != null) {
            onAdOpened.adOpened();
        }
        if (onAdClosed != null) {
            onAdClosed.onAdClosed();
        }
    }
}
