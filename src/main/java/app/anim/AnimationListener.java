package app.anim;

/**
 * Told when a running animation is reset to its start or cancelled before its end.
 */
public interface AnimationListener {
    void onReset();

    void onAnimationCancel();
}
