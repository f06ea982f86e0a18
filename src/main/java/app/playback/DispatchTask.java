/*
 * Runs one of four fixed actions chosen by mode against an untyped target. Modes 0 to 2 expect an
 * x_2 target. Every other mode expects a GiftManager and releases the retriever held by its
 * ImageLoader.
 */
package app.playback;

import androidx.appcompat.widget.x_2;

import app.gift.GiftManager;

import app.image.ImageLoader;

import app.playback2.FadeAnimator;

import executor.CancellableTask;

public final class DispatchTask extends CancellableTask {
    public final int mode;
    public final Object target;

    public DispatchTask(int taskType, int mode, Object target) {
        super(taskType, null);
        this.mode = mode;
        this.target = target;
    }

    @Override // executor.CancellableTask
    public final void onExecute() {
        // The cast inside each branch must match the target's real class, or a ClassCastException
        // is thrown. For example, mode 5 with an x_2 target fails in the default branch.
        switch (this.mode) {
            case 0:
                x_2.a((x_2) this.target, false);
                return;
            case 1:
                x_2.b((x_2) this.target);
                return;
            case 2:
                ((FadeAnimator) ((x_2) this.target).e).hideImmediately();
                return;
            default:
                ((ImageLoader) ((GiftManager) this.target).giftEvents).releaseRetriever();
                return;
        }
    }
}
