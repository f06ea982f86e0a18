/*
 * Runs one of three FadeAnimator actions chosen by actionType; FadeAnimator builds these with
 * types 0 and 2 and hands them to MultiTargetHandler.post2 when called off the main thread.
 */
package app.playback2;

public final class ActionRunnable implements Runnable {
    public final int actionType;
    public final FadeAnimator animator;

    public ActionRunnable(FadeAnimator animator, int actionType) {
        this.actionType = actionType;
        this.animator = animator;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                animator.fadeOut();
                break;
            // Type 1 cancels both animators, then makes the same h() and i(1.0f) calls that
            // animateVisibility makes when no fade is needed.
            case 1:
                animator.cancelAnimators();
                if (animator.target != null) {
                    androidx.appcompat.widget.x_2 view = animator.target;
                    view.h();
                    view.i(1.0f);
                }
                break;
            default:
                animator.hideImmediately();
                break;
        }
    }
}
