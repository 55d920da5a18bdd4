/*
 * Walks the whole app from the storage permission gate. For each screen, it opens the activity,
 * grants storage if a request was made, and renders the decor view to a PNG named by the
 * activity's class name. It then idles the main looper so delayed starts fire, and follows the
 * next started activity until a screen starts none.
 */
package com.ixrivia.happy_birthday_wishes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: runs the launcher activity, accepts the storage prompt, follows each activity
 * the app starts itself and writes a PNG of each screen under target/screens.
 * Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        // Creates target/screens if needed; a PNG from an earlier run with the same class name is
        // overwritten.
        screens.mkdirs();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), MultiplePermissions.class);
        // The walk ends when a screen starts no activity on its own; the home screen waits for a
        // tap, so it is normally the last.
        while (next != null) {
            Activity activity = Screens.open(next);
            ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
            if (prompt != null) {
                shadowOf(activity.getApplication()).grantPermissions(prompt.requestedPermissions);
                // Two grant results, one for each of the two permissions the gate requests.
                activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File(screens, activity.getLocalClassName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(activity.getLocalClassName() + " " + png.getAbsolutePath());
            // 3 seconds is more than the splash's 2000 ms delay, so the splash has started home
            // before next is read.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Intents with no component are skipped, so a permission prompt is never taken as the
            // next screen.
            next = Screens.next(activity);
        }
    }
}
