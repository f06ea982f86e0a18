/*
 * Panel for choosing and applying an A-B repeat range during video playback. The repeat flag and
 * both points live in the PlayerController singleton, and this view reads and writes them there.
 * It has two states: an edit panel where A and B are taken from the current playback position, and
 * a compact reset bar shown while repeat is active. The repeatStart and repeatEnd fields hold the
 * last applied range so that abandoning an edit can restore it. While attached, it listens on the
 * EventBus for repeat state events and relabels the A and B buttons from them.
 */
package com.prisario.mediaplayer.model.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.BaseSingleDbQuery;
import app.playback2.PlayerController;
import app.skin.ThemeManager;
import app.thread.CommonUtils;
import app.util4.DensityUtils;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.event.Subscribe;

import androidx.core.view.ViewCompat;

import app.event.EventBus;

import app.tasks.BackgroundTask2;

import data.RangeStateEvent;

public class VideoABView extends FrameLayout implements View.OnClickListener {

    public final TextView textA;
    public final TextView textB;
    public final LinearLayout displayRoot;
    /**
     * The constructor casts the context, so this view can only be inflated inside a
     * VideoPlayActivity.
     */
    public final VideoPlayActivity activity;
    /**
     * Set once B has been picked in this panel; while it is unset, A may be placed anywhere.
     */
    public boolean pointBSet;
    public final LinearLayout resetContainer;
    /**
     * True after the reset bar's edit button was used; tells the close button to restore the saved
     * range instead of turning repeat off.
     */
    public boolean resetting = false;
    public int repeatStart;
    public int repeatEnd;
    public final TextView applyText;

