/*
 * A horizontal row of colour swatches for choosing the lyric colour. The constructor builds one
 * ImageView per COLORS entry, with spacers between them. A click makes that swatch the only
 * selected one and records its colour. When a listener has been set, the colour is also saved to
 * preferences and a lyric settings event is dispatched to the player. setColor only changes the
 * selection from code.
 */
package com.prisario.music.view;

import app.common.BaseSingleDbQuery;
import app.model.LyricSettingsEvent;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.views.OnColorChangedListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.elift.hdplayer.R;

import java.util.ArrayList;

public class ColorSelectView extends LinearLayout implements View.OnClickListener {
    public static final int[] COLORS = new int[]{0xffff4d4d, 0xff00f582, 0xff3eacff, 0xff00f0f6, 0xffffdb65, 0xffff6200};
    public final ArrayList itemViews = new ArrayList();
    public OnColorChangedListener colorChangedListener;
    public int selectedColor;

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        int corner = DensityUtils.dpToPx(context, 4f);
        // Swatches weigh 5 and each of the five spacers weighs 1, so the six swatches share a
        // total weight of 35, and each gets a seventh of the row's width.
        for (int i = 0; i < COLORS.length; i++) {
            ImageView itemView = new ImageView(context);
            itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            itemView.setImageDrawable(BaseSingleDbQuery.createResourceStateDrawable(context, new int[]{R.drawable.vector_color_unselect, R.drawable.vector_color_select}));
            itemView.setBackground(CommonUtils.createRoundRectRipple(corner, COLORS[i], 0x1affffff));
            itemView.setOnClickListener(this);
            LayoutParams params = new LayoutParams(0, -1);
            params.weight = 5f;
            addView(itemView, params);
            // The swatches are added in COLORS order, so an index into itemViews is also an index
            // into COLORS; onClick and setColor both depend on this.
            itemViews.add(itemView);
            if (i != COLORS.length - 1) {
                Space space = new Space(context);
                params = new LayoutParams(0, -1);
                params.weight = 1f;
                addView(space, params);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Clicking the swatch that is already chosen does nothing, so nothing is saved or
        // dispatched again.
        if (v.isSelected()) return;
        for (int i = 0; i < itemViews.size(); i++) {
            View view = (View) itemViews.get(i);
            view.setSelected(view == v);
            if (view.isSelected()) {
                selectedColor = COLORS[i];
            }
        }
        // The listener's presence decides whether the choice is persisted and broadcast.
        if (colorChangedListener != null) {
            int color = selectedColor;
            PreferenceHelper.getInstance().putInt(color, "preference_lyric_color");
            PlayerManager.getInstance().dispatchCustomEvent(new LyricSettingsEvent(false, true, false, false, false));
        }
    }

    public void setColor(int color) {
        // A colour not in COLORS leaves no swatch selected, but is still stored. Nothing is saved
        // or dispatched here.
        this.selectedColor = color;
        for (int i = 0; i < itemViews.size(); i++) {
            ((View) itemViews.get(i)).setSelected(color == COLORS[i]);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Child views are not disabled along with their parent, so each swatch is disabled
        // directly.
        for (int i = 0; i < itemViews.size(); i++) {
            ((View) itemViews.get(i)).setEnabled(enabled);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        colorChangedListener = l;
    }
}
