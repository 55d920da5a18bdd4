/*
 * Opens SavedImage the way a user does, through the first cell of My Photos. Each test checks one
 * part of it: the shown bitmap, the "More" share, the banner, or the toasts for missing apps. The
 * share must serve the file's own bytes through a FileProvider content URI. Each test has a fresh
 * storage folder, so the provider's static cache of roots is cleared before each one.
 */
package com.ixrivia.happy_birthday_wishes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrivia.happy_birthday_wishes.helpers.AdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavedImageTest {
    private File file;
    private SavedImage saved;

    @Before
    public void openSavedImage() throws Exception {
        // FileProvider keeps its roots in a static cache, while each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of FileProvider, so reflection is needed to reach it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The file must exist before My Photos opens, or the grid would have no cell 0.
        file = MyPhotoActivityTest.cake("1000.jpg");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyPhotoActivity photos = Screens.click(Screens.home(), R.id.btn_photos);
        GridView grid = photos.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Cell 0 starts SavedImage with the file's path in "img".
        saved = Screens.open(Screens.next(photos));
    }

    @Test
    public void showsTheImageAndMoreSharesItsContentUri() throws Exception {
        // The image view must hold a decoded bitmap, not an empty drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) saved.findViewById(R.id.shareimg1)).getDrawable()).getBitmap());

        saved.findViewById(R.id.imgMoreApp2).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals("Share Image!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real share intent, and the URI sits in that intent's EXTRA_STREAM.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority must match the provider declared for this package.
        assertEquals("com.ixrivia.happy_birthday_wishes.my.package.name.provider", uri.getAuthority());
        try (InputStream served = saved.getContentResolver().openInputStream(uri)) {
            // Reading through the provider must return exactly the file's bytes.
            assertArrayEquals(Files.readAllBytes(file.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void bannerShowsWithANetwork() {
        ViewGroup banner = saved.findViewById(R.id.banner_saved);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner container must be visible, with the shared AdHelper.adView as its first
        // child.
        assertSame(AdHelper.adView, banner.getChildAt(0));
    }

    @Test
    public void absentAppsToast() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no installed activity handles, so each app button takes its not-installed path.
        shadowOf(saved.getApplication()).checkActivities(true);
        int[] buttons = {R.id.imgfacebook1, R.id.imgWhatsup1, R.id.imgInsta1};
        String[] apps = {"Facebook", "Whatsapp", "Instagram"};
        for (int i = 0; i < buttons.length; i++) {
            saved.findViewById(buttons[i]).performClick();
            // The message is the app name followed by " have not been installed."
            assertEquals(apps[i] + " have not been installed.", ShadowToast.getTextOfLatestToast());
        }
    }
}
