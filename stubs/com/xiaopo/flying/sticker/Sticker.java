// Stand-in for the com.xiaopo.flying.sticker library (not served here): something a StickerView draws.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;

public abstract class Sticker {
    public abstract void draw(Canvas canvas);
}
