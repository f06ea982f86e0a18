package com.prisario.music.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DeferredTask;
import app.rate.AnimationListener;
import app.video.overlay.TouchHandler;

import com.elift.hdplayer.R;

/**
 * The "locate" button over a list: while the list scrolls and the playing row (position) is out of
 * sight it appears, a click scrolls the list to that row, and 2 s after the last scroll or touch it
 * fades out. setAllowShown(false) keeps it hidden for lists that have no playing row.
 */
public class RecyclerLocationView extends AppCompatImageView implements View.OnClickListener {
    public static final long HIDE_DELAY = 2000L;

    public RecyclerView recyclerView;
    public int position = -1;
    public boolean allowShown = true;
    public boolean touching;
    /** Fade-out run by hideRunnable; its end makes the view GONE. */
    public final Animation animation;
    public final Runnable hideRunnable = new DeferredTask(this, 27);
    public final View.OnTouchListener touchListener = new TouchHandler(this, 5);
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (dy != 0 || dx != 0) {
                showIfAway();
            }
        }
    };

    public RecyclerLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.vector_locate);
        }
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300L);
        animation.setAnimationListener(new AnimationListener(this, 2));
        setOnClickListener(this);
        setVisibility(View.GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The row the button scrolls to; -1 hides the button. */
    public void setPosition(int position) {
        this.position = position;
        if (position < 0) {
            hide();
        }
    }

    public void setAllowShown(boolean allowShown) {
        this.allowShown = allowShown;
        if (!allowShown) {
            hide();
        }
    }

    /** Shows the button when the playing row is out of sight, and schedules its fade-out. */
    public void showIfAway() {
        if (!allowShown || position < 0 || recyclerView == null || isPositionVisible()) {
            return;
        }
        clearAnimation();
        setVisibility(View.VISIBLE);
        removeCallbacks(hideRunnable);
        if (!touching) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    public boolean isPositionVisible() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            int first = linear.findFirstCompletelyVisibleItemPosition();
            int last = linear.findLastCompletelyVisibleItemPosition();
            return first != RecyclerView.NO_POSITION && position >= first && position <= last;
        }
        return false;
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        clearAnimation();
        setVisibility(View.GONE);
    }

    /** Stops following the list. */
    public void detach(RecyclerView view) {
        if (view != null) {
            view.removeOnScrollListener(scrollListener);
            view.setOnTouchListener(null);
        }
        if (recyclerView == view) {
            recyclerView = null;
        }
        hide();
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && position >= 0) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            } else {
                recyclerView.scrollToPosition(position);
            }
        }
        hide();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }
}
