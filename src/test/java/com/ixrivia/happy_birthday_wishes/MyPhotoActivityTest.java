/*
 * Tests My Photos, the grid of JPEGs in DS_Birthday Wishes/MyCake under external storage. cake
 * writes test files straight into that folder, and each test then opens the grid from the home
 * screen. The tests cover newest-first order, opening SavedImage, the back press counter in
 * MainActivity.preferences, deleting with confirm or cancel, and an empty grid with a toast when
 * storage is not mounted.
 */
package com.ixrivia.happy_birthday_wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoActivityTest {
    private File folder;

    /** Writes a small JPEG into the folder that My Photos lists. */
    static File cake(String name) throws Exception {
        // The same folder CakeActivity saves into, so the grid sees these files as saved cakes.
        File file = new File(Environment.getExternalStorageDirectory(), "DS_Birthday Wishes/MyCake/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 20 blank image is enough for a file that decodes.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private MyPhotoActivity photos() throws Exception {
        return Screens.click(Screens.home(), R.id.btn_photos);
    }

    private void trash(MyPhotoActivity photos, int position) {
        GridView grid = photos.findViewById(R.id.gridView);
        // Each grid cell has its own delete button; getChildAt needs the cells laid out.
        grid.getChildAt(position).findViewById(R.id.layout_delete).performClick();
    }

    @Before
    public void mount() {
        // Each test starts with storage mounted; one test then sets it to removed on purpose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), "DS_Birthday Wishes/MyCake");
    }

    @Test
    public void gridListsNewestFirstOpensImageAndCountsBack() throws Exception {
        // Written out of order; names stand for save times, so 3000.jpg is the newest and must
        // come first.
        cake("1000.jpg");
        cake("3000.jpg");
        cake("2000.jpg");
        MyPhotoActivity photos = photos();
        GridView grid = photos.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        // Clicking cell 0 must open 3000.jpg, which proves the newest-first order.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = Screens.next(photos);
        assertEquals(SavedImage.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(folder, "3000.jpg").toString(), open.getStringExtra("img"));

        photos.onBackPressed();
        // The first back press stores a count of 1 under KEY_CLICK_COUNT.
        assertEquals(1, MainActivity.preferences.getInt("KEY_CLICK_COUNT", 0));
        // Back also finishes My Photos.
        assertTrue(photos.isFinishing());
    }

    @Test
    public void deleteRemovesTheFileAndReopens() throws Exception {
        File file = cake("1000.jpg");
        MyPhotoActivity photos = photos();
        trash(photos, 0);
        // The positive button deletes the file, shows a toast, finishes, and starts My Photos
        // again.
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(photos.isFinishing());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        // The restarted screen is read from the started intents of the old one.
        MyPhotoActivity reopened = Screens.open(Screens.next(photos));
        // With the only file gone, the reopened grid is empty.
        assertEquals(0, ((GridView) reopened.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void cancelKeepsTheFile() throws Exception {
        File file = cake("1000.jpg");
        MyPhotoActivity photos = photos();
        trash(photos, 0);
        // The negative button must only close the dialog.
        assertFalse(Screens.press(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertTrue(file.exists());
        assertFalse(photos.isFinishing());
    }

    @Test
    public void unmountedStorageToastsAndShowsAnEmptyGrid() throws Exception {
        cake("1000.jpg");
        // Storage is removed after the file is written, so the file exists but the screen must not
        // list it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MyPhotoActivity photos = photos();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) photos.findViewById(R.id.gridView)).getAdapter().getCount());
    }
}
