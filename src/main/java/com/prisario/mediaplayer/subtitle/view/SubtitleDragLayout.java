/*
 * Lets the user drag its SubtitleView child up and down, docking it to the top or bottom of the
 * layout with a margin. After each drag step, the side and orientation are packed into the bound
 * MediaItem's year field and the margin into videoHeight, and a delayed save message is posted.
 * applyPosition reads those fields back, rescaling the margin by the short-to-long screen ratio
 * when it was saved in the other orientation. It needs subtitleView, which onFinishInflate finds,
 * so setMediaItem must come after inflation.
 */
package com.prisario.mediaplayer.subtitle.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.prisario.mediaplayer.entity.MediaItem;

import app.picker.ActionRunnable;

import app.schedule.DelayedTaskHandler;

import app.subtitle.TextChangeListener;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import app.playback2.PlayerManager;

import model.InteractionEvent;

public class SubtitleDragLayout extends RelativeLayout implements TextChangeListener {

    public MediaItem mediaItem;
    public boolean dragging;
    /**
     * Finger Y of the previous DOWN or MOVE event, so each MOVE shifts by the step since the last
     * event.
     */
    public int downY;
    public final Rect touchRect = new Rect();
    /**
     * Lower limits for the margins, used only while hasBounds is true; otherwise the limit is 0.
     */
    public int minTopMargin;
    public int minBottomMargin;
    public boolean hasBounds;
    /**
     * Last margin applied, -1 until a position is first set; after that the side that is not
     * docked holds 0.
     */
    public int savedTopMargin = -1;
    public int savedBottomMargin = -1;
    public SubtitleView subtitleView;
    public int dockSide;
    public final int screenWidth;
    public final int screenHeight;
    public int orientation;
    public final int edgeMargin;

