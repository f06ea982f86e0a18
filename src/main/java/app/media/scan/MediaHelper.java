/*
 * Bundles many unrelated roles into one class that keeps all its state in two untyped slots, first
 * and second. Each constructor fills the slots for one role, and each method casts them to the
 * types that role expects. An instance therefore only works with the methods matching how it was
 * built, and a mismatch fails with a ClassCastException or NullPointerException. Roles include a
 * raw SQL query with bind arguments, JSON-escaped option strings, a lazily loaded set of audio
 * file paths, jsoup text extraction, billing reconnection callbacks, Room preference access, Glide
 * bitmap encoding, a keyed list registry, reference-counted locks, content-Uri writes and
 * ViewPager inset handling.
 */
package app.media.scan;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.provider.MediaStore;
import android.os.Handler;
import android.support.v4.media.h_2;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;

import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.media.db.DbTransaction;
import app.util2.LogUtil;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.g0_2;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzp;
import com.prisario.mediaplayer.entity.MediaItem;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.Resource;

import okio.Buffer;
import okio.ByteString;

import app.util2.Filter;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.impl.model.Preference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;

import org.jsoup.select.NodeVisitor;

import app.playback2.ValueUpdater;

import app.media4.TaskHolder;

import app.queue.NamedRunnable;

import stream.StreamHandler;

import app.util4.CommonUtils;

public final class MediaHelper implements SupportSQLiteQuery, BillingClientStateListener, ResourceEncoder, DbTransaction, Filter, ValueUpdater, OnApplyWindowInsetsListener, StreamHandler, NodeVisitor {
    /**
     * Created lazily by getInstance with kind 0, so both of its slots start null.
     */
    public static MediaHelper instance;
    /**
     * Role-specific slots whose types depend on the constructor used; each method's casts show
     * what it expects here.
     */
    public Object second;
    public Object first;
    /** The shared instance's preference store ("my_preference"), bound by AppMediaConfig. */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Chooses slot contents by kind: 8 gives two HashMaps, and 9 gives a HashMap of locks plus
     * TaskHolder(9), as releaseLock expects. 11 gives an ordered list plus a map of lists for
     * getOrCreateList and findMatching, and 14 gives a float[3]. 18 gives a byte[0] that
     * containsPath locks on while first stays null. Any other kind, such as getInstance's 0,
     * leaves both slots null.
     */
    public MediaHelper(int kind) {
        if (kind != 8) {
            if (kind != 9) {
                if (kind != 11) {
                    if (kind != 14) {
                        if (kind != 18) {
                            return;
                        }
                        this.second = new byte[0];
                        return;
                    }
                    this.second = new float[3];
                    return;
                }
                this.first = new ArrayList();
                this.second = new HashMap();
                return;
            }
            this.first = new HashMap();
            this.second = new TaskHolder(9);
            return;
        }
        this.first = new HashMap();
        this.second = new HashMap();
    }

