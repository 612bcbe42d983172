package com.elrinix.wwevideostatus.Fregment;

import com.elrinix.wwevideostatus.R;

/**
 * The English tab: the clips of the English feed.
 */
public class EnglishVideo extends VideoFeedFragment {
    public EnglishVideo() {
        super(R.string.english_feed);
    }
}
