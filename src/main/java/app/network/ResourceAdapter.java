/*
 * Gathers many small callbacks into one class, whose behaviour is chosen by the integer kind and
 * whose state is the single target object, cast at each use to what that kind needs. It writes
 * Lottie network responses into a cache directory, builds Typefaces from font URIs, streams or
 * resources after scoring candidates by weight and italic flag, and saves video bookmarks or
 * equalizer presets to SQLite. It also acts as a Glide model loader factory, a WebView message
 * bridge, a permission dialog builder and a download callback that streams a response body into a
 * random-access cache file, waking waiters and signalling completion. Each constructor fixes kind
 * and target, so calling a method whose cast does not fit the target throws ClassCastException.
 */
package app.network;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.media.session.IntCondition;
import android.util.Log;
import android.webkit.WebView;

import app.media.db.DbTransaction;
import app.playback2.ValueUpdater;
import app.util2.MultiTargetHandler;
import app.util3.AppUtils;
import app.gift2.GiftDbManager;
import app.gift5.GiftUtils;
import dialog2.BaseDialog;
import dialog2.MessageDialogConfig;
import dialog2.TypedDialog;
import equalizer.ui.SelectionListener;
import ui.recycle.DragPredicate;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import typeface.TypefaceCompat;
import typeface.FontMatcher;

import com.bytedance.sdk.component.ro.fm.fhx;
import com.bytedance.sdk.component.ro.fm.lb_2;
import com.bytedance.sdk.component.ro.fm.onz;
import com.bytedance.sdk.component.ro.fm.ro_2;
import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.VideoBookmark;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.music.activity.ActivityEqualizer;

import androidx.core.graphics.TypefaceCompatUtil;

import media.cache.ProxyCacheFile;

import app.crop.CropCompleteCallback;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;

import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewFeatureInternal;

import com.airbnb.lottie.network.FileExtension;
import app.query.MediaQuery;

public class ResourceAdapter implements IntCondition, WebMessageListenerBoundaryInterface, AssetUriLoader.AssetFetcherFactory, ModelLoaderFactory, lb_2, MediaQuery, DbTransaction, ValueUpdater, SelectionListener, DragPredicate {
    /**
     * Selects the branch in the switching methods: saveToDatabase treats 11 as a bookmark and any
     * other value as an equalizer effect, build treats 6 as assets, and applyUpdate treats 14 as
     * play-state only.
     */
    public final int kind;
    /**
     * Cast at every use to the type the current method expects; a mismatch surfaces at that call,
     * not at construction.
     */
    public final Object target;

    public ResourceAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 20 keeps a dialog config; missing title and negative text get defaults here, while
     * listeners and the message are filled later in showPermissionDialog.
     */
    public ResourceAdapter(Context context, MessageDialogConfig config) {
        this.kind = 20;
        this.target = config;
        if (config.title == null) {
            config.title = context.getString(R.string.permission_title);
        }
        if (config.negativeText == null) {
            config.negativeText = context.getString(android.R.string.cancel);
        }
        // Both flags are forced off, so the dialog can only be left through its buttons.
        config.cancelable = false;
        config.canceledOnTouchOutside = false;
    }

    /**
     * Kind 7 gets Glide's URL model cache. Every other kind gets a ConcurrentHashMap, which
     * createTypefaceFromFamily fills.
     */
    public ResourceAdapter(int i) {
        this.kind = i;
        if (i != 7) {
            this.target = new ConcurrentHashMap<>();
            return;
        }
        // Glide's ModelCache takes a size, here 500 entries, and is handed to every
        // HttpGlideUrlLoader built from this factory.
        this.target = new ModelCache<>(500);
    }

