// Stand-in for the Appnext native ad's media view: it holds the ad's picture area; there is no
// ad video to play, so the playback options are only kept.
package com.appnext.nativeads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    boolean mute;
    boolean autoPlay;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setAutoPLay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setClickEnabled(boolean enabled) {
        setClickable(enabled);
    }
}
