/*
 * Builds the subtitle settings overlay for the video player and keeps its controls, the saved
 * subtitle preferences and the current item's subtitle offset in step. f() inflates the layout,
 * reads each control's starting value from PlayerPrefs and registers this panel, or a
 * SubtitleSettingsListener, as its listener. Each later user change writes one preference key and
 * then calls b_2.v with the EventBus. The offset is held in milliseconds in mediaItem.videoWidth
 * and is edited through the text field and the plus and minus buttons; changes post a
 * SubtitleOffsetChangeEvent and schedule an ExecutorTask. Event handlers follow the current item
 * and loaded subtitles, and refresh the title and the layout.
 */
package app.video.overlay;

import app.event.EventBus;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.SingleSelectGroup;
import com.prisario.mediaplayer.view.StepSeekBar;
import com.prisario.mediaplayer.view.SubtitleScrollView;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.ScrollColorSelectView;
import com.prisario.music.view.ScrollDrawableSelectView;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;

import app.views.ColorSelectListener;
import app.views.SelectBoxListener;
import app.views.SeekBar2Listener;
import app.views.DrawableSelectListener;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import ui.callback.GroupCallback;
import app.dialog.SubtitleSearchDialog;
import app.dialog.LocalSubtitleSearchDialog;
import app.dialog2.ManageFilePermissionDialog;
import app.common.AppHelper;
import app.common.BaseSingleDbQuery;
import app.core.MiscUtils;
import app.util4.CommonUtils;
import app.ui.misc.PlayerPrefs;
import app.playback.PlaybackController;
import app.playback2.PlayerController;
import app.model2.MediaItemHolder;
import player.subtitle.MediaItemSource;
import player.subtitle.SubtitleOffsetChangeEvent;
import app.ui4.LyricFinishedEvent;
import app.schedule.DelayedTaskHandler;
import app.event.OnEvent;
import drawable.DrawableTint;

import java.io.File;
import android.view.Gravity;

/**
 * One instance serves as the click, touch, text, seek bar, select box, color, drawable, alignment
 * and theme-tag callback, so every handler reads the same view fields that f() fills in.
 */
