/*
 * Shows a playlist guide page whose two sample rows slide vertically in a loop while the fragment
 * is started, with placeholder counts of zero songs and a button that leaves the page.
 * onViewCreated caches the two rows and wires the button, onStart builds and starts fresh
 * animations, and onStop clears them, so the rows animate only between start and stop.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;

import app.util2.AppUtils;
import app.video.overlay.TouchHandler;

public class PlayListGuideFragment extends BaseFragment implements View.OnClickListener {
    public View guideItem1;
    public View guideItem2;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_play_list_guide;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater layoutInflater, Bundle bundle) {
        view.setOnTouchListener(new TouchHandler(this, 4));
        this.guideItem1 = view.findViewById(R.id.gide_item_1);
        this.guideItem2 = view.findViewById(R.id.gide_item_2);
        // Both sample text views read "0 " followed by the localized song word.
        String string = ((BaseActivity) this.activity).getString(R.string.song);
        ((TextView) view.findViewById(R.id.music_item_extra_1)).setText(String.valueOf("0 " + string));
        ((TextView) view.findViewById(R.id.music_item_artist)).setText(String.valueOf("0 " + string));
        view.findViewById(R.id.gide_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ignores the tap unless AppUtils.isThrottleElapsed returns true.
        if (AppUtils.isThrottleElapsed()) {
            ((BaseActivity) this.activity).onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing first keeps a restart from leaving an earlier animation attached.
        this.guideItem1.clearAnimation();
        this.guideItem2.clearAnimation();
        // Type 1 is Animation.RELATIVE_TO_SELF, so this moves the view from its place up by one
        // full height of its own.
        TranslateAnimation upAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        upAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // -1 is Animation.INFINITE, so the slide keeps repeating until it is cleared.
        upAnimation.setRepeatCount(-1);
        upAnimation.setDuration(1500L);
        upAnimation.setStartOffset(2000L);
        TranslateAnimation downAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        downAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        downAnimation.setDuration(1500L);
        downAnimation.setRepeatCount(-1);
        downAnimation.setStartOffset(2000L);
        // Item one gets the downward slide and item two the upward one.
        this.guideItem1.startAnimation(downAnimation);
        this.guideItem2.startAnimation(upAnimation);
    }

    @Override
    public void onStop() {
        this.guideItem1.clearAnimation();
        this.guideItem2.clearAnimation();
        super.onStop();
    }
}
