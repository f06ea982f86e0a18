package app.ads.state;

import app.ads.ConfigPrefs;

public final class AdInitTask implements Runnable {
    public final int action;

    /**
     * Action 0 clears the schedule flag and the rate preference; any other value sets up
     * WorkManager's logger.
     */
    public AdInitTask(int action) {
        this.action = action;
    }

    /**
     * Sets up WorkManager's log output once (its shared logger, made on first use under a class
     * lock).
     */
    public static void initAdapter() {
        androidx.work.Logger.get();
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Clearing scheduled lets scheduleInit post the task again.
                AdController.scheduled = false;
                ConfigPrefs.getInstance().putBoolean("preference_key_adv_rate", false);
                break;
            default:
                try {
                    // Failures are swallowed, so the posted runnable never throws.
                    initAdapter();
                } catch (Throwable th) {
                }
                break;
        }
    }
}
