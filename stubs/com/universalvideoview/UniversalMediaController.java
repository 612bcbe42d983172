// Stand-in for the UniversalVideoView library's controller (no registry here serves it): a bar
// over the video showing its title and, while the video loads, a spinner.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {
    private final TextView title;
    private final ProgressBar loading;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.argb(128, 0, 0, 0));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loading.setVisibility(View.GONE);
    }
}
