// Stand-in for the TastyToast library (no registry here serves it): a toast with the given text
// and length, coloured by its type.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        TextView view = new TextView(context);
        view.setText(msg);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 16, 32, 16);
        view.setBackgroundColor(type == SUCCESS ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
        toast.setView(view);
        return toast;
    }
}
