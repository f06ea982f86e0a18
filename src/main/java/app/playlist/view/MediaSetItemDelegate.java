/*
 * One ItemDelegate class serves two row kinds, chosen by type. Type 0 binds a duplicate-filter
 * group as a nested list of its media items. Any other type binds a playlist entry with a rounded
 * coloured icon, a name and a track count. The four Object fields hold different views or helpers
 * depending on type, and keep whatever the latest convert call left in them. DuplicateChildHolder
 * reaches back here for activity and menuView, and as a TagInterpreter this class styles the
 * filter background and checkbox tags during theme application.
 */
package app.playlist.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseActivity;

import app.common.BaseSingleDbQuery;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import drawable.DrawableTint;
import model.group.NamedGroup;

public final class MediaSetItemDelegate implements ItemDelegate, TagInterpreter {
    public BaseActivity activity;
    /**
     * Holds the nested layout manager for type 0 and the extra-text TextView for other types.
     */
    public Object extraView;
    /**
     * Holds the nested DuplicateChildAdapter for type 0 and the icon ImageView for other types.
     */
    public Object imageView;
    /**
     * In this class only the non-zero type sets it, to the menu ImageView; DuplicateChildHolder
     * casts it to DelegateRegistry when it is non-null.
     */
    public Object menuView;
    /**
     * Holds the divider decoration for type 0 and the title TextView for other types.
     */
    public Object titleView;
    /**
     * 0 selects the duplicate-group row; every other value selects the playlist row.
     */
    public final int type;

    public MediaSetItemDelegate(int type) {
        this.type = type;
    }

    @Override
    public final void setActivity(BaseActivity activity) {
        // Every type stores the activity, which convert needs for the layout manager and dp sizes,
        // and which the child adapter needs for strings and inflation.
        switch (type) {
            case 0:
                this.activity = activity;
                break;
            default:
                this.activity = activity;
                break;
        }
    }

    @Override
    public final void convert(CommonViewHolder commonViewHolder, Object object) {
        switch (type) {
            case 0:
                commonViewHolder.getAdapterPosition();
                NamedGroup namedGroup = (NamedGroup) object;
                View rootView = commonViewHolder.rootView;
                RecyclerView recyclerView = rootView.findViewById(R.id.item_recycler);
                // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed; a new manager is
                // created on each bind.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, 1, false);
                extraView = layoutManager;
                recyclerView.setLayoutManager(layoutManager);
                // A recycled row keeps its decorations, so the count check stops a second divider
                // being added when the row is bound again.
                if (recyclerView.getItemDecorationCount() == 0) {
                    ListDividerDecoration dividerDecoration = new ListDividerDecoration(ThemeManager.getInstance().getCurrentTheme().getShadowColor());
                    titleView = dividerDecoration;
                    recyclerView.addItemDecoration(dividerDecoration);
                }
                // A fresh child adapter on each bind replaces whatever adapter the recycled nested
                // list had.
                imageView = new DuplicateChildAdapter(this);
                recyclerView.setAdapter((RecyclerView.Adapter) imageView);
                DuplicateChildAdapter childAdapter = (DuplicateChildAdapter) imageView;
                // Both values come from the same NamedGroup: items is the list shown, while
                // children records which of those items are selected.
                childAdapter.items = namedGroup.items;
                childAdapter.selectedGroup = namedGroup;
                childAdapter.notifyDataSetChanged();
                // Passing this as interpreter lets interpretTag handle the filter_background and
                // videoCheckBox tags inside the row.
                ThemeManager.getInstance().applyWithInterpreter(rootView, this);
                break;
            default:
                MediaSet mediaSet = (MediaSet) object;
                imageView = commonViewHolder.findView(R.id.music_item_image);
                // The menu view's click listener carries this delegate and the row's media set.
                menuView = commonViewHolder.findView(R.id.music_item_menu);
                titleView = commonViewHolder.findView(R.id.music_item_title);
                extraView = commonViewHolder.findView(R.id.music_item_extra);
                ((ImageView) menuView).setOnClickListener(new androidx.appcompat.widget.ActionClickListener(4, this, mediaSet));
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The corner radius is 8dp converted to pixels for the screen density.
                gradientDrawable.setCornerRadius(
                        DensityUtils.dpToPx(
                                this.activity,
                                8.0f
                        )
                );
                // The fill colour depends on the set id: 1, -3 and -2 each get their own colour,
                // and every other id shares one.
                int id = mediaSet.mediaSetId;
                if (id == 1) {
                    gradientDrawable.setColor(871710013);
                } else if (id == -3) {
                    gradientDrawable.setColor(860201458);
                } else if (id == -2) {
                    gradientDrawable.setColor(857393224);
                } else {
                    gradientDrawable.setColor(872388366);
                }
                ((ImageView) imageView).setBackground(gradientDrawable);
                // Ids above 1 load album art from the set's uri, with an image resource derived
                // from the id as fallback; ids of 1 or less only show that resource.
                if (mediaSet.mediaSetId > 1) {
                    ImageView imageView3 = (ImageView) imageView;
                    int defaultAlbumArtRes = com.bumptech.glide.d_2.t(mediaSet.mediaSetId);
                    AppUtils.loadGifOrImage(imageView3, CommonUtils.getSetAlbumArtUri(mediaSet), defaultAlbumArtRes);
                } else {
                    AppUtils.clearAndSetImage((ImageView) imageView, com.bumptech.glide.d_2.t(mediaSet.mediaSetId));
                }
                // Set id 1 shows the localized favourite title instead of its stored name.
                if (mediaSet.mediaSetId == 1) {
                    ((TextView) titleView).setText(R.string.my_favorite);
                } else {
                    ((TextView) titleView).setText(mediaSet.name);
                }
                // Shows the track count in parentheses, so 12 becomes (12).
                StringBuffer buffer = new StringBuffer("(").append(mediaSet.musicCount).append(")");
                ((TextView) extraView).setText(buffer.toString());
                // Unlike type 0, the theme is applied here without this interpreter.
                ThemeManager.getInstance().apply(commonViewHolder.rootView);
                break;
        }
    }