    public VideoABView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Handler();
        this.activity = (VideoPlayActivity) context;
        View.inflate(context, R.layout.layout_video_ab_view, this);
        this.textA = (TextView) findViewById(R.id.text_repeat_a);
        this.textB = (TextView) findViewById(R.id.text_repeat_b);
        findViewById(R.id.image_close).setOnClickListener(this);
        findViewById(R.id.text_repeat_a).setOnClickListener(this);
        findViewById(R.id.text_repeat_b).setOnClickListener(this);
        findViewById(R.id.reset_image_close).setOnClickListener(this);
        findViewById(R.id.reset_tv).setOnClickListener(this);
        TextView reset = (TextView) findViewById(R.id.reset);
        reset.setOnClickListener(this);
        this.applyText = (TextView) findViewById(R.id.apply_tv);
        this.applyText.setOnClickListener(this);
        this.applyText.setTextColor(BaseSingleDbQuery.buildThreeStateColorList(-1, -1, -2130706433));
        View findViewById = findViewById(R.id.ab_parent);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById, new BackgroundTask2(this, 16));
        this.resetContainer = (LinearLayout) findViewById(R.id.ll_reset_container);
        this.displayRoot = (LinearLayout) findViewById(R.id.display_root_layout);
        setLeftLayout(this.displayRoot);
        int p = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(5.0f);
        gradientDrawable.setColor(p);
        this.textA.setTextColor(p);
        this.textB.setTextColor(p);
        reset.setTextColor(p);
        // If repeat is already on, start in the compact state and remember the active range for a
        // later restore.
        if (PlayerController.getInstance().abRepeatOn) {
            this.displayRoot.setVisibility(View.GONE);
            this.resetContainer.setVisibility(View.VISIBLE);
            this.repeatStart = PlayerController.getInstance().repeatPointA;
            this.repeatEnd = PlayerController.getInstance().repeatPointB;
        }
        // Runs the event handler once by hand so the labels match the current state before any
        // event arrives.
        onABRepeatStateChange(new RangeStateEvent(PlayerController.getInstance().abRepeatOn));
    }

    @Subscribe
    public void onABRepeatStateChange(RangeStateEvent event) {
        String str;
        TextView textView = this.textA;
        if (event.enabled) {
            str = CommonUtils.formatDurationShort(PlayerController.getInstance().repeatPointA);
        } else {
            str = "A";
        }
        textView.setText(str);
        TextView textView2 = this.textB;
        if (event.enabled) {
            str = CommonUtils.formatDurationShort(PlayerController.getInstance().repeatPointB);
        } else {
            str = "B";
        }
        textView2.setText(str);
    }

    @Override
    public final void onAttachedToWindow() {
        EventBus.getInstance().register(this);
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_close) {
            this.pointBSet = false;
            // Leaving an edit begun from the reset bar puts back the range saved at that moment
            // and turns repeat on again.
            if (this.resetting) {
                PlayerController.getInstance().setRepeatA(this.repeatStart);
                PlayerController.getInstance().setRepeatB(this.repeatEnd);
                PlayerController.getInstance().setAbRepeat(true);
                this.displayRoot.setVisibility(View.GONE);
                this.resetContainer.setVisibility(View.VISIBLE);
            } else {
                PlayerController.getInstance().setAbRepeat(false);
                this.activity.updateABView(false);
            }
        } else if (id == R.id.apply_tv) {
            // Apply only switches repeat on; the points were already written to the controller as
            // A and B were picked.
            PlayerController.getInstance().setAbRepeat(true);
            this.displayRoot.setVisibility(View.GONE);
            this.resetContainer.setVisibility(View.VISIBLE);
        } else if (id == R.id.reset_tv) {
            PlayerController.getInstance().setAbRepeat(false);
            this.pointBSet = false;
            this.textA.setText("A");
            this.textB.setText("B");
            this.applyText.setEnabled(this.activity.canApplyRepeat());
        } else if (id == R.id.reset) {
            this.resetting = true;
            // Saves the active range before repeat is switched off, so the close button can
            // restore it.
            this.repeatStart = PlayerController.getInstance().repeatPointA;
            this.repeatEnd = PlayerController.getInstance().repeatPointB;
            PlayerController.getInstance().setAbRepeat(false);
            PlayerController.getInstance().setRepeatA(this.repeatStart);
            PlayerController.getInstance().setRepeatB(this.repeatEnd);
            this.textA.setText(CommonUtils.formatDurationShort(this.repeatStart));
            this.textB.setText(CommonUtils.formatDurationShort(this.repeatEnd));
            this.displayRoot.setVisibility(View.VISIBLE);
            this.resetContainer.setVisibility(View.GONE);
            this.applyText.setEnabled(this.activity.canApplyRepeat());
        } else if (id == R.id.reset_image_close) {
            // The exit toast appears only if repeat was actually on; the panel is then closed and
            // both edit flags cleared.
            if (PlayerController.getInstance().abRepeatOn) {
                CommonUtils.showToastResId(R.string.player_ab_repeat_exit, this.activity);
            }
            PlayerController.getInstance().setAbRepeat(false);
            this.activity.updateABView(false);
            this.pointBSet = false;
            this.resetting = false;
        } else if (id == R.id.text_repeat_a) {
            // A is rejected only when B was already picked and the position is past it. For
            // example, with B at 60 s and playback at 70 s, the error toast shows and A is
            // unchanged. A position equal to B is accepted.
            if (!this.pointBSet || PlayerController.getInstance().getPosition() <= PlayerController.getInstance().repeatPointB) {
                PlayerController.getInstance().setRepeatA(PlayerController.getInstance().getPosition());
                this.textA.setText(CommonUtils.formatDurationShort(PlayerController.getInstance().getPosition()));
                this.applyText.setEnabled(this.activity.canApplyRepeat());
                return;
            }
            CommonUtils.showToastResId(R.string.player_ab_repeat_error_msg1, this.activity);
        } else if (id == R.id.text_repeat_b) {
            // B is rejected when it would fall before A; a position equal to A is accepted.
            if (PlayerController.getInstance().repeatPointA > PlayerController.getInstance().getPosition()) {
                CommonUtils.showToastResId(R.string.player_ab_repeat_error_msg, this.activity);
                return;
            }
            this.pointBSet = true;
            this.textB.setText(CommonUtils.formatDurationShort(PlayerController.getInstance().getPosition()));
            PlayerController.getInstance().setRepeatB(PlayerController.getInstance().getPosition());
            this.applyText.setEnabled(this.activity.canApplyRepeat());
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.displayRoot != null) {
            setLeftLayout(this.displayRoot);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        EventBus.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Despite the name, this sets the panel's right margin: 24 dp in portrait (orientation 1) and
     * 100 dp otherwise. It runs again on each configuration change.
     */
    public void setLeftLayout(LinearLayout linearLayout) {
        boolean z = true;
        if (this.activity.getResources().getConfiguration().orientation != 1) {
            z = false;
        }
        LayoutParams layoutParams = (LayoutParams) linearLayout.getLayoutParams();
        layoutParams.rightMargin = DensityUtils.dp2px(this.activity, (float) (z ? 24 : 100));
        linearLayout.setLayoutParams(layoutParams);
    }

    public void setTipsBarVisibility(boolean z) {
        int i;
        // Only toggles the compact reset bar, and only while repeat is on and the edit panel is
        // hidden.
        if (PlayerController.getInstance().abRepeatOn && this.displayRoot.getVisibility() != View.VISIBLE) {
            LinearLayout view = this.resetContainer;
            if (z) {
                i = 0;
            } else {
                i = 8;
            }
            view.setVisibility(i);
        }
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
    }
}
