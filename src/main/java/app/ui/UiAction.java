package app.ui;

import android.graphics.Bitmap;

import app.media4.MediaScanner;
import app.ui4.SkinViewHolder;

/**
 * Work posted to the main thread. Kind 14 shows a theme preview bitmap loaded by a MediaScanner on
 * that scanner's skin holder.
 */
public final class UiAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public UiAction(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 14) {
            SkinViewHolder holder = (SkinViewHolder) ((MediaScanner) owner).target;
            holder.image.setImageBitmap((Bitmap) value);
        }
    }
}
