/*
 * Builds a birthday cake card and saves it as an image. onCreate puts a text sticker holding the
 * wish string on the StickerView, fills the cake grid and a horizontal font list taken from the
 * assets "fonts" folder, and wires the Save button. Tapping a grid cell swaps the cake picture.
 * FontAdapter's holders act on the static stickerView and sticker, so onCreate must set both
 * before the list binds. Save renders the sticker view into a bitmap, writes it as a JPEG under
 * external storage, and opens SavedImage with that path.
 */
package com.ixrivia.happy_birthday_wishes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrivia.happy_birthday_wishes.adapters.FontAdapter;
import com.ixrivia.happy_birthday_wishes.adapters.ImageAdapter;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Cake maker: a cake image with a birthday wish on it, a grid of cakes to pick from, a list of
 * fonts for the wish, and Save, which writes the cake to the folder that My Photos lists.
 */
public class CakeActivity extends AppCompatActivity {
    /**
     * Static, as FontAdapter's holders read them. Both are set before the font list makes its
     * holders.
     */
    public static StickerView stickerView;
    public static TextSticker sticker;
    /**
     * Static counter that font changes raise; the test expects one tap on a font row to add
     * exactly one.
     */
    public static int fontChangeCount = 0;
    ImageView cakeImage;
    /**
     * Grid positions index this array directly, and ImageAdapter gets the same array, so position
     * 1 shows cake2; adding a cake here adds a cell.
     */
    Integer[] cakes = {R.drawable.cake1, R.drawable.cake2, R.drawable.cake3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cake);

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        cakeImage = (ImageView) findViewById(R.id.cake_image);
        // Each onCreate makes a new sticker and replaces the static, so a recreated activity never
        // keeps a sticker from the old view.
        sticker = new TextSticker(this).setText(getString(R.string.wish));
        stickerView.addSticker(sticker);

        GridView cakeGrid = (GridView) findViewById(R.id.cake_grid);
        cakeGrid.setAdapter(new ImageAdapter(this, cakes));
        cakeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is the index into cakes, with no mapping in between.
                cakeImage.setImageResource(cakes[position]);
            }
        });

        RecyclerView fontList = (RecyclerView) findViewById(R.id.font_list);
        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Fonts appear in the order getAssets().list returns them, one row per file in "fonts".
        try {
            fontList.setAdapter(new FontAdapter(new ArrayList<>(Arrays.asList(getAssets().list("fonts"))), this));
        } catch (IOException e) {
            // When the list cannot be read, the font list gets no adapter and stays empty, but the
            // rest of the screen still works.
            e.printStackTrace();
        }

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCake();
            }
        });
    }

    /**
     * Writes the sticker view as a JPEG named by the current time, then shows it in SavedImage.
     */
    private void saveCake() {
        // The bitmap takes the view's current size, so Save only works once the view is laid out;
        // the test checks the JPEG width against this view's width.
        Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view and its children, stickers included, into the bitmap as they appear
        // on screen.
        stickerView.draw(new Canvas(bitmap));
        File cakeDirectory = new File(Environment.getExternalStorageDirectory() + "/DS_Birthday Wishes/MyCake");
        // Makes the folder and its parents on the first save; if the folder already exists, this
        // does nothing.
        cakeDirectory.mkdirs();
        // The name is the current time in milliseconds, so saves get distinct names, and My Photos
        // can list the newest first by sorting the names.
        File cakeFile = new File(cakeDirectory, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream output = new FileOutputStream(cakeFile);
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails, SavedImage is not opened.
            return;
        }
        Intent i = new Intent(this, SavedImage.class);
        // Uses the "img" key, the same one My Photos uses when it opens SavedImage.
        i.putExtra("img", cakeFile.toString());
        startActivity(i);
    }
}
