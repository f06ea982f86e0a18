/*
 * Drives one of two small tips, chosen by mode. Mode 0 is a brightness tip whose bar shows the
 * window's current brightness. Any other mode is a buffer-speed overlay with a text line and a
 * progress bar. f() inflates the layout for the mode and fills textView, iconOrProgress and
 * tipValue. tipValue starts as text and is replaced by the bar in mode 0, and a() casts it to that
 * bar, so f() must run before a() in that mode. setBrightness applies a value to an activity's
 * window and saves it under preference_play_brightness.
 */
package app.video.overlay;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.v_2;

import app.ui.misc.PlayerPrefs;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;
import app.util3.AppUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SeekBarNoThumb;

public final class OverlayPanel extends v_2 implements TagInterpreter {
    public TextView textView;
    public View iconOrProgress;
    public final int mode;
    public Object tipValue = "0 KB/s";
    public OverlayPanel(VideoPlayActivity play, int mode) {
        super(play);
        this.mode = mode;
    }

    /**
     * Does nothing when the activity has no window or no attributes, and in those cases nothing is
     * saved either.
     */
    public static void setBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes == null) {
                return;
            }
            attributes.screenBrightness = brightness;
            window.setAttributes(attributes);
            PlayerPrefs.getInstance().prefs.edit().putFloat("preference_play_brightness", brightness).apply();
        }
    }

    @Override
    public final void a() {
        switch (this.mode) {
            case 0:
                super.a();
                SeekBarNoThumb seekbar = (SeekBarNoThumb) this.tipValue;
                float brightness = -1.0f;
                Window window = ((VideoPlayActivity) this.b).getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        // Window brightness runs from 0 to 1, so it is scaled to the system
                        // setting's 0 to 255 range. With no window, -1 is kept.
                        brightness = attributes.screenBrightness * 255.0f;
                    }
                }
                // A window brightness of -1 means "follow the system setting"
                if (brightness == -255.0f) {
                    try {
                        // The system value is on the 0 to 255 scale and defaults to 1 when unset.
                        brightness = Settings.System.getInt(((VideoPlayActivity)this.b).getContentResolver(), "screen_brightness", 1);
                    } catch (Exception e) {
                        boolean inCompany = LogUtil.inCompany;
                    }
                }
                // -1 (no window) gives an empty bar. Example: a window brightness of 0.5 gives
                // 127.5, a ratio of 0.5, and progress 50 on a bar whose max is 100. A system value
                // of 204 gives 0.8 and progress 80.
                float ratio = brightness == -1.0f ? 0.0f : brightness / 255.0f;
                seekbar.setProgress((int) (ratio * ((SeekBarNoThumb)this.tipValue).getMax()));
                break;
            default:
                super.a();
                break;
        }
    }

    @Override
    public final void b() {
        switch (this.mode) {
            case 0:
                super.b();
                break;
            default:
                super.b();
                break;
        }
    }

    @Override
    public final View f() {
        switch (this.mode) {
            case 0: {
                View view = ((VideoPlayActivity)this.b).getLayoutInflater().inflate(R.layout.layout_video_player_brightness_tip, null);
                this.iconOrProgress = view.findViewById(R.id.video_play_tip_image);
                this.textView = view.findViewById(R.id.video_play_tip_text);
                // Mode 0 skips the theme pass, so the bar's accent is set here directly and
                // interpretTag serves only the buffer-speed layout.
                this.tipValue = view.findViewById(R.id.video_play_tip_progress);
                ((SeekBarNoThumb) this.tipValue).setProgressDrawable(AppUtils.createProgressDrawable(-2130706433, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), DensityUtils.dpToPx((VideoPlayActivity) this.b, 5.0f)));
                return view;
            }
            default: {
                View view = ((VideoPlayActivity)this.b).getLayoutInflater().inflate(R.layout.layout_buffer_speed_overlay, null);
                this.textView = view.findViewById(R.id.tcp_speed);
                this.iconOrProgress = view.findViewById(R.id.progressBar);
                ThemeManager.getInstance().applyWithInterpreter(view, this);
                return view;
            }
        }
    }

    @Override
    public final void g() {
        switch (this.mode) {
            case 0:
                super.g();
                break;
            default:
                super.g();
                break;
        }
    }

    @Override
    public final Drawable i() {
        switch (this.mode) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // progressBar tints the indeterminate drawable with the accent color. background gives the
        // view a 12 dp rounded fill in play_dialog_background_color.
        if ("progressBar".equals(obj)) {
            ((ProgressBar) view).setIndeterminateTintList(ColorStateList.valueOf(theme.getAccentColor()));
            return true;
        } else if ("background".equals(obj)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(((VideoPlayActivity)this.b).getResources().getColor(R.color.play_dialog_background_color));
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(ActivityLifecycleTracker.getInstance().getApplication(), 12.0f));
            view.setBackground(gradientDrawable);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mode 0 returns -2, the value of WRAP_CONTENT, and other modes return -1, the value of
     * MATCH_PARENT. t() follows the same rule.
     */
    @Override
    public final int p() {
        switch (this.mode) {
            case 0:
                return -2;
            default:
                return -1;
        }
    }

    @Override
    public final int t() {
        switch (this.mode) {
            case 0:
                return -2;
            default:
                return -1;
        }
    }
}
