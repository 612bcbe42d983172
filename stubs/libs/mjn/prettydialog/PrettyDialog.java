// Stand-in for the PrettyDialog library (no registry here serves it): a dialog with a tinted icon,
// a title, a message and buttons in their own colours, each calling its callback.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;

    public PrettyDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 48, 48, 48);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        content.addView(icon);
        content.addView(title);
        content.addView(message);
        setContentView(content);
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog setAnimationEnabled(boolean enabled) {
        getWindow().setWindowAnimations(enabled ? android.R.style.Animation_Dialog : 0);
        return this;
    }

    public PrettyDialog setIcon(int drawableId) {
        icon.setImageResource(drawableId);
        return this;
    }

    public PrettyDialog setIconTint(int colorId) {
        icon.setColorFilter(getContext().getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public PrettyDialog setGravity(int gravity) {
        content.setGravity(gravity);
        title.setGravity(gravity);
        message.setGravity(gravity);
        return this;
    }

    /**
     * Each button is a plain Button filled with one flat background colour and stacked under the
     * message, unlike the library, which draws its buttons with rounded coloured backgrounds.
     */
    public PrettyDialog addButton(String text, int textColorId, int backgroundColorId, final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(getContext().getResources().getColor(textColorId));
        button.setBackgroundColor(getContext().getResources().getColor(backgroundColorId));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        content.addView(button);
        return this;
    }
}
