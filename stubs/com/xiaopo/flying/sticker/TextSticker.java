// Stand-in for the com.xiaopo.flying.sticker library (not served here): a line of text, drawn
// centred near the top of its StickerView in its typeface.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextSticker(Context context) {
        paint.setColor(Color.rgb(0x88, 0x0E, 0x4F));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(32 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn at a fixed place rather than through a movable matrix as in the library.
        canvas.drawText(text, canvas.getWidth() / 2f, paint.getTextSize() * 1.5f, paint);
    }
}
