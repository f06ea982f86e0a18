package app.gift4;

import app.gift.GiftDataStore;

/**
 * Runs one GiftDataStore notification on whichever thread executes it. The action code picks which
 * notification.
 */
public final class ActionRunnable implements Runnable {
    public final int action;
    public final GiftDataStore target;

    public ActionRunnable(GiftDataStore themeManager, int action) {
        this.action = action;
        this.target = themeManager;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.target.notifyDataChanged();
                break;
            case 1:
                this.target.notifyStateChanged();
                break;
            // Any code other than 0 or 1 falls back to a theme refresh.
            default:
                this.target.notifyThemeRefresh();
                break;
        }
    }
}
