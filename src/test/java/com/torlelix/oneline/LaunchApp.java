/*
 * Starts the app at SplashActivity, follows each activity that the current screen starts over
 * about three seconds, and prints the last screen's visible view tree to standard output. launch
 * does the following, and print walks the tree recursively.
 */
package com.torlelix.oneline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelix.oneline.ui.activity.SplashActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. It starts the app from its launcher activity, follows
 * the screens it opens for a few seconds, and prints the screen it reaches.
 */
public class LaunchApp extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Activity screen = start(SplashActivity.class);
        // The deadline is wall-clock time, so each pass idles the main looper, checks once for a
        // started intent, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idle();
            // getNextStartedActivity removes the intent it returns, so each one is started once;
            // only the newest screen's shadow is polled.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // The intent is passed on so its extras reach the new activity; asSubclass throws
                // if the named class is no Activity.
                screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
            Thread.sleep(20);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no "#name", e.g. a line reads TextView#txt_coin "16750".
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
