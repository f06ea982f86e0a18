/*
 * Shows the current song's lyric line, or its title, in a floating system overlay and keeps it in
 * step with playback. A single lazily created instance reads its style from preferences into a
 * LyricStyle, which it shares with its LyricWindow. onMusicChanged records the song, clears the
 * old lyrics and asks LyricLoader for new ones with this object as the callback. onLyricLoaded
 * keeps the result only for the song that is still current, and updateLyric then picks the line at
 * the player position. setEnabled saves the switch and builds, attaches or detaches the overlay
 * view.
 */
package app.lyric;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.lyrics.task.LyricLoader;

import com.prisario.music.view.MarqueeTextView;

import app.event.Subscribe;

import app.core.MiscUtils;

import app.util2.ActivityLifecycleTracker;
import app.util2.LogUtil;

import app.ui.misc.PreferenceHelper;

import app.video.ui.ClickAction;

import app.playback2.PlayerManager;

import app.model2.MediaItemHolder;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import player.lyric.LyricLine;
import player.lyric.LyricText;

import app.lyric3.LyricCallback;
import app.lyric3.LyricRequest;

public final class LyricOverlay implements LyricCallback {
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile LyricOverlay instance;
    public final LyricWindow lyricWindow;
    public final LyricStyle settings;
    public LyricRequest currentSong;
    public LyricText lyrics;

    public LyricOverlay() {
        settings = new LyricStyle();
        settings.x = PreferenceHelper.getInstance().getFloat("sbar_lyric_x", 0.5F);
        // The default is negative; LyricStyle.getYFraction turns a negative y into a position just
        // under the status bar.
        settings.y = PreferenceHelper.getInstance().getFloat("sbar_lyric_y", -1.0F);
        settings.width = PreferenceHelper.getInstance().getFloat("sbar_lyric_width", 0.35F);
        settings.fontSize = PreferenceHelper.getInstance().getFloat("sbar_lyric_font_size", 0.5F);
        settings.alpha = PreferenceHelper.getInstance().getFloat("sbar_lyric_alpha", 0.0F);
        settings.enabled = PreferenceHelper.getInstance().getBoolean("sbar_lyric_enable", false);
        settings.contentType = PreferenceHelper.getInstance().getInt("sbar_lyric_content_type", 0);
        settings.gravity = PreferenceHelper.getInstance().getInt("sbar_lyric_gravity", Gravity.CENTER);
        settings.clickable = PreferenceHelper.getInstance().getBoolean("sbar_lyric_clickable", false);
        settings.showPaused = PreferenceHelper.getInstance().getBoolean("sbar_lyric_show_paused", false);
        int textColor = PreferenceHelper.getInstance().getInt("sbar_lyric_text_color", 0);
        settings.textColor = textColor;
        // A stored color of 0 counts as unset and is replaced by MiscUtils.currentId().
        if (textColor == 0) {
            settings.textColor = MiscUtils.currentId();
        }
        lyricWindow = new LyricWindow(settings);
    }

    public static LyricOverlay getInstance() {
        if (instance == null) {
            synchronized (LyricOverlay.class) {
                if (instance == null) {
                    instance = new LyricOverlay();
                }
            }
        }
        return instance;
    }

    public void updateLyric() {
        LyricWindow window = lyricWindow;
        // There is nothing to show until the view is on screen and a song is known.
        if (!window.isAttached() || currentSong == null) return;

        // Without loaded lyrics, or when configured to show the title, display the song title
        if (lyrics == null || settings.contentType != 0) {
            if (window.textView != null) {
                window.text = currentSong.musicTitle;
                window.textView.setText(window.text);
            }
            return;
        }

        LyricLine line = lyrics.findLineAt(PlayerManager.getInstance().getPosition(), false);
        int index = line != null ? line.index : -1;
        // lyrics.currentIndex remembers the line last shown, so the text is set only when the line
        // changes. Index -1 means no line at this position, and the title is shown instead.
        if (lyrics.currentIndex == index) return;

        lyrics.currentIndex = index;
        String text = index != -1 ? lyrics.getLine(index).text : currentSong.musicTitle;
        if (window.textView != null) {
            window.text = text;
            window.textView.setText(text);
        }
    }