    public SubtitleDragLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Rect();
        ViewConfiguration.get(context).getScaledTouchSlop();
        // Short and long screen sides, fixed in any orientation, so their ratio can convert a
        // margin between orientations.
        screenWidth = CommonUtils.getScreenShortSide(context);
        screenHeight = CommonUtils.getScreenLongSide(context);
        orientation = getResources().getConfiguration().orientation;
        edgeMargin = DensityUtils.dipToPixels(getContext(), 32.0f);
    }

    public void applyPosition() {
        if (mediaItem == null)
            return;
        // The two high bits hold the orientation the position was saved in, the rest the docked side.
        int m = mediaItem.year;
        this.dockSide = m & 1073741823;
        int c = mediaItem.videoHeight;
        // The masked bits are mapped to Configuration's portrait (1) or landscape (2) value so
        // they compare directly with orientation.
        int stored = m & -1073741824;
        if (stored == 1073741824) {
            stored = 1;
        } else if (stored == Integer.MIN_VALUE) {
            stored = 2;
        }
        int dh = screenHeight;
        int dw = screenWidth;
        // With nothing saved, the default margin is edgeMargin in portrait, shrunk by short/long
        // in landscape. For example, 96 px on a 1080x2400 screen gives 96*1080/2400 = 43.
        if (m == 0 || this.dockSide == 0)
            c = orientation == Configuration.ORIENTATION_PORTRAIT ? edgeMargin : edgeMargin * dw / dh;
        LayoutParams p = (LayoutParams) subtitleView.getLayoutParams();
        // A margin saved in the other orientation is rescaled: 43 saved in landscape becomes
        // 43*2400/1080 = 95 in portrait, since integer division truncates.
        if (stored != 0 && stored != orientation) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                c = c * dh / dw;
            } else {
                c = c * dw / dh;
            }
        }
        // Any side other than 1, including an unset 0, docks to the bottom and records 2.
        if (dockSide == 1) {
            p.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.bottomMargin = 0;
            p.topMargin = c;
            savedTopMargin = c;
            savedBottomMargin = 0;
        } else {
            dockSide = 2;
            p.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.topMargin = 0;
            p.bottomMargin = c;
            savedTopMargin = 0;
            savedBottomMargin = c;
        }
        subtitleView.setLayoutParams(p);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyPosition();
        }
    }

    @Override // android.view.ViewGroup
    public void onFinishInflate() {
        super.onFinishInflate();
        int i = 0;
        while (true) {
            if (i >= getChildCount()) {
                break;
            }
            View childAt = getChildAt(i);
            if (childAt instanceof SubtitleView) {
                subtitleView = (SubtitleView) childAt;
                subtitleView.setOnTextChangeListener(this);
                break;
            }
            i++;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled() || subtitleView == null || mediaItem == null) {
            return false;
        }
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    if (dragging) {
                        int y = ((int) motionEvent.getY()) - downY;
                        LayoutParams layoutParams = (LayoutParams) subtitleView.getLayoutParams();
                        int top = subtitleView.getTop();
                        // The side follows the subtitle's centre. With layout height 1000 and a
                        // 100 px view at top 300, the centre 350 is above 500, so it docks to the
                        // top.
                        if ((subtitleView.getHeight() / 2) + top < getHeight() / 2) {
                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.bottomMargin = 0;
                            // The new top margin is the view's current top plus the finger step,
                            // clamped at the lower limit; for example, top 300 and a step of -20
                            // give 280.
                            savedTopMargin = Math.max(hasBounds ? minTopMargin : 0, y + subtitleView.getTop());
                            layoutParams.topMargin = savedTopMargin;
                            savedBottomMargin = 0;
                            dockSide = 1;
                        } else {
                            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            layoutParams.topMargin = 0;
                            // Distance from the view's bottom to the layout's bottom minus the
                            // step, so moving down (a positive step) shrinks the bottom margin.
                            savedBottomMargin = Math.max(hasBounds ? minBottomMargin : 0, (getHeight() - subtitleView.getBottom()) - y);
                            layoutParams.bottomMargin = savedBottomMargin;
                            savedTopMargin = 0;
                            dockSide = 2;
                        }
                        subtitleView.setLayoutParams(layoutParams);
                        // Resetting downY makes the next step relative to this event rather than
                        // to the DOWN.
                        downY = (int) motionEvent.getY();
                        LayoutParams layoutParams2 = (LayoutParams) subtitleView.getLayoutParams();
                        int max = Math.max(layoutParams2.topMargin, layoutParams2.bottomMargin);
                        int m = dockSide & 1073741823;
                        // Packs the side into the low 30 bits and the orientation into the top
                        // two: portrait as 0x40000000, anything else as 0x80000000. Docked bottom
                        // in portrait gives 2 + 1073741824 = 1073741826, which applyPosition
                        // decodes to side 2, orientation 1.
                        m += (this.orientation == Configuration.ORIENTATION_PORTRAIT ? 1073741824 : Integer.MIN_VALUE) & -1073741824;
                        if (mediaItem != null) {
                            mediaItem.year = m;
                            mediaItem.videoHeight = max;
                            // Every MOVE posts another save message under the
                            // "updateSubtitlePosition" id, to run a second later.
                            ActionRunnable positionUpdate = new ActionRunnable(28, this, mediaItem);
                            int what = DelayedTaskHandler.keyIds.getIdByName("updateSubtitlePosition");
                            Handler handler = DelayedTaskHandler.instance;
                            handler.sendMessageDelayed(handler.obtainMessage(what, positionUpdate), 1000L);
                        }
                    }
                    return dragging;
                } else if (action != MotionEvent.ACTION_CANCEL) {
                    return dragging;
                }
            }
            // UP and CANCEL both reach here, and the InteractionEvent is sent even when no drag
            // was in progress.
            if (dragging) {
                subtitleView.setPressed(false);
            }
            PlayerManager.getInstance().dispatchCustomEvent(new InteractionEvent());
        } else {
            // DOWN starts a drag only inside the subtitle's current bounds; both the bounds and
            // the event coordinates are relative to this layout.
            int left = subtitleView.getLeft();
            int top2 = subtitleView.getTop();
            int right = subtitleView.getRight();
            int bottom = subtitleView.getBottom();
            this.touchRect.set(left, top2, right, bottom);
            downY = (int) motionEvent.getY();
            boolean contains = this.touchRect.contains((int) motionEvent.getX(), (int) motionEvent.getY());
            dragging = contains;
            if (contains) {
                subtitleView.setPressed(true);
            }
        }
        return dragging;
    }

    public void setAlignment(int i) {
        if (this.subtitleView != null) {
            this.subtitleView.setAlignment(i);
        }
    }

    public void setMediaItem(MediaItem mediaItem) {
        // Restores the saved position at once, which needs subtitleView to be set.
        this.mediaItem = mediaItem;
        applyPosition();
    }
}
