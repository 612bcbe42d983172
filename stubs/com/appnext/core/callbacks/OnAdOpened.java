// Stand-in for an Appnext ad SDK callback of the interstitial.
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void adOpened();
}
