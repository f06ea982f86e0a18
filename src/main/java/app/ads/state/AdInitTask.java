package app.ads.state;

import androidx.work.p_2;

import app.ads.ConfigPrefs;
import app.compat.AdapterHolder;
import app.compat.adapter.CompatAdapter;
import app.compat.adapter.DefaultCompatAdapter;
import app.util4.CommonUtils;

public final class AdInitTask implements Runnable {
    public final int action;

    /**
     * Action 0 clears the schedule flag and the rate preference; any other value initializes the
     * adapter.
     */
    public AdInitTask(int action) {
        this.action = action;
    }

    public static void initAdapter() {
        if (AdapterHolder.instance == null) {
            synchronized (AdapterHolder.class) {
                // Checked again inside the lock, so concurrent callers create only one adapter.
                if (AdapterHolder.instance == null) {
                    // The adapter is chosen from the major version number
                    int type = 1;
                    // Major version 1 maps to 2, 2 to 4 map to 3, anything else to 4. A null name
                    // or a parse failure keeps 1. Only type 4 picks DefaultCompatAdapter.
                    try {
                        String versionName = CommonUtils.getVersionName();
                        if (versionName != null) {
                            int major = Integer.parseInt(versionName.split("\\.")[0]);
                            if (major == 1) {
                                type = 2;
                            } else if (major > 1 && major < 5) {
                                type = 3;
                            } else {
                                type = 4;
                            }
                        }
                    } catch (Throwable th) {
                    }
                    AdapterHolder.instance = type == 4 ? new DefaultCompatAdapter() : new p_2(4);
                }
            }
        }
        CompatAdapter adapter = AdapterHolder.instance;
        if (adapter != null) {
            adapter.apply();
        }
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
