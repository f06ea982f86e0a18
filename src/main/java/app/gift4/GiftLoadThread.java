/*
 * Background worker that loads gift lists for GiftLoadHelper and reports back through
 * GiftLoadHelper.notifyLoaded. Type 0 first runs a one-time migration of older SharedPreferences
 * values, then reads the gifts stored for the current version from the local database. Type 1
 * fetches a version descriptor over the network and stores its settings. It refreshes the app-wall
 * list when the version changed or no rows exist for it, then makes the same check for the
 * game-wall list. Any other type refreshes only the game-wall list. Each branch ends with a
 * notifyLoaded call, and all network and database work runs on this thread.
 */
package app.gift4;

import app.ads.state.ClassifyInterval;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.d_2;
import com.prisario.appwall.GiftEntity;

import app.gift.AppLinkInfo;
import app.gift.GiftManager;

import app.tasks.ColorMath;

import app.gift2.GiftDbManager;

import app.ads.ConfigPrefs;

import app.schedule.AppHelper;

import app.thread.CommonUtils;

import app.util2.AppUtils;
import app.util2.MultiTargetHandler;



import app.data.ContextHolder;
import app.database.GiftDatabaseHelper;

import app.gift.model.GiftListData;
import app.gift.model.GiftStageState;
import app.gift.model.GiftVersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.gift.request.GiftListTask;
import app.gift.request.VersionTask;

public final class GiftLoadThread extends Thread {
    public final GiftLoadHelper helper;
    /**
     * 0 selects the local load, 1 the network load, and any other value the game-wall-only
     * refresh.
     */
    public final int type;

    public GiftLoadThread(GiftLoadHelper giftLoadHelper, int type) {
        this.type = type;
        this.helper = giftLoadHelper;
    }

