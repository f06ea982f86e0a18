/*
 * Runs a feedback form with topic tags, a free-text box, a horizontal attachment strip and a
 * submit button. A FeedbackViewModel from the activity's ViewModelProvider holds attachments,
 * submit state and a message, each observed by a listener made in bindView. A FeedbackMailer is
 * filled with app and contact details plus the same view model. Picked attachments return through
 * onActivityResult and are loaded on a background executor through that mailer, and interpretTag
 * paints the background, tags, input and dialog buttons per theme.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;
import tasks.AdTask;

import app.common.BaseSingleDbQuery;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BackgroundRunnable;
import com.prisario.base.activity.ResumeRunnable;
import com.prisario.music.activity.base.BaseActivity;

import adapter.AttachmentAdapter;

import app.util2.GlobalLayoutRunner;
import app.util2.AppUtils;

import app.feedback.FeedbackViewModel;

import app.media4.FeedbackMailer;
import app.media4.TaskHolder;

import app.ui.misc.TextChangeListener;

import app.ui2.MultiActionHandler;

import app.ui4.FeedbackClickListener;

import app.skin.Theme;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import app.schedule.AppHelper;
import app.gift2.GiftDbManager;
import app.tasks.BackgroundTask2;

public class ActivityFeedback extends BaseActivity {

    public static final int NO_VALUE = 0;
    public TextView submitView;
    public TextView tagDisplayView;
    public ViewGroup tagContainer;

    public EditText inputEditText;
    public AttachmentAdapter attachmentAdapter;
    public FeedbackViewModel feedbackViewModel;
    public RecyclerView attachmentRecycler;
    public FeedbackMailer feedbackHelper;

    /**
     * Listeners are built once as fields and reused: attachmentClickListener goes to the
     * background attachment load, inputTextWatcher to the input box and adapterClickListener to
     * the attachment adapter.
     */
    public final TaskHolder attachmentClickListener = new TaskHolder(this, 22);
    public final TextChangeListener inputTextWatcher = new TextChangeListener(this, 1);
    public final MultiActionHandler adapterClickListener = new MultiActionHandler(this, 3);

    @Override
    public final int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public final boolean isImmersiveNavigationBar() {
        return false;
    }

    @Override
    public final void bindView(View rootView, Bundle savedInstanceState) {
        AppUtils.setStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        rootView.findViewById(R.id.toolbar_back).setOnClickListener(new FeedbackClickListener(this, 0));
        // Taken from the activity's own ViewModelStore, so the view model outlives configuration
        // changes of this activity.
        feedbackViewModel =
                (new androidx.lifecycle.ViewModelProvider(
                        getViewModelStore(),
                        getDefaultViewModelProviderFactory())
                        .get(FeedbackViewModel.class));
        // The mailer is filled in before being stored in feedbackHelper, which onActivityResult
        // later hands to the background load.
        FeedbackMailer multiTargetHandler = new FeedbackMailer(this);
        multiTargetHandler.appName = getString(R.string.app_name);
        multiTargetHandler.versionName = "7.2.5";
        multiTargetHandler.fileProviderAuthority = getString(R.string.file_provider_name);
        multiTargetHandler.email = "support@mail.example";
        multiTargetHandler.data = feedbackViewModel;
        feedbackHelper = multiTargetHandler;
        // Observers are registered with this activity as the lifecycle owner.
        feedbackViewModel.attachments.observe(this, new GiftDbManager(this, 18));
        feedbackViewModel.submitState.observe(this, new androidx.cardview.widget.c_2(this, 15));
        feedbackViewModel.message.observe(this, new BackgroundTask2(this, 17));
        tagDisplayView = (TextView) rootView.findViewById(R.id.feedback_tag_display);
        tagContainer = (ViewGroup) rootView.findViewById(R.id.feedback_tags);
        // Every child of the tag container gets its own listener of the same kind, so tags added
        // to the layout are wired without code changes.
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            tagContainer.getChildAt(i).setOnClickListener(new FeedbackClickListener(this, 1));
        }
        submitView = rootView.findViewById(R.id.feedback_submit);
        // Submit starts disabled; nothing in bindView enables it.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new FeedbackClickListener(this, 2));
        inputEditText = rootView.findViewById(R.id.feedback_input);
        inputEditText.addTextChangedListener(inputTextWatcher);

        attachmentRecycler = rootView.findViewById(R.id.feedback_attachment_recycler);
        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        attachmentAdapter = new AttachmentAdapter(getLayoutInflater());
        attachmentAdapter.setAttachments(null);
        attachmentAdapter.listener = adapterClickListener;
        attachmentRecycler.setAdapter(attachmentAdapter);
        ScrollView scrollView = rootView.findViewById(R.id.feedback_scroll_view);
        // Minimum height is four times the text size: 42 px text gives 168 px.
        inputEditText.setMinimumHeight((int) (inputEditText.getTextSize() * 4));
        AdTask layoutTask = new AdTask(13, this, scrollView);
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        // Adding a listener to an observer that is no longer alive throws, so the registration is
        // skipped in that case; otherwise GlobalLayoutRunner gets the scroll view and layoutTask.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutRunner(scrollView, layoutTask));
        }
    }

    @Override
    public final boolean interpretTag(Theme theme, Object key, View v) {
        if ("activityBackgroundColor".equals(key)) {
            if (theme.isLightMode()) {
                v.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.feedback_bg, null));
            } else {
                v.setBackground(theme.getForegroundDrawable());
            }
            return true;
        } else if ("titleColor".equals(key)) {
            CommonUtils.setImageTint((ImageView) v, theme.isLightMode() ? 0xFF1B284B : Color.WHITE);
            return true;
        } else if ("tagItemText".equals(key)) {
            int textColor = theme.isLightMode() ? Color.BLACK : 0x99FFFFFF;
            ((TextView) v).setTextColor(BaseSingleDbQuery.buildSelectedColorStateList(textColor, Color.WHITE));
            int radius = DensityUtils.dp2px(v.getContext(), 10);
            int bgColor = theme.isLightMode() ? 0x0F000000 : 0x1AFFFFFF;
            int strokeColor = theme.isLightMode() ? 0x26000000 : 0x33FFFFFF;
            Drawable onDrawable =
                    CommonUtils.createRoundRectRipple(radius, bgColor, strokeColor);
            Drawable selectedDrawable =
                    CommonUtils.createRoundRectRipple(
                            radius, theme.getAccentColor(), 0x33FFFFFF);
            // The selected ripple is cast to LayerDrawable, so createRoundRectRipple has to return
            // one here.
            v.setBackground(BaseSingleDbQuery.createStateDrawable(onDrawable, (android.graphics.drawable.LayerDrawable) selectedDrawable, null));
            return true;
        } else if ("editBackground".equals(key)) {
            v.setBackground(
                    CommonUtils.createRoundRectDrawable(
                            DensityUtils.dp2px(v.getContext(), 12),
                            theme.isLightMode() ? Color.WHITE : 0x1AFFFFFF));
            return true;
        } else if ("inputEdit".equals(key)) {
            int color = theme.getTextColorPrimary();
            ((EditText) v).setTextColor(color);
            ((EditText) v).setHintTextColor(ColorUtils.setAlphaComponent(color, 0x4D));
            ((EditText) v).setHighlightColor(ColorUtils.setAlphaComponent(theme.getAccentColor(), 0x4D));
            Drawable drawable = ((EditText) v).getBackground();
            if (drawable != null) {
                int normalColor = ColorUtils.setAlphaComponent(color, 0x4D);
                // Focused-and-enabled is listed first because a ColorStateList uses the first
                // state set that matches, so a focused field shows the accent colour.
                ColorStateList list =
                        new ColorStateList(
                                new int[][]{BaseSingleDbQuery.stateFocusedEnabled, BaseSingleDbQuery.stateEnabled},
                                new int[]{
                                        theme.getAccentColor(), normalColor
                                });
                DrawableCompat.setTintList(drawable, list);
            }
            return true;
        } else if ("tagDisplay".equals(key)) {
            ((TextView) v).setTextColor(theme.getAccentColor());
            return true;
        } else if ("dialogButton".equals(key)) {
            Drawable onDrawable = CommonUtils.createRoundRectRipple(1000, theme.getAccentColor(), 0x33FFFFFF);
            Drawable offDrawable =
                    CommonUtils.createRoundRectDrawable(1000, theme.isLightMode() ? 0x1A000000 : 0x33FFFFFF);
            StateListDrawable drawable = new StateListDrawable();
            // The disabled entry is added before emptyStateSet, which matches any state, so a
            // disabled button shows the off drawable.
            drawable.addState(BaseSingleDbQuery.stateDisabled, offDrawable);
            drawable.addState(BaseSingleDbQuery.emptyStateSet, onDrawable);
            drawable.setState(BaseSingleDbQuery.emptyStateSet);
            v.setBackground(drawable);
            int textColor = theme.isLightMode() ? Color.WHITE : 0x80FFFFFF;
            ((TextView) v).setTextColor(BaseSingleDbQuery.buildColorStateList(Color.WHITE, textColor));
            return true;
        }
        return super.interpretTag(theme, key, v);
    }

    @Override
    public final boolean isUseBlackStatusTextBar(Theme theme) {
        // Dark status bar text is asked for only on light themes.
        return theme.isLightMode();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // attachment picked: load it in the background
        if (requestCode == 12309) {
            // Loads only on RESULT_OK; a cancelled pick just returns. The intent and the
            // attachment listener go to the shared executor with the mailer.
            if (resultCode == RESULT_OK) {
                AppHelper.getExecutor().execute(new BackgroundRunnable(feedbackHelper, 4, data, attachmentClickListener));
            }
            return;
        }
        if (requestCode == 12310) {
            // The second request code defers this work until the activity is resumed, whatever the
            // result code, and returns without calling the base class.
            runAfterResumed(new ResumeRunnable(2, this, "showFeedbackDialog"), true);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
