// Stand-in for the RotateLoading library (no registry here serves it): a spinning loading view.
package com.victor.loading.rotate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class RotateLoading extends ProgressBar {
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
    }

    public void start() {
        setIndeterminate(true);
        setVisibility(View.VISIBLE);
    }
}
