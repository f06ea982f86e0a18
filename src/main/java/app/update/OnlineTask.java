/*
 * Runnable with two jobs, chosen by type. Type 0 treats owner as a ConfigLoader and arg as the
 * baseline version. It fetches the online version and loads the online config only if that version
 * is newer and valid, and it always dispatches a final LoadResult from finally. Any other type
 * treats owner as a ConfigCache and arg as a key, and removes that key on the main thread,
 * reposting itself there when called from another thread.
 */
package app.update;

import app.common.AppHelper;

import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

public final class OnlineTask implements Runnable {
    // 成员变量
    public final int type;
    public final Object owner;
    public final Object arg;

    public OnlineTask(int type, Object owner, Object arg) {
        this.type = type;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                LoadResult result = new LoadResult();

                try {
                    boolean cancelled = ((ConfigLoader) owner).connection.isSet();
                    if (cancelled) {
                        // Returning inside try still runs finally, so a cancelled run dispatches a
                        // final status-0 result.
                        return;
                    }

                    Object version = ((ConfigLoader) owner).state.assetsSource.R(((ConfigLoader) owner).connection, true);
                    if (version == null) {
                        result.status = 0;
                        new LoadError("OnlineTask Online version load failed!");
                        return;
                    }

                    boolean canceledAgain = ((ConfigLoader) owner).connection.isSet();
                    if (canceledAgain) {
                        return;
                    }

                    boolean debug = LogUtil.inCompany;
                    // An unchanged or older version still records the check time, so LoadTask's
                    // default case waits a full interval before asking again.
                    if (AppHelper.compareVersions(version, arg) <= 0) {
                        ((ConfigLoader) owner).state.versionStore.setPosition(System.currentTimeMillis());
                        ((ConfigLoader) owner).state.assetsSource.m0();
                        result.status = 0;
                        new LoadError("OnlineTask Online version is not changed!");
                        return;
                    }

                    // An invalid version is handled the same way: the time is recorded and the
                    // status is 0.
                    if (!((ConfigLoader) owner).state.versionValidator.isValid(version)) {
                        ((ConfigLoader) owner).state.versionStore.setPosition(System.currentTimeMillis());
                        ((ConfigLoader) owner).state.assetsSource.m0();
                        result.status = 0;
                        new LoadError("OnlineTask Online app version is not valid!");
                        return;
                    }

                    Object cfg = ((ConfigLoader) owner).state.sdcardSource.R(((ConfigLoader) owner).connection, false);
                    if (cfg == null) {
                        result.status = 0;
                        new LoadError("OnlineTask Online config load failed!");
                        return;
                    }

                    ((ConfigLoader) owner).state.versionStore.setPosition(System.currentTimeMillis());
                    ((ConfigLoader) owner).state.assetsSource.m0();
                    result.status = 1;
                    result.data = cfg;
                    return;

                } catch (Exception e) {
                    ((ConfigLoader) owner).state.assetsSource.m0();
                    result.status = 0;
                    new LoadError(AppUtils.getStackTraceText(e));
                    return;
                } finally {
                    // Every path in the try returns, so after this dispatch control never falls
                    // through into default.
                    ConfigLoader.dispatchResult(result, (ConfigLoader) owner, true);
                }

            default:
                ConfigCache cache = (ConfigCache) owner;
                String key = (String) arg;
                if (!AppHelper.isMainThread()) {
                    // Reposting as type 1 reaches default again on the main thread, which is where
                    // the HashMap is changed.
                    MultiTargetHandler.getInstance().post2(new OnlineTask(1, cache, key));
                    return;
                }
                cache.cache.remove(key);
                return;
        }
    }
}