    @Override
    public final boolean isForViewType(int i, Object object) {
        int type = this.type;
        boolean z = true;
        // Type 0 accepts every item; other types accept only positions 0 to 3, so 3 is claimed and
        // 4 is not. Since DelegateAdapter asks the last-added delegate first, which row kind gets
        // positions 0 to 3 depends on the order of adding.
        switch (type) {
            case 0:
                z = true;
                break;
            default:
                MediaSet mediaSet = (MediaSet) object;
                z = i < 4;
                break;
        }
        return z;
    }

    @Override
    public final int getItemLayoutId() {
        switch (type) {
            case 0:
                return R.layout.item_duplicate_filter_layout;
            default:
                return R.layout.fragment_playlist_default_item;
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object object, View view) {
        // Filter backgrounds are opaque white in light mode and white at low alpha otherwise, with
        // 8dp corners.
        if ("filter_background".equals(object)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            int color = theme.isLightMode() ? Color.WHITE : 0x1AFFFFFF;
            gradientDrawable.setColor(color);
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(this.activity, 8.0f));
            view.setBackground(gradientDrawable);
            return true;
        }
        if ("videoCheckBox".equals(object)) {
            // The unchecked image is chosen by a global condition and drawn at half opacity (alpha
            // 128 of 255).
            Drawable mutate = ColorMath.getDrawable(view.getContext(), android.support.v4.media.b_2.w() ? R.drawable.vector_video_folder_unchecked : R.drawable.vector_checked_none).mutate();
            mutate.setAlpha(128);
            Drawable d = ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
            if (d != null) {
                // Only the background layer takes the accent colour; the check mark drawn over it
                // keeps its own colours.
                DrawableTint.setTintList(d, ColorStateList.valueOf(theme.getAccentColor()));
            }
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                    d, ColorMath.getDrawable(view.getContext(), R.drawable.vector_checked)
            });
            StateListDrawable stateListDrawable = new StateListDrawable();
            // StateListDrawable uses the first entry whose states match, so the
            // selected-and-enabled layer is listed ahead of the unchecked fallback.
            stateListDrawable.addState(BaseSingleDbQuery.stateSelectedEnabled, layerDrawable);
            stateListDrawable.addState(BaseSingleDbQuery.emptyStateSet, mutate);
            ((ImageView) view).setImageDrawable(stateListDrawable);
            return true;
        }
        // Returning false reports the tag as not handled by this interpreter.
        return false;
    }
}
