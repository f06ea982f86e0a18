package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.picker.ActionRunnable;
import app.schedule.AppHelper;

/**
 * Base of the panels and tips laid over the video screen (and of a few other content providers).
 * b is the host (the activity, or the context of a notification builder). A panel makes its view
 * in f() once, and b() lays it over the activity's content in a full-screen frame with the
 * background i(), sized p() x t() and centred; a side panel (A()) slides in from the end in
 * landscape and from the bottom in portrait. With u() a tap outside the content closes it. g()
 * takes it off again, v() tells whether it shows, and a() runs after each showing. w(arg) loads
 * z(arg) off the main thread and hands the result to F(arg, result) while the activity lives.
 * A click on a view the panel listens to closes it.
 */
public abstract class v_2 implements View.OnClickListener {
    /** The host: the activity of a panel, the context of a notification builder. */
    public Object b;
    /** The notification manager of a notification builder. */
    public Object a;
    /** Type of data a notification builder's source hands out. */
    public Class dataClass;

    /** Full-screen frame that holds the content while the panel shows. */
    public FrameLayout rootView;
    public View contentView;

    public v_2(Object host) {
        this.b = host;
    }

    public v_2(Context context, Class dataClass) {
        this.b = context;
        this.a = context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.dataClass = dataClass;
    }

    /** The content view of the panel, made once. */
    public View f() {
        return m(isLandscape());
    }

    /** The content view for the orientation. */
    public View m(boolean landscape) {
        throw new IllegalStateException(getClass().getName() + " makes no content view");
    }

    /** Background of the frame behind the content; null leaves it see-through. */
    public Drawable i() {
        return null;
    }

    /** Width of the content (a LayoutParams size). */
    public int p() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Height of the content (a LayoutParams size). */
    public int t() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Whether the panel slides in from the side (end in landscape, bottom in portrait). */
    public boolean A() {
        return false;
    }

    /** Whether a tap on the frame outside the content closes the panel. */
    public boolean u() {
        return true;
    }

    public boolean v() {
        return rootView != null && rootView.getParent() != null;
    }

    /** Shows the panel over the activity's content, or refreshes it when it shows already. */
    public void b() {
        Activity activity = (Activity) this.b;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (rootView == null) {
            rootView = new FrameLayout(activity);
            contentView = f();
            contentView.setClickable(true);
            rootView.addView(contentView, new FrameLayout.LayoutParams(p(), t(), Gravity.CENTER));
            rootView.setOnClickListener(view -> {
                if (u()) {
                    g();
                }
            });
        }
        rootView.setBackground(i());
        if (rootView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (A()) {
                slideIn();
            }
        }
        a();
    }

    /** Runs after each showing, with the content view in place. */
    public void a() {
    }

    /** Takes the panel off the screen. */
    public void g() {
        if (rootView != null && rootView.getParent() != null) {
            contentView.animate().cancel();
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** A click on a view the panel listens to closes the panel. */
    @Override
    public void onClick(View view) {
        g();
    }

    public void slideIn() {
        contentView.post(() -> {
            if (isLandscape()) {
                int distance = contentView.getWidth();
                contentView.setTranslationX(contentView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -distance : distance);
            } else {
                contentView.setTranslationY(contentView.getHeight());
            }
            contentView.animate().translationX(0f).translationY(0f).setDuration(250L).start();
        });
    }

    public boolean isLandscape() {
        return ((Context) this.b).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Loads z(arg) on the IO executor and hands it to F(arg, result) on the main thread. */
    public void w(Object arg) {
        AppHelper.getIoExecutor().execute(new ActionRunnable(16, this, arg));
    }

    /** The data that w(arg) loads; runs off the main thread. */
    public Object z(Object arg) {
        return null;
    }

    /** Receives what z(arg) loaded. */
    public void F(Object arg, Object result) {
    }
}