    @Override
    public final void run() {
        final GiftListData gameGiftList;
        int type = this.type;
        GiftLoadHelper giftLoadHelper = this.helper;
        switch (type) {
            case 0: {
                // Starts empty, so a missing context or an empty version still reports an empty
                // list.
                GiftListData giftListData = new GiftListData();
                final ContextHolder holder = CommonUtils.createPopParams();
                Context context = holder.context;
                // Without a context nothing is read and the empty list is posted as type 0.
                if (context != null) {
                    AppLinkInfo appLinkInfo = holder.appWallUrl;
                    // Migration runs while the stored "migration" flag is true, which is also the
                    // default when it was never written. The flag is cleared only when old appwall
                    // data is found, so when that key is absent this check repeats on every local
                    // load.
                    if (d_2.x().getBoolean("migration", true)) {
                        try {
                            SharedPreferences sharedPreferences = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
                            String string = sharedPreferences.getString("preference_appwall_data", null);
                            if (string != null) {
                                GiftManager.getInstance().getClass();
                                String giftVersion = sharedPreferences.getString("preference_gift_version", "");
                                // The defaults apply only when the old preference was never
                                // written.
                                long interval = sharedPreferences.getLong("preference_update_interval", 518400000L);
                                long subInterval = sharedPreferences.getLong("preference_update_subinterval", 36000000L);
                                String lastUrl = sharedPreferences.getString("preference_last_succeed_url", null);
                                long lastTime = sharedPreferences.getLong("preference_last_appwall_update", 0L);
                                // The old values were read into locals before clearOldPreferences
                                // runs, so the map below still carries them even if that call
                                // removes the keys.
                                AppHelper.migrateGifts(appLinkInfo, sharedPreferences, string, giftVersion);
                                AppHelper.clearOldPreferences(sharedPreferences);
                                HashMap map = new HashMap();
                                map.put("interval", interval);
                                map.put("subInterval", subInterval);
                                map.put("lastUrl", lastUrl);
                                map.put("lastTime", lastTime);
                                map.put("version", giftVersion);
                                // Writing false in the same putAll as the migrated values stops
                                // the migration from running again.
                                map.put("migration", false);
                                d_2.x().putAll(map);
                            }
                        } catch (Error e) {
                            if (app.util3.AppUtils.logEnabled) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            if (app.util3.AppUtils.logEnabled) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The value from d_2.C() keys the database lookup; an empty one skips loading
                    // and leaves the list empty.
                    String version = d_2.C();
                    if (app.util3.AppUtils.logEnabled) {
                        Log.v("GiftLoadHelper", "loadFromLocal version:" + version);
                    }
                    if (!TextUtils.isEmpty(version)) {
                        ArrayList<GiftEntity> gifts = giftListData.gifts;
                        gifts.addAll(GiftDbManager.getInstance().loadGifts(holder.context, version));
                        if (app.util3.AppUtils.logEnabled) {
                            Log.v("GiftLoadHelper", "loadFromLocal giftEntities:" + gifts.size());
                        }
                        if (!gifts.isEmpty()) {
                            // Stage counters are restored only when gifts were found, and only for
                            // stages already in the new list's stages map. Each key falls back to
                            // the stage's current value, so a missing start_index_<stage> keeps
                            // startIndex as it is.
                            for (Map.Entry<String, GiftStageState> entry : giftListData.stages.entrySet()) {
                                GiftStageState value = entry.getValue();
                                value.startIndex = d_2.x().getInt("start_index_" + entry.getKey(), value.startIndex);
                                value.showCount = d_2.x().getInt("show_count_" + entry.getKey(), value.showCount);
                                value.showLimit = d_2.x().getInt("show_limit_" + entry.getKey(), value.showLimit);
                            }
                        }
                    }
                }
                // Reported as type 0, which clears isLoadingLocal.
                GiftLoadHelper.notifyLoaded(giftLoadHelper, 0, giftListData);
                return;
            }
            case 1: {
                // Stays empty, and is posted that way, unless the app-wall list is refreshed
                // below.
                GiftListData giftListData2 = new GiftListData();
                final ContextHolder holder = CommonUtils.createPopParams();
                if (app.util3.AppUtils.logEnabled) {
                    Log.v("GiftDownloader", "requestContext tag:" + holder.tag + " appWallUrl isValied:" + holder.appWallUrl.isValid() + " gameWallUrl isValied:" + holder.gameWallUrl.isValid());
                }
                Context context2 = holder.context;
                // No context or no network ends the load at once with the empty list.
                if (context2 == null || !AppUtils.isNetworkConnected(context2)) {
                    if (app.util3.AppUtils.logEnabled) {
                        Log.e("GiftDownloader", "网络异常 加载失败");
                    }
                } else {
                    AppLinkInfo appLinkInfo2 = holder.appWallUrl;
                    // An invalid app-wall link skips the version request and also the game-wall
                    // step below.
                    if (appLinkInfo2.isValid()) {
                        // Blocking network call on this thread; a null result or empty version
                        // stops here before any preferences are written.
                        GiftVersionInfo giftVersionInfo = (GiftVersionInfo) ColorMath.execute(new VersionTask(appLinkInfo2, holder.tag));
                        if (giftVersionInfo == null || TextUtils.isEmpty(giftVersionInfo.version)) {
                            if (app.util3.AppUtils.logEnabled) {
                                Log.e("GiftDownloader", "版本号获取失败 加载失败");
                            }
                        } else {
                            if (app.util3.AppUtils.logEnabled) {
                                Log.e("GiftDownloader", "giftVersion:" + giftVersionInfo.toString());
                            }
                            HashMap map2 = new HashMap();
                            // Each classify value is built into the key names; for a classify "a"
                            // the loop writes interval_amain, interval_aextra,
                            // interstitial_aflags, banner_a and the three stage-count keys.
                            for (ClassifyInterval next : giftVersionInfo.classifyIntervals) {
                                map2.put("interval_" + next.classify + "main", next.mainCount);
                                map2.put("interval_" + next.classify + "extra", next.extraCount);
                                map2.put("interstitial_" + next.classify + "flags", next.flags);
                                map2.put("banner_" + next.classify, next.banner);
                                map2.put("enter_stage_count_" + next.classify, next.enterStageCount);
                                map2.put("banner_stage_count_" + next.classify, next.bannerStageCount);
                                map2.put("feature_stage_count_" + next.classify, next.featureStageCount);
                            }
                            int dialogIntervalCount = giftVersionInfo.dialogIntervalCount;
                            // A negative count is not written, so any stored
                            // gift_dialog_interval_count stays as it was.
                            if (dialogIntervalCount >= 0) {
                                map2.put("gift_dialog_interval_count", dialogIntervalCount);
                            }
                            map2.put("max_click_count", giftVersionInfo.maxClickCount);
                            ConfigPrefs.getInstance().putAll(map2);
                            ConfigPrefs.maxClickCount = -1;
                            HashMap map3 = new HashMap();
                            map3.put("interval", giftVersionInfo.interval);
                            map3.put("subInterval", giftVersionInfo.subInterval);
                            // lastTime is stamped only after a successful version fetch.
                            map3.put("lastTime", System.currentTimeMillis());
                            d_2.x().putAll(map3);
                            // requestUpdate starts true when the fetched version differs from the
                            // value from d_2.C().
                            boolean requestUpdate = !app.util4.CommonUtils.equalsSafe(d_2.C(), giftVersionInfo.version);
                            // With an unchanged version the gift table is still checked: zero rows
                            // for that version also forces a refresh.
                            if (!requestUpdate) {
                                GiftDbManager giftDbManager = GiftDbManager.getInstance();
                                String str = giftVersionInfo.version;
                                giftDbManager.getClass();
                                Cursor cursor = null;
                                int count = 0;
                                try {
                                    cursor = ((GiftDatabaseHelper) giftDbManager.target).getDatabase().rawQuery("select count(_id) from gift where version = ?", new String[]{str});
                                    if (cursor != null && cursor.moveToNext()) {
                                        count = cursor.getInt(0);
                                    }
                                } catch (Exception e) {
                                    // A failed query leaves count at 0, which forces a refresh.
                                    app.util3.AppUtils.logException("GameDBManager", e);
                                } finally {
                                    // Runs in finally, so the cursor and the database are closed
                                    // whether or not the query failed.
                                    AppUtils.closeCursor(cursor);
                                    ((GiftDatabaseHelper) giftDbManager.target).close();
                                }
                                requestUpdate = count == 0;
                            }
                            if (app.util3.AppUtils.logEnabled) {
                                Log.v("GiftDownloader", "版本号检查结果 appGiftRequestUpdate:" + requestUpdate);
                            }
                            if (requestUpdate) {
                                GiftListData giftListData3 = (GiftListData) ColorMath.execute(new GiftListTask(appLinkInfo2, holder.tag, giftVersionInfo.version));
                                if (app.util3.AppUtils.logEnabled) {
                                    Log.e("GiftDownloader", "loadAppGiftList:" + (giftListData3 == null ? "null" : giftListData3.toString()));
                                }
                                // Only a non-null, non-empty download is saved; otherwise the
                                // posted list stays empty.
                                if (giftListData3 != null && !giftListData3.isEmpty()) {
                                    int savedSign = d_2.x().getInt("gift_list_sign", 0);
                                    ArrayList<GiftEntity> gifts = giftListData3.gifts;
                                    // Hash over the downloaded list, compared with the stored sign
                                    int sign = 1;
                                    // Order-sensitive hash that wraps on int overflow: for two
                                    // gifts whose title-plus-package strings hash to h1 and h2,
                                    // sign is (31 + h1) * 31 + h2. When no sign is stored yet, it
                                    // is compared with the default 0.
                                    for (GiftEntity entity : gifts) {
                                        sign = sign * 31 + (entity.title + entity.packageName).hashCode();
                                    }
                                    // The second argument is true only when the new sign differs
                                    // from the stored one.
                                    GiftDbManager.getInstance().saveGifts(gifts, savedSign != sign);
                                    String str2 = giftVersionInfo.version;
                                    HashMap<String, GiftStageState> map4 = giftListData3.stages;
                                    HashMap map5 = new HashMap();
                                    // Stage counters, the new version and the new sign are written
                                    // together in a single putAll.
                                    for (Map.Entry<String, GiftStageState> entry2 : map4.entrySet()) {
                                        GiftStageState value2 = entry2.getValue();
                                        map5.put("start_index_" + entry2.getKey(), value2.startIndex);
                                        map5.put("show_count_" + entry2.getKey(), value2.showCount);
                                        map5.put("show_limit_" + entry2.getKey(), value2.showLimit);
                                    }
                                    map5.put("version", str2);
                                    map5.put("gift_list_sign", sign);
                                    d_2.x().putAll(map5);
                                    // The downloaded entities are replaced by what the database
                                    // returns for the new version, so the posted list holds the
                                    // stored rows.
                                    gifts.clear();
                                    gifts.addAll(GiftDbManager.getInstance().loadGifts(holder.context, giftVersionInfo.version));
                                    // Only this branch replaces the empty result.
                                    giftListData2 = giftListData3;
                                }
                            }
                            // Reached only after a successful version fetch; the game-wall list is
                            // saved but never added to the posted data.
                            AppLinkInfo appLinkInfo3 = holder.gameWallUrl;
                            if (!appLinkInfo3.isValid()) {
                                if (app.util3.AppUtils.logEnabled) {
                                    Log.v("GiftDownloader", "gameWallUrl配置出错");
                                }
                            } else {
                                if (!requestUpdate) {
                                    // requestUpdate carries over, so a refreshed app-wall list
                                    // also refreshes the game wall. Otherwise it refreshes only
                                    // when the alternate store has no rows for the version from
                                    // d_2.C().
                                    requestUpdate = MultiTargetHandler.getAltInstance().countByVersion(d_2.C()) == 0;
                                }
                                if (app.util3.AppUtils.logEnabled) {
                                    Log.v("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + requestUpdate);
                                }
                                if (requestUpdate) {
                                    // Requested with the newly fetched version, not the value from
                                    // d_2.C().
                                    GiftListData giftListData4 = (GiftListData) ColorMath.execute(new GiftListTask(appLinkInfo3, holder.tag, giftVersionInfo.version));
                                    if (giftListData4 != null && !giftListData4.isEmpty()) {
                                        MultiTargetHandler.getAltInstance().saveGifts(giftListData4.gifts);
                                    }
                                }
                            }
                        }
                    } else if (app.util3.AppUtils.logEnabled) {
                        Log.e("GiftDownloader", "appWallUrl配置出错 加载失败");
                    }
                }
                // Type 1 clears isLoadingNet; the result is the refreshed app-wall list or an
                // empty one.
                GiftLoadHelper.notifyLoaded(giftLoadHelper, 1, giftListData2);
                return;
            }
            default: {
                // Game-wall-only refresh with no version request; it uses the value from d_2.C()
                // as the version throughout.
                boolean requestUpdate = false;
                final ContextHolder holder = CommonUtils.createPopParams();
                if (app.util3.AppUtils.logEnabled) {
                    Log.v("GiftDownloader", "requestContext tag:" + holder.tag + " appWallUrl isValied:" + holder.appWallUrl.isValid() + " gameWallUrl isValied:" + holder.gameWallUrl.isValid());
                }
                Context context3 = holder.context;
                // Same context and network check as the network load, ending with an empty post.
                if (context3 == null || !AppUtils.isNetworkConnected(context3)) {
                    if (app.util3.AppUtils.logEnabled) {
                        Log.e("GiftDownloader", "网络异常 加载失败");
                    }
                } else {
                    AppLinkInfo appLinkInfo4 = holder.gameWallUrl;
                    if (!appLinkInfo4.isValid()) {
                        if (app.util3.AppUtils.logEnabled) {
                            Log.v("GiftDownloader", "gameWallUrl配置出错");
                        }
                    } else {
                        // Refreshes only when the alternate store has no rows for that version.
                        requestUpdate = MultiTargetHandler.getAltInstance().countByVersion(d_2.C()) == 0;
                        if (app.util3.AppUtils.logEnabled) {
                            Log.v("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + requestUpdate);
                        }
                        // The list is fetched only when requestUpdate is true, and saved only when
                        // non-null and non-empty.
                        if (requestUpdate && (gameGiftList = (GiftListData) ColorMath.execute(new GiftListTask(appLinkInfo4, holder.tag, d_2.C()))) != null && !gameGiftList.isEmpty()) {
                            MultiTargetHandler.getAltInstance().saveGifts(gameGiftList.gifts);
                        }
                    }
                }
                // Always posts an empty list as type 1, so it clears isLoadingNet just as a
                // network load does.
                GiftLoadHelper.notifyLoaded(giftLoadHelper, 1, new GiftListData());
                return;
            }
        }
    }
}
