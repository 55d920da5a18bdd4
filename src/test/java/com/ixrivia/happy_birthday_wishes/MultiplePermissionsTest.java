/*
 * Covers each path through the storage permission gate: first request and grant, the rationale
 * dialog, permanent denial sent to app settings, and plain denial. The gate asks with request code
 * 100 and opens settings with 101. It writes a WRITE flag into the "permissionStatus" preferences
 * when it first asks, and with no rationale to show, that flag marks a later launch as denied for
 * good.
 */
package com.ixrivia.happy_birthday_wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiplePermissionsTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * One DENIED per permission, matching the two the gate requests.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private MultiplePermissions launch() throws ClassNotFoundException {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), MultiplePermissions.class));
    }

    private void rationale(boolean show) {
        // Only WRITE's rationale flag is set; these tests use it to choose between the dialog path
        // and the direct request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, show);
    }

    @Test
    public void heldPermissionsLeadThroughSplashToHome() throws Exception {
        // Screens.home grants both permissions first, so the gate goes straight to splash and then
        // home.
        MainActivity home = Screens.home();
        RecyclerView songs = home.findViewById(R.id.song_list);
        // The song list must hold all 22 songs.
        assertEquals(22, songs.getAdapter().getItemCount());
        // Rows must be bound and laid out, not just counted.
        assertTrue(songs.getChildCount() > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_cake).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_photos).getVisibility());
    }

    @Test
    public void firstLaunchRequestsAndGrantOpensSplash() throws Exception {
        MultiplePermissions gate = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // The flag is written when the gate first asks, before any answer arrives.
        assertTrue(gate.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).getBoolean(WRITE, false));

        shadowOf(gate.getApplication()).grantPermissions(WRITE, READ);
        // Robolectric records the request but never answers it, so the result callback is called
        // by hand.
        gate.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A full grant must finish the gate and start the splash.
        assertTrue(gate.isFinishing());
        assertEquals(SplashActivity.class.getName(), Screens.next(gate).getComponent().getClassName());
    }

    @Test
    public void rationaleDialogGrantAsksAgainAndCancelCloses() throws Exception {
        rationale(true);
        MultiplePermissions gate = launch();
        // With a rationale to show, no request is made until the dialog is answered.
        assertNull(shadowOf(gate).getLastRequestedPermission());
        // The positive button makes the request, again with code 100.
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(100, shadowOf(gate).getLastRequestedPermission().requestCode);

        // Denied again with the rationale still to show: the dialog comes back, and Cancel closes it.
        gate.onRequestPermissionsResult(100, new String[]{WRITE, READ}, DENIED);
        // The second denial brings the dialog back; the negative button must dismiss it.
        assertFalse(Screens.press(DialogInterface.BUTTON_NEGATIVE).isShowing());
        // Cancel closes only the dialog; the gate stays open.
        assertFalse(gate.isFinishing());
    }

    @Test
    public void deniedForGoodSendsToSettingsAndReturnGrantedOpensSplash() throws Exception {
        // A flag already set with no rationale to show makes the gate treat storage as denied for
        // good, so it offers settings instead of asking.
        RuntimeEnvironment.getApplication().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE)
                .edit().putBoolean(WRITE, true).commit();
        MultiplePermissions gate = launch();
        assertNull(shadowOf(gate).getLastRequestedPermission());
        Screens.press(DialogInterface.BUTTON_POSITIVE);

        ShadowActivity.IntentForResult settings = shadowOf(gate).getNextStartedActivityForResult();
        // Settings is opened for a result with code 101, on this app's details page.
        assertEquals(101, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + gate.getPackageName(), settings.intent.getDataString());
        // The toast text is compared exactly, including the double space.
        assertEquals("Go to Permissions to Grant  Storage", ShadowToast.getTextOfLatestToast());

        shadowOf(gate.getApplication()).grantPermissions(WRITE);
        // Returning from settings with WRITE granted must send the gate on to the splash.
        shadowOf(gate).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(SplashActivity.class.getName(), Screens.next(gate).getComponent().getClassName());
    }

    @Test
    public void denialWithoutRationaleToastsAndStays() throws Exception {
        MultiplePermissions gate = launch();
        // First denial with no rationale and no earlier flag: the gate only shows a toast.
        gate.onRequestPermissionsResult(100, new String[]{WRITE, READ}, DENIED);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        assertFalse(gate.isFinishing());
        // Nothing is started, so the user stays on the gate.
        assertNull(Screens.next(gate));
    }
}