    public void setEnabled(boolean enabled) {
        settings.enabled = enabled;
        PreferenceHelper.getInstance().putBoolean("sbar_lyric_enable", settings.enabled);

        LyricWindow window = lyricWindow;

        if (enabled) {
            if (window.isAttached()) return;

            Application app = ActivityLifecycleTracker.getInstance().getApplication();
            if (app != null) {
                // The view is built only once and is kept when the overlay is disabled, so later
                // enables reuse it.
                if (window.textView == null) {
                    int hp = DensityUtils.dpToPx(app, 6.0F);
                    int vp = DensityUtils.dpToPx(app, 1.0F);
                    MarqueeTextView tv = new MarqueeTextView(app);
                    tv.setPadding(hp, vp, hp, vp);
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                    // Text size in sp grows from 10 to 16 as fontSize goes from 0 to 1; the
                    // default of 0.5 gives 13.
                    tv.setTextSize(10.0F + 6.0F * window.settings.fontSize);
                    tv.setTextColor(window.settings.textColor);
                    tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius(DensityUtils.dpToPx(app, 100.0F));
                    bg.setColor(window.settings.textColor);
                    // Background alpha reaches at most 51 of 255, when alpha is 1; the default of
                    // 0 makes the background fully transparent.
                    bg.setAlpha((int) (51.0F * window.settings.alpha));
                    tv.setBackground(bg);
                    tv.setGravity(window.settings.gravity);
                    tv.setOnClickListener(new ClickAction(1));
                    window.textView = tv;
                    int mode;
                    // While looping, the view starts in mode 0, which shows text; otherwise it
                    // starts in mode 2, which refreshText hides.
                    if (PlayerManager.getInstance().isLooping()) {
                        mode = 0;
                    } else {
                        mode = 2;
                    }
                    window.displayMode = mode;
                    window.refreshText();
                }

                // Layout params are also created only once; updatePosition fills in their size,
                // position and touch flags from the style.
                if (window.windowManager == null) {
                    window.windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
                    window.params = new WindowManager.LayoutParams();

                    WindowManager.LayoutParams wp = window.params;
                    int type;
                    // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                    wp.type = type;
                    // Top-left gravity makes params.x and params.y plain offsets from the top-left
                    // corner of the screen.
                    wp.gravity = Gravity.TOP | Gravity.LEFT;
                    wp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                    wp.format = PixelFormat.TRANSLUCENT;
                    wp.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    wp.alpha = 0.7F;
                    window.updatePosition();
                }

                // A failed addView, such as when the overlay permission is missing, is swallowed
                // and the view stays detached, so isAttached keeps returning false.
                try {
                    window.windowManager.addView(window.textView, window.params);
                } catch (Exception ignored) {
                    boolean debug = LogUtil.inCompany;
                }
            }

            // This runs even when no Application is known; updateLyric then returns early, but the
            // load is still requested.
            if (currentSong != null) {
                updateLyric();
                LyricLoader.getInstance().load(currentSong, 7, this);
            }
        } else if (window.isAttached()) {
            if (window.textView != null) {
                try {
                    window.windowManager.removeView(window.textView);
                } catch (Exception ignored) {
                    boolean debug = LogUtil.inCompany;
                } finally {
                    // This is in finally so that it runs even when removeView throws.
                    CommonUtils.removeFromParent(window.textView);
                }
            }
        }
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void requestLyric(LyricRequest request) {
    }

    @Override
    public void onLyricLoaded(LyricRequest request, LyricText lyricText) {
        // Drops results for a song that has since changed; a null currentSong never matches.
        if (request.equals(currentSong)) {
            lyrics = lyricText;
            updateLyric();
        }
    }

    @Override
    public boolean hasLyric(LyricRequest request) {
        return true;
    }

    @Subscribe
    public void onMusicChanged(MediaItemHolder event) {
        LyricRequest request = new LyricRequest(event.mediaItem);
        // Repeated events for the same song keep the lyrics already loaded.
        if (request.equals(currentSong)) {
            return;
        }
        currentSong = request;
        // Clearing the lyrics first makes updateLyric show the title until the new lyrics arrive.
        // While the view is detached the song is only recorded, and setEnabled loads its lyrics
        // later.
        lyrics = null;
        if (!lyricWindow.isAttached()) {
            return;
        }
        updateLyric();
        LyricLoader.getInstance().load(currentSong, 7, this);
    }
}
