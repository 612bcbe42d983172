// Stand-in for the KProgressHUD library (no registry here serves it): a dialog with a spinner, or
// a bar once a progress is set, and a label, updated while it shows.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    private final Dialog dialog;
    private final GradientDrawable background = new GradientDrawable();
    private final ProgressBar spinner;
    private final ProgressBar bar;
    private final TextView label;
    private boolean autoDismiss = true;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        spinner = new ProgressBar(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setVisibility(View.GONE);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 48, 48, 48);
        background.setColor(Color.argb(204, 0, 0, 0));
        content.setBackground(background);
        content.addView(spinner);
        content.addView(bar);
        content.addView(label);
        dialog.setContentView(content);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD setMaxProgress(int max) {
        bar.setMax(max);
        return this;
    }

    public void setProgress(int progress) {
        spinner.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        bar.setProgress(progress);
        if (autoDismiss && progress >= bar.getMax()) {
            dismiss();
        }
    }

    public KProgressHUD setCornerRadius(float radius) {
        background.setCornerRadius(radius);
        return this;
    }

    public KProgressHUD setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * The scale is ignored here, whereas the library uses it to speed up or slow down its spinner.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        // The platform spinner keeps its own pace.
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
