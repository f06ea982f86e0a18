/*
 * Lets the user choose an accent colour from a preset grid, a free colour picker or a default
 * option, and applies it to the current theme when OK is pressed. onCreateView builds the views
 * and seeds selectedColor from the theme's accent colour. After that, the picker callback and the
 * default option overwrite selectedColor, and only the OK button writes it back through
 * MusicThemeProvider. The default option stands for the value theme.getElevation() returns, and
 * the default views are marked selected when selectedColor equals it. The grid's selection is held
 * in the adapter's selectedIndex, which a linear search over the preset colours finds.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import adapter.AccentColorAdapter;
import adapter.AccentColorListener;
import app.common.BaseSingleDbQuery;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.image.MusicThemeProvider;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.video.ui.UiActionTask;
import app.views.ColorChangedListener;
import app.views.SpacingItemDecoration;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.view.ColorPickerView;
import android.graphics.Color;

public class AccentColorDialog extends BaseDialogFragment implements AccentColorListener, View.OnClickListener, ColorChangedListener {
    public View defaultSelectView;
    public View defaultTextView;
    public ViewFlipper flipper;
    public ColorPickerView colorPicker;
    public RecyclerView colorRecycler;
    public AccentColorAdapter colorAdapter;
    public View previousButton;
    public View pickerTitleView;
    /**
     * Theme captured once in onCreateView. Later checks against the default value use this
     * snapshot, while OK re-reads the provider's current theme.
     */
    public Theme theme;
    /**
     * Colour that OK commits. onCreateView, the picker callback and the default option all write
     * it.
     */
    public int selectedColor;

    @Override
    public final int getDialogWidth(Configuration configuration) {
        // Only landscape (orientation 2) on screens whose smallest width is under 500dp gets a
        // fixed width. For example, a short side of 720px gives 648px.
        if ((configuration.orientation == 2 ? 1 : 0) != 0 && activity.getResources().getConfiguration().smallestScreenWidthDp < 500) {
            return (int) (CommonUtils.getScreenShortSide(activity) * 0.9f);
        }
        // -2 is the value Android uses for WRAP_CONTENT, so in every other case the dialog sizes
        // to its content.
        return -2;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tagName, View tag) {
        if ("dialogSelectBox".equals(tagName)) {
            ImageView imageView = (ImageView) tag;
            // The tint comes from a selected-state colour list built from a base colour, chosen by
            // isLightStatusBar, and the theme's getElevation() value.
            ColorStateList colorStateList = BaseSingleDbQuery.buildSelectedColorStateList(theme.isLightStatusBar() ? 1711276032 : -2130706433, theme.getElevation());
            ImageViewCompat.setImageTintList(imageView, colorStateList);
            return true;
        } else if ("dialogSelectMessage".equals(tagName)) {
            TextView textView = (TextView) tag;
            textView.setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(theme.getPressedOverlay(), theme.getElevation()));
            return true;
        } else if ("itemTextColor".equals(tagName)) {
            // Views with this tag that are not images are still reported as handled, so the base
            // class never sees them.
            if (tag instanceof ImageView) {
                ImageView iview = (ImageView) tag;
                iview.setColorFilter(theme.isLightStatusBar() ? Color.BLACK : Color.WHITE);
                // Only icons that already have a click listener get a circular ripple background.
                if (tag.hasOnClickListeners()) {
                    tag.setBackground(CommonUtils.createCircleRipple(0, theme.isLightStatusBar() ? 855638016 : 872415231));
                }
            }
            return true;
        }
        return super.interpretTag(theme, tagName, tag);
    }

    @Override
    public final void onClick(View view) {
        int index;
        // OK dismisses the dialog, records whether the chosen colour differs from the provider
        // theme's default value, sets the colour on that theme and reapplies the theme.
        if (view.getId() == R.id.dialog_button_ok) {
            dismiss();
            MusicThemeProvider provider = (MusicThemeProvider) ThemeManager.getInstance().themeProvider;
            int color = this.selectedColor;
            Theme currentTheme = provider.getCurrentTheme();
            // use_accent_color is false when the chosen colour is the default value itself.
            boolean useAccentColor = color != currentTheme.getElevation();
            provider.preference.putBoolean("use_accent_color", useAccentColor);
            currentTheme.setStatusBarColor(color);
            provider.setTheme(currentTheme);
        } else if (view.getId() == R.id.dialog_button_cancel) {
            dismiss();
        } else if (view.getId() == R.id.dialog_button_previous) {
            previousButton.setVisibility(View.GONE);
            pickerTitleView.setVisibility(View.VISIBLE);
            flipper.setDisplayedChild(0);
        } else {
            // An already-selected default needs no work. Otherwise the default value becomes the
            // selection, the picker follows it, and the grid index is searched for it among the
            // presets.
            if (!defaultSelectView.isSelected()) {
                selectedColor = theme.getElevation();
                colorPicker.setColor(selectedColor);
                AccentColorAdapter adapter = colorAdapter;
                int selectedColorValue = selectedColor;
                index = 0;
                // Linear search of the preset colours. With colours {A, B, C} and the default
                // equal to B, the loop stops at index 1. A value not in the array runs to index 3
                // and becomes -1, and a null or empty array also gives -1.
                while (true) {
                    int[] iArr = adapter.colors;
                    if (iArr != null && iArr.length != 0) {
                        if (index >= iArr.length) {
                            index = -1;
                            break;
                        } else if (selectedColorValue == iArr[index]) {
                            break;
                        } else {
                            index++;
                        }
                    } else {
                        index = -1;
                        break;
                    }
                }
                adapter.selectedIndex = index;
                adapter.notifyDataSetChanged();
                defaultSelectView.setSelected(true);
                defaultTextView.setSelected(true);
            }
        }
    }

    /**
     * The picked colour becomes the selection; the default views stay marked only while it equals
     * the theme's default color, as for a preset cell.
     */
    @Override
    public final void onColorChanged(int color) {
        selectedColor = color;
        boolean isSelected = color == theme.getElevation();
        defaultSelectView.setSelected(isSelected);
        defaultTextView.setSelected(isSelected);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ColorPickerView pickerView = colorPicker;
        if (pickerView != null) {
            // Posted to the picker's message queue, so it runs after this callback returns. The
            // null check covers calls made before onCreateView has set the picker.
            pickerView.post(new UiActionTask(this, 18));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_accent_color_picker, null);
        ThemeManager instance = ThemeManager.getInstance();
        theme = instance.getCurrentTheme();
        flipper = (ViewFlipper) view.findViewById(R.id.accent_color_flipper);
        // The flipper fades pages in and out over 150 ms each.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(150L);
        flipper.setInAnimation(alphaAnimation);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(150L);
        flipper.setOutAnimation(alphaAnimation2);
        colorPicker = (ColorPickerView) view.findViewById(R.id.accent_color_picker);
        colorPicker.setOnColorChangedListener(this);
        colorRecycler = (RecyclerView) view.findViewById(R.id.accent_color_recycler);
        // Cells are spaced 8dp apart, converted to pixels for this activity, in a grid of four
        // columns.
        colorRecycler.addItemDecoration(new SpacingItemDecoration(DensityUtils.dipToPixels(activity, 8.0f)));
        colorAdapter = new AccentColorAdapter(inflater, MusicThemeProvider.presetColors);
        // Clicks on preset cells come back to this dialog through AccentColorListener.
        colorAdapter.listener = this;
        colorRecycler.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        colorRecycler.setAdapter(colorAdapter);
        defaultSelectView = view.findViewById(R.id.accent_color_default_select);
        defaultTextView = view.findViewById(R.id.accent_color_default_text);
        defaultSelectView.setOnClickListener(this);
        defaultTextView.setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        previousButton = view.findViewById(R.id.dialog_button_previous);
        previousButton.setOnClickListener(this);
        previousButton.setVisibility(View.GONE);
        pickerTitleView = view.findViewById(R.id.dialog_picker_title);
        pickerTitleView.setVisibility(View.VISIBLE);
        // The initial state mirrors the theme. For example, an accent equal to the getElevation()
        // value marks both default views as selected.
        selectedColor = theme.getAccentColor();
        boolean isDefault = theme.getAccentColor() == theme.getElevation();
        defaultSelectView.setSelected(isDefault);
        defaultTextView.setSelected(isDefault);
        colorPicker.setColor(selectedColor);
        AccentColorAdapter adapter = colorAdapter;
        int selectedColorValue = theme.getAccentColor();
        int index = 0;
        // Same linear search as in the default-option click, here run for the theme's accent
        // colour, giving -1 when it is not a preset.
        while (true) {
            int[] iArr = adapter.colors;
            if (iArr == null || iArr.length == 0) {
                index = -1;
            } else if (index >= iArr.length) {
                index = -1;
            } else if (selectedColorValue == iArr[index]) {
                // found: keep the current index
            } else {
                index++;
                continue;
            }
            break;
        }
        adapter.selectedIndex = index;
        // Full refresh so the grid redraws with the new selectedIndex.
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        ColorPickerView pickerView = colorPicker;
        if (pickerView != null) {
            // Posts the same picker task as after a configuration change, this time each time the
            // dialog starts.
            pickerView.post(new UiActionTask(this, 18));
        }
    }
}