    public MediaHelper(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Same as the two-argument constructor but with the arguments in reverse order; the int is not
     * stored.
     */
    public MediaHelper(Object second, Object first, int i) {
        this.second = second;
        this.first = first;
    }

    /**
     * Wraps the binder in a Messenger kept in first, with the bundle in second.
     */
    public MediaHelper(IBinder binder, Bundle bundle) {
        this.first = new Messenger(binder);
        this.second = bundle;
    }

    /**
     * first is the database and second the insertion adapter built for it, which
     * insertInTransaction casts to EntityInsertionAdapter.
     */
    public MediaHelper(WorkDatabase workDatabase) {
        this.first = workDatabase;
        this.second = new g2.WorkInsertionAdapter(this, workDatabase, 1);
    }

    /**
     * Only the client is null-checked; the completer in first is used by both billing callbacks.
     */
    public MediaHelper(com.android.billingclient.api.d_2 client, zzp completer) {
        this.first = completer;
        Objects.requireNonNull(client);
        this.second = client;
    }

    /**
     * The Rect in first is scratch space reused by every onApplyWindowInsets call.
     */
    public MediaHelper(ViewPager viewPager) {
        this.second = viewPager;
        this.first = new Rect();
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized MediaHelper getInstance() {
        if (instance == null) {
            instance = new MediaHelper(0);
        }
        return instance;
    }

    // Encodes each string as a quoted JSON string and keeps the encoded bytes next to the originals.
    public static MediaHelper ofStrings(String... strings) {
        try {
            ByteString[] byteStrings = new ByteString[strings.length];
            Buffer buffer = new Buffer();
            for (int i = 0; i < strings.length; i++) {
                String string = strings[i];
                String[] replacements = REPLACEMENT_CHARS;
                // 34 is the double quote character, so every entry is wrapped in quotes.
                buffer.writeByte(34);
                int length = string.length();
                int last = 0;
                for (int j = 0; j < length; j++) {
                    char charAt = string.charAt(j);
                    // Characters below U+0080 use the table, where null means no escaping; U+2028
                    // and U+2029 are escaped too, and all other characters pass through. Example:
                    // a"b is written as a\"b.
                    String replacement = charAt < '\u0080' ? replacements[charAt] : charAt == 8232 ? "\\u2028" : charAt == 8233 ? "\\u2029" : null;
                    if (replacement != null) {
                        // Unescaped runs are copied in one write, up to the escaped character,
                        // rather than char by char.
                        if (last < j) {
                            buffer.writeUtf8(string, last, j);
                        }
                        buffer.writeUtf8(replacement);
                        last = j + 1;
                    }
                }
                if (last < length) {
                    buffer.writeUtf8(string, last, length);
                }
                buffer.writeByte(34);
                // Drops the opening quote just written, so each stored byte string is the escaped
                // text plus the closing quote; reading it drains the buffer for the next string.
                buffer.readByte();
                byteStrings[i] = buffer.readByteString();
            }
            // first keeps a copy of the input strings and second the okio Options over their
            // encoded forms, in the same order.
            return new MediaHelper(strings.clone(), okio.Options.of(byteStrings));
        } catch (IOException e) {
            // Writing to an in-memory okio Buffer does no real I/O, so an IOException here is
            // reported as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the _data column of every external audio row in MediaStore into a set. If the query
     * returns null or throws, the set holds whatever was read so far, possibly nothing, and the
     * cursor is closed either way.
     */
    public static HashSet queryAudioPaths() {
        HashSet hashSet = new HashSet();
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = ActivityLifecycleTracker.getInstance().getApplication().getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    hashSet.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            boolean debug = LogUtil.debug;
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return hashSet;
    }

    /** JSON escapes of the characters below U+0080; null means the character is written as is. */
    private static final String[] REPLACEMENT_CHARS = new String[128];

    static {
        for (int c = 0; c <= 31; c++) {
            REPLACEMENT_CHARS[c] = String.format("\\u%04x", c);
        }
        REPLACEMENT_CHARS['"'] = "\\\"";
        REPLACEMENT_CHARS['\\'] = "\\\\";
        REPLACEMENT_CHARS['\t'] = "\\t";
        REPLACEMENT_CHARS['\b'] = "\\b";
        REPLACEMENT_CHARS['\n'] = "\\n";
        REPLACEMENT_CHARS['\r'] = "\\r";
        REPLACEMENT_CHARS['\f'] = "\\f";
    }

    /** Whether the collected text already ends in a space (jsoup's own test is not public). */
    private static boolean lastCharIsWhitespace(StringBuilder builder) {
        return builder.length() != 0 && builder.charAt(builder.length() - 1) == ' ';
    }

    /** Adds a text node's text with its whitespace collapsed, unless its element keeps whitespace. */
    private static void appendNormalisedText(StringBuilder builder, TextNode textNode) {
        String text = textNode.getWholeText();
        Node parent = textNode.parentNode();
        // Elements such as pre keep their text exactly. Otherwise runs of whitespace become one
        // space, and a leading space is dropped when the builder already ends with one.
        if (parent instanceof Element && ((Element) parent).tag().preserveWhitespace()) {
            builder.append(text);
        } else {
            StringUtil.appendNormalisedWhitespace(builder, text, lastCharIsWhitespace(builder));
        }
    }

    /**
     * Called on entering each node of a jsoup traversal, with first holding the StringBuilder.
     * Text is appended in normalised form, and a block element or br adds one separating space
     * when text exists and does not already end in a space. Example: <p>a</p><p>b</p> yields "a
     * b".
     */
    @Override
    public final void head(Node node, int depth) {
        if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            appendNormalisedText((StringBuilder) this.first, textNode);
        } else if (node instanceof Element) {
            Element element = (Element) node;
            if (((StringBuilder) this.first).length() > 0) {
                Tag tag = element.tag();
                if ((tag.isBlock() || tag.getName().equals("br")) && !lastCharIsWhitespace((StringBuilder) this.first)) {
                    ((StringBuilder) this.first).append(' ');
                }
            }
        }
    }

    // Binds each argument at its 1-based index.
    @Override
    public final void bindTo(SupportSQLiteProgram program) {
        Object[] args = (Object[]) this.second;
        // A null argument array binds nothing, matching getArgCount's 0.
        if (args != null) {
            int index = 0;
            // Float and Double are both bound as double, and Boolean as 1 or 0 in a long. Any
            // other type stops binding with an IllegalArgumentException, leaving earlier indices
            // already bound.
            for (Object arg : args) {
                index++;
                if (arg == null) {
                    program.bindNull(index);
                } else if (arg instanceof byte[]) {
                    program.bindBlob(index, (byte[]) arg);
                } else if (arg instanceof Float) {
                    program.bindDouble(index, ((Float) arg).floatValue());
                } else if (arg instanceof Double) {
                    program.bindDouble(index, ((Double) arg).doubleValue());
                } else if (arg instanceof Long) {
                    program.bindLong(index, ((Long) arg).longValue());
                } else if (arg instanceof Integer) {
                    program.bindLong(index, ((Integer) arg).intValue());
                } else if (arg instanceof Short) {
                    program.bindLong(index, ((Short) arg).shortValue());
                } else if (arg instanceof Byte) {
                    program.bindLong(index, ((Byte) arg).byteValue());
                } else if (arg instanceof String) {
                    program.bindString(index, (String) arg);
                } else if (arg instanceof Boolean) {
                    program.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
                } else {
                    throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
            }
        }
    }

    /**
     * Lazily loads the audio path set on first use with double-checked locking on the byte[] in
     * second, so it needs a kind 18 instance. After the load, lookups read the cached set and this
     * method does not query again.
     */
    public final boolean containsPath(String str) {
        if (((Set) this.first) == null) {
            synchronized (((byte[]) this.second)) {
                if (((Set) this.first) == null) {
                    this.first = queryAudioPaths();
                }
            }
        }
        return ((Set) this.first).contains(str);
    }

    /**
     * The reconnect failed, so the completer in first receives the fixed result g0_2.j; any
     * throwable from it is logged rather than rethrown, so the follow-up below still runs. When
     * client.z is set, a runnable runs at once on the main thread or is otherwise posted through
     * client.e.
     */
    @Override
    public final void onBillingServiceDisconnected() {
        zzc.zzm("BillingClient", "Reconnection attempt failed.");
        try {
            ((zzp) this.first).zzb(g0_2.j);
        } catch (Throwable th) {
            zzc.zzo("BillingClient", "Exception setting completer.", th);
        }
        com.android.billingclient.api.d_2 client = (com.android.billingclient.api.d_2) this.second;
        if (client.z != null) {
            androidx.activity.DispatchRunnable runnable = new androidx.activity.DispatchRunnable(this, 11);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                client.e.post(runnable);
            }
        }
    }

    /**
     * Rows in the download table whose path equals second get first as their new path. Conflict
     * code 3 is SQLiteDatabase.CONFLICT_FAIL, so a clash on a unique column is reported as a
     * constraint error rather than replacing a row. TRUE is returned whatever the row count.
     */
    @Override
    public final Object execute2(SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("path", (String) this.first);
        database.updateWithOnConflict("download", contentValues, "path = ?", new String[]{(String) this.second}, 3);
        return Boolean.TRUE;
    }

    /**
     * Adds a space after a block element only when a text node follows it directly, since no later
     * head call would separate them. Example: <div>a</div>b gives "a b".
     */
    @Override
    public final void tail(Node node, int depth) {
        if ((node instanceof Element) && ((Element) node).tag().isBlock() && (node.nextSibling() instanceof TextNode) && !lastCharIsWhitespace((StringBuilder) this.first)) {
            ((StringBuilder) this.first).append(' ');
        }
    }

    /**
     * Both encoder methods delegate to the ResourceEncoder in second.
     */
    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        return ((ResourceEncoder) this.second).getEncodeStrategy(options);
    }

    /**
     * Returns null when no row has the key or its long_value is null. The cursor and the pooled
     * query are released in finally, even if reading throws.
     */
    public final Long getLongPreference(String str) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        query.bindString(1, str);
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        Cursor cursor = ((RoomDatabase) this.first).query(query);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final boolean encode(Object obj, File file, Options options) {
        Resource resource = (Resource) obj;
        return ((ResourceEncoder) this.second).encode(new com.bumptech.glide.load.resource.bitmap.BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool) this.first), file, options);
    }

