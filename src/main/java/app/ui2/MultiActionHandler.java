/*
 * Routes several unrelated UI callbacks (native ad loads, attachment results, theme tag styling,
 * toolbar menu clicks and a select box toggle) through one class. The int kind picks the branch,
 * and the Object target holds the screen or view it acts on. The branches cast target without
 * checking, so the caller must pair each kind with the matching target type. onNativeAdLoaded
 * expects a WeakReference to a GuideViewHolder, and onResult expects an ActivityFeedback. Both
 * ignore kind. interpretTag and onMenuItemClick switch on kind, while onSelectBoxChanged uses
 * neither field.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.MutableLiveData;

import com.elift.hdplayer.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.ActivityAudioEditor;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivityFeedback;
import com.prisario.music.activity.ActivityHiddenFolders;
import com.prisario.music.activity.ActivityHiddenFoldersAdd;
import com.prisario.music.activity.ActivityLrcBrowser;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.ActivityMusicSelect;
import com.prisario.music.view.SelectBox;
import com.lb.library.web.SimpleWebView;

import com.bumptech.glide.c_2;

import adapter.AttachmentAdapter;

import app.ads2.NativeAdViewCallback;
import app.callback.ResultListener;
import app.dialog.CommonDialog;
import app.guide.GuidePagerAdapter;
import app.guide.GuideViewHolder;
import app.image.GradientColorTheme;
import app.image.ThemeItem;
import app.media4.FeedbackMailer;
import app.menu.SetSortMenu;
import app.playback2.PlaylistUtils;
import app.skin.TagInterpreter;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.ui.misc.PreferenceHelper;
import app.ui.placeholder.PlaceholderStateView;
import app.ui4.AudioEditTask;
import app.ui4.AudioEditorConfirmListener;
import app.ui4.DialogClickHandler;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.views.SelectBoxListener;
import app.video.ui.QueueFragment;
import dialog.SelectedMedia;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import android.graphics.Color;

public final class MultiActionHandler implements ProgressCallback, Toolbar.OnMenuItemClickListener, ResultListener, SelectBoxListener, TagInterpreter, NativeAdViewCallback {
    /**
     * Fixed at construction; interpretTag and onMenuItemClick switch on it, and any value they do
     * not list falls into their default branch.
     */
    public final int kind;
    /**
     * Cast to a different type depending on the method and kind. It is public and not final, so it
     * can be reassigned after construction.
     */
    public Object target;

    /**
     * target stays null, so only paths that never read it are usable unless it is assigned later.
     * Examples are onSelectBoxChanged and the kind-10 emptyButton and empty_image tags.
     */
    public MultiActionHandler(int kind) {
        this.kind = kind;
    }

    public MultiActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The holder is referenced weakly, so a pending ad callback does not keep the guide page's
     * views reachable; onNativeAdLoaded returns once it has been collected.
     */
    public MultiActionHandler(GuideViewHolder holder) {
        this.kind = 12;
        this.target = new WeakReference<>(holder);
    }

    @Override
    public final void onNativeAdLoaded(NativeAdView nativeAdView) {
        GuideViewHolder holder = (GuideViewHolder) ((WeakReference) target).get();
        // The holder was garbage-collected, so there is nothing left to lay out.
        if (holder == null) {
            return;
        }
        View container = holder.bottomView;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        GuidePagerAdapter adapter = holder.adapter;
        Resources resources = adapter.context.getResources();
        // The bottom margin uses the h_dp600_18 dimension when an ad view is present and
        // h_dp600_48 when it is null.
        layoutParams.bottomMargin = resources.getDimensionPixelSize(nativeAdView != null ? R.dimen.h_dp600_18 : R.dimen.h_dp600_48);
        container.setLayoutParams(layoutParams);
        // The content loses its bottom padding when an ad view is present and keeps the h_dp600_8
        // dimension otherwise.
        int paddingBottom = nativeAdView != null ? 0 : adapter.context.getResources().getDimensionPixelSize(R.dimen.h_dp600_8);
        holder.contentView.setPadding(0, 0, 0, paddingBottom);
        // A fixed colour int is used with an ad view; 0, a fully transparent colour int, is used
        // without one.
        int backgroundColor = nativeAdView != null ? 637534208 : 0;
        holder.backgroundView.setBackgroundColor(backgroundColor);
        // The theme is applied after the layout changes and receives the same possibly-null ad
        // view.
        ThemeManager.getInstance().apply(nativeAdView);
    }

    @Override
    public final void onResult(Object result) {
        Uri uri = (Uri) result;
        if (AttachmentAdapter.emptyUri.equals(uri)) {
            // Choosers are started from the FeedbackMailer's activity, so their results return to
            // that activity.
            FeedbackMailer mailer = ((ActivityFeedback) target).feedbackHelper;
            int sdkInt = Build.VERSION.SDK_INT;
            Activity activity = mailer.activity;
            // Each later chooser is tried only while launched is still false, so at most one of
            // them starts.
            boolean launched = false;
            // system photo picker first, then the document picker, then the gallery
            if (sdkInt >= Build.VERSION_CODES.R && android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
                try {
                    Intent intent = new Intent("android.provider.action.PICK_IMAGES");
                    intent.setType("image/*");
                    // All three choosers use the same request code 12309, so the activity's result
                    // handling sees one code whichever chooser opened.
                    activity.startActivityForResult(intent, 12309);
                    launched = true;
                } catch (Exception e) {
                    if (LogUtil.inCompany) {
                    }
                }
            }
            if (!launched) {
                try {
                    // GET_CONTENT with the OPENABLE category limits results to content that can be
                    // opened as a stream.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 12309);
                    launched = true;
                } catch (Exception e) {
                    if (LogUtil.inCompany) {
                    }
                }
            }
            if (!launched) {
                try {
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    activity.startActivityForResult(intent, 12309);
                    launched = true;
                } catch (Exception e) {
                    if (LogUtil.inCompany) {
                    }
                }
            }
            // The failure toast appears only when all three attempts threw.
            if (!launched) {
                app.thread.CommonUtils.showToastResId(R.string.failed, activity);
            }
        } else {
            // The list is changed in place and then set back, because changing it alone would not
            // notify LiveData observers; setValue must run on the main thread.
            MutableLiveData liveData = ((ActivityFeedback) target).feedbackViewModel.attachments;
            List<Uri> list = (List) liveData.getValue();
            // If the live data holds no list yet, nothing is removed.
            if (list != null) {
                list.remove(uri);
                liveData.setValue(list);
            }
            ActivityFeedback feedback = (ActivityFeedback) target;
            // The current value is set again, so observers are notified even when the list was
            // null or did not contain the Uri.
            feedback.feedbackViewModel.attachments.setValue((List) feedback.feedbackViewModel.attachments.getValue());
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        int kindValue = kind;
        boolean result = false;
        switch (kindValue) {
            // Kind 10 handles two empty-state tags; any other tag returns false.
            case 10:
                if ("emptyButton".equals(tag)) {
                    ((TextView) view).setTextColor(theme.getHighlightColor());
                    // The text and the stroked ripple background both take the highlight colour;
                    // the two sizes are 4dp and 1dp converted for the view's density.
                    view.setBackground(CommonUtils.createStrokedRoundRectRipple(DensityUtils.dpToPx(view.getContext(), 4.0f), DensityUtils.dpToPx(view.getContext(), 1.0f), theme.getHighlightColor(), 0, theme.getPressedColor()));
                } else if ("empty_image".equals(tag)) {
                    // The tint switches between two fixed colours depending on whether the theme
                    // is light.
                    ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isLightTheme() ? 1711276032 : -2130706433));
                } else {
                    ((PlaceholderStateView) target).getClass();
                    ((PlaceholderStateView) target).getClass();
                    return result;
                }
                return true;
            // Every kind other than 10 treats target as an Activity, which the background and
            // theme tags use for resources and density.
            default:
                if ("background".equals(tag)) {
                    Drawable drawable;
                    // Light themes and ThemeItem instances use the bundled drawable; only other
                    // themes get a generated gradient.
                    if (!theme.isLightTheme() && !(theme instanceof ThemeItem)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
                        // Eight values form four x/y radius pairs, clockwise from top-left, so
                        // indexes 0 to 3 set the first two corners.
                        float[] radii = new float[8];
                        // round only the top corners
                        Arrays.fill(radii, 0, 4, DensityUtils.dpToPx(((Activity) target), 24.0f));
                        gradientDrawable.setCornerRadii(radii);
                        // A dark theme gets one fixed solid colour. A GradientColorTheme spreads
                        // its two colours bottom-left to top-right, matching the BL_TR
                        // orientation. Any other theme leaves the drawable with no fill colour
                        // set.
                        if (theme.isDarkTheme()) {
                            gradientDrawable.setColor(-14540254);
                        } else if (theme instanceof GradientColorTheme) {
                            GradientColorTheme gradientTheme = (GradientColorTheme) theme;
                            gradientDrawable.setColors(new int[]{gradientTheme.leftBottomColor, gradientTheme.rightTopColor});
                        }
                        drawable = gradientDrawable;
                    } else {
                        drawable = ((Activity) target).getResources().getDrawable(R.drawable.shape_scope_content_background);
                    }
                    view.setBackground(drawable);
                } else if ("itemTextColor".equals(tag)) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(Color.BLACK);
                    }
                } else if ("itemTextExtraColor".equals(tag)) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(-9407610);
                    }
                } else if ("theme".equals(tag)) {
                    // Light themes use the bundled ripple drawable. Other themes get a shape
                    // filled with the theme colour, whose 100dp corner radius exceeds half a
                    // normal button height, so the ends come out fully rounded.
                    if (view instanceof TextView) {
                        Drawable drawable2;
                        if (theme.isLightTheme()) {
                            drawable2 = ((Activity) target).getResources().getDrawable(R.drawable.ripple_scope_confirm_btn_background);
                        } else {
                            GradientDrawable gradientDrawableCircle = new GradientDrawable();
                            gradientDrawableCircle.setCornerRadius(DensityUtils.dpToPx(((Activity) target), 100.0f));
                            gradientDrawableCircle.setColor(theme.getThemeColor());
                            drawable2 = gradientDrawableCircle;
                        }
                        view.setBackground(drawable2);
                    }
                } else {
                    // An unknown tag returns false and leaves the view unchanged.
                    return result;
                }
                return true;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
            // Kind 1 handles save on the audio editor: playback pauses first, and nothing more
            // happens unless the play button is enabled.
            case 1:
                if (R.id.menu_save == menuItem.getItemId()) {
                    ((ActivityAudioEditor) target).audioPlayer.pause();
                    if (((ActivityAudioEditor) target).playButton.isEnabled()) {
                        ActivityAudioEditor editor = (ActivityAudioEditor) target;
                        // A time field still being edited has its typed value committed before
                        // the range is read and any dialog opens.
                        if (editor.startTimeEdit.isFocused()) {
                            editor.startTimeEdit.commitInput();
                        } else if (editor.endTimeEdit.isFocused()) {
                            editor.endTimeEdit.commitInput();
                        }
                        // The task takes the sound file, the selected start and end frames and the
                        // clip duration from the wave view, read after any focused time field was
                        // committed.
                        AudioEditTask task = new AudioEditTask(editor, editor.waveView.getSoundFile());
                        task.minIndex = ((ActivityAudioEditor) target).waveView.getStartFrame();
                        task.maxIndex = ((ActivityAudioEditor) target).waveView.getEndFrame();
                        task.duration = ((ActivityAudioEditor) target).waveView.getClipDuration();
                        editor.getClass();
                        // An empty or reversed range, or a duration of 39 or less in the wave
                        // view's units, shows an error dialog and does not save; start 500 with
                        // end 500 is rejected.
                        if (task.minIndex >= task.maxIndex || task.duration <= 39) {
                            MessageDialogConfig config = c_2.p(editor);
                            config.title = editor.getString(R.string.error);
                            config.message = editor.getString(R.string.song_clip_error);
                            config.positiveText = editor.getString(R.string.ok);
                            TypedDialog.showMessage(editor, config);
                        } else {
                            long duration = task.duration;
                            boolean warningEnabled = PreferenceHelper.getInstance().isShortClipWarningEnabled();
                            // A clip under the preference threshold asks for confirmation only
                            // when the short-clip warning is on; otherwise the rename dialog opens
                            // directly with the task.
                            if (duration < PreferenceHelper.getInstance().getShortClipThreshold() && warningEnabled) {
                                MessageDialogConfig config = c_2.p(editor);
                                AudioEditorConfirmListener confirmListener = new AudioEditorConfirmListener(editor, task, config);
                                DialogClickHandler cancelHandler = new DialogClickHandler(editor, 0, task, config);
                                config.title = editor.getString(R.string.audio_editor_title);
                                config.message = editor.getString(R.string.audio_editor_warning);
                                config.positiveText = editor.getString(android.R.string.yes).toUpperCase();
                                config.positiveListener = confirmListener;
                                config.negativeText = editor.getString(android.R.string.no).toUpperCase();
                                config.negativeListener = cancelHandler;
                                TypedDialog.showMessage(editor, config);
                            } else {
                                editor.showRenameDialog(task);
                            }
                        }
                    }
                }
                return true;
            // Kind 2 opens the equalizer reset confirmation for any menu item, because the item id
            // is not checked.
            case 2:
                ActivityEqualizer equalizer = (ActivityEqualizer) target;
                MessageDialogConfig config = c_2.P(equalizer);
                config.title = equalizer.getString(R.string.equalizer_reset);
                config.message = equalizer.getString(R.string.equalizer_reset_message);
                config.positiveText = equalizer.getString(R.string.ok);
                config.negativeText = equalizer.getString(R.string.cancel);
                config.titleColor = Color.BLACK;
                config.messageColor = Color.BLACK;
                config.negativeTextColor = Color.BLACK;
                // The cancel button gets a ripple with a 1000 corner radius, large enough to round
                // its ends fully.
                config.negativeBackground = CommonUtils.createRoundRectRipple(1000.0f, 218103808, 855638016);
                config.background = c_2.t();
                // The reset runs only from the positive button, through DialogClickHandler kind
                // 5.
                config.positiveListener = new app.video.overlay.DialogClickHandler(equalizer, 5);
                TypedDialog.showMessage(equalizer, config);
                return true;
            // Kind 4 opens ActivityHiddenFoldersAdd for the add item, started without waiting for
            // a result.
            case 4:
                if (menuItem.getItemId() == R.id.menu_add) {
                    ActivityHiddenFolders activity = (ActivityHiddenFolders) target;
                    int requestCode = ActivityHiddenFoldersAdd.REQUEST_CODE;
                    activity.startActivity(new Intent(activity, ActivityHiddenFoldersAdd.class));
                }
                return true;
            // Kind 5 steps the lyric web view back one page only when it has history, then
            // refreshes its navigation state.
            case 5:
                if (menuItem.getItemId() == R.id.menu_lyric_back && ((ActivityLrcNetSearch) target).simpleWebView.webView.canGoBack()) {
                    SimpleWebView simpleWebView = ((ActivityLrcNetSearch) target).simpleWebView;
                    simpleWebView.webView.goBack();
                    simpleWebView.updateNavigation();
                }
                return false;
            // Kind 6 opens the lyric browser for the current item for any menu item; items that
            // PlaylistUtils.isHeaderItem accepts get an unsupported toast instead.
            case 6:
                ActivityLyricList lyricListActivity = (ActivityLyricList) target;
                MediaItem mediaItem = lyricListActivity.mediaItem;
                int browserCode = ActivityLrcBrowser.REQUEST_CODE;
                if (PlaylistUtils.isHeaderItem(mediaItem)) {
                    app.thread.CommonUtils.showToastResId(R.string.music_unsupported, lyricListActivity);
                } else {
                    Intent intent = new Intent(lyricListActivity, ActivityLrcBrowser.class);
                    intent.putExtra("KEY_MUSIC", mediaItem);
                    lyricListActivity.startActivity(intent);
                }
                return true;
            case 7:
                if (menuItem.getItemId() == R.id.menu_sort) {
                    new SetSortMenu((ActivityMusicSelect) target, c_2.x(0, (ActivityMusicSelect) target), false).show(((ActivityMusicSelect) target).anchorView);
                }
                return true;
            // Any kind not listed above treats target as a QueueFragment. Clear on an empty queue
            // only shows a toast; otherwise a type-4 CommonDialog opens for a fixed MediaSet.
            default:
                if (menuItem.getItemId() == R.id.menu_clear) {
                    if (((QueueFragment) target).queueAdapter.getItemCount() == 0) {
                        app.thread.CommonUtils.showToastResId(R.string.list_is_empty, ((QueueFragment) target).activity);
                    } else {
                        SelectedMedia selected = new SelectedMedia();
                        selected.set = new MediaSet(-9);
                        CommonDialog.newInstance(4, selected).show(((QueueFragment) target).activity.getSupportFragmentManager(), null);
                    }
                }
                return true;
        }
    }

    @Override
    public final void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean selected) {
        if (fromUser) {
            app.audioeffect.EffectController.getInstance().setGroupSoundEffect(selected);
        }
    }
}
