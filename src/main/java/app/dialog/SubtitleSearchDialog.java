/*
 * Form for searching subtitles for one video: the user edits a query prefilled with the video's
 * display name and picks languages. OK then builds a SubtitleRequest, shows a
 * SubtitleProgressDialog in search mode and starts the search on the network executor. The
 * language line and the site credit are TextViews with clickable spans whose listener is this
 * dialog, and onClick has branches for both views next to the buttons. The languages field is set
 * at creation from the saved list and again whenever a SubtitleListHolder event arrives on
 * EventBus. notifyOnDismiss decides whether closing this dialog calls
 * PlayerController.loadInBackground for a paused video activity.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.subtitle.download.SubtitleRequest;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.AutoClearEditText;
import com.lb.country.Language;

import java.util.List;

import app.hidemedia.DispatchRunnable;
import app.core.MiscUtils;
import app.playback2.PlayerController;
import app.privacy.ColorClickableSpan;
import app.progress.ProgressDialog;
import app.schedule.AppHelper;
import app.skin.Theme;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.event.EventBus;
import app.event.EventHandler;
import player.subtitle.SubtitleListHolder;

public class SubtitleSearchDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Cleared just before OK dismisses the dialog, so a started search leaves that call to the
     * progress dialog's result handler.
     */
    public boolean notifyOnDismiss = true;
    public AutoClearEditText subtitleEdit;
    public TextView searchFromView;
    public MediaItem video;
    public TextView languageView;
    public List languages;

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Tints the link colour, the text colours, the cursor and the three text selection handles
        // with the accent colour.
        if ("dialogEditText".equals(obj)) {
            EditText editText = (EditText) view;
            editText.setLinkTextColor(theme.getAccentColor());
            CommonUtils.applyEditTextColors(editText, -1, theme.getAccentColor());
            AppUtils.setCursorTint(editText, theme.getAccentColor());
            int accentColor = theme.getAccentColor();

            try {
                // API 29 added public getters and setters for the handles; each handle is mutated
                // before tinting so the tint stays on this view's copy and not on a drawable
                // shared with other views.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Drawable textSelectHandle = editText.getTextSelectHandle();
                    if (textSelectHandle != null) {
                        textSelectHandle = textSelectHandle.mutate();
                        textSelectHandle.setTint(accentColor);
                        editText.setTextSelectHandle(textSelectHandle);
                    }
                    Drawable textSelectHandleLeft = editText.getTextSelectHandleLeft();
                    if (textSelectHandleLeft != null) {
                        textSelectHandleLeft = textSelectHandleLeft.mutate();
                        textSelectHandleLeft.setTint(accentColor);
                        editText.setTextSelectHandleLeft(textSelectHandleLeft);
                    }
                    Drawable textSelectHandleRight = editText.getTextSelectHandleRight();
                    if (textSelectHandleRight != null) {
                        textSelectHandleRight = textSelectHandleRight.mutate();
                        textSelectHandleRight.setTint(accentColor);
                        editText.setTextSelectHandleRight(textSelectHandleRight);
                    }
                } else {
                    // Older releases lack that API, so the helper gets the names of the TextView
                    // handle resource and drawable fields instead.
                    AppUtils.tintTextViewDrawable(editText, "mTextSelectHandleRes", "mTextSelectHandle", accentColor);
                    AppUtils.tintTextViewDrawable(editText, "mTextSelectHandleLeftRes", "mTextSelectHandleLeft", accentColor);
                    AppUtils.tintTextViewDrawable(editText, "mTextSelectHandleRightRes", "mTextSelectHandleRight", accentColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if ("dialogView".equals(obj) && (view instanceof TextView)) {
            ((TextView) view).setTextColor(-1);
            return true;
        }

        return super.interpretTag(theme, obj, view);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.dialog_button_cancel) {
            if (id != R.id.dialog_button_ok) {
                // Opens SubtitleLanguageDialog over this one; this dialog stays open.
                if (id == R.id.subtitle_language) {
                    new SubtitleLanguageDialog().show(this.activity.getSupportFragmentManager(), null);
                    TextView languageText = this.languageView;
                    languageText.setText(languageText.getText());
                } else if (id == R.id.subtitle_search_from) {
                    TextView searchFromText = this.searchFromView;
                    searchFromText.setText(searchFromText.getText());
                    // The site opens in a browser with an application_id extra naming this app; a
                    // missing browser or any other launch error is swallowed.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.opensubtitles.org"));
                    intent.putExtra("com.android.browser.application_id", this.activity.getPackageName());
                    try {
                        this.activity.startActivity(intent);
                    } catch (Exception e) {
                        boolean debug = LogUtil.debug;
                    }
                }
            } else {
                // The query is trimmed; an empty result shows the input-error toast and keeps the
                // dialog open.
                String trimmedText = CommonUtils.getTrimmedText(this.subtitleEdit, true);
                if (TextUtils.isEmpty(trimmedText)) {
                    CommonUtils.showToastResId(R.string.equalizer_edit_input_error, this.activity);
                    return;
                }
                SubtitleRequest subtitleRequest = new SubtitleRequest();
                subtitleRequest.mediaItem = this.video;
                subtitleRequest.languages = this.languages;
                SubtitleRequest subtitleRequest2 = subtitleRequest;
                // The typed query goes into mediaPath, which the search task receives along with
                // the video and the languages.
                subtitleRequest.mediaPath = trimmedText;
                subtitleRequest2.subtitleText = "YOUR_APP_ID";
                SubtitleProgressDialog subtitleProgressDialog = new SubtitleProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SubtitleRequest", subtitleRequest);

                // A null SubtitleInfo puts the progress dialog in search mode: not cancelable, and
                // answered by onSubtitleSearchResult.
                bundle.putParcelable("SubtitleInfo", null);
                subtitleProgressDialog.setArguments(bundle);
                subtitleProgressDialog.show(this.activity.getSupportFragmentManager(), null);
                // The progress dialog gets this same request in its arguments and uses it to pick
                // out the matching result event.
                AppHelper.getNetExecutor().execute(new DispatchRunnable(subtitleRequest, 17));
                ProgressDialog.showMessage(this.activity, getString(R.string.subtitle_searching));
                // Set before dismissing so onDismiss skips loadInBackground while the search is
                // still running.
                this.notifyOnDismiss = false;
                dismissAllowingStateLoss();
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The video argument must be present, because its displayName prefills the query below.
        this.video = (MediaItem) getArguments().getParcelable("video");
        View inflate = inflater.inflate(R.layout.dialog_subtitle_download, null);
        TextView subtitleSearchFrom = inflate.findViewById(R.id.subtitle_search_from);
        this.searchFromView = subtitleSearchFrom;
        subtitleSearchFrom.setMovementMethod(LinkMovementMethod.getInstance());
        Resources resources = getContext().getResources();
        String searchFrom = resources.getString(R.string.subtitle_search_from, "www.opensubtitles.org");
        SpannableStringBuilder builder = new SpannableStringBuilder(searchFrom);
        ColorClickableSpan colorClickableSpan = new ColorClickableSpan(MiscUtils.currentId());
        colorClickableSpan.listener = this;
        // The clickable span covers the site name inside the localized sentence; if the name is
        // not found, index falls back to 0.
        int index = searchFrom.indexOf("www.opensubtitles.org");
        if (index < 0)
            index = 0;
        builder.setSpan(colorClickableSpan, index, 21 + index, 34);
        this.searchFromView.setText(builder);
        TextView subtitleLanguage = inflate.findViewById(R.id.subtitle_language);
        this.languageView = subtitleLanguage;
        subtitleLanguage.setMovementMethod(LinkMovementMethod.getInstance());
        AutoClearEditText subtitleEdit = inflate.findViewById(R.id.subtitle_edit);
        this.subtitleEdit = subtitleEdit;
        CommonUtils.setMaxLength(subtitleEdit, 80);
        this.subtitleEdit.setText(this.video.displayName);
        inflate.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        ThemeManager.getInstance().applyWithInterpreter(inflate, this);
        // The language line is built once from the saved languages before the dialog registers for
        // later changes.
        onSubtitleLanguageChanged(new SubtitleListHolder(app.util3.AppUtils.getSubtitleLanguages()));
        EventBus.getInstance().register(this);
        return inflate;
    }

    @Override
    public final int getBackgroundColor() {
        return 0xd9131313;
    }

    @Override
    public final void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Only a cancel or another close reaches this call, since OK sets the flag to false; the
        // host must also be a VideoPlayActivity with pausedForDialog set.
        if (this.notifyOnDismiss) {
            BActivity host = this.activity;
            if ((host instanceof VideoPlayActivity) && ((VideoPlayActivity) host).pausedForDialog) {
                PlayerController.getInstance().loadInBackground();
            }
        }
    }

    @EventHandler
    public void onSubtitleLanguageChanged(SubtitleListHolder subtitleListHolder) {
        // The prefix length marks where the language names start, so only the names become
        // clickable and the label does not.
        String string = getContext().getResources().getString(R.string.subtitle_language) + ": ";
        int length = string.length();
        this.languages = subtitleListHolder.items;
        for (int index = 0; index < this.languages.size(); index++) {
            string = android.support.v4.media.b_2.p(string).append(((Language) this.languages.get(index)).name).toString();
            // The step that adds "," is skipped after the last language.
            if (index != this.languages.size() - 1) {
                string = android.support.v4.media.b_2.i(string, ",");
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ColorClickableSpan colorClickableSpan = new ColorClickableSpan(MiscUtils.currentId());
        colorClickableSpan.listener = this;
        // With an empty list the span starts and ends at the prefix length, so no text is
        // clickable.
        builder.setSpan(colorClickableSpan, length, string.length(), 34);
        this.languageView.setText(builder);
    }
}
