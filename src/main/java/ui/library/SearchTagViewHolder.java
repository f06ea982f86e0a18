/*
 * Binds one search-tag chip and handles its taps, long press and theme styling. A tap outside edit
 * mode broadcasts the tag through PlayerManager as a SearchInfoHolder. A tap on the delete icon
 * removes the tag from the database, and only if that succeeds does it broadcast a
 * SearchInfoPosition with position 1 so the fragment drops the chip. A long press switches the
 * shared fragment into edit mode. As a TagInterpreter, the holder draws the itemBackground tag in
 * one of two styles depending on that mode.
 */
package ui.library;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.media.db.MediaDbManager;
import app.media4.MediaScanner;
import app.model.SearchInfoHolder;
import app.model.SearchInfoPosition;
import app.playback2.PlayerManager;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.tasks.ColorMath;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

import audio.effect.AppContext;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.SearchInfo;

public final class SearchTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, TagInterpreter {
    public final SearchTagFragment fragment;
    public final TextView nameView;
    public final AppCompatImageView deleteView;
    /**
     * Reassigned by SearchTagAdapter on every bind; the click handlers read it at click time, so
     * they act on the tag currently shown.
     */
    public SearchInfo searchInfo;

    public SearchTagViewHolder(SearchTagFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.nameView = view.findViewById(R.id.name);
        this.deleteView = view.findViewById(R.id.delete_iv);
        this.deleteView.setOnClickListener(this);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // Applies the theme once at creation; the adapter applies it again with this holder as
        // interpreter on each bind.
        ThemeManager.getInstance().apply(view);
    }

    @Override
    public boolean interpretTag(Theme theme, Object obj, View view) {
        if (!"itemBackground".equals(obj)) {
            return false;
        }
        SearchTagFragment fragment = this.fragment;
        // Outside edit mode the background is a filled rounded ripple whose fill color depends on
        // whether the theme is light or dark.
        if (!fragment.editMode) {
            int color = 452984831;
            float radius = 1000.0f;
            if (theme.isLightMode()) {
                color = 218103808;
            }
            view.setBackground(CommonUtils.createRoundRectRipple(radius, color, theme.getRippleColor()));
        } else {
            // Edit mode draws a 1.5dp outline instead, converted to pixels for the screen density.
            // In either theme the stroke and fill start from the same color, and the fill is that
            // color passed through ColorMath.applyAlpha with 0.05.
            int strokeWidth = DensityUtils.dpToPx(fragment.activity, 1.5f);
            boolean isLightMode = theme.isLightMode();
            int fillColor = -14145222;
            int strokeColor = isLightMode ? -14145222 : -855638017;
            if (!theme.isLightMode()) {
                fillColor = -855638017;
            }
            view.setBackground(CommonUtils.createStrokedRoundRectRipple(1000, strokeWidth, strokeColor, ColorMath.applyAlpha(0.05f, fillColor), theme.getRippleColor()));
        }
        // Only TextView targets get a text color. It matches the outline color in edit mode and
        // uses the theme's primary text color otherwise.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (fragment.editMode) {
                int textColor = -14145222;
                if (!theme.isLightMode()) {
                    textColor = -855638017;
                }
                textView.setTextColor(textColor);
            } else {
                textView.setTextColor(theme.getTextColorPrimary());
            }
        }
        // Returns true for itemBackground even when the view is not a TextView, since the
        // background has been set in every case.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == this.deleteView) {
            MediaScanner.getInstance();
            SearchInfo searchInfo = this.searchInfo;
            Object result = MediaDbManager.getInstance().runInTransaction(new AppContext(1, 7, searchInfo)).target;
            // A null transaction result counts as not deleted; no event is then sent, so the chip
            // stays.
            boolean deleted = result != null ? ((Boolean) result).booleanValue() : false;
            if (deleted) {
                PlayerManager.getInstance().dispatchCustomEvent(new SearchInfoPosition(searchInfo, 1));
            }
        } else if (!this.fragment.editMode) {
            PlayerManager playerManager = PlayerManager.getInstance();
            SearchInfo clickedInfo = this.searchInfo;
            playerManager.dispatchCustomEvent(new SearchInfoHolder(clickedInfo));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        SearchTagFragment fragment = this.fragment;
        // Entering edit mode rebinds every chip, so all of them show the delete icon and the
        // outlined style. The long press is consumed either way by returning true.
        if (!fragment.editMode) {
            fragment.editMode = true;
            fragment.adapter.notifyDataSetChanged();
        }
        return true;
    }
}
