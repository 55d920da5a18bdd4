/*
 * Lists the image files in the app's cake folder into an array of absolute paths, which
 * PhotoAdapter shows in a GridView. A tap passes the chosen file's path to SavedImage in the "img"
 * extra. Back presses are counted in MainActivity.preferences, and that count decides when
 * AdHelper shows an interstitial.
 */
package com.ixrivia.happy_birthday_wishes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.happy_birthday_wishes.adapters.PhotoAdapter;
import com.ixrivia.happy_birthday_wishes.helpers.AdHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid of images saved under DS_Birthday Wishes/MyCake on external storage, in descending name
 * order. Tapping one opens SavedImage.
 */
public class MyPhotoActivity extends AppCompatActivity {
    GridView gridView;
    File cakeDirectory;
    PhotoAdapter imageAdapter;
    /**
     * Its order matches imagePaths index for index, and the grid click handler looks up the tapped
     * file here by position.
     */
    private File[] imageFiles;
    /**
     * Starts empty so the adapter still gets a valid array when the folder is never listed.
     */
    private String[] imagePaths = new String[0];

    @Override
    public void onBackPressed() {
        // Show an interstitial on every second back press
        int clickCount = MainActivity.preferences.getInt("KEY_CLICK_COUNT", 0);
        // The count is read before it is raised, so for presses 1, 2, 3, 4, 5 the values read are
        // 0, 1, 2, 3, 4. The ad therefore shows on the third, fifth, seventh press, and so on. The
        // count persists across launches.
        if (clickCount > 0 && clickCount % 2 == 0)
            AdHelper.showInterstitial();
        clickCount++;
        MainActivity.preferences.edit().putInt("KEY_CLICK_COUNT", clickCount).apply();

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        String path = Environment.getExternalStorageDirectory() + "/DS_Birthday Wishes/MyCake";

        File f = new File(path);
        // Creating the folder up front means the directory check below passes on a first run,
        // which then gives an empty grid.
        if (!f.exists()) {
            f.mkdirs();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AdHelper.loadInterstitial(this, this.getString(R.string.interstitial));

        // If storage is not mounted, cakeDirectory stays null and the whole listing block is
        // skipped.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            cakeDirectory = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/DS_Birthday Wishes/MyCake");

        }
        if (cakeDirectory != null && cakeDirectory.isDirectory()) {
            imageFiles = cakeDirectory.listFiles();
            // listFiles gives null when the folder can't be read; it then shows as empty.
            if (imageFiles == null) {
                imageFiles = new File[0];
            }
            if (imageFiles != null && imageFiles.length > 1) {
                // A raw Comparator casts each element to File and orders ascending by name, using
                // case-sensitive String.compareTo.
                Arrays.sort(imageFiles, new Comparator() {

                    public int compareByName(File file1, File file2) {
                        return file1.getName().compareTo(file2.getName());
                    }

                    @Override
                    public int compare(Object obj1, Object obj2) {

                        return compareByName((File) obj1, (File) obj2);
                    }
                });

            }
            // Arrays.asList is backed by the array, so this reverses imageFiles in place. For
            // example, a.jpg, b.jpg becomes b.jpg, a.jpg, giving descending name order.
            Collections.reverse(Arrays.asList(imageFiles));
            imagePaths = new String[imageFiles.length];
            // handling error
            if (!cakeDirectory.exists()) {

                TextView emptyTextView = new TextView(this);
                emptyTextView.setText("Images not available");
                emptyTextView.setTextColor(Color.BLACK);
                emptyTextView.setGravity(Gravity.CENTER);

            } else {
                // Copies paths in the already reversed order, so grid position i shows
                // imageFiles[i].
                for (int i = 0; i < imageFiles.length; i++) {
                    imagePaths[i] = (imageFiles[i].getAbsolutePath());
                }
            }
        }
        gridView = (GridView) findViewById(R.id.gridView);
        // imagePaths stays empty when storage is unmounted or the folder is not a directory.
        imageAdapter = new PhotoAdapter(this, imagePaths);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(getApplicationContext(), SavedImage.class);
                // File.toString gives the path the File was built from, which SavedImage reads
                // back from "img".
                i.putExtra("img", imageFiles[position].toString());
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        // The home arrow goes through onBackPressed, so it also counts toward the interstitial.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

}