public final class SubtitleSettingPanel extends androidx.appcompat.app.v_2
        implements View.OnClickListener, View.OnTouchListener, TagInterpreter, ColorSelectListener, SelectBoxListener,
        SeekBar2Listener, TextWatcher, GroupCallback, DrawableSelectListener {
    public ScrollColorSelectView colorSelect;
    public SeekBar2 sizeSeekBar;
    public TextView scaleText;
    public SeekBar2 alphaSeekBar;
    public TextView alphaText;
    public SeekBar2 backgroundAlphaSeekBar;
    public TextView backgroundAlphaText;
    public SeekBar2 borderSizeSeekBar;
    public TextView borderSizeText;
    public SeekBar2 shadowSizeSeekBar;
    public TextView shadowSizeText;
    public EditText offsetEdit;
    public TextView titleText;
    public SelectBox subtitleSelectBox, shadowSelectBox;
    /**
     * The item whose subtitle is being configured; its videoWidth field holds the subtitle offset
     * in milliseconds, where 1500 is shown as "1.5s".
     */
    public MediaItem mediaItem;
    public View settingContainer;
    public SubtitleScrollView scrollView;
    public View subtitleContainer;
    public SingleSelectGroup alignmentGroup;
    //改变颜色
    public ScrollDrawableSelectView backgroundSelect, borderColorSelect;
    /**
     * Time of the last ACTION_DOWN on an offset button, used on release to decide whether the
     * press counts as a quick tap.
     */
    public long lastTouchTime;
    /**
     * Bound to the main looper so that the posted press-and-hold tasks run on the UI thread, where
     * they can touch the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Separate tasks for the two directions, so releasing one button cancels only its own task.
     */
    public final PeriodicTask plusRunnable = new PeriodicTask(this, 0);
    public final PeriodicTask minusRunnable = new PeriodicTask(this, 1);

    public SubtitleSettingPanel(VideoPlayActivity player) {
        super((LayoutInflater.Factory2) player);
    }

    //改变颜色
    @Override
    public void onDrawableSelected(int colorType, int color) {
        // Type 0 is the background picker and any other type is the border picker, which matches
        // the setType(0) and setType(1) calls made in f().
        if (colorType == 0) {
            android.support.v4.media.b_2.r(PlayerPrefs.getInstance().prefs, "subtitle_background_color", color);
        } else {
            android.support.v4.media.b_2.r(PlayerPrefs.getInstance().prefs, "subtitle_border_color", color);
        }
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    // A quick tap steps the offset once; holding the button lets the delayed task repeat it.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                // Consuming ACTION_DOWN is what keeps the later UP or CANCEL events for this
                // gesture coming to this listener.
                if (view.getId() == R.id.subtitle_offset_minus) {
                    handler.postDelayed(minusRunnable, 500L);
                } else if (view.getId() == R.id.subtitle_offset_plus) {
                    handler.postDelayed(plusRunnable, 500L);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A press shorter than 120 ms steps the offset once; for example, down at t and up
                // at t+80 gives one step. A release between 120 ms and 500 ms gives no step,
                // because the delayed task has not started yet and is removed here.
                boolean quickTap = System.currentTimeMillis() - lastTouchTime < 120L;
                if (view.getId() == R.id.subtitle_offset_minus) {
                    if (quickTap) {
                        decreaseOffset();
                    }
                    // Removing the callback on release or cancel stops any pending or repeating
                    // step for the minus direction.
                    handler.removeCallbacks(minusRunnable);
                } else if (view.getId() == R.id.subtitle_offset_plus) {
                    if (quickTap) {
                        increaseOffset();
                    }
                    handler.removeCallbacks(plusRunnable);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final int p() {
        return -2;
    }

    @Override
    public final View f() {
        // The view tree is inflated with no parent; every field below is looked up from it, and
        // this method returns it at the end.
        View inflate = ((VideoPlayActivity) b).getLayoutInflater().inflate(R.layout.layout_video_overlay_subtitle_setting, null);
        this.settingContainer = inflate.findViewById(R.id.subtitle_setting_container);
        this.subtitleContainer = inflate.findViewById(R.id.subtitle_container);
        this.scrollView = (SubtitleScrollView) inflate.findViewById(R.id.scroll_view);
        // An orientation value of 2 is Configuration.ORIENTATION_LANDSCAPE, which picks the
        // side-panel background instead of the bottom-sheet one.
        boolean z = ((VideoPlayActivity) b).getResources().getConfiguration().orientation == 2;
        Drawable resources;
        if (z) {
            resources = ((VideoPlayActivity) b).getResources().getDrawable(R.drawable.video_play_more_shape_lr);
        } else {
            resources = ((VideoPlayActivity) b).getResources().getDrawable(R.drawable.video_play_more_bg);
        }
        this.scrollView.setBackground(resources);
        this.scrollView.setOnClickListener(this);
        inflate.findViewById(R.id.ll_subtitle_root).setOnClickListener(this);
        this.colorSelect = (ScrollColorSelectView) inflate.findViewById(R.id.subtitle_color_select);
        this.sizeSeekBar = (SeekBar2) inflate.findViewById(R.id.subtitle_size_select);
        this.scaleText = (TextView) inflate.findViewById(R.id.subtitle_scale_size);
        //alpha
        this.alphaSeekBar = (SeekBar2) inflate.findViewById(R.id.subtitle_text_alpha_select);
        alphaText = inflate.findViewById(R.id.subtitle_alpha_size);
        backgroundSelect = (ScrollDrawableSelectView) inflate.findViewById(R.id.subtitle_background_select);
        backgroundSelect.setType(0);
        backgroundSelect.setOnColorChangedListener(this);
        //改变颜色
        borderColorSelect = (ScrollDrawableSelectView) inflate.findViewById(R.id.subtitle_border_color_select);
        borderColorSelect.setType(1);
        borderColorSelect.setOnColorChangedListener(this);

        //bg
        backgroundAlphaSeekBar = (SeekBar2) inflate.findViewById(R.id.subtitle_bg_alpha_select);
        backgroundAlphaText = inflate.findViewById(R.id.subtitle_bg_alpha_size);
        //border
        borderSizeSeekBar = (SeekBar2) inflate.findViewById(R.id.subtitle_border_size_select);
        borderSizeText = inflate.findViewById(R.id.subtitle_border_size);
        //shadow
        shadowSizeSeekBar = inflate.findViewById(R.id.subtitle_shadow_size_select);
        shadowSizeText = inflate.findViewById(R.id.subtitle_shadow_size);
        //offset
        offsetEdit = (EditText) inflate.findViewById(R.id.subtitle_offset_time);
        // The offset text is set before the TextWatcher is attached, so this starting value does
        // not go back through onTextChanged and setSubtitleOffset.
        setOffsetText(String.valueOf(((float) mediaItem.videoWidth) / 1000.0f));
        offsetEdit.addTextChangedListener(this);
        //subtitle title
        titleText = (TextView) inflate.findViewById(R.id.subtitle_title);
        subtitleSelectBox = (SelectBox) inflate.findViewById(R.id.subtitle_select_box);

        alignmentGroup = inflate.findViewById(R.id.alignment_group);
        alignmentGroup.setOnSingleSelectListener(this);
        //shadow
        shadowSelectBox = inflate.findViewById(R.id.subtitle_shadow_box);
        // The field is replaced by the playback controller's current item. onMusicChanged then
        // runs refreshSubtitleTitle, which needs titleText, settingContainer and
        // subtitleSelectBox, so they must already be found above.
        mediaItem = PlaybackController.getInstance().getCurrentItem();
        onMusicChanged(new MediaItemHolder(mediaItem));
        //颜色
        this.colorSelect.setColor(PlayerPrefs.getInstance().prefs.getInt("subtitle_color", -1));
        alignmentGroup.setSelectIndex(PlayerPrefs.getInstance().prefs.getInt("subtitle_alignment", 1));
        backgroundSelect.setColor(PlayerPrefs.getInstance().prefs.getInt("subtitle_background_color", 0));
        //改变颜色
        borderColorSelect.setColor(PlayerPrefs.getInstance().prefs.getInt("subtitle_border_color", 0));

        this.colorSelect.setOnColorChangedListener(this);
        this.subtitleSelectBox.setSelected(PlayerPrefs.getInstance().isSubtitleEnabled());
        this.subtitleSelectBox.setOnSelectChangedListener(this);
        // Progress 0..56 maps to subtitle size 8..64, so the stored size is always progress plus
        // 8; the default of 16 gives progress 8.
        this.sizeSeekBar.setMax(56);
        this.sizeSeekBar.setProgress(PlayerPrefs.getInstance().prefs.getInt("subtitle_size", 16) - 8);
        // The percentage is the size relative to 16; the -8 and +8 cancel out, so a size of 24
        // shows 24*100/16 = 150%.
        this.scaleText.setText(((PlayerPrefs.getInstance().prefs.getInt("subtitle_size", 16) - 8) + 8) * 100 / 16 + "%");
        this.sizeSeekBar.setSpeedSeekBar(false);
        this.sizeSeekBar.setOnSeekBarChangeListener(this);

        alphaSeekBar.setMax(100);
        // Alpha is stored as a float from 0 to 1 and shown as a whole percent; for example, 0.75
        // gives progress 75 and the text "75%".
        alphaSeekBar.setProgress((int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_alpha", 1.0f) * 100.0f));
        alphaText.setText((int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_alpha", 1.0f) * 100.0f) + "%");
        alphaSeekBar.setSpeedSeekBar(false);
        alphaSeekBar.setOnSeekBarChangeListener(new SubtitleSettingsListener(this, 0));

        backgroundAlphaSeekBar.setMax(100);
        backgroundAlphaSeekBar.setProgress((int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_background_alpha", 1.0f) * 100.0f));
        backgroundAlphaText.setText((int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_background_alpha", 1.0f) * 100.0f) + "%");
        backgroundAlphaSeekBar.setSpeedSeekBar(false);
        backgroundAlphaSeekBar.setOnSeekBarChangeListener(new SubtitleSettingsListener(this, 1));

        borderSizeSeekBar.setMax(100);
        // Progress is the border size times 5, so the default of 10 sits at 50 and the maximum
        // progress of 100 matches size 20. The label shows the raw size.
        borderSizeSeekBar.setProgress(PlayerPrefs.getInstance().prefs.getInt("subtitle_border_size", 10) * 5);
        borderSizeText.setText("" + PlayerPrefs.getInstance().prefs.getInt("subtitle_border_size", 10));
        borderSizeSeekBar.setSpeedSeekBar(false);
        borderSizeSeekBar.setOnSeekBarChangeListener(new SubtitleSettingsListener(this, 2));

        shadowSelectBox.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("subtitle_shadow_enable", false));
        shadowSelectBox.setOnSelectChangedListener(new SubtitleSettingsListener(this, 3));
        shadowSizeSeekBar.setMax(100);
        // Progress is the shadow size times 10, so the default of 5 sits at 50 and the full bar
        // matches size 10.
        shadowSizeSeekBar.setProgress(PlayerPrefs.getInstance().prefs.getInt("subtitle_shadow_size", 5) * 10);
        shadowSizeText.setText("" + PlayerPrefs.getInstance().prefs.getInt("subtitle_shadow_size", 5));
        shadowSizeSeekBar.setSpeedSeekBar(false);
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SubtitleSettingsListener(this, 4));
        //计算出最大宽度
        int maxWidth = 0;
        int[] ids = new int[]{R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        TextView[] textViews = new TextView[4];
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = (TextView) inflate.findViewById(ids[i]);
            maxWidth = (int) Math.max(maxWidth, textViews[i].getPaint().measureText(textViews[i].getText().toString()));
        }
        for (TextView textView : textViews) {
            textView.setMinWidth(maxWidth);
        }
        inflate.findViewById(R.id.subtitle_download).setOnClickListener(this);
        inflate.findViewById(R.id.subtitle_local).setOnClickListener(this);
        inflate.findViewById(R.id.subtitle_offset_minus).setOnTouchListener(this);
        inflate.findViewById(R.id.subtitle_offset_plus).setOnTouchListener(this);
        this.subtitleContainer.setOnClickListener(this);
        // This panel is passed as the tag interpreter, and interpretTag below handles the
        // "stepSeekBar" and "subtitleSelectBox" tags.
        ThemeManager.getInstance().applyWithInterpreter(inflate, this);
        return inflate;
    }


    @Override
    public final Drawable i() {
        return null;
    }

    @Override
    public final boolean A() {
        return true;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_subtitle_root:
            case R.id.scroll_view:
            case R.id.subtitle_container:
                // A tap on the backdrop or outer containers runs g(), which also tidies a blank or
                // lone "-" offset text.
                g();
                return;
            case R.id.subtitle_download:
                // When this check is true, only the ManageFilePermissionDialog is shown and the
                // search dialog does not open.
                if (com.bumptech.glide.e_2.W()) {
                    new ManageFilePermissionDialog().show(((VideoPlayActivity) b).getSupportFragmentManager(), null);
                    return;
                }
                ((VideoPlayActivity) b).pausedForDialog = PlayerController.getInstance().engine.playing;
                PlayerController.getInstance().stopPlayer();
                g();
                SubtitleSearchDialog searchDialog = new SubtitleSearchDialog();
                Bundle searchArgs = new Bundle();
                // The remote search dialog reads the item under "video", while the local one below
                // reads it under "data".
                searchArgs.putParcelable("video", mediaItem);
                searchDialog.setArguments(searchArgs);
                searchDialog.show(((VideoPlayActivity) b).getSupportFragmentManager(), null);
                return;
            case R.id.subtitle_local:
                if (com.bumptech.glide.e_2.W()) {
                    new ManageFilePermissionDialog().show(((VideoPlayActivity) b).getSupportFragmentManager(), null);
                    return;
                } else {
                    LocalSubtitleSearchDialog localDialog = new LocalSubtitleSearchDialog();
                    Bundle localArgs = new Bundle();
                    localArgs.putParcelable("data", mediaItem);
                    localDialog.setArguments(localArgs);
                    localDialog.show(((VideoPlayActivity) b).getSupportFragmentManager(), null);
                    return;
                }
            case R.id.subtitle_offset_minus:
                decreaseOffset();
                return;
            case R.id.subtitle_offset_plus:
                increaseOffset();
                return;
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar2 seekBar2) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar2 seekBar2) {
    }

    @Override
    public final void onProgressChanged(SeekBar2 seekBar2, int progress, boolean fromUser) {
        // This listener serves only sizeSeekBar; the other bars use SubtitleSettingsListener, so
        // progress plus 8 is always the font size. For example, progress 16 saves 24 and shows
        // "150%".
        int realSize = progress + 8;
        android.support.v4.media.b_2.r(PlayerPrefs.getInstance().prefs, "subtitle_size", realSize);
        //修改大小
        scaleText.setText(realSize * 100 / 16 + "%");
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        // Only these two tags are styled here. Any other tag returns false and this interpreter
        // leaves the view alone.
        if ("stepSeekBar".equals(tag)) {
            StepSeekBar stepSeekBar = (StepSeekBar) view;
            stepSeekBar.setProgressDrawable(
                    CommonUtils.createProgressDrawable(-1, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), 8));
            stepSeekBar
                    .setBackgroundThumbDrawable(loadTintedDrawable(R.drawable.step_seek_bar_bg));
            stepSeekBar.setStepThumbDrawable(loadTintedDrawable(R.drawable.play_seekbar_thumb));
            return true;
        } else if (!"subtitleSelectBox".equals(tag)) {
            return false;
        } else {
            ImageViewCompat.setImageTintList((ImageView) view,
                    BaseSingleDbQuery.buildThreeStateColorList(-1, theme.getAccentColor(),
                            theme.getSelectedOverlay()));
            return true;
        }
    }

    @Override
    public final void g() {
        super.g();
        // After super.g(), an empty field or a lone "-" is rewritten to "0s", so the field never
        // stays in a state that does not parse.
        String trim = offsetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            setOffsetText("0");
        } else if (trim.startsWith("-") && trim.length() == 1) {
            setOffsetText("0");
        }
    }

    public final void decreaseOffset() {
        // Steps of 100 ms are refused once they would go past -9999 s. For example, 0 becomes -100
        // and is shown as "-0.1s".
        int newOff = mediaItem.videoWidth - 100;
        if (newOff < -9999000) {
            return;
        }
        setSubtitleOffset(newOff);
        setOffsetText(String.valueOf((float) newOff / 1000.0f));
        // The cursor goes to the very end, after the "s" that setOffsetText appends.
        offsetEdit.setSelection(offsetEdit.length());
    }

    public final void increaseOffset() {
        int newOff = mediaItem.videoWidth + 100;
        // The same 100 ms step upward, refused beyond +9999 s (9999000 ms).
        if (newOff > 9999000) {
            return;
        }
        setSubtitleOffset(newOff);
        setOffsetText(String.valueOf((float) newOff / 1000.0f));
        offsetEdit.setSelection(offsetEdit.length());
    }

    public final Drawable loadTintedDrawable(int resId) {
        // Tints the drawable with a selected-state color list built from -1 and the current theme
        // id; interpretTag uses it for both step seek bar thumbs.
        int themeId = MiscUtils.currentId();
        Drawable stepThumbDrawable = ((VideoPlayActivity) b).getResources().getDrawable(resId);
        DrawableTint.applyTint(stepThumbDrawable,
                BaseSingleDbQuery.buildSelectedColorStateList(-1, themeId));
        return stepThumbDrawable;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean changed = false;
        // The text arrives with the "s" suffix that setOffsetText adds. Each rewrite below calls
        // setOffsetText, which fires this method again with the tidied text, and only text that
        // needs no change reaches setSubtitleOffset.
        String editText = charSequence.toString().trim();
        if (TextUtils.isEmpty(editText)) {
            setSubtitleOffset(0);
            return;
        }
        // A sign with no digits yet, such as "-", "-." or "-.s", counts as zero, so the user can
        // keep typing a negative value.
        if ((editText.startsWith("-") && editText.length() == 1) || editText.equals("-.") || editText.equals("-.s")) {
            setSubtitleOffset(0);
            return;
        }
        // Every "s" is removed, not just the trailing one, before the number is parsed.
        if (editText.endsWith("s")) {
            editText = editText.replace("s", "");
        }
        // A leading dot gets a zero in front; for example, ".5" becomes "0.5", is written back as
        // "0.5s", and is parsed on the next pass as 500 ms.
        if (editText.startsWith(".")) {
            editText = "0" + editText;
            changed = true;
        }
        String[] split = editText.split("\\.");
        // Only one decimal digit is kept, which matches the 100 ms step. For example, "1.25"
        // becomes "1.2", is written back as "1.2s", and then saves 1200 ms.
        if (split.length > 1 && split[1].length() > 1) {
            String edittext = split[1].substring(0, 1);
            split[1] = edittext;
            editText = split[0] + "." + edittext;
            changed = true;
        }
        // Seconds become whole milliseconds. If parsing falls back to -1.0f, the result is -1000.
        int parsedms = (int) ((1000.0f * CommonUtils.parseFloatOrDefault(editText, -1.0f)));
        if (parsedms > 9999000) {
            editText = "9999.0";
            changed = true;
        } else if (parsedms < -9999000) {
            editText = "-9999.0";
            changed = true;
        }
        // Rewritten text returns here without saving; the nested onTextChanged caused by
        // setOffsetText does the saving. The selection at editText.length() puts the cursor just
        // before the added "s".
        if (changed) {
            setOffsetText(editText);
            offsetEdit.setSelection(editText.length());
            return;
        }
        // For example, the text "2.5s" saves 2500 ms.
        setSubtitleOffset(parsedms);
    }

    public final void setSubtitleOffset(int offset) {
        // The equality check makes repeated values a no-op. This matters because the button
        // handlers set the offset first and then rewrite the text, which parses back to the same
        // value and so posts no second event.
        if (mediaItem.videoWidth != offset) {
            mediaItem.videoWidth = offset;
            EventBus.getInstance().post(new SubtitleOffsetChangeEvent());
            int mediaId = mediaItem.mediaId;
            // The event is posted at once so subtitles shift right away, while an ExecutorTask
            // holding the media id and the new offset is posted under the key
            // "updateSubtitleOffset" with a 1000 ms delay.
            DelayedTaskHandler.postKeyed("updateSubtitleOffset", new ExecutorTask(mediaId, offset, 0, this), 1000L);
        }
    }

    public final void setOffsetText(String text) {
        if (offsetEdit != null) {
            // Every offset shown gets an "s" suffix, which onTextChanged strips before parsing.
            // The null guard covers calls made before f() has found the field.
            offsetEdit.setText(text + "s");
        }
    }

    @OnEvent
    public void onLyricFinished(LyricFinishedEvent lrcEvent) {
        // Finishing a lyric load runs the same tidy-up as closing through g().
        g();
    }

    public final void refreshSubtitleTitle() {
        if (titleText == null) {
            return;
        }
        // A subtitle file path wins over the tag; for a path, only the file name is shown. Either
        // one reveals the settings and the enable box, and switches to the top-anchored layout.
        if (mediaItem.lyricPath != null || mediaItem.tag != null) {
            if (mediaItem.lyricPath != null) {
                File file = new File(mediaItem.lyricPath);
                titleText.setText(file.getName());
            } else if (mediaItem.tag != null) {
                titleText.setText(mediaItem.tag);
            }
            settingContainer.setVisibility(View.VISIBLE);
            updateLayout(true);
            subtitleSelectBox.setVisibility(View.VISIBLE);
            return;
        }
        // With neither a path nor a tag, the panel shows the "none" text and hides the settings
        // and the enable box, leaving a short, bottom-anchored panel.
        updateLayout(false);
        titleText.setText(R.string.subtitle_none);
        settingContainer.setVisibility(View.GONE);
        subtitleSelectBox.setVisibility(View.GONE);
    }

    public final void updateLayout(boolean hasSubtitle) {
        boolean isLandscape = CommonUtils.isLandscape(((VideoPlayActivity) b).getResources().getConfiguration());
        LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) subtitleContainer
                .getLayoutParams();
        if (hasSubtitle) {
            frameLayoutParams.gravity = Gravity.TOP;
            // In landscape the scroll view takes 60% of the screen's long side, so a long side of
            // 2400 gives 1440 px and full height. In portrait it is full width (-1) and half the
            // long side tall.
            scrollLayoutParams.width = isLandscape ? (int) (((float) CommonUtils.getScreenLongSide((VideoPlayActivity) b)) * 0.6f) : -1;
            scrollLayoutParams.height = isLandscape ? -1 : CommonUtils.getScreenLongSide((VideoPlayActivity) b) / 2;
            scrollView.setPadding(0, 0, 0, 0);
        } else {
            frameLayoutParams.gravity = Gravity.BOTTOM;
            scrollLayoutParams.width = isLandscape ? (int) (((float) CommonUtils.getScreenLongSide((VideoPlayActivity) b)) * 0.6f) : -1;
            // Without a subtitle, the portrait height wraps its content (-2) and bottom padding
            // equal to the navigation bar height keeps the panel above it; landscape gets no
            // padding.
            scrollLayoutParams.height = isLandscape ? -1 : -2;
            scrollView.setPadding(0, 0, 0, isLandscape ? 0 : AppHelper.getNavigationBarHeight((VideoPlayActivity) b));
        }
        scrollView.setLayoutParams(scrollLayoutParams);
    }

    @Override
    public final void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean selected) {
        PlayerPrefs.getInstance().prefs.edit().putBoolean("subtitle_enable", selected).apply();
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @OnEvent
    public void onMusicChanged(MediaItemHolder mediaItemHolder) {
        mediaItem = mediaItemHolder.mediaItem;
        refreshSubtitleTitle();
    }

    @OnEvent
    public void onSubtitleLoadResult(MediaItemSource mediaItemSource) {
        // Only a result for the item this panel is showing, and one with a non-null source, is
        // used; the source's first element is taken as the subtitle path.
        if (CommonUtils.equalsSafe(mediaItem, mediaItemSource.item) && mediaItemSource.source != null) {
            mediaItem.lyricPath = (String) mediaItemSource.source.first;
            refreshSubtitleTitle();
        }
    }

    //对齐方式
    @Override
    public void onItemAttached(int position, ViewGroup viewGroup) {
        // The selected position of the alignment group is saved as is, and f() restores it with a
        // default of 1.
        PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_alignment", position).apply();
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onColorSelected(int color) {
        // The text color chosen in colorSelect is saved under "subtitle_color", and f() reads it
        // back with a default of -1.
        PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_color", color).apply();
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }
}
