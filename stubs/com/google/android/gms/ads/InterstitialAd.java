// Stand-in for the Google Mobile Ads interstitial: the app only declares fields of this type and
// never creates one.
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
