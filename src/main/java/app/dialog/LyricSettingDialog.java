/*
 * Settings dialog for lyric display: text size, colour, desktop lyric toggle, auto scroll, timing
 * adjustment, alignment and style. createContentView inflates the layout, seeds the controls from
 * PreferenceHelper, wires the listeners and registers the dialog with RennoVioManager; onDestroy
 * removes that registration. Size changes from the seek bar and the plus and minus buttons all go
 * through setLyricTextSize, which saves the value and dispatches a LyricSettingsEvent through
 * PlayerManager. The desktop lyric row's selected state follows RennoVioManager's visibility
 * callback rather than the click itself, and interpretTag themes tagged views by tag string.
 */
package app.dialog;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import app.dialog2.BaseDialogFragment;
import com.prisario.music.view.ColorSelectView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.square.CornerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.callback.RateCallback;
import app.event.Subscriber;
import app.common.BaseSingleDbQuery;
import ui.desklyric.RennoVioListener;
import ui.desklyric.RennoVioManager;
import color.ColorUtil;
import app.util2.MultiTargetHandler;
import index.IndexListener;
import app.views.OnColorChangedListener;
import app.views.SeekBarListener;
import app.model.LyricSettingsEvent;
import app.ads.ConfigPrefs;
import app.playback2.PlayerManager;
import app.ui.misc.PreferenceHelper;
import ic.SelectGroupState;
import app.skin.AbstractTheme;
import app.skin.Theme;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.image.ImageLoader;

public class LyricSettingDialog extends BaseDialogFragment implements OnColorChangedListener, SeekBarListener, View.OnClickListener, RennoVioListener {


    /**
     * Inflated root; null until createContentView runs, which is why updateLayoutVisibility checks
     * it before touching child views.
     */
    public View contentView;
    public SeekBar sizeSeekBar;
    public View deskSelectView;
    /**
     * Shows the current item's timing offset; onMusicChanged skips the update while this is still
     * null.
     */
    public TextView adjustText;

    public static final int DEFAULT_TEXT_SIZE_INDEX = 0;

