// Stand-in for the Appnext native ad (no ad service is reached): a load delivers an ad made from
// the placement id on the main thread's next turn, and its registered views report clicks.
package com.appnext.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setPrivacyPolicyColor(int color) {
        // The stand-in shows no privacy policy mark.
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, nothing is fetched here: onAdLoaded is always posted to the main looper, and
     * onError is never called.
     */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /**
     * Fixed text built from the placement id, where the SDK returns the served ad's title.
     */
    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getIconURL() {
        return "appnext://" + placementId + "/icon";
    }

    public String getStoreRating() {
        return String.valueOf(placementId.length() % 5 + 1);
    }

    public String getAdDescription() {
        return "Sponsored content for " + placementId;
    }

    public void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setImageDrawable(new ColorDrawable(Color.rgb(255, 152, 0)));
    }

    public void setMediaView(MediaView mediaView) {
        mediaView.setBackgroundColor(Color.rgb(96, 125, 139));
    }

    public void registerClickableViews(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    public void setNativeAdView(NativeAdView view) {
        if (listener != null) {
            listener.adImpression(this);
        }
    }
}
