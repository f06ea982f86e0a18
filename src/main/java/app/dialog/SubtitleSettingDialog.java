/*
 * Runs a subtitle settings dialog for one video: it shows the attached subtitle file, opens a
 * search dialog or a local list to pick another, shifts subtitle timing, and edits text colour,
 * size, alpha, background, border, shadow and alignment. createContentView binds the views and
 * seeds each control from PlayerPrefs. The size, alpha, border and shadow-size values use fixed
 * defaults when isRememberSubtitle() is false. Each user change is written back to PlayerPrefs.
 * The timing offset is kept in mediaItem.videoWidth as milliseconds and is posted as a
 * SubtitleOffsetChangeEvent, then stored through a keyed delayed task. The dialog is registered on
 * the EventBus from view creation until onDestroyView, and from there it receives media changes,
 * subtitle load results and lyric-finished events.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.view.SingleSelectGroup;
import com.prisario.mediaplayer.view.StepSeekBar;
import com.prisario.mediaplayer.view.SubtitleScrollView;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.ScrollColorSelectView;
import com.prisario.music.view.ScrollDrawableSelectView;
import com.prisario.music.view.SeekBar2;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.square.CornerFrameLayout;

import app.views.ColorSelectListener;
import app.views.DrawableSelectListener;
import app.views.SeekBar2Listener;
import app.views.SelectBoxListener;
import app.common.AppHelper;
import app.common.BaseSingleDbQuery;
import app.core.MiscUtils;
import app.model2.MediaItemRef;
import app.media.scan.MediaHelper;
import app.playback2.PlayerController;
import app.schedule.DelayedTaskHandler;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.subtitle.SubtitleLoader;
import app.ui.misc.PlayerPrefs;
import app.ui4.LyricFinishedEvent;
import app.util4.CommonUtils;
import app.video.overlay.ExecutorTask;
import drawable.DrawableTint;
import app.event.Subscribe;
import app.event.EventBus;
import player.subtitle.MediaItemSource;
import player.subtitle.SubtitleOffsetChangeEvent;
import ui.callback.GroupCallback;

import java.io.File;

/**
 * One object serves as the listener for clicks, offset text edits, the text colour, both drawable
 * selectors, the enable box, the size bar and the alignment group; the other seek bars and the
 * shadow box get SubtitleStyleListener instances instead.
 */
