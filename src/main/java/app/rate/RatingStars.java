/*
 * Manages the row of rating stars inside a container. The constructor collects each child's view
 * tagged "rate", numbers them from 0 and posts their intro animations 100 ms apart. Clicks move
 * selectedIndex and highlight every star up to it; through listener they swap and animate the
 * dialog's emoji and enable the rate button. A selection at or above limitConfig.count - 1
 * dismisses RateDialog.current and starts the review at once.
 */
package app.rate;

import app.ads.state.AdController;
import app.bitmap.BitmapTask;
import app.util2.LogUtil;
import app.util4.CommonUtils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.elift.hdplayer.R;

import java.util.ArrayList;

public final class RatingStars implements View.OnClickListener {

    public final ArrayList<View> rateViews = new ArrayList<>(5);
    public final View dotView;

    public int selectedIndex = -1;
    /**
     * Set on the first click and never cleared; AnimationListener checks it so intro animations
     * stop changing selection.
     */
    public boolean userTouched;
    public RateStyler listener;

    public RatingStars(ViewGroup container) {
        dotView = container.findViewById(R.id.adv_rate_dot);
        int delay = 0;
        int index = 0;

        for (int i = 0; i < container.getChildCount(); i++) {
            View itemView = container.getChildAt(i);
            // Children without a view tagged "rate" are skipped and use up neither an index nor a
            // delay step.
            View star = itemView.findViewWithTag("rate");
            if (star != null) {
                star.setBackground(CommonUtils.createCircleRipple(0, 0x1a000000));
                star.setTag(R.id.adv_rate_index, index);
                star.setLayerType(1, null);
                star.setSelected(false);
                star.setOnClickListener(this);
                rateViews.add(star);

                // Staggered intro animation for each star
                BitmapTask animTask = new BitmapTask(this, 500, star, 8);
                star.postDelayed(animTask, delay);

                // The dot's animation starts together with the fifth star's; with fewer than five
                // stars it is never posted.
                if (index == 4) {
                    final View dot = dotView;
                    dot.postDelayed(new BitmapTask(this, 500, dot, 8), delay);
                }
                delay += 100;
                index++;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!userTouched) {
            userTouched = true;
        }

        Object tag = v.getTag(R.id.adv_rate_index);
        int clickedIndex = tag instanceof Integer ? (Integer) tag : -1;
        // Tapping the selected star again clears the selection: with star 2 selected, a tap on
        // star 2 sets -1 and deselects all.
        if (selectedIndex == clickedIndex) {
            selectedIndex = -1;
        } else {
            selectedIndex = clickedIndex;
        }

        for (int i = 0; i < rateViews.size(); i++) {
            rateViews.get(i).clearAnimation();
            // Stars are selected up to selectedIndex: index 2 selects stars 0, 1 and 2, and -1
            // selects none.
            rateViews.get(i).setSelected(i <= selectedIndex);
        }

        if (listener != null) {
            int index = selectedIndex;
            int[] emojiIds = listener.dialog.emojiIds;
            // With no selection the last emoji is shown; the modulo wraps indexes past 4, so index
            // 6 gives entry 1.
            int defaultEmoji = emojiIds[4];
            int emojiResource = defaultEmoji;
            if (index >= 0) {
                emojiResource = emojiIds[index % emojiIds.length];
            }
            listener.dialog.emojiView.setImageResource(emojiResource);
            // Built once per dialog and reused on later clicks; with ModeInterpolator mode 0 the
            // emoji starts at full size, dips to half at the midpoint and returns to full over 300
            // ms.
            if (listener.dialog.scaleAnimation == null) {
                listener.dialog.scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                listener.dialog.scaleAnimation.setInterpolator(new ModeInterpolator(listener.dialog, 0));
                listener.dialog.scaleAnimation.setDuration(300L);
            }
            listener.dialog.emojiView.startAnimation(listener.dialog.scaleAnimation);
            // The rate button is enabled only while a star is selected.
            listener.dialog.rateButton.setEnabled(index >= 0);

            // Same threshold as RateDialog.onClick, so a top rating closes the dialog and starts
            // the review without tapping the rate button.
            if (index >= AdController.limitConfig.count -1) {
                try {
                    if (RateDialog.current != null) {
                        RateDialog.current.dismiss();
                    }
                } catch (Exception e) {
                    LogUtil.error("RateDialog", e);
                } finally {
                    RateDialog.current = null;
                }
                AdController.enabled = false;
                listener.dialog.requestReview();
                listener.dialog.scheduleCallback(true, 1500);
            }
        }
    }
}
