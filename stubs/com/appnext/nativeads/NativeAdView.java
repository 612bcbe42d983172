// Stand-in for the Appnext native ad's container view: a plain layout holding the ad's views.
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NativeAdView extends RelativeLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
