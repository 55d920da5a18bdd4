/*
 * Gate screen that makes sure the external storage read and write permissions are granted before
 * it opens SplashActivity. From API 23 on, onCreate checks both permissions. If both are granted
 * it moves straight on; otherwise it shows a rationale dialog, a dialog that leads to the app's
 * settings screen, or a plain system request, and then records in the "permissionStatus"
 * preferences that the write permission has been asked for. The answer comes back through
 * onRequestPermissionsResult (request code 100), onActivityResult (code 101, after settings) or
 * onPostResume, and each of these calls openSplash once access is granted. Below API 23 the checks
 * are skipped.
 */
package com.ixrivia.happy_birthday_wishes;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.ixrivia.happy_birthday_wishes.helpers.ActivityHelper;

public class MultiplePermissions extends Activity {
    ActivityHelper activityHelper;

    /**
     * Code below reads these by position: index 0 is write and index 1 is read. Every request
     * passes the whole array.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Opened only on API 23 and up. It holds one boolean keyed by the write permission's name,
     * meaning "already requested once".
     */
    private SharedPreferences permissionPrefs;
    /**
     * Set only when the user is sent to the settings screen, so that onPostResume reacts only to
     * the return from that trip.
     */
    private boolean returnedFromSettings = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the settings launch below. Only the write permission is re-checked here.
        if (requestCode == 101) {
            if (ActivityCompat.checkSelfPermission(this, storagePermissions[0]) == PackageManager.PERMISSION_GRANTED) {
                openSplash();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plash);
        activityHelper = new ActivityHelper(this);

        Log.e("Version", "Main Version");

        // LOLLIPOP_MR1 is API 22, so runtime permission handling runs on API 23 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.e("Version", "22 Version");
            permissionPrefs = getSharedPreferences("permissionStatus",
                    MODE_PRIVATE);

            // Both permissions must already be granted to skip every dialog.
            if (ActivityCompat.checkSelfPermission(this, storagePermissions[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, storagePermissions[1]) == PackageManager.PERMISSION_GRANTED) {
                openSplash();
            } else {
                // The system returns true here after an earlier denial that was not made
                // permanent, so the dialog explains the need and then asks again with code 100.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[1])) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs Storage permissions.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(MultiplePermissions.this, storagePermissions, 100);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();
                        }
                    });
                    builder.show();

                } else if (permissionPrefs.getBoolean(storagePermissions[0], false)) {
                    // Permission was asked before and denied for good: send the user to the app settings
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Multiple Permissions");
                    builder.setMessage("This app needs Storage permissions.");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Raised before leaving so that onPostResume re-checks the write
                            // permission when the user comes back.
                            returnedFromSettings = true;
                            Intent in = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            in.setData(uri);
                            // The return from settings reaches both onActivityResult (code 101)
                            // and onPostResume; either one can open the splash.
                            startActivityForResult(in, 101);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Storage", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // Reached when no rationale is due and the stored flag is still false, which
                    // is the case on a first launch.
                    ActivityCompat.requestPermissions(this, storagePermissions, 100);
                }
                // Runs after whichever branch was taken. For example, on the first launch the flag
                // is false, so the system request is shown and the flag becomes true. If the user
                // then denies permanently, the next launch gets no rationale, finds the flag true,
                // and shows the settings dialog.
                SharedPreferences.Editor editor = permissionPrefs.edit();
                editor.putBoolean(storagePermissions[0], true);
                // commit writes synchronously, so the flag is stored before the dialogs are
                // answered.
                editor.commit();
            }
        } else {
            // Before API 23 storage permissions are granted at install, so this follows the same
            // steps as openSplash with no checks.
            Log.e("Version", "Lower Version");
            finish();
            startActivity(new Intent(MultiplePermissions.this, SplashActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Without the settings flag, every ordinary resume with permission granted would start the
        // splash again.
        if (returnedFromSettings && ActivityCompat.checkSelfPermission(this, storagePermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            openSplash();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Starts false, so an empty grantResults (an interrupted request) counts as not
            // granted.
            boolean allgranted = false;
            // Stops at the first denial, so the flag ends true only if every entry was granted.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                openSplash();

            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermissions[1])) {
                // A rationale is still due, so the user denied without a permanent choice and can
                // be asked again.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Storage permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(MultiplePermissions.this, storagePermissions, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
                builder.show();

            } else {
                // Denied permanently: only a toast appears and this activity stays open with no
                // way forward.
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Finishing before starting the splash removes this screen from the back stack. The slide
     * animation is applied to the switch.
     */
    private void openSplash() {
        finish();
        startActivity(new Intent(MultiplePermissions.this, SplashActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

}
