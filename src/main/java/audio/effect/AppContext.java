package audio.effect;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.Surface;

import androidx.work.impl.WorkDatabase_Impl;

import app.billing.ReconnectTask;
import app.media.db.DbTransaction;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import app.playback2.EventCallback;
import app.util2.Filter;
import app.util2.LogUtil;

import app.audioeffect.EffectSettings;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.c0_2;
import com.google.android.gms.internal.play_billing.zzau;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzp;
import com.google.android.gms.internal.play_billing.zzr;
import com.prisario.mediaplayer.entity.SearchInfo;

import image.core.Options;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import com.bumptech.glide.load.engine.Resource;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;

import transcode.TranscoderResult;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

import androidx.room.RoomOpenHelper;

public final class AppContext
        implements zzr, TranscoderResult, DbTransaction, EventCallback, Filter {

    public static volatile AppContext instance;


    public int kind;
    public int index;
    public Object payload;

    public AppContext(int value, int c, Object obj) {
        this.kind = c;
        this.payload = obj;
        this.index = value;
    }

    public AppContext(int c) {
        this.kind = c;
        switch (c) {
            case 3:
                index = 0;
                payload = new char[50];
                break;
            case 6:
                index = 100; /* quality */
                payload = Bitmap.CompressFormat.JPEG;
                break;
            case 8:
                payload = new SparseArray();
                break;
            case 11:
                index = -1;
                break;

            default:
                payload = app.util3.AppUtils.createPlaybackHelper(index = EffectSettings.getTenBandMode());
        } //end of switch
    }


    public final int size3() {
        switch (kind) {
            case 3:
                return index; /* length */
            default:
                return ((SparseArray) payload).size()/* tracks */;
        }
    }

    /** Position of the reader over the character buffer (kind 3): the count of characters held. */
    public final int getPosition() {
        return index;
    }

    /** Moves the reader back to a position taken with getPosition. */
    public final void setPosition(int position) {
        this.index = position;
    }

    public final boolean isEmpty() {
        return false;
    }


    public final void appendChar(char c) {
        if (index >= ((char[]) payload).length) {
            int newCapacity = ((char[]) payload).length;
            while (index >= newCapacity) {
                newCapacity *= 2;
            }
            char[] newValue = new char[newCapacity];
            for (int i = 0; i < index; i++)
                newValue[i] = ((char[]) payload)[i];
            payload = newValue;
        } //end of if
        ((char[]) payload)[index] = c;
        index++;
    }

    public final void setLength(int newLength) {
        if (newLength < index)
            index = newLength;
        else
            while (newLength > index) appendChar('\u0000');
    }

    @Override
    public final boolean useTransaction() {
        return false;
    }

    @Override
    public final Object execute2(SQLiteDatabase database) {
        int operation = this.index;
        Boolean result;
        if (operation == 0) {
            database.execSQL("DELETE FROM searchtb");
            result = Boolean.TRUE;
        } else if (operation == 1) {
            database.execSQL("DELETE FROM searchtb WHERE name = ? ", new String[]{((SearchInfo) payload).name});
            result = Boolean.TRUE;
        } else {
            result = Boolean.FALSE;
        }
        return result;
    }

    @Override
    public final Resource transcode(Resource toTranscode, Options options) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ((Bitmap) toTranscode.get()).compress((Bitmap.CompressFormat) payload, index, os);
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }


    @Override
    public final boolean handleEvent(int what,  Object  eventPackage) {
        return index == what;
    }

    @Override
    public final boolean accept(Object o) {
        return ((SearchInfo) o).id == index;
    }

    public final void setSurfaceOn(Object helper) {
        final android.view.Surface surface = (android.view.Surface) payload;
        if (helper instanceof app.player2.PlayerInitializer) {
            IjkMediaPlayer player = ((app.player2.PlayerInitializer) helper).player;
            if (player != null) player.setSurface(surface);
        } else
            ((MediaPlayer) helper).setSurface(surface);
    }

    public final void selectTracks(IjkTrackInfo[] trackInfo, int selected) {
        boolean inCompany = LogUtil.inCompany;

        ((SparseArray) payload).clear();
        this.index = selected;

        for (int i = 0; i < trackInfo.length; i++) {
            IjkTrackInfo t = trackInfo[i];
            if (null == t) continue;
            // keep audio tracks only
            if (2 == t.getTrackType())
                ((SparseArray) payload).put(i, t);
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 3:
                return new String((char[]) payload, 0, index);
            case 11:
                return "HttpResult{code=" + index + ", data='" + payload + "'}";
            default:
                return super.toString();
        }
    }

    /** The value of the first field of the given type on the billing client (or its superclasses). */
    private static Object clientField(Object client, Class type) throws IllegalAccessException {
        for (Class current = client.getClass(); current != null; current = current.getSuperclass()) {
            for (java.lang.reflect.Field field : current.getDeclaredFields()) {
                if (type.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return field.get(client);
                }
            }
        }
        throw new IllegalStateException("No " + type.getName() + " on " + client.getClass().getName());
    }

    @Override
    public final java.lang.Object zza(zzp callback) {
        switch (kind) {
            case 4:
                // payload is the testing billing client; its members are private to the library.
                Object wrapper = payload;
                final int billingClientFuture = index;

                try {
                    zzau billingOverride = (zzau) clientField(wrapper, zzau.class);
                    String operationName;
                    switch (billingClientFuture) {
                        case 2:
                            operationName = "LAUNCH_BILLING_FLOW";
                            break;
                        case 3:
                            operationName = "ACKNOWLEDGE_PURCHASE";
                            break;
                        case 4:
                            operationName = "CONSUME_ASYNC";
                            break;
                        case 5:
                            operationName = "IS_FEATURE_SUPPORTED";
                            break;
                        case 6:
                            operationName = "START_CONNECTION";
                            break;

                        default:
                            operationName = "QUERY_PRODUCT_DETAILS_ASYNC";
                    } //end of switch

                    billingOverride.zza(((Context) clientField(wrapper, Context.class)).getPackageName(), operationName, new c0_2(callback));
                    return "billingOverrideService.getBillingOverride";
                } catch (Exception  unused) {
                    String zzieVar = "BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION";
                    zzc.zzn("BillingClientTesting", "Billing override call failed (" + zzieVar + ").");
                    zzc.zzo("BillingClientTesting",
                            "An error occurred while retrieving billing override.",  unused);
                    callback.zzb(0);
                    return "billingOverrideService.getBillingOverride";
                }

            default:

                BillingClient wrapper2 = (BillingClient) payload;
                final int port = index;

                wrapper2.startConnection(new ReconnectTask(wrapper2, callback));

                return "reconnectIfNeeded";
        }//end of switch
    }

    /*
     * Kind 9 is the player type that PlaybackController.switchPlayerType installs: index holds the
     * type (0 none, 1 video screen, 2 floating window, 3 video played as audio, 4 music) and
     * payload the Surface the video is drawn on, if any. Callers read the type as index.
     */

    public static AppContext none() {
        return new AppContext(0, 9, null);
    }

    public static AppContext idle() {
        return none();
    }

    public static AppContext getDefault() {
        return none();
    }

    public static AppContext empty() {
        return none();
    }

    public static AppContext ofNone() {
        return none();
    }

    public static AppContext getContext() {
        return none();
    }

    public static AppContext forClose() {
        return none();
    }

    public static AppContext getAudioPlayer() {
        return none();
    }

    public static AppContext getSurface() {
        return none();
    }

    public static AppContext byId(Surface surface) {
        return new AppContext(1, 9, surface);
    }

    public static AppContext of(Surface surface) {
        return byId(surface);
    }

    public static AppContext ofVideo(Surface surface) {
        return byId(surface);
    }

    public static AppContext getVideoPlayer(Surface surface) {
        return byId(surface);
    }

    public static AppContext withSurface(Surface surface) {
        return byId(surface);
    }

    public static AppContext video() {
        return new AppContext(3, 9, null);
    }

    public static AppContext forVideo() {
        return video();
    }

    public static AppContext audioOnly() {
        return video();
    }

    public static AppContext getVideoEngine() {
        return video();
    }

    public static AppContext audio() {
        return new AppContext(4, 9, null);
    }

    public static AppContext playing() {
        return audio();
    }

    public static AppContext getAudioEngine() {
        return audio();
    }

    public static AppContext ofAudio() {
        return audio();
    }

    /**
     * Number of audio tracks kept by selectTracks (kind 8).
     */
    public final int getTrackCount() {
        return ((SparseArray) payload).size();
    }

    public static AppContext createDeleteSearch() {
        return new AppContext(4, 9, null);
    }

    public static AppContext createPauseTask() {
        return new AppContext(0, 9, null);
    }

    public static AppContext createWithSurface(android.view.Surface  surface) {
        return new AppContext(1, 9, surface);
    }

    public static AppContext createCheckClient() {
        return new AppContext(3, 9, null);
    }

    /**
     *
     * @return instance
     */
    public static AppContext getInstance() {
        if (null == instance) {
            synchronized (AppContext.class) {
                if (null == instance) instance = new AppContext(0);
            }
        }//end of if
        return instance;

    }

    public AppContext(int v, Object[] p) {
        this.kind = 1;
        this.index = v;
        this.payload = p;
    }

    public AppContext(WorkDatabase_Impl  db) {
        this.kind = 2;
        this.payload = db;
        this.index = 12;
    }


    public static void createTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    public static RoomOpenHelper.ValidationResult validateTables(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDependency = new HashMap<String, TableInfo.Column>(2);
        _columnsDependency.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
        _columnsDependency.put("prerequisite_id", new TableInfo.Column("prerequisite_id", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDependency = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        _foreignKeysDependency.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDependency = new HashSet<TableInfo.Index>(2);
        _indicesDependency.add(new TableInfo.Index("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")));
        _indicesDependency.add(new TableInfo.Index("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
        final TableInfo _infoDependency = new TableInfo("Dependency", _columnsDependency, _foreignKeysDependency, _indicesDependency);
        final TableInfo _existingDependency = TableInfo.read(_db, "Dependency");
        if (!_infoDependency.equals(_existingDependency)) {
            return new RoomOpenHelper.ValidationResult(false, "Dependency(androidx.work.impl.model.Dependency).\n"
                    + " Expected:\n" + _infoDependency + "\n"
                    + " Found:\n" + _existingDependency);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkSpec = new HashMap<String, TableInfo.Column>(25);
        _columnsWorkSpec.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsWorkSpec.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("worker_class_name", new TableInfo.Column("worker_class_name", "TEXT", true, 0, null, 1));
        _columnsWorkSpec.put("input_merger_class_name", new TableInfo.Column("input_merger_class_name", "TEXT", false, 0, null, 1));
        _columnsWorkSpec.put("input", new TableInfo.Column("input", "BLOB", true, 0, null, 1));
        _columnsWorkSpec.put("output", new TableInfo.Column("output", "BLOB", true, 0, null, 1));
        _columnsWorkSpec.put("initial_delay", new TableInfo.Column("initial_delay", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("interval_duration", new TableInfo.Column("interval_duration", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("flex_duration", new TableInfo.Column("flex_duration", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("run_attempt_count", new TableInfo.Column("run_attempt_count", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("backoff_policy", new TableInfo.Column("backoff_policy", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("backoff_delay_duration", new TableInfo.Column("backoff_delay_duration", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("period_start_time", new TableInfo.Column("period_start_time", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("minimum_retention_duration", new TableInfo.Column("minimum_retention_duration", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("schedule_requested_at", new TableInfo.Column("schedule_requested_at", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("run_in_foreground", new TableInfo.Column("run_in_foreground", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("out_of_quota_policy", new TableInfo.Column("out_of_quota_policy", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("required_network_type", new TableInfo.Column("required_network_type", "INTEGER", false, 0, null, 1));
        _columnsWorkSpec.put("requires_charging", new TableInfo.Column("requires_charging", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("requires_device_idle", new TableInfo.Column("requires_device_idle", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("requires_battery_not_low", new TableInfo.Column("requires_battery_not_low", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("requires_storage_not_low", new TableInfo.Column("requires_storage_not_low", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("trigger_content_update_delay", new TableInfo.Column("trigger_content_update_delay", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("trigger_max_content_delay", new TableInfo.Column("trigger_max_content_delay", "INTEGER", true, 0, null, 1));
        _columnsWorkSpec.put("content_uri_triggers", new TableInfo.Column("content_uri_triggers", "BLOB", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkSpec = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkSpec = new HashSet<TableInfo.Index>(2);
        _indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")));
        _indicesWorkSpec.add(new TableInfo.Index("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")));
        final TableInfo _infoWorkSpec = new TableInfo("WorkSpec", _columnsWorkSpec, _foreignKeysWorkSpec, _indicesWorkSpec);
        final TableInfo _existingWorkSpec = TableInfo.read(_db, "WorkSpec");
        if (!_infoWorkSpec.equals(_existingWorkSpec)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n"
                    + " Expected:\n" + _infoWorkSpec + "\n"
                    + " Found:\n" + _existingWorkSpec);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkTag = new HashMap<String, TableInfo.Column>(2);
        _columnsWorkTag.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, 1));
        _columnsWorkTag.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkTag = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWorkTag.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWorkTag = new HashSet<TableInfo.Index>(1);
        _indicesWorkTag.add(new TableInfo.Index("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")));
        final TableInfo _infoWorkTag = new TableInfo("WorkTag", _columnsWorkTag, _foreignKeysWorkTag, _indicesWorkTag);
        final TableInfo _existingWorkTag = TableInfo.read(_db, "WorkTag");
        if (!_infoWorkTag.equals(_existingWorkTag)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkTag(androidx.work.impl.model.WorkTag).\n"
                    + " Expected:\n" + _infoWorkTag + "\n"
                    + " Found:\n" + _existingWorkTag);
        }
        final HashMap<String, TableInfo.Column> _columnsSystemIdInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsSystemIdInfo.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
        _columnsSystemIdInfo.put("system_id", new TableInfo.Column("system_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemIdInfo = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSystemIdInfo.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSystemIdInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemIdInfo = new TableInfo("SystemIdInfo", _columnsSystemIdInfo, _foreignKeysSystemIdInfo, _indicesSystemIdInfo);
        final TableInfo _existingSystemIdInfo = TableInfo.read(_db, "SystemIdInfo");
        if (!_infoSystemIdInfo.equals(_existingSystemIdInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n"
                    + " Expected:\n" + _infoSystemIdInfo + "\n"
                    + " Found:\n" + _existingSystemIdInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkName = new HashMap<String, TableInfo.Column>(2);
        _columnsWorkName.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsWorkName.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkName = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWorkName.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWorkName = new HashSet<TableInfo.Index>(1);
        _indicesWorkName.add(new TableInfo.Index("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")));
        final TableInfo _infoWorkName = new TableInfo("WorkName", _columnsWorkName, _foreignKeysWorkName, _indicesWorkName);
        final TableInfo _existingWorkName = TableInfo.read(_db, "WorkName");
        if (!_infoWorkName.equals(_existingWorkName)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkName(androidx.work.impl.model.WorkName).\n"
                    + " Expected:\n" + _infoWorkName + "\n"
                    + " Found:\n" + _existingWorkName);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkProgress = new HashMap<String, TableInfo.Column>(2);
        _columnsWorkProgress.put("work_spec_id", new TableInfo.Column("work_spec_id", "TEXT", true, 1, null, 1));
        _columnsWorkProgress.put("progress", new TableInfo.Column("progress", "BLOB", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkProgress = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWorkProgress.add(new TableInfo.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesWorkProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkProgress = new TableInfo("WorkProgress", _columnsWorkProgress, _foreignKeysWorkProgress, _indicesWorkProgress);
        final TableInfo _existingWorkProgress = TableInfo.read(_db, "WorkProgress");
        if (!_infoWorkProgress.equals(_existingWorkProgress)) {
            return new RoomOpenHelper.ValidationResult(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n"
                    + " Expected:\n" + _infoWorkProgress + "\n"
                    + " Found:\n" + _existingWorkProgress);
        }
        final HashMap<String, TableInfo.Column> _columnsPreference = new HashMap<String, TableInfo.Column>(2);
        _columnsPreference.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
        _columnsPreference.put("long_value", new TableInfo.Column("long_value", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreference = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreference = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreference = new TableInfo("Preference", _columnsPreference, _foreignKeysPreference, _indicesPreference);
        final TableInfo _existingPreference = TableInfo.read(_db, "Preference");
        if (!_infoPreference.equals(_existingPreference)) {
            return new RoomOpenHelper.ValidationResult(false, "Preference(androidx.work.impl.model.Preference).\n"
                    + " Expected:\n" + _infoPreference + "\n"
                    + " Found:\n" + _existingPreference);
        }

        return new RoomOpenHelper.ValidationResult(true, null);
    }


}
