/*
 * Shows one ImageView per drawable resource id in the images array, so the item count is the array
 * length. getItem and getItemId both return the position, not the resource id.
 */
package com.ixrivia.happy_birthday_wishes.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    private final Integer[] images;


    public ImageAdapter(Context context, Integer[] images) {

        this.context = context;
        this.images = images;
    }

    public int getCount() {
        return images.length;
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // New views are 140 by 170 pixels, and FIT_XY stretches each image to fill them.
            // Recycled views keep these settings and only get a new image.
            imageView.setLayoutParams(new AbsListView.LayoutParams(140, 170));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(10, 45, 10, 15);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(images[position]);
        return imageView;
    }
}
