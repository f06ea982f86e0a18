/*
 * Holds the views of one theme page shown by EffectThemeAdapter, plus the adapter that owns it and
 * the ThemeItem bound to it. All view fields are looked up once in the constructor; only skin
 * changes after that.
 */
package app.ui4;

import android.view.View;
import android.widget.ImageView;

import app.image.ThemeItem;
import app.viewpager.PageHolder;

import com.elift.hdplayer.R;

public final class SkinViewHolder extends PageHolder {
    public final View overlay;
    public final ImageView textTheme;
    public final ImageView image;
    public final ImageView titleBg;
    public final ImageView textNormal;
    public final EffectThemeAdapter owner;
    /**
     * Assigned when the page is bound and replaced when the holder is reused; it is null until
     * then.
     */
    public ThemeItem skin;
    public final ImageView titleTextNormal;

    public SkinViewHolder(EffectThemeAdapter adapter, View view) {
        super(view);
        owner = adapter;
        image = view.findViewById(R.id.item_skin_image);
        overlay = view.findViewById(R.id.item_skin_overlay);
        textNormal = view.findViewById(R.id.item_skin_text_normal);
        titleTextNormal = view.findViewById(R.id.item_skin_title_text_normal);
        textTheme = view.findViewById(R.id.item_skin_text_theme);
        titleBg = view.findViewById(R.id.item_skin_title_bg);
    }
}