    /**
     * Saves i as the lyric text size and dispatches a LyricSettingsEvent with only its first flag
     * set, but only when i differs from the stored value (default 16), so repeated calls with the
     * same size write nothing and send no event.
     */
    public static void setLyricTextSize(int i) {
        if (i != PreferenceHelper.getInstance().getInt("preference_lyric_text_size", 16)) {
            PreferenceHelper.getInstance().putInt(i, "preference_lyric_text_size");
            PlayerManager.getInstance().dispatchCustomEvent(new LyricSettingsEvent(true, false, false, false, false));
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are saved here; the bar spans 0..8 and adding 14 maps that to sizes
        // 14..22, so progress 2 gives the default 16.
        if (fromUser) {
            setLyricTextSize(progress + 14);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging of the dialog is switched off while the thumb is held and switched back on in
        // onStopTrackingTouch.
        setDragEnabled(false);
    }

    @Override
    public final void onStopTrackingTouch() {
        setDragEnabled(true);
    }

    @Override
    public final void onRennoVioVisibilityChanged(boolean show) {
        // deskSelectView is null until the content view is built; afterwards the row's selection
        // mirrors each visibility change reported by RennoVioManager.
        if (deskSelectView != null) {
            CommonUtils.setSelectedRecursively(deskSelectView, show);
        }
    }

    /**
     * Lock state has no control in this dialog, so the callback does nothing.
     */
    @Override
    public final void onRennoVioLockChanged(boolean locked) {
    }

    @Override
    public final View createContentView(LayoutInflater inflater, CornerFrameLayout cornerFrameLayout) {
        contentView = inflater.inflate(R.layout.dialog_lyric_setting, null);
        contentView.findViewById(R.id.lyric_size_minus).setOnClickListener(this);
        contentView.findViewById(R.id.lyric_size_plus).setOnClickListener(this);

        // 字体大小
        sizeSeekBar = contentView.findViewById(R.id.lyric_seek_bar);
        // The stored size is turned back into progress by subtracting 14, the inverse of the
        // mapping in onProgressChanged.
        int textSize = PreferenceHelper.getInstance().getInt("preference_lyric_text_size", 16);
        sizeSeekBar.setMax(8);
        sizeSeekBar.setProgress(textSize - 14);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        // 字体颜色
        ColorSelectView colorSelectView = contentView.findViewById(R.id.lyric_color_select);
        // A fixed default colour is used when no lyric colour has been stored yet.
        colorSelectView.setColor(PreferenceHelper.getInstance().getInt("preference_lyric_color", -9371));
        colorSelectView.setOnColorChangedListener(this);

        // 桌面歌词
        deskSelectView = contentView.findViewById(R.id.lyric_desk_select);
        // Clicks on this row are handled in onClick, which asks RennoVioManager to show or hide
        // the desktop lyric.
        deskSelectView.setOnClickListener(this);

        // 自动滚动
        SelectBox selectBox = (SelectBox) contentView.findViewById(R.id.lyric_auto_scroll_select);
        // Auto scroll defaults to off when no preference is stored.
        selectBox.setSelected(PreferenceHelper.getInstance().getBoolean("lyric_auto_scroll", false));
        selectBox.setOnSelectChangedListener(new RateCallback(this, 16));

        // 文件时间调整
        adjustText = contentView.findViewById(R.id.lyric_adjust_text);
        // The adjust row's click dismisses this dialog and opens LyricAdjustDialog; see onClick.
        contentView.findViewById(R.id.lyric_adjust_settings).setOnClickListener(this);

        // 文字对齐方式
        LinearLayout lyricLayout = contentView.findViewById(R.id.lyric_align_layout);
        // Alignment defaults to index 1; the buttons are gathered from lyricLayout using the
        // string alignButton, the same tag interpretTag styles.
        int lyricAlign = PreferenceHelper.getInstance().getInt("lyric_align", 1);
        SelectGroupState alignGroup = new SelectGroupState();
        ArrayList alignButtons = new ArrayList<>();
        CommonUtils.traverseViews(lyricLayout, new ImageLoader(alignGroup, "alignButton", alignButtons));
        alignGroup.updateItemViews(alignButtons);
        alignGroup.setSelectedIndex(lyricAlign);
        alignGroup.selectItemCallback = new IndexListener(16);


        // 文字风格
        int lyricStyle = PreferenceHelper.getInstance().getInt("lyric_style", 0);
        SelectGroupState typeFaceGroup = new SelectGroupState();
        ArrayList typeButtons = new ArrayList<>();
        CommonUtils.traverseViews(lyricLayout, new ImageLoader(typeFaceGroup, "typefaceButton", typeButtons));

        typeFaceGroup.updateItemViews(typeButtons);
        typeFaceGroup.setSelectedIndex(lyricStyle);
        typeFaceGroup.selectItemCallback = new IndexListener(17);

        // 初始状态
        CommonUtils.setSelectedRecursively(deskSelectView, PreferenceHelper.getInstance().isRennoVioEnabled());
        // The dialog needs an arguments bundle here; TimestampError, false when absent from the
        // bundle, decides which rows updateLayoutVisibility shows.
        updateLayoutVisibility(getArguments().getBoolean("TimestampError"));

        PlayerManager.getInstance().getClass();
        // Fills adjustText for the item playing now; later track changes arrive through the
        // @Subscriber method.
        onMusicChanged(PlayerManager.getCurrentItem());
        RennoVioManager rennoVioManager = RennoVioManager.getInstance();
        // The contains check stops the dialog being registered twice if the content view is built
        // again; onDestroy removes the entry.
        if (!((List<RennoVioListener>) rennoVioManager.listeners).contains(this)) {
            ((List<RennoVioListener>) rennoVioManager.listeners).add(this);
        }
        return contentView;
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        if ("lyricSettingsSeek".equals(obj)) {
            SeekBar seekBar = (SeekBar) view;
            AbstractTheme t = ((AbstractTheme) theme);
            seekBar.setProgressDrawable(CommonUtils.createProgressDrawable(t.getSecondaryOverlay(), t.getAccentColor(), 8));
            seekBar.setThumbColor(t.getAccentColor());
            return true;
        } else if ("dialogSelectBox".equals(obj)) {
            ImageView imageView = (ImageView) view;
            // The select box, alignment and typeface views share the same night and day overlay
            // and pressed constants, combined with the theme accent by buildThreeStateColorList.
            int overlay = theme.isNightMode() ? 1711276032 : -2130706433;
            int overlayPress = theme.isNightMode() ? 1291845632 : 1627389951;
            ImageViewCompat.setImageTintList(imageView, BaseSingleDbQuery.buildThreeStateColorList(overlay, theme.getAccentColor(), overlayPress));
            return true;
        } else if ("alignButton".equals(obj)) {
            ImageView imageButton = (ImageView) view;
            int overlay = theme.isNightMode() ? 1711276032 : -2130706433;
            int overlayPress = theme.isNightMode() ? 1291845632 : 1627389951;
            ImageViewCompat.setImageTintList(imageButton, BaseSingleDbQuery.buildThreeStateColorList(overlay, theme.getAccentColor(), overlayPress));
            AbstractTheme t = ((AbstractTheme) theme);
            // Alignment buttons get a circular ripple; typeface buttons below get a 4dp rounded
            // rectangle instead.
            view.setBackground(CommonUtils.createCircleRipple(0, t.getSecondaryOverlay()));
            return true;
        } else if ("typefaceButton".equals(obj)) {
            TextView textView = (TextView) view;
            int overlay = theme.isNightMode() ? 1711276032 : -2130706433;
            int overlayPress = theme.isNightMode() ? 1291845632 : 1627389951;
            textView.setTextColor(BaseSingleDbQuery.buildThreeStateColorList(overlay, theme.getAccentColor(), overlayPress));
            AbstractTheme t = ((AbstractTheme) theme);
            int secondaryOverlay = t.getSecondaryOverlay();
            view.setBackground(CommonUtils.createRoundRectRipple(DensityUtils.toPixels(view.getContext(), 4F), 0, secondaryOverlay));
            return true;
        } else if ("dialogSizeBtn".equals(obj)) {
            ImageView imageView = (ImageView) view;
            AbstractTheme t = ((AbstractTheme) theme);
            int textColorForBackground = t.getTextColorForBackground();
            int colorWithAlpha = ColorUtil.withAlpha(textColorForBackground, 102);
            // Pressed-enabled is listed before the empty state set because a ColorStateList uses
            // the first matching entry and the empty set matches every state; pressed shows the
            // text colour at alpha 102 of 255, otherwise full colour.
            ImageViewCompat.setImageTintList(imageView, new ColorStateList(new int[][]{BaseSingleDbQuery.statePressedEnabled, BaseSingleDbQuery.emptyStateSet}, new int[]{colorWithAlpha, textColorForBackground}));
            return true;
        }
        return super.interpretTag(theme, obj, view);
    }

    /**
     * With state true, as passed from the TimestampError argument, the colour row and adjust
     * settings are shown and auto scroll is hidden; false does the reverse. Does nothing before
     * the content view exists.
     */
    public final void updateLayoutVisibility(boolean state) {
        View view = contentView;
        if (view != null) {
            CommonUtils.setVisibleOrGone(view.findViewById(R.id.lyric_auto_scroll_layout), !state);
            CommonUtils.setVisibleOrGone(contentView.findViewById(R.id.lyric_color_layout), state);
            CommonUtils.setVisibleOrGone(contentView.findViewById(R.id.lyric_adjust_settings), state);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.lyric_desk_select) {
            // An unselected row means the desktop lyric is off, so this click turns it on; when
            // overlay permission is missing it is requested with code 15 instead, and the row's
            // selection is never changed here directly.
            if (!v.isSelected()) {
                if (!ConfigPrefs.hasOverlayPermission(getContext())) {
                    ConfigPrefs.requestOverlayPermission(activity, activity.getString(R.string.float_window_permission_tip), 15);
                } else {
                    RennoVioManager.getInstance().setVisible(true);
                }
            } else {
                RennoVioManager.getInstance().setVisible(false);
            }
        } else if (v.getId() == R.id.lyric_adjust_settings) {
            dismiss();
            // Dismissing first means this dialog and LyricAdjustDialog are not open together.
            new LyricAdjustDialog().show(activity.getSupportFragmentManager(), null);
        } else if (v.getId() == R.id.lyric_size_minus) {
            int progress = sizeSeekBar.getProgress();
            // At progress 0 (size 14) minus does nothing; the size is written directly because
            // onProgressChanged only saves changes where fromUser is true.
            if (progress > 0) {
                sizeSeekBar.setProgress(progress - 1);
                setLyricTextSize((progress - 1) + 14);
            }
        } else if (v.getId() == R.id.lyric_size_plus) {
            int progress = sizeSeekBar.getProgress();
            // Plus stops at getMax, 8, which is size 22.
            if (progress < sizeSeekBar.getMax()) {
                sizeSeekBar.setProgress(progress + 1);
                setLyricTextSize((progress + 1) + 14);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unregisters from RennoVioManager so visibility callbacks no longer reach a destroyed
        // dialog.
        List<RennoVioListener> list = ((List<RennoVioListener>) RennoVioManager.getInstance().listeners);
        list.remove(this);
        super.onDestroy();
    }

    @Subscriber
    public void onMusicChanged(MediaItem mediaItem) {
        // The offset is read from videoWidth and treated as milliseconds shown in seconds: 0 shows
        // the normal label, -1500 shows -1.5s, 2000 shows +2.0s, with the plus sign added by hand
        // because positive floats print without one.
        int adjustSeconds = mediaItem.videoWidth;
        TextView textView = adjustText;
        if (textView != null) {
            if (adjustSeconds == 0) {
                textView.setText(R.string.lrc_time_normal);
            } else if (adjustSeconds < 0) {
                textView.setText((adjustSeconds / 1000F) + "s");
            } else {
                textView.setText("+" + (adjustSeconds / 1000F) + "s");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checks overlay permission each time the dialog resumes, using the same request code 15
        // as the request in onClick and handing the outcome to a MultiTargetHandler.
        ConfigPrefs.checkOverlayPermission(activity, 15, new MultiTargetHandler(this, 19));
    }
}
