/*
 * A clickable text span that forwards taps to a listener that can be swapped or left null, in
 * which case a tap does nothing, and draws its text in a fixed color.
 */
package app.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class ColorClickableSpan extends ClickableSpan {
    public final int color;
    public View.OnClickListener listener;

    public ColorClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        super.updateDrawState(paint);
        // Runs after super, which sets the link color and underline, so this color replaces the
        // link color while the underline stays.
        paint.setColor(color);
    }
}
