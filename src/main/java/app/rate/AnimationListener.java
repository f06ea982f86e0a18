/*
 * Animation callbacks whose behavior depends on type, with target cast to the matching class in
 * each case. Type 0 drives a rating star's intro: the star is selected while it animates and
 * deselected at the end, and the end of the star with index 4 starts an endless pulse on the
 * rating dot. Both type 0 steps are skipped once the user has tapped a star. Type 1 shows a
 * FloatingActionButton on a software layer during the animation and then restores its saved layer
 * type and visibility; any other type only hides a RecyclerLocationView when the animation ends.
 */
package app.rate;

import app.bitmap.BitmapTask;
import app.util2.AnimationAdapter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.elift.hdplayer.R;
import com.prisario.libfloatingbutton.FloatingActionButton;
import com.prisario.music.view.index.RecyclerLocationView;

public final class AnimationListener extends AnimationAdapter {

    /**
     * Cast in every callback according to type, so a target that does not match its type fails
     * with ClassCastException.
     */
    public final Object target;
    public final int type;

    public AnimationListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.type) {
            case 0: {
                BitmapTask star = (BitmapTask) this.target;
                RatingStars stars = (RatingStars) star.owner;
                // userTouched is set by RatingStars.onClick, which has already applied the user's
                // selection; changing selection here would overwrite that choice.
                if (!stars.userTouched) {
                    View view = (View) star.view;
                    view.setSelected(true);
                }
                break;
            }
            case 1: {
                FloatingActionButton fab = (FloatingActionButton) this.target;
                // The current layer type is saved so onAnimationEnd can put it back; 1 is
                // LAYER_TYPE_SOFTWARE.
                fab.pendingState = (fab.getLayerType());
                fab.setLayerType(1, null);
                fab.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (this.type) {
            case 0: {
                BitmapTask star = (BitmapTask) this.target;
                RatingStars stars = (RatingStars) star.owner;
                if (!stars.userTouched) {
                    View view = (View) star.view;
                    view.setSelected(false);
                    stars = (RatingStars) star.owner;
                    Object tag = view.getTag(R.id.adv_rate_index);
                    // The index tag is set by the RatingStars constructor; a view without it gets
                    // -1, which never triggers the pulse.
                    int index = tag instanceof Integer ? (Integer) tag : -1;
                    // The last star makes the dot pulse after its intro animation
                    if (index == 4) {
                        stars = (RatingStars) star.owner;
                        View view1 = stars.dotView;
                        // Scales from 1.0 to 0.8 around the view's center; repeat count -1 is
                        // infinite and mode 2 is reverse, so the dot shrinks and grows back every
                        // 300 ms until its animation is cleared.
                        Animation animation1 = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                        animation1.setRepeatCount(-1);
                        animation1.setRepeatMode(2);
                        animation1.setDuration(300L);
                        animation1.setInterpolator(new AccelerateInterpolator());
                        view1.startAnimation(animation1);
                    }
                }
                break;
            }
            case 1: {
                FloatingActionButton fab = (FloatingActionButton) this.target;
                fab.setVisibility(fab.cachedVisibility);
                fab.setLayerType(fab.pendingState, null);
                break;
            }
            default: {
                RecyclerLocationView recyclerLocationView = (RecyclerLocationView) this.target;
                recyclerLocationView.setVisibility(View.GONE);
                break;
            }
        }
    }
}
