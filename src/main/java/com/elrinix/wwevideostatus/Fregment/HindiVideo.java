package com.elrinix.wwevideostatus.Fregment;

import com.elrinix.wwevideostatus.R;

/**
 * The Hindi tab: the clips of the Hindi feed.
 */
public class HindiVideo extends VideoFeedFragment {
    public HindiVideo() {
        super(R.string.hindi_feed);
    }
}
