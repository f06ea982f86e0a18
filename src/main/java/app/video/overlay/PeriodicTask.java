/*
 * Repeating runnable for the subtitle panel: mode 0 raises the owner's offset and any other mode
 * lowers it. It then reposts itself on the owner's handler 100 ms later, so it keeps stepping
 * until its callbacks are removed from that handler.
 */
package app.video.overlay;

public final class PeriodicTask implements Runnable {
    public final int mode;
    public final SubtitleSettingPanel owner;

    public PeriodicTask(SubtitleSettingPanel subtitleSettingPanel, int i) {
        this.mode = i;
        this.owner = subtitleSettingPanel;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                this.owner.increaseOffset();
                // Reposting this same instance lets a single removeCallbacks(this) on the handler
                // stop the loop.
                this.owner.handler.postDelayed(this, 100);
                return;
            default:
                this.owner.decreaseOffset();
                this.owner.handler.postDelayed(this, 100);
                return;
        }
    }
}
