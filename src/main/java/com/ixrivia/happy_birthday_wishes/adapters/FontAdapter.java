package com.ixrivia.happy_birthday_wishes.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivia.happy_birthday_wishes.CakeActivity;
import com.ixrivia.happy_birthday_wishes.R;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;

/**
 * fontNames and context are static. Each new adapter replaces them for every holder, and the click
 * handlers read them from there.
 */
public class FontAdapter extends RecyclerView.Adapter {
    public static ArrayList<String> fontNames;
    private static Context context;

    public FontAdapter(ArrayList<String> fontNames, Context context) {
        super();
        this.fontNames = fontNames;
        this.context = context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFont((FontViewHolder) holder, position);
    }

    public void bindFont(FontViewHolder holder, final int position) {
        // The click listener is attached once per holder, so every bind must rewrite the tag for
        // the listener to see the row now shown.
        holder.fontLabel.setTag("" + position);
        // Each name must be a file under assets/fonts. A missing file throws here, outside the
        // click handler's catch.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(position));
        holder.fontLabel.setTypeface(font);
        holder.fontLabel.setText("Abcd");
    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_font_adapter, parent, false);
        // The holder is handed CakeActivity.sticker when it is created. Clicks test the sticker
        // that is current at click time.
        FontViewHolder evh = new FontViewHolder(CakeActivity.sticker, v);

        return evh;
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {

        TextView fontLabel;

        public FontViewHolder(final Sticker sticker, final View itemView) {
            super(itemView);
            fontLabel = (TextView) itemView.findViewById(R.id.txtfonts);
            fontLabel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The tag holds the position of the font in the list
                    int position = Integer.parseInt(v.getTag().toString());
                    // Any exception, such as a bad tag or missing font, is printed
                    // and swallowed. fontChangeCount is then left unchanged.
                    try {
                        Typeface typeface = Typeface.createFromAsset(FontAdapter.context.getAssets(), "fonts/" + fontNames.get(position));

                        // The typeface goes to stickerView's current sticker only when it is a
                        // TextSticker. The count below rises either way.
                        if (CakeActivity.stickerView.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) CakeActivity.stickerView.getCurrentSticker()).setTypeface(typeface);
                            CakeActivity.stickerView.replace(CakeActivity.stickerView.getCurrentSticker());
                            CakeActivity.stickerView.setConstrained(true);
                        }
                        CakeActivity.fontChangeCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
