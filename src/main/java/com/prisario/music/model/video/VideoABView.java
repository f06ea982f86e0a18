/*
 * Panel for setting the two endpoints of A-B repeat on the shared MusicPlayer. Tapping the A
 * button stores the current position as point A, and tapping B stores point B and turns repeat on.
 * Each tap is refused with a toast when it would put A after B. While attached, the view is
 * registered with ObserverManager so onABRepeatStateChange keeps both labels in step with the
 * player, and the constructor calls it once so the labels are filled before any event arrives. The
 * close button asks the hosting VideoPlayActivity to hide the panel.
 */
package com.prisario.music.model.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.VideoPlayActivity;

import app.event.Subscribe;

import common.TimeFormatter;

import event.ABRepeatState;

import observer.ObserverManager;

import player.MusicPlayer;

import theme.ThemeManager;

import app.util4.DensityUtils;
import util.ToastUtil;

public class VideoABView extends FrameLayout implements View.OnClickListener {

    private VideoPlayActivity activity;
    private TextView repeatAText;
    private TextView repeatBText;
    private ImageView repeatAImage;
    private ImageView repeatBImage;
    private LinearLayout rootLayout;

    public VideoABView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to VideoPlayActivity, so this view can only be inflated inside that
        // activity.
        activity = (VideoPlayActivity) context;
        FrameLayout.inflate(context, R.layout.layout_video_ab_view, this);
        repeatAText = (TextView) findViewById(R.id.text_repeat_a);
        repeatBText = (TextView) findViewById(R.id.text_repeat_b);
        findViewById(R.id.image_close).setOnClickListener(this);
        repeatAImage = (ImageView) findViewById(R.id.image_repeat_a);
        repeatAImage.setOnClickListener(this);
        repeatBImage = (ImageView) findViewById(R.id.image_repeat_b);
        repeatBImage.setOnClickListener(this);
        rootLayout = (LinearLayout) findViewById(R.id.display_root_layout);
        setLeftLayout(rootLayout);
        // One rounded rectangle in the current theme colour backs both endpoint buttons.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(5f);
        int x = ThemeManager.getInstance().getCurrentTheme().getThemeColor();
        gradientDrawable.setColor(x);
        repeatAImage.setBackground(gradientDrawable);
        repeatBImage.setBackground(gradientDrawable);
        onABRepeatStateChange(ABRepeatState.create(MusicPlayer.getInstance().isABRepeatEnabled()));
    }

    @Subscribe
    public void onABRepeatStateChange(ABRepeatState state) {
        // When repeat is off, both labels are cleared instead of showing old points.
        repeatAText.setText(state.isEnabled() ? TimeFormatter.format(MusicPlayer.getInstance().getPointA()) : "");
        repeatBText.setText(state.isEnabled() ? TimeFormatter.format(MusicPlayer.getInstance().getPointB()) : "");
    }

    @Override
    protected void onAttachedToWindow() {
        ObserverManager.getInstance().register(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        VideoPlayActivity context;
        int resId = view.getId();
        switch (resId) {
            case R.id.image_repeat_a:
                // A is refused only while repeat is on and playback is already past B, so with
                // repeat off any position is accepted. Setting A does not enable repeat by itself.
                if (MusicPlayer.getInstance().isABRepeatEnabled()
                        && MusicPlayer.getInstance().getCurrentPosition() > MusicPlayer.getInstance().getPointB()) {
                    context = activity;
                    resId = R.string.player_ab_repeat_error_msg1;
                    ToastUtil.show(context, resId);
                    return;
                }
                MusicPlayer.getInstance().setPointA(MusicPlayer.getInstance().getCurrentPosition());
                repeatAText.setText(TimeFormatter.format(MusicPlayer.getInstance().getCurrentPosition()));
                return;
            case R.id.image_repeat_b:
                // Example: with A at 10 s and playback at 5 s, B would fall before A, so the error
                // toast shows and nothing is stored.
                if (MusicPlayer.getInstance().getPointA() > MusicPlayer.getInstance().getCurrentPosition()) {
                    context = activity;
                    resId = R.string.player_ab_repeat_error_msg;
                    ToastUtil.show(context, resId);
                    return;
                }
                repeatBText.setText(TimeFormatter.format(MusicPlayer.getInstance().getCurrentPosition()));
                MusicPlayer.getInstance().setPointB(MusicPlayer.getInstance().getCurrentPosition());
                // Repeat is switched on only here, after a valid B has been stored.
                MusicPlayer.getInstance().setABRepeatEnabled(true);
                return;
            case R.id.image_close:
                activity.showABRepeatView(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LinearLayout linearLayout = rootLayout;
        if (linearLayout != null) {
            setLeftLayout(linearLayout);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ObserverManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setLeftLayout(LinearLayout linearLayout) {
        // The right margin is 36 dp in portrait and 100 dp in any other orientation.
        // onConfigurationChanged reapplies it after rotation.
        boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.rightMargin = isPortrait ? DensityUtils.dp2px(activity, 36.0f) : DensityUtils.dp2px(activity, 100.0f);
        linearLayout.setLayoutParams(layoutParams);
    }
}
