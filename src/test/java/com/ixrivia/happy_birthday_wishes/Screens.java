/*
 * Test helpers that move through the app's screens. open builds and fully sets up the activity
 * named by an intent, and next reads the next started intent that names an activity. home, click
 * and press build on these two. Every step idles or sets up fully, so views are laid out and ready
 * for clicks when a helper returns.
 */
package com.ixrivia.happy_birthday_wishes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Moves through the app's screens as the host does: each activity the app starts is opened.
 */
final class Screens {
    /** The next activity of this app that was started; permission prompts are passed over. */
    static Intent next(Activity activity) {
        Intent next;
        // Takes started intents in order and drops those with no component; returns null once the
        // queue is empty.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so only this app's activities can be
        // opened.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and first layout, so its views can
        // be clicked right away.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app with storage access held and follows it to the home screen. */
    static MainActivity home() throws ClassNotFoundException {
        // Granting both before the gate opens makes it skip its prompt and start the splash at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity gate = open(new Intent(RuntimeEnvironment.getApplication(), MultiplePermissions.class));
        Activity splash = open(next(gate));
        // 3 seconds passes the splash's 2000 ms delay, so the splash has started home.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return open(next(splash));
    }

    /** Clicks the view and opens the activity that the click started. */
    static <T extends Activity> T click(Activity activity, int viewId) throws ClassNotFoundException {
        activity.findViewById(viewId).performClick();
        return open(next(activity));
    }

    /** Presses a button of the dialog now showing, and returns that dialog. */
    static AlertDialog press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when the latest dialog is not on screen.
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs the work the click posted, such as dismissing the dialog or starting a screen.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog;
    }
}
