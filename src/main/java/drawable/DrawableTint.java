package drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints drawables through DrawableCompat. The apply forms first give the drawable its own state,
 * so a drawable shared from resources is not tinted everywhere else too.
 */
public final class DrawableTint {
    private DrawableTint() {
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable, tint);
    }

    public static void applyTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable.mutate(), color);
    }

    public static void applyTint(Drawable drawable, ColorStateList tint) {
        DrawableCompat.setTintList(drawable.mutate(), tint);
    }
}
