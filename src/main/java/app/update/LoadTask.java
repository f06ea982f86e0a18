/*
 * Runs one config load for a ConfigLoader and hands a LoadResult to ConfigLoader.dispatchResult
 * from a finally block, so cancelled and failed runs still report, with status 0. Case 0 checks
 * the online version against the best local one and fetches the online config only when that
 * version is newer and valid; otherwise it reads the config through sdcardSource.Q or S. The
 * default case delivers data read through sdcardSource first and, once the recheck interval has
 * passed, starts an OnlineTask on the network executor. Both cases read versions and config
 * through the two e_2 sources in LoaderState.
 */
package app.update;

import app.common.AppHelper;

import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.ThreadSafeFlag;

import configmodel.ConfigParam;

public final class LoadTask implements Runnable {
    public final ConfigLoader loader;

    /**
     * Selects the branch in run: 0 runs case 0, and every other value runs default.
     */
    public int mode;

    public LoadTask(ConfigLoader loader, int mode) {
        this.loader = loader;
        this.mode = mode;
    }

    // Any mode other than 1 becomes 0; the last argument is ignored
    public LoadTask(ConfigLoader loader, int mode, int extra) {
        this(loader, mode == 1 ? 1 : 0);
    }

    @Override
    public final void run() {
        Object data;
        Object version1;
        String source;
        Object version2;

        switch (mode) {
            case 0: {
                LoadResult result = new LoadResult();

                try {
                    ThreadSafeFlag cancel = loader.connection;
                    LoaderState state = loader.state;
                    // A break here still passes through finally, so a cancelled run dispatches an
                    // empty status-0 result.
                    if (cancel.isSet())
                        break;

                    version1 = state.assetsSource.Q();

                    if (version1 == null) {
                        result.status = 0;
                        new LoadError("OnlyOnlineTask No version found from assets!");
                        break;
                    }

                    Object localVersion = state.assetsSource.S(state.assetsSource.J());
                    if (localVersion != null) {
                        // The stored version is kept only when it is newer than version1 and
                        // passes versionValidator; otherwise version1 becomes the local baseline.
                        if (AppHelper.compareVersions(localVersion, version1) <= 0 || !state.versionValidator.isValid(localVersion)) {
                            localVersion = version1;
                        }
                    } else {
                        localVersion = version1;
                    }

                    Object onlineVersion = state.assetsSource.R(cancel, true);
                    if (onlineVersion == null) {
                        result.status = 0;
                        new LoadError("OnlyOnlineTask Online version load failed!");
                        break;
                    }

                    if (cancel.isSet())
                        break;

                    boolean isNewer = AppHelper.compareVersions(onlineVersion, localVersion) > 0;
                    boolean isValid = state.versionValidator.isValid(onlineVersion);
                    // compareVersions must be above zero, so a version equal to the baseline falls
                    // through to the reads below instead of fetching online.
                    if (isNewer && isValid) {
                        data = state.sdcardSource.R(cancel, false);
                        if (data == null) {
                            result.status = 0;
                            new LoadError("OnlyOnlineTask Online config load failed!");
                            break;
                        }
                        // Successful loads record the current time through versionStore; the
                        // default case reads it back as the last check time.
                        state.versionStore.setPosition(System.currentTimeMillis());
                        state.assetsSource.m0();
                        result.status = 1;
                        result.data = data;
                        break;
                    }

                    // This identity test is true after the fallback above replaced localVersion
                    // with version1, so the data is read through Q rather than S(J()).
                    if (localVersion == version1) {
                        data = state.sdcardSource.Q();
                        source = "assets";
                    } else {
                        data = state.sdcardSource.S(state.sdcardSource.J());
                        source = "sdcard";
                    }

                    if (data != null) {
                        state.versionStore.setPosition(System.currentTimeMillis());
                        state.assetsSource.m0();
                        result.status = 1;
                        result.data = data;
                    } else {
                        result.status = 0;
                        new LoadError("OnlyOnlineTask load data from " + source + " failed");
                    }

                } catch (Exception e) {
                    loader.state.assetsSource.m0();
                    result.status = 0;
                    new LoadError(AppUtils.getStackTraceText(e));
                } finally {
                    // Always final, because this case does all its work, the online fetch
                    // included, in one pass.
                    ConfigLoader.dispatchResult(result, loader, true);
                }
                break;
            }

            default: {
                LoadResult result = new LoadResult();
                boolean isFinal = true;

                try {
                    LoaderState cfg = loader.state;
                    version1 = cfg.assetsSource.Q();

                    if (version1 == null) {
                        result.status = 0;
                        new LoadError("No version found from assets!");
                        break;
                    }

                    version2 = cfg.assetsSource.S(cfg.assetsSource.J());
                    if (version2 != null) {
                        // Data from sdcardSource.S is used only when the stored version is newer
                        // than version1 and valid; otherwise, or when that read returns null, the
                        // Q() data below is used.
                        if (AppHelper.compareVersions(version2, version1) > 0 && cfg.versionValidator.isValid(version2)) {
                            Object cached = cfg.sdcardSource.S(cfg.sdcardSource.J());
                            if (cached != null) {
                                result.status = 1;
                                result.data = cached;
                            }
                        }
                    }

                    if (result.status != 1) {
                        Object assetData = cfg.sdcardSource.Q();
                        if (assetData == null) {
                            result.status = 0;
                            new LoadError("No data found from assets!");
                            break;
                        }
                        result.status = 1;
                        result.data = assetData;
                    }

                    // When finished is set, the result above is final and no online check is
                    // started.
                    if (cfg.finished)
                        break;

                    boolean shouldFetchOnline = true;

                    if (version2 != null) {
                        ConfigParam param = (ConfigParam) version2;
                        long lastCheck = cfg.versionStore.getPosition();
                        // notificationSize is multiplied by 3,600,000, so it counts hours. For
                        // example, 6 gives 21,600,000 ms, and a last check seven hours ago
                        // (25,200,000 ms) passes. With no stored version, the fetch always runs.
                        shouldFetchOnline = System.currentTimeMillis() - lastCheck > param.notificationSize * 60 * 60 * 1000L;
                    }

                    boolean debug = LogUtil.inCompany;

                    if (!shouldFetchOnline)
                        break;

                    // The online task delivers the final result from here on
                    isFinal = false;
                    // The same newer-and-valid test as above picks the baseline that OnlineTask's
                    // online version must beat.
                    Object bestVersion = version2 != null && AppHelper.compareVersions(version2, version1) > 0 && cfg.versionValidator.isValid(version2)
                            ? version2 : version1;
                    app.schedule.AppHelper.getNetExecutor().execute(new OnlineTask(0, loader, bestVersion));

                } catch (Exception e) {
                    result.status = 0;
                    new LoadError(AppUtils.getStackTraceText(e));
                } finally {
                    // Runs on every exit, including each break above, all of which leave isFinal
                    // true.
                    ConfigLoader.dispatchResult(result, loader, isFinal);
                }
                break;
            }
        }
    }
}
