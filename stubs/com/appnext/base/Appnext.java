// Stand-in for the Appnext ad SDK's entry point (no registry here serves it): there is no ad
// service to connect to, so there is nothing to set up.
package com.appnext.base;

import android.content.Context;

public class Appnext {
    public static void init(Context context) {
        // No ad service in this stand-in.
    }
}
