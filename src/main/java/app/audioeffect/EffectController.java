/*
 * Keeps one final mode and two untyped slots, data and owner, whose meaning is fixed by the
 * constructor used; each interface method casts them to the types it needs. The audio path starts
 * at getInstance, whose mode-0 constructor restores the last EffectManager effect, applies the
 * saved effect group and replays loudness, balance and volume boost from EffectSettings.prefs. The
 * effect setters push values to the engine held in AppContext's payload and persist them in the
 * same preferences. Other modes log billing records, insert media into playlist_map in a
 * transaction, or serve as Glide, jsoup, window-insets and update callbacks.
 */
package app.audioeffect;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import tasks.AdTask;

import com.android.billingclient.api.f0_2;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzhv;
import com.google.android.gms.internal.play_billing.zzhx;
import com.google.android.gms.internal.play_billing.zzib;
import com.google.android.gms.internal.play_billing.zziq;
import com.google.android.gms.internal.play_billing.zzis;
import com.google.android.gms.internal.play_billing.zzja;
import com.google.android.gms.internal.play_billing.zzjg;
import com.google.android.gms.internal.play_billing.zzji;
import com.google.android.gms.internal.play_billing.zzjo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.video.entity.WatchItem;

import imageload.ImageLoadState;
import imageload.LoadListener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.room.RoomDatabase;

import work.WorkInsertAdapter;

import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.Filter;
import app.util2.LogUtil;

import com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeCallbacks;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import app.media.db.DbTransaction;

import app.image.ImageCallback;
import app.image.ThemeItem;

import app.playback2.BillingTransportHelper;
import app.playback2.EventCallback;
import app.playback2.PlayerManager;
import app.playback2.PlaylistUtils;
import app.playback2.ValueUpdater;

import app.equalizer.EffectHolder;
import app.equalizer.EqualizerEffect;

import app.schedule.AppHelper;
import app.schedule.DelayedTaskHandler;

import app.ui.misc.PreferenceHelper;

import audio.effect.AppContext;

import update.Callback;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.util.ExceptionPassthroughInputStream;

import org.jsoup.SerializationException;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

