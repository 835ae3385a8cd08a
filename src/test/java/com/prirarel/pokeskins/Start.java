/*
 * Launches the app under Robolectric, follows each activity it starts and prints every visible
 * text. From SplashActivity, the loop waits until a dialog appears or an activity is started,
 * builds that activity from the same intent, lets it settle for a second and prints it. It stops
 * once the current screen is no longer the splash or a dialog exists, then prints that dialog.
 */
package com.prirarel.pokeskins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirarel.pokeskins.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part: starts the app from its launcher, SplashActivity, under Robolectric, starts
 * each activity it asks for and prints what each screen shows. Run as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // A one-element array, so the lambdas below, which need effectively final variables, still
        // see the current screen as it changes.
        Activity[] screen = {Robolectric.buildActivity(SplashActivity.class).setup().get()};
        print(screen[0]);
        while (screen[0] instanceof SplashActivity && ShadowDialog.getLatestDialog() == null) {
            // peek leaves the intent in place for the getNextStartedActivity call just below.
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    || shadowOf(screen[0]).peekNextStartedActivity() != null);
            Intent next = shadowOf(screen[0]).getNextStartedActivity();
            if (next != null) {
                // The class is looked up by the component's name, and the intent is passed on so
                // the new activity sees the same extras.
                screen[0] = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // A fixed second of idling lets pending asynchronous work, such as image loads and
                // list layout, finish before printing.
                long settled = System.currentTimeMillis() + 1000;
                TestSupport.idleUntil(() -> System.currentTimeMillis() > settled);
                print(screen[0]);
            }
        }
        // Printed last, so a dialog raised on the splash or on a later screen appears after the
        // screens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown())
            return;
        // Empty texts are skipped; buttons are TextViews too, so their labels print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        // Children are visited depth-first in their index order, which follows the layout's order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