    /**
     * With kind 11, first records bucket names in first-use order, and a name is appended only
     * once. second maps each name to its mutable list, created empty on first request. The
     * returned list is the stored one, so callers add to it in place.
     */
    public final synchronized List getOrCreateList(String str) {
        if (!((List) this.first).contains(str)) {
            ((List) this.first).add(str);
        }
        List list = (List) ((Map) this.second).get(str);
        if (list == null) {
            list = new ArrayList();
            ((Map) this.second).put(str, list);
        }
        return list;
    }

    /**
     * Walks buckets in the order they were first registered, so a class from an earlier bucket
     * comes first in the result. A name in the order list with no map entry is skipped.
     */
    public final synchronized ArrayList findMatching(Class dataClass, Class resourceClass) {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((List) this.first).iterator();
        while (it.hasNext()) {
            List<q3.DecoderEntry> list = (List) ((Map) this.second).get((String) it.next());
            if (list != null) {
                for (q3.DecoderEntry entry : list) {
                    // A match takes dataClass and gives a subtype of resourceClass. Duplicates are
                    // dropped and the first occurrence is kept.
                    if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !arrayList.contains(entry.resourceClass)) {
                        arrayList.add(entry.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public final boolean useTransaction() {
        return false;
    }

    /**
     * The transaction commits only if insert returns normally; endTransaction in finally rolls it
     * back when insert throws.
     */
    public final void insertInTransaction(Preference preference) {
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        ((RoomDatabase) this.first).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.second).insert(preference);
            ((RoomDatabase) this.first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.first).endTransaction();
        }
    }

    @Override
    public final Object write(InputStream inputStream, String name) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = ((ContentResolver) this.first).openOutputStream((Uri) this.second, "rw");
            CommonUtils.copyStream(inputStream, outputStream);
            return Boolean.TRUE;
        } finally {
            CommonUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Lets the pager apply the insets first and passes them on unchanged if it consumed them.
     * Otherwise every child gets the same full insets, and the result keeps, per side, the
     * smallest inset any child left, starting from the pager's value. Example: a top inset of 48,
     * with one child returning 0 and another 48, yields 0.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        WindowInsetsCompat insets = ViewCompat.onApplyWindowInsets(view, windowInsets);
        if (insets.isConsumed()) {
            return insets;
        }
        Rect rect = (Rect) this.first;
        rect.left = insets.getSystemWindowInsetLeft();
        rect.top = insets.getSystemWindowInsetTop();
        rect.right = insets.getSystemWindowInsetRight();
        rect.bottom = insets.getSystemWindowInsetBottom();
        ViewPager viewPager = (ViewPager) this.second;
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), insets);
            rect.left = Math.min(childInsets.getSystemWindowInsetLeft(), rect.left);
            rect.top = Math.min(childInsets.getSystemWindowInsetTop(), rect.top);
            rect.right = Math.min(childInsets.getSystemWindowInsetRight(), rect.right);
            rect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), rect.bottom);
        }
        return insets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * In the query role, first is the SQL text and second the bind argument array.
     */
    @Override
    public final String getSql() {
        return (String) this.first;
    }

    @Override
    public final int getArgCount() {
        Object[] args = (Object[]) this.second;
        return args == null ? 0 : args.length;
    }

    /**
     * Passes the setup result to the completer in first, logging any throwable so the follow-up
     * still runs. Then, when client.z is set, a runnable carrying the result runs at once on the
     * main thread or is posted through client.e.
     */
    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        zzc.zzm("BillingClient", "Reconnection finished with result: " + result.getResponseCode());
        try {
            ((zzp) this.first).zzb(result);
        } catch (Throwable th) {
            zzc.zzo("BillingClient", "Exception setting completer.", th);
        }
        com.android.billingclient.api.d_2 client = (com.android.billingclient.api.d_2) this.second;
        if (client.z != null) {
            h_2 runnable = new h_2(this, result, 17);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                client.e.post(runnable);
            }
        }
    }

    /**
     * Decrements the interested-thread count of the lock for key str under this object's monitor.
     * When the count reaches zero, the lock is removed from the map in first and handed to release
     * on the TaskHolder in second. A count below 1, or removal of a different object, throws
     * IllegalStateException.
     */
    public final void releaseLock(String str) {
        f3.WriteLock writeLock;
        synchronized (this) {
            Map map = (Map) this.first;
            Object obj = map.get(str);
            com.bumptech.glide.d_2.checkNotNull(obj);
            writeLock = (f3.WriteLock) obj;
            int count = writeLock.interestedThreads;
            if (count < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + writeLock.interestedThreads);
            }
            int remaining = count - 1;
            writeLock.interestedThreads = remaining;
            if (remaining == 0) {
                f3.WriteLock removed = (f3.WriteLock) map.remove(str);
                if (!removed.equals(writeLock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock + ", but actually removed: " + removed + ", safeKey: " + str);
                }
                ((TaskHolder) this.second).release(removed);
            }
        }
        // Unlocked after leaving the synchronized block, so this object's monitor is not held
        // while the lock is released.
        writeLock.lock.unlock();
    }

    /**
     * Copies the mediaId of the item in first onto the first argument.
     */
    @Override
    public final void update(Object obj, Object obj2) {
        MediaItem mediaItem = (MediaItem) obj;
        MediaItem mediaItem2 = (MediaItem) obj2;
        mediaItem.mediaId = ((MediaItem) this.first).mediaId;
    }

    /**
     * Matches runnables whose name equals the string in first; a null name does not match.
     */
    @Override
    public final boolean accept(Object obj) {
        NamedRunnable namedRunnable = (NamedRunnable) obj;
        return ((String) this.first).equals(namedRunnable.name);
    }
}
