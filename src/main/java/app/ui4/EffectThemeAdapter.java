/*
 * Feeds a paging view with either effect pages or theme preview pages. Which one is fixed by the
 * constructor that ran and kept in mode: 0 for effects, 1 for themes. Each callback switches on
 * mode, so createHolder, bindHolder and getItemCount must agree on the holder type and on what
 * items holds. Binding uses the holder's position to index items and fill its views. Image loads
 * go through Glide and are skipped when the view's activity is already destroyed.
 */
package app.ui4;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.JYEffectActivity;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.JYRotationalImageView;
import com.prisario.music.view.viewpager.PageAdapter;

import app.effect2.EffectItem;
import app.image.ThemeItem;
import app.media4.MediaScanner;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.util4.RoundedCornersTransform;
import app.viewpager.PageHolder;

import java.util.ArrayList;
import java.util.List;

public final class EffectThemeAdapter extends PageAdapter {
    public final LayoutInflater inflater;
    public final BaseActivity activity;
    /**
     * Filled from outside with EffectItem objects in mode 0 and ThemeItem objects in mode 1; bind
     * casts each element, so an element of the wrong type throws ClassCastException.
     */
    public List items;
    public final int mode;


    public EffectThemeAdapter(JYEffectActivity activity, LayoutInflater inflater) {
        mode= 0;
        this.activity = activity;
        this.items = new ArrayList<>();
        this.inflater = inflater;
    }

    /**
     * Theme mode leaves items unassigned, so a list must be set before the count is read; the
     * inflater comes from the second argument, not from the activity.
     */
    public EffectThemeAdapter(ThemeActivity activity, BaseActivity context) {
        mode = 1;
        this.activity = activity;
        inflater = context.getLayoutInflater();
    }

    @Override
    public PageHolder createHolder() {
        switch (mode) {
            case 0:
                // Page views are inflated without a parent, which leaves attaching them to the
                // pager.
                return new EffectHolder((JYEffectActivity) activity, inflater.inflate(R.layout.activity_jyeffect_item, null));
            default:
                return new SkinViewHolder(this, inflater.inflate(R.layout.activity_theme_select_item, null, false));
        }

    }

    @Override
    public void bindHolder(PageHolder holder) {
        switch (mode) {
            case 0:
                EffectHolder effectHolder = (EffectHolder) holder;
                EffectItem effectItem = (EffectItem) items.get(holder.position);
                effectHolder.effect = effectItem;
                int thumbRes = effectItem.thumbRes;
                JYEffectActivity effectActivity = effectHolder.activity;
                // The corner radius is 8 dp converted to pixels for the current display.
                int radius = DensityUtils.dpToPx(effectActivity, 8.0F);
                ImageView background = effectHolder.background;
                Context context = background.getContext();
                if (!CommonUtils.isActivityDestroyed(context)) {
                    com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).asDrawable().load(thumbRes);
                    // Rounded-corner transforms are cached per radius
                    SparseArray cache = RoundedCornersTransform.cache;
                    // The cache is a shared static map keyed by pixel radius; a radius of, say, 16
                    // px creates its transform on the first bind, and every later bind reuses that
                    // same object.
                    RoundedCornersTransform transform = (RoundedCornersTransform) cache.get(radius);
                    if (transform == null) {
                        transform = new RoundedCornersTransform(radius);
                        cache.put(radius, transform);
                    }
                    request.transform(transform).into(background);
                }
                JYRotationalImageView album = effectHolder.album;
                Context albumContext = album.getContext();
                if (!CommonUtils.isActivityDestroyed(albumContext)) {
                    com.bumptech.glide.Glide.with(albumContext).asDrawable().load(effectItem.imagePath).transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()).into(album);
                }
                // Only the page the pager currently shows spins its album art; every other page is
                // bound still.
                album.setRotateEnabled(holder.position == effectActivity.viewPager.getCurrentItem());
                effectHolder.title.setText(effectItem.title);
                // The effect drawable is chosen by page index, not by a field of the item.
                effectHolder.effectView.setEffectDrawable(holder.position);
                effectHolder.effectView.setColor(effectActivity.getResources().getColor(effectItem.colorRes));
                break;
            default:
                SkinViewHolder viewHolder = (SkinViewHolder) holder;
                ThemeItem theme = (ThemeItem) items.get(holder.position);
                viewHolder.skin = theme;
                if (theme != null) {
                    // Dark themes show the overlay, and light themes hide it.
                    viewHolder.overlay.setVisibility(theme.isLightMode() ? View.GONE : View.VISIBLE);
                    // LightingColorFilter multiplies each RGB channel by the given color, so white
                    // parts of the preview take on the theme's text, accent or icon color.
                    viewHolder.textNormal.setColorFilter(new LightingColorFilter(theme.getTextColorPrimary(), 1));
                    viewHolder.titleTextNormal.setImageResource(theme.isLightMode() ? R.drawable.theme_preview_02 : R.drawable.theme_preview_02_theme);
                    viewHolder.textTheme.setColorFilter(new LightingColorFilter(theme.getAccentColor(), 1));
                    viewHolder.titleBg.setColorFilter(new LightingColorFilter(theme.getIconColor(), 1));
                    // The preview source can be a ready Drawable, a resource id, or any other
                    // object, which goes to an asynchronous loader.
                    Object obj = theme.getImageSource(2);
                    ImageView image = viewHolder.image;
                    if (obj instanceof Drawable) {
                        Drawable drawable = (Drawable) obj;
                        if (!CommonUtils.isActivityDestroyed(image.getContext())) {
                            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(image.getContext());
                            // Clearing cancels any Glide request still aimed at this recycled
                            // view, so a late load cannot overwrite the image set directly below.
                            requestManager.clear(image);
                            image.setImageDrawable(drawable);
                        }
                    } else if (obj instanceof Integer) {
                        int resId = (Integer) obj;
                        if (!CommonUtils.isActivityDestroyed(image.getContext())) {
                            com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(image.getContext());
                            requestManager.clear(image);
                            image.setImageResource(resId);
                        }
                    } else {
                        // Other sources are passed, together with the holder, in a MediaScanner to
                        // an ImageLoader built on the owning adapter's activity.
                        new app.image.ImageLoader(viewHolder.owner.activity).loadInto(theme, new MediaScanner(viewHolder, obj, 16));
                    }
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return CommonUtils.sizeOf(items);
        }
    }

    @Override
    public boolean checkHolder(PageHolder holder) {
        switch (mode) {
            case 0:
                EffectHolder effectHolder = (EffectHolder) holder;
                return !((EffectItem) items.get(holder.position)).equals(effectHolder.effect);
            default:
                return items.get(holder.position) == ((SkinViewHolder) holder).skin;
        }
    }
}