public class SubtitleSettingDialog extends BaseDialogFragment implements View.OnClickListener,
        TextWatcher, ColorSelectListener, SelectBoxListener, SeekBar2Listener, DrawableSelectListener, GroupCallback {
    public TextView scaleSizeText;
    public View settingContainer;
    public SubtitleScrollView scrollView;
    public EditText offsetTimeEdit;
    public TextView titleText;
    public SelectBox enableBox;
    public SeekBar2 sizeSeekBar;
    public SeekBar2 alphaSeekBar;
    public TextView alphaSizeText;
    public SeekBar2 bgAlphaSeekBar;
    public TextView bgAlphaSizeText;
    public SeekBar2 borderSizeSeekBar;
    public TextView borderSizeText;
    public SeekBar2 shadowSizeSeekBar;
    public TextView shadowSizeText;
    public SingleSelectGroup alignmentGroup;
    public SelectBox shadowBox;

    /**
     * Video whose subtitle is being configured; it is replaced whenever a MediaItemRef event
     * arrives, and its videoWidth field holds the subtitle offset in milliseconds.
     */
    public MediaItem mediaItem;
    public ScrollColorSelectView colorSelect;
    /**
     * Both selectors report to onDrawableSelected, told apart by the type given to setType in
     * createContentView (0 for background, 1 for border).
     */
    public ScrollDrawableSelectView backgroundSelect, borderColorSelect;

    @Override
    public final View createContentView(LayoutInflater inflater, CornerFrameLayout parent) {
        // The "video" parcelable is required: every later step dereferences mediaItem, so missing
        // arguments would fail at the offset text below.
        if (getArguments() != null) {
            mediaItem = getArguments().getParcelable("video");
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout_video_subtitle_setting, null);
        scrollView = view.findViewById(R.id.scroll_view);
        scrollView.setOnClickListener(this);
        settingContainer = view.findViewById(R.id.subtitle_setting_container);
        colorSelect = view.findViewById(R.id.subtitle_color_select);
        sizeSeekBar = view.findViewById(R.id.subtitle_size_select);
        scaleSizeText = view.findViewById(R.id.subtitle_scale_size);
        offsetTimeEdit = view.findViewById(R.id.subtitle_offset_time);
        // Written before the TextWatcher is attached, so this initial text does not pass through
        // onTextChanged; for example, an offset of 1500 is shown as "1.5s".
        showOffsetText(String.valueOf(mediaItem.videoWidth / 1000.0f));
        offsetTimeEdit.addTextChangedListener(this);
        titleText = view.findViewById(R.id.subtitle_title);
        enableBox = view.findViewById(R.id.subtitle_select_box);
        alignmentGroup = view.findViewById(R.id.alignment_group);
        alignmentGroup.setOnSingleSelectListener(this);
        shadowBox = view.findViewById(R.id.subtitle_shadow_box);

        alphaSeekBar = view.findViewById(R.id.subtitle_text_alpha_select);
        alphaSizeText = view.findViewById(R.id.subtitle_alpha_size);
        backgroundSelect = view.findViewById(R.id.subtitle_background_select);
        backgroundSelect.setType(0);
        backgroundSelect.setOnColorChangedListener(this);
        borderColorSelect = view.findViewById(R.id.subtitle_border_color_select);
        borderColorSelect.setType(1);
        borderColorSelect.setOnColorChangedListener(this);
        bgAlphaSeekBar = view.findViewById(R.id.subtitle_bg_alpha_select);
        bgAlphaSizeText = view.findViewById(R.id.subtitle_bg_alpha_size);
        borderSizeSeekBar = view.findViewById(R.id.subtitle_border_size_select);
        borderSizeText = view.findViewById(R.id.subtitle_border_size);
        shadowSizeSeekBar = view.findViewById(R.id.subtitle_shadow_size_select);
        shadowSizeText = view.findViewById(R.id.subtitle_shadow_size);

        // Run directly so the title and visibility match the passed item before any event arrives;
        // titleText is already bound at this point, so updateSubtitleView does not return early.
        onSelectMediaChanged(new MediaItemRef(mediaItem));

        EventBus.getInstance().register(this);
        // Each stored value is applied before its listener is attached below.
        colorSelect.setColor(PlayerPrefs.getInstance().prefs.getInt("subtitle_color", -1));
        alignmentGroup.setSelectIndex(PlayerPrefs.getInstance().prefs.getInt("subtitle_alignment", 1));
        backgroundSelect.setColor(PlayerPrefs.getInstance().prefs.getInt("subtitle_background_color", 0));
        borderColorSelect.setColor(PlayerPrefs.getInstance().prefs.getInt("subtitle_border_color", 0));
        colorSelect.setOnColorChangedListener(this);
        enableBox.setSelected(PlayerPrefs.getInstance().isSubtitleEnabled());
        enableBox.setOnSelectChangedListener(this);

        sizeSeekBar.setMax(56);
        // Seek bar progress is the text size minus 8: the default size 16 gives progress 8, and
        // the maximum 56 corresponds to size 64.
        sizeSeekBar.setProgress((PlayerPrefs.getInstance().isRememberSubtitle() ? PlayerPrefs.getInstance().prefs.getInt("subtitle_size", 16) : 16) - 8);
        // Percentage relative to size 16: a stored size of 24 gives progress 16, and (16 + 8) *
        // 100 / 16 = 150%.
        scaleSizeText.setText(((PlayerPrefs.getInstance().isRememberSubtitle() ? PlayerPrefs.getInstance().prefs.getInt("subtitle_size", 16) : 16) - 8 + 8) * 100 / 16 + "%");
        sizeSeekBar.setSpeedSeekBar(false);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        alphaSeekBar.setMax(100);
        // Alpha is stored as a float from 0 to 1 and shown as a percentage, so 0.75 becomes
        // progress 75 and "75%".
        alphaSeekBar.setProgress((PlayerPrefs.getInstance().isRememberSubtitle() ? (int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_alpha", 1.0f) * 100) : 100));
        alphaSizeText.setText((PlayerPrefs.getInstance().isRememberSubtitle() ? (int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_alpha", 1.0f) * 100) : 100) + "%");
        alphaSeekBar.setSpeedSeekBar(false);
        alphaSeekBar.setOnSeekBarChangeListener(new SubtitleStyleListener(this, 0));

        bgAlphaSeekBar.setMax(100);
        bgAlphaSeekBar.setProgress((PlayerPrefs.getInstance().isRememberSubtitle() ? (int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_background_alpha", 1.0f) * 100) : 100));
        bgAlphaSizeText.setText((PlayerPrefs.getInstance().isRememberSubtitle() ? (int) (PlayerPrefs.getInstance().prefs.getFloat("subtitle_background_alpha", 1.0f) * 100) : 100) + "%");
        bgAlphaSeekBar.setSpeedSeekBar(false);
        bgAlphaSeekBar.setOnSeekBarChangeListener(new SubtitleStyleListener(this, 1));

        borderSizeSeekBar.setMax(100);
        // Border size maps to progress at five steps per unit, so the default 10 gives progress 50
        // of 100, while the label shows the raw size.
        borderSizeSeekBar.setProgress((PlayerPrefs.getInstance().isRememberSubtitle() ? PlayerPrefs.getInstance().prefs.getInt("subtitle_border_size", 10) : 10) * 5);
        borderSizeText.setText((PlayerPrefs.getInstance().isRememberSubtitle() ? PlayerPrefs.getInstance().prefs.getInt("subtitle_border_size", 10) : 10) + "");
        borderSizeSeekBar.setSpeedSeekBar(false);
        borderSizeSeekBar.setOnSeekBarChangeListener(new SubtitleStyleListener(this, 2));

        shadowBox.setSelected(PlayerPrefs.getInstance().prefs.getBoolean("subtitle_shadow_enable", false));
        shadowBox.setOnSelectChangedListener(new SubtitleStyleListener(this, 3));
        shadowSizeSeekBar.setMax(100);
        // Shadow size maps at ten steps per unit, so the default 5 gives progress 50 of 100.
        shadowSizeSeekBar.setProgress((PlayerPrefs.getInstance().isRememberSubtitle() ? PlayerPrefs.getInstance().prefs.getInt("subtitle_shadow_size", 5) : 5) * 10);
        shadowSizeText.setText((PlayerPrefs.getInstance().isRememberSubtitle() ? PlayerPrefs.getInstance().prefs.getInt("subtitle_shadow_size", 5) : 5) + "");
        shadowSizeSeekBar.setSpeedSeekBar(false);
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SubtitleStyleListener(this, 4));

        // give the four row labels the width of the widest one
        int[] ids = new int[]{R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        // Measured with each label's own paint, so the shared minimum width lines up the rows that
        // follow them.
        TextView[] texts = new TextView[ids.length];
        int maxWidth = 0;
        for (int i = 0; i < texts.length; i++) {
            texts[i] = view.findViewById(ids[i]);
            maxWidth = (int) Math.max(maxWidth, texts[i].getPaint().measureText(texts[i].getText().toString()));
        }
        for (int i = 0; i < texts.length; i++) {
            texts[i].setMinWidth(maxWidth);
        }
        view.findViewById(R.id.subtitle_download).setOnClickListener(this);
        view.findViewById(R.id.subtitle_local).setOnClickListener(this);
        view.findViewById(R.id.subtitle_offset_minus).setOnClickListener(this);
        view.findViewById(R.id.subtitle_offset_plus).setOnClickListener(this);
        view.findViewById(R.id.subtitle_container).setOnClickListener(this);
        view.findViewById(R.id.ll_container).setOnClickListener(this);
        // Subtitle loading runs off the main thread; onSubtitleLoadResult only applies results
        // whose item equals mediaItem.
        ExecutorFactory.quick().execute(new SubtitleLoader(mediaItem));
        // Tags in the layout are resolved through interpretTag, which handles step seek bars and
        // select boxes here and passes other tags to the base class.
        ThemeManager.getInstance().applyWithInterpreter(view, this);
        return view;
    }

    @Override
    public final Drawable getBackgroundDrawable() {
        return new ColorDrawable(activity.getResources().getColor(R.color.transparent));
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        // Returning true marks a tag as handled; unknown tags fall through to super.interpretTag.
        if ("stepSeekBar".equals(tag)) {
            StepSeekBar stepSeekBar = (StepSeekBar) view;
            stepSeekBar.setProgressDrawable(CommonUtils.createProgressDrawable(Color.WHITE, ThemeManager.getInstance().getCurrentTheme().getAccentColor(), 8));
            stepSeekBar.setBackgroundThumbDrawable(getTintedDrawable(R.drawable.step_seek_bar_bg));
            stepSeekBar.setStepThumbDrawable(getTintedDrawable(R.drawable.play_seekbar_thumb));
            return true;
        } else if ("subtitleSelectBox".equals(tag)) {
            ImageViewCompat.setImageTintList(((ImageView) view), BaseSingleDbQuery.buildThreeStateColorList(Color.WHITE, theme.getAccentColor(), theme.getSelectedOverlay()));
            return true;
        }
        return super.interpretTag(theme, tag, view);
    }

    /**
     * Loads the drawable and tints it white, using the colour list built by BaseSingleDbQuery for
     * the current skin id.
     */
    public final Drawable getTintedDrawable(int res) {
        int skinId = MiscUtils.currentId();
        Drawable drawable = activity.getResources().getDrawable(res);
        DrawableTint.setTintList(drawable, BaseSingleDbQuery.buildSelectedColorStateList(Color.WHITE, skinId));
        return drawable;
    }

    public final void updateSubtitleView() {
        // Returns early while the views are not yet bound, since event callbacks can call this
        // method.
        if (titleText == null) {
            return;
        }
        // A non-null lyricPath means a subtitle is attached: the setting rows and enable box are
        // shown, and the scroll area is fixed at half the screen height.
        if (mediaItem.lyricPath != null) {
            File file = new File(mediaItem.lyricPath);
            titleText.setText(file.getName());
            settingContainer.setVisibility(View.VISIBLE);
            updateScrollHeight(true);
            enableBox.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.subtitle_none);
            settingContainer.setVisibility(View.GONE);
            updateScrollHeight(false);
            enableBox.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.subtitle_container:
            case R.id.ll_container:
                dismiss();
                break;
            case R.id.subtitle_download:
                dismiss();
                // The playing state is read before stopPlayer, so the activity can record whether
                // playback was running when the dialog took over.
                if (activity instanceof VideoPlayActivity) {
                    ((VideoPlayActivity) activity).pausedForDialog = PlayerController.getInstance().engine.playing;
                }
                PlayerController.getInstance().stopPlayer();
                SubtitleSearchDialog searchDialog = new SubtitleSearchDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", mediaItem);
                searchDialog.setArguments(bundle);
                searchDialog.show(activity.getSupportFragmentManager(), null);
                break;
            case R.id.subtitle_local:
                dismiss();
                ActivityLyricList.start(activity, mediaItem, false);
                if (activity instanceof MainActivity) {
                    AppHelper.isInitialized = true;
                }
                break;
            case R.id.subtitle_offset_minus:
                // Each button press shifts the offset by 100 ms; from 1500, minus gives 1400,
                // shown as "1.4s". Setting the text then re-enters onTextChanged, and the equality
                // check in setSubtitleOffset skips a second post for an unchanged value.
                int offsetMinus = this.mediaItem.videoWidth - 100;
                setSubtitleOffset(offsetMinus);
                showOffsetText(String.valueOf(offsetMinus / 1000.0f));
                break;
            case R.id.subtitle_offset_plus:
                int offsetPlus = mediaItem.videoWidth + 100;
                setSubtitleOffset(offsetPlus);
                showOffsetText(String.valueOf(offsetPlus / 1000.0f));
                break;
        }
    }

    public final void setSubtitleOffset(int offset) {
        // Unchanged values do nothing, so re-entrant calls from the text watcher post no duplicate
        // events.
        if (mediaItem.videoWidth != offset) {
            mediaItem.videoWidth = offset;
            EventBus.getInstance().post(new SubtitleOffsetChangeEvent());
            // Reusing one key means that rapid changes, such as holding plus, leave only the
            // latest ExecutorTask pending after the 1000 ms delay.
            int mediaId = mediaItem.mediaId;
            // stored after a one second delay, keyed so repeated changes replace each other
            DelayedTaskHandler.postKeyed("updateSubtitleOffset", new ExecutorTask(mediaId, offset, 1, this), 1000L);
        }
    }

    public final void showOffsetText(String text) {
        if (offsetTimeEdit != null) {
            // Appends the "s" unit; onTextChanged removes it again before parsing.
            offsetTimeEdit.setText(text + "s");
        }
    }

    @Override
    public final int getBackgroundColor() {
        return 0xd9131313;
    }

    @Override
    public final void onDestroyView() {
        // Matches the register call in createContentView, so subscribers end with the view.
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onSelectMediaChanged(MediaItemRef event) {
        mediaItem = event.mediaItem;
        updateSubtitleView();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty field, a lone "-" and a "-." prefix all reset the offset to 0 instead of being
        // parsed.
        String str = s.toString().trim();
        if (TextUtils.isEmpty(str)) {
            setSubtitleOffset(0);
            return;
        }
        if ((str.startsWith("-") && str.length() == 1) || str.startsWith("-.")) {
            setSubtitleOffset(0);
            return;
        }
        // The replace removes every "s", not only the trailing unit.
        if (str.endsWith("s")) {
            str = str.replace("s", "");
        }
        // normalized input (leading zero added or more than one decimal) is written back to the field
        boolean modify = false;
        String prefix = "0";
        if (str.startsWith(".")) {
            str = prefix.concat(str);
            modify = true;
        }
        // Only one decimal digit is kept: "1.25" becomes "1.2", and ".5" becomes "0.5". The
        // shortened text is written back with the cursor at its end. That write fires this method
        // again, and the now-normal text is then parsed and applied.
        String[] strings = str.split("\\.");
        if (strings.length > 1) {
            if (strings[1].length() > 1) {
                modify = true;
                strings[1] = strings[1].substring(0, 1);
                str = strings[0] + "." + strings[1];
            }

        }

        if (modify) {
            showOffsetText(str);
            offsetTimeEdit.setSelection(str.length());
        } else {
            // The text is parsed as seconds and converted to milliseconds, so "2.3" gives 2300;
            // unparseable text gives -1000, and negative results are ignored.
            int offset = (int) (CommonUtils.parseFloatOrDefault(str, -1) * 1000);
            if (offset >= 0) {
                setSubtitleOffset(offset);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void onSelectBoxChanged(SelectBox box, boolean fromUser, boolean isSelected) {
        // Stores the enable flag under the same key that isSubtitleEnabled() feeds into the box in
        // createContentView.
        PlayerPrefs.getInstance().prefs.edit().putBoolean("subtitle_enable", isSelected).apply();
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @Subscribe
    public void onSubtitleLoadResult(MediaItemSource event) {
        // Results for other items are ignored; a null source leaves the current subtitle
        // unchanged.
        if (CommonUtils.equalsSafe(mediaItem, event.item)) {
            MediaHelper source = event.source;
            if (source != null) {
                // The first element of the source is taken as the subtitle file path and refreshes
                // the title and visibility.
                mediaItem.lyricPath = (String) source.first;
                updateSubtitleView();
            }

        }
    }

    @Subscribe
    public void onLyricFinished(LyricFinishedEvent event) {
        dismiss();
    }

    public final void updateScrollHeight(boolean isContain) {
        // Assumes the scroll view sits in a LinearLayout, since the cast would fail otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        if (isContain) {
            params.height = CommonUtils.getScreenHeight(activity, false) / 2;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(params);
    }

    @Override
    public final void onColorSelected(int color) {
        PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_color", color).apply();
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @Override
    public final void onProgressChanged(SeekBar2 seekBar2, int progress, boolean fromUser) {
        // progress 0..56 stands for text size 8..64, shown relative to the default size 16
        PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_size", progress + 8).apply();
        // A progress of 24 stores size 32 and shows (24 + 8) * 100 / 16 = 200%.
        scaleSizeText.setText((progress + 8) * 100 / 16 + "%");
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar2 seekBar2) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar2 seekBar2) {

    }

    @Override
    public final void onItemAttached(int position, ViewGroup child) {
        // Stores the selected alignment index; createContentView restores it, with 1 as the
        // default.
        PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_alignment", position).apply();
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @Override
    public final void onDrawableSelected(int type, int drawable) {
        // Type 0 is the background selector; any other type is treated as the border selector.
        if (type == 0) {
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_background_color", drawable).apply();
        } else {
            PlayerPrefs.getInstance().prefs.edit().putInt("subtitle_border_color", drawable).apply();
        }
        android.support.v4.media.b_2.v(EventBus.getInstance());
    }

    @Override
    public final void onRefresh() {

    }
}