import org.jsoup.select.NodeVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public final class EffectController implements OnApplyWindowInsetsListener, f0_2, DataFetcher.DataCallback, DecodeCallbacks,
        DbTransaction, ValueUpdater, EventCallback, ImageCallback, Filter, OnSuccessListener, NodeVisitor {

    /**
     * Lazily created singleton returned by getInstance; no other constructor assigns it.
     */
    public static EffectController instance;
    /**
     * Holds whatever the constructor stored: an EffectManager, an int[], a Rect, a StringBuilder,
     * client info, a database, load data and so on. A method called on an instance built for
     * another purpose fails with ClassCastException.
     */
    public Object data;
    /**
     * Second slot, filled the same way as data; for the audio singleton it holds the active
     * EqualizerEffect group.
     */
    public Object owner;
    /**
     * Chooses the branch in execute2, useTransaction and updatePlaylistOrWatch; mode 12 means
     * playlist insertion.
     */
    public final int mode;

    /**
     * Mode 4 leaves both slots null; they are public, so callers assign them directly.
     */
    public EffectController() {
        mode = 4;
    }

    /**
     * Generic form that takes mode first; the next constructor takes the same three values in
     * reverse order.
     */
    public EffectController(int mode, Object data, Object owner) {
        this.mode = mode;
        this.data = data;
        this.owner = owner;
    }

    public EffectController(Object owner, Object data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Mode 5 builds a billing logger: owner becomes the transport and data the client info that
     * later log calls may replace.
     */
    public EffectController(Context context, zzis clientInfo) {
        mode = 5;
        BillingTransportHelper transport = new BillingTransportHelper(context);
        owner = transport;
        data = clientInfo;
    }

    /**
     * Mode 3 builds the insert adapter around this instance and the database before returning.
     */
    public EffectController(RoomDatabase database) {
        mode = 3;
        this.data = database;
        this.owner = new WorkInsertAdapter(this, database, 3);
    }

    /**
     * Mode 10 leaves both slots null and mode 11 only creates an empty list; every other mode
     * builds the full effect chain. loadLastEffect runs before apply so the group is applied onto
     * the restored effect.
     */
    public EffectController(int mode) {
        this.mode = mode;
        if (mode != 10) {
            if (mode != 11) {
                data = new EffectManager();
                ((EffectManager) data).loadLastEffect(null);
                // 初始化音效组
                EqualizerEffect equalizerEffect = EqualizerEffect.create(EffectSettings.prefs.getInt("group_sound_effect_index", 0),
                        EffectSettings.prefs.getBoolean("group_sound_effect_enable", false));
                // The group must be stored in owner before apply, because ensureEffectGroup and
                // isEffectActive read it later.
                owner = equalizerEffect;
                equalizerEffect.apply((EffectManager) data);

                // Passing false keeps the value that was just read from the preferences from being
                // written back.
                setLoudnessEnhancer(getLoudnessEnhancerProgress(), false);

                // Balance goes through the same delayed key, "reopenAudioEffect", that the volume
                // setters use, after 200 ms.
                if (EffectSettings.isSoundBalanceEnabled()) {
                    DelayedTaskHandler.postKeyed("reopenAudioEffect", new VolumeSetTask(getLeftVolume(), getRightVolume()), 200L);
                }

                // With refresh false the boost state is pushed to the engine only, not saved
                // again.
                setVolumeBoost(EffectSettings.prefs.getBoolean("volume_boost_enabled", false), false);
            } else {
                owner = new ArrayList();
            }
        }
    }

    /**
     * Copies two parallel lists into an int[] and a float[] of the first list's size. The second
     * list must be at least that long, or get throws IndexOutOfBoundsException; a null element
     * fails on unboxing.
     */
    public EffectController(ArrayList arrayList, ArrayList arrayList2) {
        mode = 1;
        int size = arrayList.size();
        data = new int[size];
        owner = new float[size];

        for (int i = 0; i < size; i++) {
            ((int[]) data)[i] = (Integer) arrayList.get(i);
            ((float[]) owner)[i] = (Float) arrayList2.get(i);
        }
    }

    /**
     * Two values placed at positions 0 and 1.
     */
    public EffectController(int left, int right) {
        mode = 1;
        data = new int[]{left, right};
        owner = new float[]{0.0F, 1.0F};
    }

    /**
     * Three values at evenly spaced positions 0, 0.5 and 1.
     */
    public EffectController(int left, int middle, int right) {
        mode = 1;
        data = new int[]{left, middle, right};
        owner = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Mode 2 serves onApplyWindowInsets; the Rect is reused on every insets pass.
     */
    public EffectController(ViewPager viewPager) {
        mode = 2;
        owner = viewPager;
        data = new Rect();
    }

    /**
     * Mode 19 prepares the settings' encoder up front, so head and tail can append straight into
     * the builder; an IOException becomes jsoup's SerializationException.
     */
    public EffectController(StringBuilder sb, Document.OutputSettings settings) {
        mode = 19;
        data = sb;
        owner = settings;
        try {
            callJsoup(settings, "prepareEncoder");
        } catch (IOException e) {
            throw new SerializationException(e);
        }
    }


    public static void setPresetIndex(int index) {
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setSession(index);
        if (index != VisualizerHolder.audioSessionId) {
            boolean inCompany = LogUtil.inCompany;
            AppHelper.getExecutor().execute(new com.google.android.datatransport.runtime.scheduling.jobscheduling.VisualizerTask(2));
        }
        VisualizerHolder.audioSessionId = index;
        VisualizerHolder.updateEnabledState();
    }

    /**
     * The engine gain is always updated; the preference is written only when save is true, so
     * replays at startup skip the write.
     */
    public static void setLoudnessEnhancer(float progress, boolean save) {
        boolean debugEnabled = VisualizerConfig.debugEnabled;
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setLoudnessGain(progress);
        if (save) {
            EffectSettings.prefs.putFloat("loudness_enhancer_progress", progress);
        }
    }

    /**
     * Disabling sends unity gain (1.0 and 1.0) but leaves left_volume and right_volume untouched,
     * so enabling again restores the saved balance.
     */
    public static void setSoundBalanceEnabled(boolean enabled) {
        EffectSettings.prefs.putBoolean("sound_balance_enabled", enabled);
        float leftVolume = 1.0F;
        float rightVolume = 1.0F;
        if (enabled) {
            leftVolume = getLeftVolume();
            rightVolume = getRightVolume();
        }
        DelayedTaskHandler.postKeyed("reopenAudioEffect", new VolumeSetTask(leftVolume, rightVolume), 200L);
    }

    /**
     * refresh decides only whether the state is persisted; the engine is always updated.
     */
    public static void setVolumeBoost(boolean enabled, boolean refresh) {
        boolean debugEnabled = VisualizerConfig.debugEnabled;
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setLoudnessEnabled(enabled);
        if (refresh) {
            EffectSettings.prefs.putBoolean("volume_boost_enabled", enabled);
        }
    }

    /**
     * Gives each item not already in existing the next sort after the largest sort in
     * playlist_map, across all playlists. Example: max 7 and two new items gives 8 and 9. Returns
     * true if at least one row was inserted.
     */
    public static boolean insertAtEnd(SQLiteDatabase db, ArrayList<MediaItem> source, HashSet<MediaItem> existing, int playlistId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select max(sort) from playlist_map", null);
            int maxSort = 1;
            // The aggregate query yields one row; 1 is kept only if no cursor comes back. The
            // cursor is closed before the inserts, and finally covers the exception path.
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    maxSort = cursor.getInt(0);
                }
                cursor.close();
            }
            boolean hasChanges = false;
            // existing is not updated inside the loop, so source must hold no duplicates;
            // updatePlaylistOrWatch removes them first.
            for (MediaItem mediaItem : source) {
                if (!existing.contains(mediaItem)) {
                    maxSort++;
                    db.execSQL("insert into playlist_map (m_id, p_id, sort) values (?,?,?)", new String[]{String.valueOf(mediaItem.mediaId), String.valueOf(playlistId), String.valueOf(maxSort)});
                    hasChanges = true;
                }
            }
            return hasChanges;
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    /**
     * Walks source backwards, lowering from the smallest existing sort, so the list keeps its
     * order ahead of the old rows. Example: min 5 and new items A, B gives B 4 and A 3, so A sorts
     * first.
     */
    public static boolean insertAtStart(SQLiteDatabase db, ArrayList<MediaItem> source, HashSet<MediaItem> existing, int playlistId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select min(sort) from playlist_map", null);
            int minSort = 1;
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    minSort = cursor.getInt(0);
                }
                cursor.close();
            }
            boolean hasChanges = false;
            for (int i = source.size() - 1; i >= 0; i--) {
                MediaItem mediaItem = source.get(i);
                if (!existing.contains(mediaItem)) {
                    minSort--;
                    db.execSQL("insert into playlist_map (m_id, p_id, sort) values (?,?,?)", new String[]{String.valueOf(mediaItem.mediaId), String.valueOf(playlistId), String.valueOf(minSort)});
                    hasChanges = true;
                }
            }
            return hasChanges;
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    /**
     * Checks twice around the class lock so only one thread builds the mode-0 audio instance.
     */
    public static EffectController getInstance() {
        if (instance == null) {
            synchronized (EffectController.class) {
                if (instance == null) {
                    instance = new EffectController(0);
                }
            }
        }
        return instance;
    }

    /**
     * Moves the old integer "bass" value to the float "bass_progress": a stored 500 becomes 0.5
     * and is saved. The old key is reset to -1 so this happens once. Note putInt takes the value
     * first and then the key.
     */
    public static float loadBassStrength() {
        float strength = EffectSettings.prefs.getInt("bass", -1);
        if (strength >= 0.0F) {
            EffectSettings.prefs.putInt(-1, "bass");
            strength /= 1000.0F;
            EffectSettings.prefs.putFloat("bass_progress", strength);
            return strength;
        }
        return EffectSettings.prefs.getFloat("bass_progress", 0.0F);
    }

    /**
     * 1.0, full volume, is the default when nothing is saved.
     */
    public static float getLeftVolume() {
        return EffectSettings.prefs.getFloat("left_volume", 1.0F);
    }

    public static float getLoudnessEnhancerProgress() {
        return EffectSettings.prefs.getFloat("loudness_enhancer_progress", 0.0F);
    }

    public static float getRightVolume() {
        return EffectSettings.prefs.getFloat("right_volume", 1.0F);
    }

    /**
     * Same one-time move as loadBassStrength, from "virtual" to "virtual_progress".
     */
    public static float loadVirtualizerStrength() {
        float strength = EffectSettings.prefs.getInt("virtual", -1);
        if (strength >= 0.0F) {
            EffectSettings.prefs.putInt(-1, "virtual");
            strength /= 1000.0F;
            EffectSettings.prefs.putFloat("virtual_progress", strength);
            return strength;
        } else return EffectSettings.prefs.getFloat("virtual_progress", 0.0F);
    }

    /**
     * True only when both saved channel volumes are exactly zero.
     */
    public static boolean isSilent() {
        return getRightVolume() == 0.0F && getLeftVolume() == 0.0F;
    }

    /**
     * Does nothing when the requested group equals the current one. Otherwise it stops the old
     * group, stores the new one in owner, applies it to the shared EffectManager and sends an
     * EffectHolder event through PlayerManager.
     */
    public final void setEffectGroup(EqualizerEffect equalizerEffect) {
        // 当前音效组不等于要切换的音效组时才操作
        if (!((EqualizerEffect) owner).equals(equalizerEffect)) {
            // 停止and更改当前音效组
            ((EqualizerEffect) owner).stop();
            owner = equalizerEffect;
            // 应用音效
            equalizerEffect.apply((EffectManager) data);
            // 发送音效应用事件
            PlayerManager.getInstance().dispatchCustomEvent(new EffectHolder(equalizerEffect));
        }
    }

    /**
     * Rebuilds the group from the saved index with the new enabled flag, then saves the flag; if
     * the built group equals the current one, only the flag is saved.
     */
    public final void setGroupSoundEffect(boolean enabled) {
        setEffectGroup(EqualizerEffect.create(EffectSettings.prefs.getInt("group_sound_effect_index", 0), enabled));
        EffectSettings.prefs.putBoolean("group_sound_effect_enable", enabled);
    }

    /**
     * Saves the level at once, then schedules EffectVolumeTask for channel 0 under the shared 200
     * ms key.
     */
    public final void setLeftVolume(float volume, boolean apply) {
        EffectSettings.prefs.putFloat("left_volume", volume);
        DelayedTaskHandler.postKeyed("reopenAudioEffect", new EffectVolumeTask(this, apply, 0), 200L);
    }

    /**
     * Makes sure of the effect group before setting reverb; the value saved under "reverb_spinner"
     * is what EffectSettings.getReverbPreset reads back.
     */
    public final void setReverbPreset(int preset) {
        ensureEffectGroup();
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setReverbPreset(preset);
        EffectSettings.prefs.putInt(preset, "reverb_spinner");
    }

    /**
     * Same as setLeftVolume, for channel 1.
     */
    public final void setRightVolume(float volume, boolean apply) {
        EffectSettings.prefs.putFloat("right_volume", volume);
        DelayedTaskHandler.postKeyed("reopenAudioEffect", new EffectVolumeTask(this, apply, 1), 200L);
    }

    /**
     * Logs with the current client info; any failure is logged under "BillingLogger" and not
     * passed on.
     */
    public final void logBillingEvent(zzhx event) {
        try {
            logBillingRecord(event, (zzis) data);
        } catch (Throwable t) {
            zzc.zzo("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * The count is written into data permanently, so later records carry it. value, when non-zero,
     * is set only on a copy used for this one record.
     */
    public final void logBillingEventWithCount(zzhx event, int count, long value) {
        try {
            zziq builder = (zziq) ((zzis) data).zzm();
            builder.zzm(count);
            zzis clientInfo = (zzis) builder.zze();
            data = clientInfo;
            if (value != 0) {
                zziq builder2 = (zziq) clientInfo.zzm();
                builder2.zzo(value);
                clientInfo = (zzis) builder2.zze();
            }
            logBillingRecord(event, clientInfo);
        } catch (Throwable t) {
            zzc.zzo("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Sets flag in the event's nested details builder and rebuilds the event; data is left
     * unchanged, and a non-zero value goes on a copy only.
     */
    public final void logBillingEventWithFlag(zzhx event, long value, boolean flag) {
        try {
            zzhv eventBuilder = (zzhv) event.zzm();
            zzja detailsBuilder = (zzja) event.zzB().zzm();
            detailsBuilder.zza(flag);
            eventBuilder.zzn(detailsBuilder);
            zzhx updatedEvent = (zzhx) eventBuilder.zze();
            zzis clientInfo = (zzis) data;
            if (value != 0) {
                zziq builder = (zziq) clientInfo.zzm();
                builder.zzo(value);
                clientInfo = (zzis) builder.zze();
            }
            logBillingRecord(updatedEvent, clientInfo);
        } catch (Throwable t) {
            zzc.zzo("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Combines the two methods above: the count persists in data, flag goes into a rebuilt event,
     * and a non-zero value goes on a throwaway copy.
     */
    public final void logBillingEventWithCountFlag(zzhx event, int count, long value, boolean flag) {
        try {
            zziq builder = (zziq) ((zzis) data).zzm();
            builder.zzm(count);
            data = (zzis) builder.zze();
            zzhv eventBuilder = (zzhv) event.zzm();
            zzja detailsBuilder = (zzja) event.zzB().zzm();
            detailsBuilder.zza(flag);
            eventBuilder.zzn(detailsBuilder);
            zzhx updatedEvent = (zzhx) eventBuilder.zze();
            if (value == 0) {
                logBillingRecord(updatedEvent, (zzis) data);
                return;
            }
            zziq builder2 = (zziq) ((zzis) data).zzm();
            builder2.zzo(value);
            logBillingRecord(updatedEvent, (zzis) builder2.zze());
        } catch (Throwable t) {
            zzc.zzo("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Builds one log entry from the current client info and the given details, then sends it
     * through the transport in owner.
     */
    public final void logBillingSettings(zzjo details) {
        try {
            BillingTransportHelper transport = (BillingTransportHelper) owner;
            zzjg logBuilder = zzji.zzc();
            logBuilder.zzn((zzis) data);
            logBuilder.zzo(details);
            transport.logEvent((zzji) logBuilder.zze());
        } catch (Throwable t) {
            zzc.zzo("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * A null event is dropped; any exception while building or sending is logged and swallowed, so
     * logging never fails the caller.
     */
    public final void logBillingRecord(zzhx event, zzis clientInfo) {
        if (event == null) {
            return;
        }
        try {
            zzjg logBuilder = zzji.zzc();
            logBuilder.zzn(clientInfo);
            logBuilder.zza(event);
            ((BillingTransportHelper) owner).logEvent((zzji) logBuilder.zze());
        } catch (Throwable t) {
            zzc.zzo("BillingLogger", "Unable to log.", t);
        }
    }

    /**
     * Same as logBillingRecord, for a record given as zzib.
     */
    public final void logBillingRecordType(zzib record, zzis clientInfo) {
        if (record == null) {
            return;
        }
        try {
            zzjg logBuilder = zzji.zzc();
            logBuilder.zzn(clientInfo);
            logBuilder.zzl(record);
            ((BillingTransportHelper) owner).logEvent((zzji) logBuilder.zze());
        } catch (Throwable th) {
            zzc.zzo("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Runs the node's opening serialisation step by name, writing into the StringBuilder with the
     * settings captured by the mode-19 constructor.
     */
    @Override
    public final void head(Node node, int depth) {
        try {
            callJsoup(node, "outerHtmlHead", (Appendable) this.data, depth, (Document.OutputSettings) this.owner);
        } catch (IOException e2) {
            throw new SerializationException(e2);
        }
    }

    /**
     * Reports the failure only if the helper's current loadData is still this same request object;
     * results of requests it has since replaced are ignored.
     */
    @Override
    public final void onLoadFailed(Exception e2) {
        ImageLoadState decodeHelper = (ImageLoadState) owner;
        ModelLoader.LoadData loadRequest = (ModelLoader.LoadData) data;
        ModelLoader.LoadData loadPath = decodeHelper.loadData;
        if (loadPath != null && loadPath == loadRequest) {
            ImageLoadState decodeHelper2 = (ImageLoadState) owner;
            ModelLoader.LoadData loadRequest2 = (ModelLoader.LoadData) data;
            Key originalKey = decodeHelper2.originalKey;
            DataFetcher fetcher = loadRequest2.fetcher;
            DataSource dataSourceType = fetcher.getDataSource();

            decodeHelper2.callback.onDataFetcherFailed(originalKey, e2, fetcher, dataSourceType);
        }
    }

    /**
     * Both branches do the same thing; the mode is checked again inside updatePlaylistOrWatch.
     */
    @Override
    public final Object execute2(SQLiteDatabase sQLiteDatabase) {

        switch (mode) {
            case 12:
                return updatePlaylistOrWatch(sQLiteDatabase);
            default:
                return updatePlaylistOrWatch(sQLiteDatabase);
        }
    }

    /**
     * Hands data to the activity's UI thread inside an AdTask of kind 19.
     */
    @Override
    public final void onLoadFailed() {
        Activity activity = (ThemeActivity) owner;
        Object obj = data;
        activity.runOnUiThread(new AdTask(19, this, obj));
    }

    /**
     * Nodes named "#text" get no closing step; all others have their closing markup appended.
     */
    @Override
    public final void tail(Node node, int depth) {
        if (!node.nodeName().equals("#text")) {
            try {
                callJsoup(node, "outerHtmlTail", (Appendable) data, depth, (Document.OutputSettings) owner);
            } catch (IOException e2) {
                throw new SerializationException(e2);
            }
        }
    }

    /**
     * Passes the bitmap to the activity's UI thread as an AdTask of kind 18; themeItem is not
     * used.
     */
    @Override
    public final void onBitmapLoaded(ThemeItem themeItem, Bitmap bitmap) {
        ((ThemeActivity) owner).runOnUiThread(new AdTask(18, this, bitmap));
    }

    /**
     * True when the parent directory of the item's title is in the list held in data; position is
     * ignored.
     */
    @Override
    public final boolean handleEvent(int position, Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        boolean contained = ((List) data).contains(FileUtils.getParentDirectory(mediaItem.title));
        return contained;
    }

    /**
     * Has the same staleness check as onLoadFailed. Null data, or data the disk cache strategy
     * won't cache for this source, goes straight to the callback; otherwise it is stored in
     * dataToCache and the job is rescheduled to handle it.
     */
    @Override
    public final void onDataReady(Object decoded) {
        ImageLoadState decodeHelper = (ImageLoadState) owner;
        ModelLoader.LoadData loadRequest = (ModelLoader.LoadData) data;
        ModelLoader.LoadData loadPath = decodeHelper.loadData;
        if (loadPath != null && loadPath == loadRequest) {
            ImageLoadState decodeHelper2 = (ImageLoadState) owner;
            ModelLoader.LoadData loadRequest2 = (ModelLoader.LoadData) data;
            DiskCacheStrategy diskCacheStrategy = decodeHelper2.helper.diskCacheStrategy;
            if (decoded == null || !diskCacheStrategy.isDataCacheable(loadRequest2.fetcher.getDataSource())) {
                LoadListener callback = decodeHelper2.callback;
                Key sourceKey = loadRequest2.sourceKey;
                DataFetcher fetcher = loadRequest2.fetcher;
                DataSource dataSource = fetcher.getDataSource();
                Key originalKey = decodeHelper2.originalKey;
                callback.onDataFetcherReady(sourceKey, decoded, fetcher, dataSource, originalKey);
                return;
            }
            decodeHelper2.dataToCache = decoded;
            decodeHelper2.callback.reschedule();
        }
    }

    /**
     * Fixes the mark limit of the buffered stream held in data once the bounds have been read.
     */
    @Override
    public final void onObtainBounds() {
        RecyclableBufferedInputStream sharedBuffer = (RecyclableBufferedInputStream) data;
        sharedBuffer.fixMarkLimit();
    }

    /**
     * Only mode 12, playlist insertion, asks to run inside a transaction.
     */
    @Override
    public final boolean useTransaction() {
        switch (this.mode) {
            case 12:
                return true;
            default:
                return false;
        }
    }

    /**
     * If the wrapped stream recorded an IOException, the decoded bitmap goes back to the pool
     * before the exception is rethrown unchanged, so the pool gets the buffer back.
     */
    @Override
    public final void onDecodeComplete(BitmapPool callback, Bitmap bitmap) {
        try {
            ExceptionPassthroughInputStream result = (ExceptionPassthroughInputStream) owner;
            IOException exception = result.getException();
            if (exception != null) {
                if (bitmap != null) {
                    callback.put(bitmap);
                }
                throw exception;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Mode 12 adds the items in owner to each MediaSet in data and returns whether any row was
     * inserted. Any other mode renames the watchtb row whose url matches the WatchItem in data to
     * the string in owner.
     */
    public final Boolean updatePlaylistOrWatch(SQLiteDatabase db) {
        switch (mode) {
            case 12:
                List<MediaItem> items = (List<MediaItem>) owner;
                int defaultPosition = PlaylistUtils.INITIAL_INDEX;

                // Removing duplicates in first-seen order matters because the insert helpers never
                // add to their existing set.
                LinkedHashSet<MediaItem> mediaItems = new LinkedHashSet<>(items);
                ArrayList<MediaItem> list = new ArrayList<>(mediaItems);

                // Preference value 1, the default, appends; any other value prepends.
                boolean addAtEnd = PreferenceHelper.getInstance().getInt("preference_playlist_add_position", 1) == 1;

                Cursor cursor = null;
                try {
                    // Reused for every set and cleared before each query; its entries are
                    // MediaItems built from the id alone.
                    HashSet<MediaItem> mapItems = new HashSet<>();
                    boolean success = false;
                    for (MediaSet currentSet : (List<MediaSet>) data) {
                        String sql;
                        // Ids 1 and 3 share one membership query, so an item in either list counts
                        // as present for both.
                        if (currentSet.mediaSetId == 3 || currentSet.mediaSetId == 1) {
                            sql = "select m_id from playlist_map where p_id = 1 or p_id = 3";
                        } else {
                            sql = "select m_id from playlist_map where p_id = " + currentSet.mediaSetId;
                        }

                        cursor = db.rawQuery(sql, null);
                        mapItems.clear();

                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                mapItems.add(new MediaItem(cursor.getInt(0)));
                            }
                            cursor.close();
                        }

                        if (addAtEnd) {
                            // The insert call comes before || so it still runs for later sets
                            // after success is already true.
                            success = insertAtEnd(db, list, mapItems, currentSet.mediaSetId) || success;
                        } else {
                            success = insertAtStart(db, list, mapItems, currentSet.mediaSetId) || success;
                        }
                    }
                    return success;
                } finally {
                    AppUtils.closeCursor(cursor);
                }
            default:
                // The update uses conflict algorithm 5, SQLiteDatabase.CONFLICT_REPLACE, and
                // returns true whether or not a row matched.
                ContentValues values = new ContentValues();
                values.put("name", (String) owner);
                db.updateWithOnConflict("watchtb", values, "url = ?", new String[]{((WatchItem) data).url}, 5);
                return true;
        }
    }

    /**
     * Lets the pager apply the insets first and returns them if consumed. Each child then gets the
     * full insets, not ones reduced by its siblings, and the smallest value each child leaves per
     * side is returned. Example: top 48, children leaving 0 and 48, result top 0.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        WindowInsetsCompat insets = ViewCompat.onApplyWindowInsets(view, windowInsetsCompat);
        if (insets.isConsumed()) {
            return insets;
        }
        Rect rect = (Rect) data;
        rect.left = insets.getSystemWindowInsetLeft();
        rect.top = insets.getSystemWindowInsetTop();
        rect.right = insets.getSystemWindowInsetRight();
        rect.bottom = insets.getSystemWindowInsetBottom();

        int childCount = ((ViewPager) owner).getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(((ViewPager) owner).getChildAt(i), insets);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }

        return insets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Forwards the update info to the Callback held in data.
     */
    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        boolean inCompany = LogUtil.inCompany;
        ((Callback) data).onUpdateInfo(appUpdateInfo);
    }

    /**
     * True only when the current group's id is -1 and the effect_enabled setting is on.
     */
    public final boolean isEffectActive() {
        return ((EqualizerEffect)owner).getId() == -1 && EffectSettings.isEffectEnabled();
    }

    /**
     * Keeps items that are not in the list held in data.
     */
    @Override
    public final boolean accept(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        return !((List) data).contains(mediaItem);
    }

    /**
     * Copies the MediaItem in data onto obj; obj2 is ignored.
     */
    @Override
    public final void update(Object obj, Object obj2) {
        ((MediaItem) obj).copyFrom((MediaItem) data);
    }

    /**
     * Leaves an effect whose preset is 2 alone; any other effect is overwritten from the second
     * stored effect when more than two exist, otherwise from a fresh one built with the current
     * virtualizer. Then bass, virtualizer and reverb go to zero, both channels to 1.0 and loudness
     * to 0, and each value is saved.
     */
    public final void resetEffects() {
        ensureEffectGroup();

        EffectManager effectManager = ((EffectManager) data);
        Effect currentEffect = effectManager.currentEffect;
        if (currentEffect.preset != 2) {
            ArrayList<Effect> effects = effectManager.effects;
            if (effects.size() > 2) {
                currentEffect.copyFrom(effects.get(1));
            } else {
                currentEffect.copyFrom(com.bumptech.glide.c_2.f0(2, currentEffect.virtualizer));
            }
            com.bumptech.glide.d_2.F(currentEffect.bands);
            effectManager.saveLastEffect();
            EffectManager.postChangeEvent(true, true, false, false);
        }
        // 重置低音
        ensureEffectGroup();
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setBassStrength(0.0F);
        EffectSettings.prefs.putFloat("bass_progress", 0.0F);
        // 重置环绕声
        ensureEffectGroup();
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setVirtualizerStrength(0.0F);
        EffectSettings.prefs.putFloat("virtual_progress", 0.0F);
        // 重置音场
        setReverbPreset(0);
        // 重置
        setLeftVolume(1.0F, true);
        setRightVolume(1.0F, true);
        setLoudnessEnhancer(0.0F, true);
    }

    /**
     * A group with id -1 is left as it is; any other group is replaced by a disabled one built
     * from the saved index, and the disabled flag is saved.
     */
    public final void ensureEffectGroup() {
        if (((EqualizerEffect)owner).getId() == -1) return;
        setGroupSoundEffect(false);
    }

    /**
     * Sets the main, bass, virtualizer and reverb switches in the engine, setting reverb on both
     * its flag and the reverb object, then restarts loudness. Only after that is the state saved
     * and a change event posted.
     */
    public final void setEffectEnabled(boolean enabled) {
        boolean inCompany = LogUtil.inCompany;
        ensureEffectGroup();

        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setEnabled(enabled);
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setBassEnabled(enabled);
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).setVirtualizerEnabled(enabled);
        audio.effect.EffectSettings engine = (audio.effect.EffectSettings) AppContext.getInstance().payload;
        engine.reverbEnabled = enabled;
        engine.reverb.setEnabled2(enabled);
        boolean debugEnabled = VisualizerConfig.debugEnabled;
        ((audio.effect.EffectSettings) AppContext.getInstance().payload).restartLoudness();

        EffectSettings.prefs.putBoolean("effect_enabled", enabled);
        EffectManager.postChangeEvent(false, false, false, true);
    }

    /**
     * jsoup keeps the node and settings serialisation steps package-private, so they are reached by
     * name; an IOException thrown inside is handed back unchanged.
     */
    private static Object callJsoup(Object target, String name, Object... args) throws IOException {
        // Walks up the class chain so inherited methods are found too; matching uses name and
        // argument count only, and the first match wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw rethrowUnchecked(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // No matching method anywhere in the chain gives an IllegalStateException carrying the
        // name.
        throw new IllegalStateException(name);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the exception is thrown as is; the return type
        // lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
