package app.skin;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.image.MusicThemeProvider;
import app.picker.ActionRunnable;

/**
 * The app's skin engine. It hands out the current theme of the theme provider, switches themes
 * (the provider stores the choice and tells the listeners), and paints view trees: every view
 * with a tag is given to the screen's TagInterpreter, then to the provider's fallback
 * interpreter, then to the tags known here (see interpretDefaultTag). A view tagged "ignore" is
 * skipped with its children.
 */
public final class ThemeManager {

    public static volatile ThemeManager instance;

    /** Where themes are loaded from and stored; the app's MusicThemeProvider. */
    public final ThemeProvider themeProvider;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThemeManager(ThemeProvider themeProvider) {
        this.themeProvider = themeProvider;
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager(MusicThemeProvider.getInstance());
                }
            }
        }
        return instance;
    }

    public Theme getCurrentTheme() {
        return themeProvider.getCurrentTheme();
    }

    /**
     * Makes the theme current. The provider stores it and notifies the listeners, which must
     * happen on the main thread, so a call from another thread is posted there.
     */
    public void setTheme(Theme theme) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            themeProvider.setTheme(theme);
        } else {
            mainHandler.post(new ActionRunnable(10, this, theme));
        }
    }

    /** Paints the view tree with the current theme and the default tags only. */
    public void apply(View view) {
        applyRecursive(view, getCurrentTheme(), null);
    }

    /** Paints the view tree with the current theme; the interpreter is asked first for each tag. */
    public void applyWithInterpreter(View view, TagInterpreter interpreter) {
        applyRecursive(view, getCurrentTheme(), interpreter);
    }

    /** Paints the view and all its descendants with the given theme. */
    public void applyRecursive(View view, Theme theme, TagInterpreter interpreter) {
        if (view == null || theme == null) {
            return;
        }
        Object tag = view.getTag();
        if ("ignore".equals(tag)) {
            return;
        }
        if (tag != null) {
            applyTag(view, theme, interpreter, tag);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyRecursive(group.getChildAt(i), theme, interpreter);
            }
        }
    }

    /** Paints one view with the current theme as if it carried the given tag. */
    public void applyStringTag(View view, String tag) {
        applyTag(view, getCurrentTheme(), null, tag);
    }

    /** Paints one view for one tag: the interpreter, then the fallback interpreter, then the defaults. */
    public void applyTag(View view, Theme theme, TagInterpreter interpreter, Object tag) {
        if (interpreter != null && interpreter.interpretTag(theme, tag, view)) {
            return;
        }
        TagInterpreter fallback = themeProvider.getFallbackInterpreter();
        if (fallback != null && fallback != interpreter && fallback.interpretTag(theme, tag, view)) {
            return;
        }
        interpretDefaultTag(theme, tag, view);
    }

    /**
     * The tags every screen shares. Screen surface: "background" (the theme's gradient or picture),
     * "toolbar", "titleColor", "itemTextColor", "itemTextExtraColor", "themeColor",
     * "itemBackground", "ripple", "progressBar", "seekBar", "TAG_RECYCLER_DIVIDER". Dialog surface:
     * "dialogView", "dialogTitle", "dialogEditText" (also "TAG_DIALOG_EDIT_TEXT"),
     * "dialogCheckBox", "selectBox".
     */
    public boolean interpretDefaultTag(Theme theme, Object tag, View view) {
        if (!(tag instanceof String)) {
            return false;
        }
        switch ((String) tag) {
            case "background":
                view.setBackground(theme.getForegroundDrawable());
                return true;
            case "toolbar":
                if (view instanceof Toolbar) {
                    Toolbar toolbar = (Toolbar) view;
                    int color = theme.getTextColorPrimary();
                    toolbar.setTitleTextColor(color);
                    toolbar.setSubtitleTextColor(theme.getTextColorSecondary());
                    tint(toolbar.getNavigationIcon(), color);
                    tint(toolbar.getOverflowIcon(), color);
                    // Menu items are inflated later, so their icons are tinted after the next layout.
                    toolbar.post(new app.ui.misc.ActionRunnable(toolbar, theme));
                }
                return true;
            case "titleColor":
            case "itemTextColor":
                setContentColor(view, theme.getTextColorPrimary());
                return true;
            case "itemTextExtraColor":
                setContentColor(view, theme.getTextColorSecondary());
                return true;
            case "themeColor":
                setContentColor(view, theme.getAccentColor());
                return true;
            case "itemBackground":
                view.setBackground(new RippleDrawable(ColorStateList.valueOf(theme.getRippleColor()), null, new ColorDrawable(0xFFFFFFFF)));
                return true;
            case "ripple":
                view.setBackground(new RippleDrawable(ColorStateList.valueOf(theme.getRippleColor()), null, null));
                return true;
            case "progressBar":
                if (view instanceof ProgressBar) {
                    ProgressBar progressBar = (ProgressBar) view;
                    ColorStateList accent = ColorStateList.valueOf(theme.getAccentColor());
                    progressBar.setProgressTintList(accent);
                    progressBar.setIndeterminateTintList(accent);
                }
                return true;
            case "seekBar":
                if (view instanceof SeekBar) {
                    SeekBar seekBar = (SeekBar) view;
                    ColorStateList accent = ColorStateList.valueOf(theme.getAccentColor());
                    seekBar.setProgressTintList(accent);
                    seekBar.setThumbTintList(accent);
                    seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(theme.getCornerRadius()));
                }
                return true;
            case "TAG_RECYCLER_DIVIDER":
                if (view instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) view;
                    for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                        RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
                        if (decoration instanceof DividerItemDecoration) {
                            ColorDrawable divider = new ColorDrawable(theme.getCornerRadius());
                            ((DividerItemDecoration) decoration).setDrawable(divider);
                        }
                    }
                    recyclerView.invalidateItemDecorations();
                }
                return true;
            case "dialogView":
            case "dialogTitle":
                setContentColor(view, theme.getStatusBarTextColor());
                return true;
            case "dialogEditText":
            case "TAG_DIALOG_EDIT_TEXT":
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    editText.setTextColor(theme.getStatusBarTextColor());
                    editText.setHintTextColor(theme.getHintColor());
                    editText.setHighlightColor((theme.getAccentColor() & 0x00FFFFFF) | 0x66000000);
                    ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(theme.getAccentColor()));
                }
                return true;
            case "dialogCheckBox":
            case "selectBox":
                ColorStateList states = new ColorStateList(
                        new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                        new int[]{theme.getAccentColor(), theme.getAccentColor(), theme.getPressedOverlay()});
                if (view instanceof CompoundButton) {
                    CompoundButtonCompat.setButtonTintList((CompoundButton) view, states);
                } else if (view instanceof ImageView) {
                    ImageViewCompat.setImageTintList((ImageView) view, states);
                }
                return true;
            default:
                return false;
        }
    }

    private static void setContentColor(View view, int color) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(color);
            for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
                tint(drawable, color);
            }
        } else if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(color));
        }
    }

    private static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
