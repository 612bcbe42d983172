/*
 * Prints a text outline of the launcher screen by walking its view tree depth first from the decor
 * view.
 */
package com.elrinix.wwevideostatus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here: creates and resumes HomePage, the launcher activity, with the
 * device online, and prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.network(true);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so whatever they add to the
        // screen is printed too.
        Host.idle();
        System.out.println("== HomePage ==");
        print(home.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id print no resource name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view.getId() == R.id.native_ad_container1) {
            System.out.println(indent + "[native ad in native_ad_container1]");
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + (name != null ? " " + name : "")
                    + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only the container's direct children get two extra spaces; deeper views keep the
                // indent of their parent.
                print(group.getChildAt(i), view.getId() == R.id.native_ad_container1 ? indent + "  " : indent);
            }
        }
    }
}
