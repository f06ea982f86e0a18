/*
 * Drives a panel for choosing how the video is scaled. One row of option views carries the
 * ASPECT_MODES tags and another carries the ASPECT_RATIOS tags. The option equal to the activity's
 * aspectRatio is drawn in the accent color. f() builds the views and loads two switches from
 * PlayerPrefs. b() then tags and binds both rows, in that order, because binding reads the tags.
 * User changes to either switch are retinted and passed on under the preference key that f()
 * reads.
 */
package app.video.overlay;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.media.b_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.v_2;
import androidx.core.widget.ImageViewCompat;

import ads.AdClickHandler;
import app.common.BaseSingleDbQuery;
import app.core.MiscUtils;
import app.media4.VideoAspectHelper;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.PlayerPrefs;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.views.SelectBoxListener;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SelectBox;

public final class AspectRatioPanel extends v_2 implements TagInterpreter, View.OnClickListener, SelectBoxListener {
    /**
     * Each string becomes a view tag and a key into VideoAspectHelper.ratioIcons and ratioLabels,
     * so every entry in this array and in ASPECT_RATIOS needs an icon and a label there.
     */
    public static final String[] ASPECT_MODES = {"best_fit", "fill", "original", "stretch", "fit-h", "fit-v"};
    public static final String[] ASPECT_RATIOS = {
            "16:9",
            "4:3",
            "18:9",
            "19.5:9",
            "20:9",
            "21:9",
            "1.85:1",
            "2.21:1",
            "2.35:1",
            "2.39:1"
    };
    public LinearLayout commonLayout;
    public LinearLayout immersiveLayout;
    public SelectBox rememberRatioSwitch;
    public SelectBox tapRatioSwitch;
    public View rootView;
    /**
     * Holds the option view last matched in bindOptions. It keeps its old value when nothing
     * matches.
     */
    public View selectedOption;
    public AspectRatioPanel(VideoPlayActivity videoPlayActivity) {
        super(videoPlayActivity);
    }

    /**
     * i counts every child, not just option views, so items[i] goes to the child at position i. If
     * child 0 were not an option view, items[0] would go unused and the first option would get
     * items[1]. Options at or past items.length keep their old tag.
     */
    public static void applyOptionTags(LinearLayout layout, String... items) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == R.id.item_option && i < items.length) {
                child.setTag(items[i]);
            }
        }
    }

    /**
     * Each option child must already hold a String tag, because equals is called on it. Every
     * option is first drawn unselected, then only the one equal to selectedTag is redrawn
     * selected, which clears any stale highlight. If several match, the last one ends up in
     * selectedOption.
     */
    public final void bindOptions(LinearLayout container, String selectedTag) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getId() == R.id.item_option) {
                String tag = (String) child.getTag();
                updateOptionView(child, false);
                if (tag.equals(selectedTag)) {
                    selectedOption = child;
                    updateOptionView(child, true);
                }
                child.setOnClickListener(new AdClickHandler(this, 3));
            }
        }
    }

    /**
     * The tag must be a key in both VideoAspectHelper maps, because the looked-up Integer is
     * unboxed. An untagged child returns before anything is drawn.
     */
    public final void updateOptionView(View view, boolean isSelected) {
        ImageView imageView = view.findViewById(R.id.option_icon);
        TextView textView = view.findViewById(R.id.option_text);
        if (view.getTag() == null) {
            return;
        }

        Theme theme = ThemeManager.getInstance().getCurrentTheme();

        if (imageView != null) {
            // Unselected icons get the translucent white 0x26FFFFFF. Both states share 0x1A000000
            // and a 40 dp corner radius.
            int foreground = isSelected ? theme.getAccentColor() : 0x26FFFFFF;
            int background = 0x1A000000;
            imageView.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.dpToPx((VideoPlayActivity) this.b, 40.0f), foreground, background));
            imageView.setImageResource((Integer) VideoAspectHelper.ratioIcons.get((String) view.getTag()));
        }

        if (textView != null) {
            textView.setTextColor(isSelected ? theme.getAccentColor() : Color.WHITE);
            textView.setText(((VideoPlayActivity) this.b).getResources().getString(
                    ((Integer) VideoAspectHelper.ratioLabels.get((String) view.getTag())).intValue()
            ));
        }
    }

    /**
     * The same aspectRatio value is matched against both rows, so it can select either a mode or a
     * ratio.
     */
    @Override
    public final void b() {
        super.b();
        String currentMode = ((VideoPlayActivity) this.b).aspectRatio;
        applyOptionTags(this.commonLayout, ASPECT_MODES);
        applyOptionTags(this.immersiveLayout, ASPECT_RATIOS);
        bindOptions(this.commonLayout, currentMode);
        bindOptions(this.immersiveLayout, currentMode);
    }

    @Override
    public final View f() {
        this.rootView = ((VideoPlayActivity)this.b).getLayoutInflater().inflate(R.layout.layout_aspect_ratio_view, null);
        // Both the area outside the panel and the back control go to onClick, which calls g() for
        // either one.
        this.rootView.findViewById(R.id.ar_outside).setOnClickListener(this);
        this.rootView.findViewById(R.id.ar_back).setOnClickListener(this);
        this.commonLayout = this.rootView.findViewById(R.id.option_common_layout);
        this.immersiveLayout = this.rootView.findViewById(R.id.option_immersive_layout);

        this.rememberRatioSwitch = this.rootView.findViewById(R.id.remember_aspect_ratio_switch);
        this.rememberRatioSwitch.setOnSelectChangedListener(this);
        // Each switch is off when its preference was never stored. Selected state is set before
        // the theme pass below, so interpretTag tints each switch from it.
        this.rememberRatioSwitch.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("video_setting_remember_aspect_ratio", false));

        this.tapRatioSwitch = this.rootView.findViewById(R.id.tap_switch_ratio_switch);
        this.tapRatioSwitch.setOnSelectChangedListener(this);
        this.tapRatioSwitch.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("key_video_tap_to_switch_ratio", false));

        ThemeManager.getInstance().applyWithInterpreter(this.rootView, this);
        return this.rootView;
    }

    @Override
    public final Drawable i() {
        // Color 0 is fully transparent, so the panel draws no backdrop of its own.
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(0);
        return colorDrawable;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // This tag returns true even for a view that is not a SelectBox, and such a view is left
        // as it is.
        if ("ratioSelectBox".equals(obj)) {
            if (view instanceof SelectBox) {
                ImageViewCompat.setImageTintList((ImageView) view, BaseSingleDbQuery.buildColorStateList(view.isSelected() ? theme.getAccentColor() : Color.WHITE, 1728053247));
            }
            return true;
        } else {
            return (Object) this instanceof QueueOverlay;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ar_outside:
            case R.id.ar_back:
                g();
                break;
            default:
                break;
        }
    }

    /**
     * Only changes made by the user are handled. The selected tint comes from
     * MiscUtils.currentId() instead of the theme accent used in interpretTag.
     */
    @Override
    public final void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean checked) {
        if (fromUser) {
            ImageViewCompat.setImageTintList(selectBox, BaseSingleDbQuery.buildColorStateList(selectBox.isSelected() ? MiscUtils.currentId() : Color.WHITE, 1728053247));
            if (selectBox == this.rememberRatioSwitch) {
                b_2.s(PlayerPrefs.getInstance().prefs, "video_setting_remember_aspect_ratio", checked);
            } else if (selectBox == this.tapRatioSwitch) {
                b_2.s(PlayerPrefs.getInstance().prefs, "key_video_tap_to_switch_ratio", checked);
            }
        }
    }
}