    /**
     * Copies the stream into the network cache directory under a temporary name; both streams are
     * closed even if copying fails, the output before the input.
     */
    public final File writeToCache(String str, InputStream stream, FileExtension cacheKey) throws IOException {
        // The true flag adds .temp before the extension: str "a-b/c" with extension .json gives
        // lottie_cache_abc.temp.json.
        String cacheKey2 = cacheKey(str, cacheKey, true);
        File file = new File(this.getNetworkCacheDir(), cacheKey2);
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            stream.close();
        }
        return file;
    }
    /**
     * Requires target to be a CropCompleteCallback whose own target is a Context; the directory is
     * created on demand under that context's cache directory.
     */
    public final File getNetworkCacheDir() {
        CropCompleteCallback holder = (CropCompleteCallback) this.target;
        // Throws NullPointerException at once if target is null.
        holder.getClass();
        File file = new File(((Context) holder.target).getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is deleted so that mkdirs can create the
        // directory.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String cacheKey(String str, FileExtension cacheKey, boolean z) {
        StringBuilder sb = new StringBuilder("lottie_cache_");
        // The regex strips every run of non-word characters, so "a-b/c" becomes "abc".
        sb.append(str.replaceAll("\\W+", ""));
        String extension = cacheKey.extension;
        if (z) {
            extension = ".temp" + extension;
        }
        sb.append(extension);
        return sb.toString();
    }

    /**
     * Returns null for an empty array or an IOException; the stream is closed quietly in every
     * path, including when opening failed.
     */
    public Typeface createTypefaceFromUris(Context context, FontInfo[] fontFiles, int style) {
        if (fontFiles.length < 1) {
            return null;
        }
        FontInfo fontInfo = findBestFontFile(style, fontFiles);
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(fontInfo.getUri());
            return createTypefaceFromStream(context, inputStream);
        } catch (IOException e) {
            return null;
        } finally {
            TypefaceCompatUtil.closeQuietly(inputStream);
        }
    }

    public FontInfo findBestFontFile(int style, FontInfo[] fontFiles) {
        // The MultiTargetHandler is the FontMatcher that pickBest queries for each candidate's
        // weight and italic flag.
        MultiTargetHandler matcher = new MultiTargetHandler(this, 2);
        Object bestItem = pickBest(fontFiles, style, matcher);
        return (FontInfo) bestItem;
    }

    /**
     * Typeface.createFromFile needs a path, so the stream is first copied to a temp file that is
     * deleted once the typeface is built; a missing temp file, a failed copy or a RuntimeException
     * gives null.
     */
    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, inputStream)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Same temp-file route as createTypefaceFromStream, with the bytes taken from the resource id.
     */
    public Typeface createTypefaceFromResource(Context context, Resources resources, int id, String path, int style) {
        File tempFile = TypefaceCompatUtil.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tempFile, resources, id)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Needs the ConcurrentHashMap target from the int constructor with a kind other than 7. It
     * picks the closest entry, builds and caches its typeface, then maps the typeface's native
     * handle back to the family.
     */
    public Typeface createTypefaceFromFamily(Context context, FontFamilyFilesResourceEntry family, Resources resources, int style) {
        CropCompleteCallback matcher = new CropCompleteCallback(this, 3);
        Object pickBest = pickBest(family.getEntries(), style, matcher);
        FontFileResourceEntry bestEntry = (FontFileResourceEntry) pickBest;
        if (bestEntry == null) {
            return null;
        }
        Typeface typeface = TypefaceCompat.compat.createTypefaceFromResource(context, resources, bestEntry.getResourceId(), bestEntry.getFileName(), style);
        if (typeface != null) {
            int resId = bestEntry.getResourceId();
            String path = bestEntry.getFileName();
            // The key is built from resources, resource id, file name, 0 and style, and the
            // typeface is stored in TypefaceCompat.fontCache under it.
            String cacheKey = TypefaceCompat.createCacheKey(resources, resId, path, 0, style);
            TypefaceCompat.fontCache.put(cacheKey, typeface);
        }
        // Stays 0 when the typeface is null or reflection fails, and then nothing is stored in the
        // map.
        long typefaceNative = 0L;
        if (typeface != null) { // this section sets typefaceNative to the value of the "native_instance" field.
            try {
                Field nativeInstanceField = Typeface.class.getDeclaredField("native_instance");
                nativeInstanceField.setAccessible(true);
                typefaceNative = ((Number) nativeInstanceField.get(typeface)).longValue();
            } catch (NoSuchFieldException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);

            } catch (IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }
        if (typefaceNative != 0) {
            ((ConcurrentHashMap) this.target).put(typefaceNative, family);
        }
        return typeface;
    }

    /**
     * Bit 1 of styleMask picks the target weight, 400 or 700, and bit 2 asks for italic. Doubling
     * the weight distance keeps the single mismatch point below any real weight difference: for
     * style 3, weight 700 upright scores 1 while 600 italic scores 200. An empty list gives null;
     * on equal scores the earlier item stays, because the comparison is strict.
     */
    public static Object pickBest(Object[] itemList, int styleMask, FontMatcher callback) {
        int targetWeight = (styleMask & 0b1) == 0 ? 400 : 700;
        boolean matchItalic = (styleMask & 0b10) != 0;
        Object best = null;
        int bestScore = Integer.MAX_VALUE;
        for (Object item : itemList) {
            int score = Math.abs(callback.getPriority(item) - targetWeight) * 2;
            if (callback.isFlagged(item) != matchItalic) {
                score += 1;
            }
            if (best == null || bestScore > score) {
                best = item;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Returns saveToDatabase's Boolean for every kind.
     */
    @Override
    public final Object execute2(SQLiteDatabase database) {
        switch (kind) {
            case 11:
                return saveToDatabase(database);
            default:
                return saveToDatabase(database);
        }
    }
    /**
     * Kind 11 inserts the VideoBookmark target; any other kind updates the Effect target. Each
     * path returns FALSE instead of throwing when its query fails.
     */
    public final Boolean saveToDatabase(SQLiteDatabase database) {
        int kind = this.kind;
        Object obj = this.target;
        boolean updated = true;
        switch (kind) {
            case 11:
                ContentValues initialValues = new ContentValues();
                VideoBookmark videoBookmark = (VideoBookmark) obj;
                // The bookmark's position goes into m_id and its index into position.
                initialValues.put("m_id", Integer.valueOf(videoBookmark.position));
                initialValues.put("name", videoBookmark.name);
                initialValues.put("position", Integer.valueOf(videoBookmark.index));
                initialValues.put("book_time", Long.valueOf(videoBookmark.createdTime));
                boolean exists = false;
                Cursor cursor = null;
                try {
                    // Buckets the index by thousands: index 2500 checks positions 2000 to 2999,
                    // and any index below 1000, negatives included, checks 0 to 999.
                    int max = Math.max(0, ((VideoBookmark) obj).index / 1000);
                    int i = max + 1;
                    cursor = database.rawQuery("select position from bookmark where position>=" + (max * 1000) + " and position<" + (i * 1000), null);
                    // Only a first row with a position above 0 blocks the insert; a row at
                    // position 0 does not.
                    if (cursor.moveToFirst() && cursor.getLong(0) > 0) {
                        exists = true;
                    }
                } catch (Exception ignored) {
                    return Boolean.FALSE;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (exists) {
                    return Boolean.FALSE;
                }
                // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a clashing row is
                // replaced.
                database.insertWithOnConflict("bookmark", null, initialValues, 5);
                initialValues.clear();
                return Boolean.TRUE;
            default:
                ContentValues values = new ContentValues();
                Effect effect = (Effect) obj;
                // A virtualizer value of 1 saves ten band levels, b1 to b10; any other value saves
                // five.
                int eqType = effect.virtualizer;
                if (effect.getName() != null) {
                    values.put("name", effect.getName());
                }
                values.put("b1", Integer.valueOf(effect.getLevel(0)));
                values.put("b2", Integer.valueOf(effect.getLevel(1)));
                values.put("b3", Integer.valueOf(effect.getLevel(2)));
                values.put("b4", Integer.valueOf(effect.getLevel(3)));
                values.put("b5", Integer.valueOf(effect.getLevel(4)));
                if (eqType == 1) {
                    values.put("b6", Integer.valueOf(effect.getLevel(5)));
                    values.put("b7", Integer.valueOf(effect.getLevel(6)));
                    values.put("b8", Integer.valueOf(effect.getLevel(7)));
                    values.put("b9", Integer.valueOf(effect.getLevel(8)));
                    values.put("b10", Integer.valueOf(effect.getLevel(9)));
                }
                try {
                    // Updates the row whose _id is the preset; the result is TRUE only if at least
                    // one row changed.
                    if (database.update(com.bumptech.glide.c_2.I(eqType), values, "_id = " + ((Effect) obj).preset, null) <= 0) {
                        updated = false;
                    }
                    return updated;
                } catch (Exception ignored) {
                    return Boolean.FALSE;
                }
        }
    }

    /**
     * Kind 6 needs an AssetManager target, and every other kind the ModelCache of kind 7.
     */
    @Override
    public final ModelLoader build(MultiModelLoaderFactory loadContext) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 6:
                // Passes this as the AssetFetcherFactory, so fetchers come from buildFetcher.
                return new AssetUriLoader((AssetManager) obj, this);
            default:
                return new HttpGlideUrlLoader((ModelCache) obj);
        }
    }

    /** Nothing to release: the cache of kind 7 lives as long as this factory. */
    @Override
    public final void teardown() {
    }

    @Override
    public final boolean useTransaction() {
        return false;
    }

    /**
     * Returns the first list element equal to the GiftEntity target under GiftEntity.equals, or
     * null when none matches.
     */
    @Override
    public final Object m(ArrayList list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (((GiftEntity) obj).equals((GiftEntity) this.target)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Only strictly positive values pass; 0 and negatives fail.
     */
    @Override
    public final boolean test(int value) {
        return value > 0;
    }

    /** Kind 17 (the video playlist): the same test, on the adapter position to drag. */
    @Override
    public final boolean canDrag(int position) {
        return test(position);
    }

    /**
     * Lists the WebView features this listener supports.
     */
    @Override
    public final String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * Kind 14 copies only the playing flag onto item; every other kind copies the whole source
     * through copyFrom.
     */
    public final void applyUpdate(MediaItem item, MediaItem source) {
        switch (kind) {
            case 14:
                item.setPlaying(source.isPlaying());
                return;
            case 16:
                item.copyFrom(source);
                return;
            case 18:
                item.copyFrom(source);
                return;
            default:
                item.copyFrom(source);
                return;
        }
    }

    /**
     * Casts both arguments to MediaItem and hands them to applyUpdate for every kind.
     */
    @Override
    public final void update(Object item, Object booster) {
        switch (kind) {
            case 14:
                applyUpdate((MediaItem) item, (MediaItem) booster);
                return;
            case 16:
                applyUpdate((MediaItem) item, (MediaItem) booster);
                return;
            case 18:
                applyUpdate((MediaItem) item, (MediaItem) booster);
                return;
            default:
                applyUpdate((MediaItem) item, (MediaItem) booster);
                return;
        }
    }

    /**
     * Wraps the raw boundary handlers in typed proxies, turns the payload into a WebMessageCompat
     * and forwards it to the WebMessageListener target.
     */
    @Override
    public final void onPostMessage(WebView view, InvocationHandler messageHandler, Uri uri, boolean isMainFrame, InvocationHandler replyHandler) {
        WebMessageBoundaryInterface wmbi = (WebMessageBoundaryInterface) GiftUtils.createProxy(WebMessageBoundaryInterface.class, messageHandler);
        InvocationHandler[] portsReference = wmbi.getPorts();
        GiftDbManager[] ports = new GiftDbManager[portsReference.length];
        // Each port handler gets its own GiftDbManager wrapper, one per element.
        for (int i = 0; i < portsReference.length; i++) {
            ports[i] = new GiftDbManager(portsReference[i]);
        }

        WebMessageCompat message = null;
        if (WebViewFeatureInternal.WEB_MESSAGE_ARRAY_BUFFER.isSupported()) {
            WebMessagePayloadBoundaryInterface wmpbi = (WebMessagePayloadBoundaryInterface) GiftUtils.createProxy(WebMessagePayloadBoundaryInterface.class, wmbi.getMessagePayload());
            // Type 0 reads a string and type 1 an array buffer; any other type leaves message
            // null, and the listener is not called.
            switch (wmpbi.getType()) {
                case 0:
                    message = new WebMessageCompat(wmpbi.getAsString());
                    break;
                case 1:
                    message = new WebMessageCompat(wmpbi.getAsArrayBuffer());
                    break;
            }
        } else {
            message = new WebMessageCompat(wmbi.getData());
        }
        if (message != null) {
            IsomorphicObjectBoundaryInterface iobi = (JsReplyProxyBoundaryInterface) GiftUtils.createProxy(JsReplyProxyBoundaryInterface.class, replyHandler);
            // The reply proxy is obtained through getOrCreatePeer, which builds the
            // JavaScriptReplyProxyImpl from the given lambda when needed.
            JavaScriptReplyProxyImpl peerHolder = (JavaScriptReplyProxyImpl) iobi.getOrCreatePeer(() -> new JavaScriptReplyProxyImpl((JsReplyProxyBoundaryInterface) iobi));
            ((WebViewCompat.WebMessageListener) this.target).onPostMessage(view, message, uri, isMainFrame, peerHolder);
        }
    }

    @Override
    public final DataFetcher buildFetcher(AssetManager assetManager, String str) {
        return new StreamAssetPathFetcher(assetManager, str);
    }

    /**
     * Needs the kind 20 config target. The listeners are set on every call, while message and
     * positive text get defaults only when unset; askAgain selects the texts. A dialog already
     * registered under the config's key is returned instead of a new TypedDialog.
     */
    public final BaseDialog showPermissionDialog(Activity activity, boolean askAgain, DialogInterface.OnClickListener listenerOk, DialogInterface.OnClickListener listenerCancel) {
        MessageDialogConfig config = (MessageDialogConfig) this.target;
        config.positiveListener = listenerOk;
        config.negativeListener = listenerCancel;
        // A custom view suppresses the default message, so the two never appear together.
        if (config.message == null && config.customView == null) {
            config.message = activity.getString(askAgain ? R.string.permission_storage_ask_again : R.string.permission_storage_ask);
        }
        if (config.positiveText == null) {
            config.positiveText = activity.getString(askAgain ? R.string.permission_open : android.R.string.ok);
        }
        int type = TypedDialog.TYPE_MESSAGE;
        BaseDialog dialog = BaseDialog.dialogs.get(config.getKey(activity));
        if (dialog == null) {
            dialog = new TypedDialog(activity, config, 0);
        }
        return dialog;
    }

    /**
     * Passes the selected position to the ActivityEqualizer target's showReverbText.
     */
    @Override
    public final void onSelected(int position) {
        ((ActivityEqualizer) this.target).showReverbText(position);
    }

    /**
     * Streams the response body into the ProxyCacheFile target's random-access file, starting at
     * startOffset. Each failure goes to reportError with a numeric code and a message: 30002 for
     * no response, the response's own values when it is unsuccessful, 30003 for no stream, and
     * 30001 for any throw.
     */
    @Override
    public final void fm(ro_2 request, onz response) {
        if (response == null) {
            ProxyCacheFile.reportError((ProxyCacheFile) this.target, 30002, "response is empty");
            return;
        }
        InputStream inputStream = null;
        fhx responseBody = null;
        try {
            ((ProxyCacheFile) this.target).successful = response.yz();
            if (!((ProxyCacheFile) this.target).successful) {
                ProxyCacheFile.reportError((ProxyCacheFile) this.target, response.lb(), response.jnr());
                return;
            }
            responseBody = response.ajl();
            if (((ProxyCacheFile) this.target).successful && responseBody != null) {
                ((ProxyCacheFile) this.target).length = responseBody.fm() + ((ProxyCacheFile) this.target).startOffset;
                inputStream = responseBody.lb();
            }
            if (inputStream == null) {
                ProxyCacheFile.reportError((ProxyCacheFile) this.target, 30003, "input_stream is empty");
                return;
            }
            int bufferSize = AppUtils.bufferSize;
            byte[] buffer = new byte[bufferSize];
            long writeOffset = ((ProxyCacheFile) this.target).startOffset;
            long expectedLength = ((ProxyCacheFile) this.target).length;
            long initialOffset = ((ProxyCacheFile) this.target).startOffset;
            ((ProxyCacheFile) this.target).source.irt();
            int filled = 0;
            long received = 0;
            while (true) {
                // Each read fills only the free part of the buffer, so one chunk can build up over
                // several reads.
                int read = inputStream.read(buffer, filled, bufferSize - filled);
                // The end of the stream with nothing buffered leaves the loop without another
                // write.
                if (read == -1 && filled == 0) {
                    break;
                }
                if (read != -1) {
                    filled += read;
                    received += (long) read;
                }
                // Write when the buffer is full, the whole body has arrived or the stream has ended.
                boolean flush = read == -1 || received % ((long) bufferSize) == 0 || received == ((ProxyCacheFile) this.target).length - ((ProxyCacheFile) this.target).startOffset;
                if (flush) {
                    // Writing and notifying hold lock, which notify requires, so a waiter on lock
                    // resumes only after the bytes it waits for are in the file.
                    synchronized (((ProxyCacheFile) this.target).lock) {
                        RandomAccessFile randomAccessFile = ((ProxyCacheFile) this.target).randomAccessFile;
                        long position = writeOffset;
                        ((ProxyCacheFile) this.target).source.qhl();
                        try {
                            randomAccessFile.seek(position);
                            randomAccessFile.write(buffer, 0, filled);
                        } catch (Throwable th) {
                            // The file is incomplete, so it must not be marked complete.
                            ((ProxyCacheFile) this.target).successful = false;
                            throw th;
                        }
                        // A waiter is woken only for range-capable files with a waiting position set,
                        // once startOffset plus received reaches it.
                        if (((ProxyCacheFile) this.target).rangeSupported && ((ProxyCacheFile) this.target).waitingPosition > -1 && ((ProxyCacheFile) this.target).startOffset + received >= ((ProxyCacheFile) this.target).waitingPosition) {
                            ((ProxyCacheFile) this.target).lock.notify();
                        }
                        // Advancing writeOffset by the bytes just written keeps the chunks
                        // contiguous from startOffset; resetting filled lets the buffer be reused.
                        writeOffset += filled;
                        filled = 0;
                        if (read == -1) {
                            break;
                        }
                    }
                }
            }
            long finalOffset = ((ProxyCacheFile) this.target).startOffset;
            long finalLength = ((ProxyCacheFile) this.target).length;
        } catch (Throwable th) {
            // Runs for a rethrown write error as well; the finally block below still closes
            // everything.
            ProxyCacheFile.reportError((ProxyCacheFile) this.target, 30001, th.getMessage());
        } finally {
            try {
                // Closes the input stream, the body, then the response; a throw from any close is
                // swallowed and also skips the completion check.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (responseBody != null) {
                    responseBody.close();
                }
                response.close();
                // Completion is signalled only when the file length equals length. A shorter
                // file is left without completion and without an error.
                if (((ProxyCacheFile) this.target).successful && ((ProxyCacheFile) this.target).tempFile.length() == ((ProxyCacheFile) this.target).length) {
                    ProxyCacheFile.complete((ProxyCacheFile) this.target);
                }
            } catch (Throwable ignored) {
                // Do nothing.
            }
        }
    }

    /**
     * A request failure is reported with code 30000 and the exception's message.
     */
    @Override
    public final void fm(ro_2 request, IOException e) {
        ProxyCacheFile.reportError((ProxyCacheFile) this.target, 30000, e.getMessage());
    }
}
