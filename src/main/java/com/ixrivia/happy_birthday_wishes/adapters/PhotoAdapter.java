/*
 * Shows image files from the given path array in a grid, with Glide loading each cell, and lets
 * the user delete a file from its cell's trash icon. Deleting asks for confirmation first. It then
 * removes the file, finishes the hosting activity and starts MyPhotoActivity. A toast appears only
 * if the file was removed. getItem and getItemId both return the position.
 */
package com.ixrivia.happy_birthday_wishes.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrivia.happy_birthday_wishes.MyPhotoActivity;
import com.ixrivia.happy_birthday_wishes.R;

import java.io.File;

public class PhotoAdapter extends BaseAdapter {
    /**
     * Static, so all PhotoAdapter instances share one inflater, and each new instance's
     * constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    Bitmap bitmap = null;
    private Activity activity;
    private String[] paths;

    public PhotoAdapter(Activity a, String[] files) {
        this.activity = a;
        this.paths = files;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.paths.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // The view is inflated with a null parent, so the grid_item root's layout params are
            // not resolved against the grid.
            view = inflater.inflate(R.layout.grid_item, null);
        }
        ImageView image = (ImageView) view.findViewById(R.id.gridImg);
        LinearLayout trash = (LinearLayout) view.findViewById(R.id.layout_delete);

        // Read the image bounds first to choose a sample size
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(this.paths[position], opts);
        int height = opts.outHeight;
        int width = opts.outWidth;

        // The sample size is the shorter side divided by 100, rounded. For a 1200x800 image,
        // height 800 is not greater than width 1200, so inSampleSize = round(800/100) = 8. A
        // 150x40 image gives round(0.4) = 0, which BitmapFactory treats as 1. An image of at most
        // 100 on both sides uses 1.
        if (width > 100 || height > 100) {

            if (height > width) {
                opts.inSampleSize = Math.round(((float) width) / 100);
            } else {
                opts.inSampleSize = Math.round(((float) height) / 100);
            }
        } else {
            opts.inSampleSize = 1;
        }

        opts.inJustDecodeBounds = false;
        // This decode fills bitmap, which is set back to null below. The cell's picture comes from
        // the Glide load.
        bitmap = BitmapFactory.decodeFile(this.paths[position], opts);

        Glide.with(this.activity).load(this.paths[position]).into(image);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bitmap = null;


        trash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PhotoAdapter.this.activity);
                alert.setTitle("Alert!!");
                alert.setMessage("Are you sure to delete image");
                alert.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The path entry becomes null whether or not the delete worked. A failed
                        // delete only skips the toast.
                        boolean deleted = new File(PhotoAdapter.this.paths[position]).delete();
                        PhotoAdapter.this.activity.finish();
                        PhotoAdapter.this.paths[position] = null;
                        Intent intent = new Intent(PhotoAdapter.this.activity, MyPhotoActivity.class);
                        PhotoAdapter.this.activity.startActivity(intent);
                        if (deleted) {
                            Toast.makeText(PhotoAdapter.this.activity, "Delete Successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Cancel only dismisses the dialog. The file and the list stay as they are.
                alert.setNegativeButton("CANCLE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
        return view;
    }
}
