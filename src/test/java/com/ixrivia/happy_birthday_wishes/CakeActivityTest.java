/*
 * Drives the cake maker from the home screen. The test picks the second cake, taps the second
 * font, and saves, then checks the started SavedImage intent and the JPEG on disk. Native graphics
 * mode makes drawing and JPEG encoding produce a real, decodable file, so the saved width can be
 * compared.
 */
package com.ixrivia.happy_birthday_wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CakeActivityTest {
    @Test
    public void pickCakeChangeFontAndSave() throws Exception {
        CakeActivity cake = Screens.click(Screens.home(), R.id.btn_cake);

        GridView cakes = cake.findViewById(R.id.cake_grid);
        // Position 1 must show cake2, the second entry of CakeActivity.cakes.
        cakes.performItemClick(cakes.getChildAt(1), 1, 1);
        ImageView cakeImage = cake.findViewById(R.id.cake_image);
        // Two loads of the same resource give different Drawable objects, so their shared constant
        // state is compared instead.
        assertEquals(cake.getDrawable(R.drawable.cake2).getConstantState(), cakeImage.getDrawable().getConstantState());

        RecyclerView fonts = cake.findViewById(R.id.font_list);
        // The adapter must have exactly one row per file in the assets "fonts" folder.
        assertEquals(cake.getAssets().list("fonts").length, fonts.getAdapter().getItemCount());
        Typeface before = CakeActivity.sticker.getTypeface();
        int count = CakeActivity.fontChangeCount;
        // Finding the holder needs row 1 to be laid out in the horizontal list.
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotSame(before, CakeActivity.sticker.getTypeface());
        assertEquals(count + 1, CakeActivity.fontChangeCount);

        cake.findViewById(R.id.btn_save).performClick();
        // Runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent saved = Screens.next(cake);
        assertEquals(SavedImage.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("img"));
        // The file must land in the folder that My Photos lists.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DS_Birthday Wishes/MyCake"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(jpeg);
        // The bitmap was sized from the sticker view, so the decoded JPEG must have the same
        // width.
        assertEquals(CakeActivity.stickerView.getWidth(), jpeg.getWidth());
    }
}
