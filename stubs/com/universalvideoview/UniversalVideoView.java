// Stand-in for the UniversalVideoView library (no registry here serves it): Android's VideoView,
// reporting its player's start, pause, buffering and the screen's turn to its callback.
package com.universalvideoview;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private MediaPlayer player;
    private boolean autoRotation;

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                if (controller != null) {
                    controller.hideLoading();
                }
                if (callback != null) {
                    callback.onStart(mp);
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                }
                return false;
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
    }

    /**
     * In the library, auto rotation turns the screen with the device's sensor; this stub rotates
     * nothing and only uses the flag to decide whether a configuration change is reported to
     * onScaleChange.
     */
    public void setAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null && player != null) {
            callback.onPause(player);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (autoRotation && callback != null) {
            callback.onScaleChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}
