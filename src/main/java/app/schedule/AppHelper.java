/*
 * Static helpers shared across the app, grouped around a few jobs: lazily built thread pools,
 * inflation of animator XML into ValueAnimator, ObjectAnimator and AnimatorSet objects, parsing
 * and migrating a gift list kept in preferences, placing layout widgets directly so the container
 * can skip its solver, and assorted media, storage, permission, zip and GL queries. The animator
 * path starts in parseAnimatorSet, which recurses into nested sets and calls parseValueAnimator,
 * which builds value holders through createPropertyValuesHolder. The layout path must run in the
 * order measureConstraints uses: buildComponent groups connected widgets, measureChainSize and
 * measureWidgetSize measure and partly place them, and layoutWidgetsOnAxis places the rest once
 * the container size is known. Shared mutable state is all static: the executor fields, the cached
 * image loader, the cached storage path list and a reference counter.
 */
package app.schedule;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.transition.CalculateSlide;

import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import app.config.ConfigTarget;
import app.crop.CropCompleteCallback;
import app.gift.AppLinkInfo;
import app.gift2.GiftDbManager;
import app.lyric3.CharsetDetector;
import app.media.tasks.PlaylistUpdateTask;
import app.network.ResourceAdapter;
import com.airbnb.lottie.network.NetworkFetcher;
import app.solver.AnchorResolution;
import app.solver.AnchorType;
import app.solver.GuideWidget;
import app.solver.HelperWidget;
import app.solver.LayoutWidget;
import app.solver.ResolveNode;
import app.solver.WidgetAnchor;
import app.solver.WidgetContainer;
import app.solver.WidgetGroup;
import app.storage.StorageVolumes;
import app.subtitle.SubtitleLoader;
import app.sync.SharedLock;
import androidx.core.content.res.TypedArrayUtils;
import app.concurrent.NamedThreadFactory;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import androidx.core.graphics.PathParser;
import app.zip.CentralDirectoryInfo;
import dialog2.CustomDialogConfig;
import player.lyric.LyricText;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;
import com.prisario.base.activity.BActivity;
import com.prisario.ffmpegtrimlib.util.ExecutorFactory;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.subtitle.view.SubtitleView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Abstract only because of onConfigure; every helper below is static and needs no instance, while
 * the instance methods serve the CalculateSlide side (getGoneY) and dialog setup
 * (configureBanner).
 */
public abstract class AppHelper implements CalculateSlide {
    /**
     * Created on first use by getIoExecutor under a lock on AppHelper.class; volatile so a thread
     * that skips the lock still sees the fully built pool.
     */
    public static volatile ThreadPoolExecutor ioExecutor;
    public static volatile ThreadPoolExecutor netExecutor;
    /**
     * Single-thread pool from getQuickExecutor; bindSubtitle does not use it but
     * ExecutorFactory.quick() instead.
     */
    public static volatile ThreadPoolExecutor quickExecutor;
    /**
     * Single-thread pool from getSingleExecutor whose work queue is a DedupeQueue rather than a
     * plain LinkedBlockingQueue.
     */
    public static volatile ThreadPoolExecutor singleExecutor;
    public static volatile ThreadPoolExecutor netImageExecutor;
    /**
     * Cache filled by getStorageVolumes; it is refilled whenever it is null or empty, so an empty
     * result from StorageVolumes.getPaths is retried on every call.
     */
    public static ArrayList storagePaths;
    public static boolean enabled;
    /**
     * Only decrementRefCount in this class changes it, and it never takes the value below zero.
     */
    public static int refCount;
    public static volatile NetworkFetcher imageCache;
    /**
     * Cache for getImageLoader, guarded by a lock on ResourceAdapter.class rather than on
     * AppHelper.class like the executors.
     */
    public static volatile ResourceAdapter imageLoader;
    public static boolean autoRetry = true;
    public static AbstractCollection pendingItems;
    public static boolean allowRetry = true;
    public static final SharedLock lock = new SharedLock();
    /**
     * Twenty-three string ids; createEqualizerPresets reads indices 0 through 22 in order, so row
     * i of the presets is named by entry i, and a new name needs a matching preset row there.
     */
    public static final int[] effectNameResIds = {R.string.equalizer_effect_user_defined, R.string.effect_normal,
            R.string.effect_classical, R.string.effect_dance, R.string.effect_straightness, R.string.effect_folk,
            R.string.effect_heavy_metal, R.string.effect_hip_hop, R.string.effect_jazz, R.string.effect_pop,
            R.string.effect_rock, R.string.effect_acoustic, R.string.effect_bass_boost, R.string.effect_treble_boost,
            R.string.effect_vocal_boost, R.string.effect_head_phone, R.string.effect_deep, R.string.effect_electronic,
            R.string.effect_latin, R.string.effect_loud, R.string.effect_lounge, R.string.effect_piano,
            R.string.effect_rb};

    /**
     * The kind argument is accepted but not stored or used.
     */
    public AppHelper(int kind) {
    }

    /**
     * Double-checked locking: the outer test avoids taking the lock once the pool exists, and the
     * inner test stops two racing threads from each building one. Core and maximum sizes are equal
     * and the queue is unbounded, so extra tasks wait in the queue rather than adding threads; the
     * one-minute keep-alive only concerns threads above the core size, of which there are none.
     */
    public static ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            synchronized (AppHelper.class) {
                if (ioExecutor == null) {
                    int size = getThreadPoolSize();
                    // Example: on a device whose total memory is 3 GiB, getThreadPoolSize gives 3,
                    // so three threads named from the "l-io" prefix serve all IO tasks.
                    ioExecutor = new ThreadPoolExecutor(size, size, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), new NamedThreadFactory("l-io", false));
                }
            }
        }

        return ioExecutor;
    }

    /** The executor for background work: the IO pool. */
    public static ThreadPoolExecutor getExecutor() {
        return getIoExecutor();
    }

    /**
     * Checks only that the int lies in 28..31 inclusive; every caller passes a TypedValue type,
     * for which that range holds the color integer types, so in practice it asks whether a
     * resource value is a color.
     */
    public static boolean isSdkBetween28And31(int type) {
        return type >= 28 && type <= 31;
    }

    /**
     * True only when the calling thread is the one attached to the main looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * True only for a non-null uri whose scheme is "content" and whose authority is exactly
     * "media"; a file-scheme uri or another content provider gives false.
     */
    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Returns true only when the lifecycle tracker holds an application and
     * AppUtils.isNetworkConnected reports true for it; with no application yet it returns false
     * without asking.
     */
    public static boolean isAppInForeground() {
        Application application = ActivityLifecycleTracker.getInstance().getApplication();
        return application != null && AppUtils.isNetworkConnected(application);
    }

    /**
     * The app's own package counts as installed without any lookup; for others, getPackageInfo
     * throws for an absent package, and that or any other exception leaves the result false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;

        try {
            if (context.getPackageName().equals(packageName) || context.getPackageManager().getPackageInfo(packageName, 16384) != null) {
                installed = true;
            }
        } catch (Exception ignored) {
        }

        return installed;
    }

    /**
     * Ensures the directory exists before returning the child file: a plain file sitting at
     * dirPath is deleted so mkdirs can create a directory there. Neither call's result is checked,
     * so the File is returned either way.
     */
    public static File getDirFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (dir.isFile()) {
            dir.delete();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, fileName);
    }

    /**
     * Fills either the given ObjectAnimator or a new ValueAnimator from the current XML tag and
     * returns it. getNamedInt and getNamedString return the default when the parser lacks the
     * named attribute and otherwise read the given index of the typed array. Defaults here:
     * duration 300 ms, start offset 0, value type 4 (inferred), repeat count 0, repeat mode 1.
     * Object animators additionally get either path motion or a property name.
     */
    public static ValueAnimator parseValueAnimator(Context context, Resources resources, Resources.Theme theme, AttributeSet attrs, ObjectAnimator objectAnimator, XmlResourceParser parser) {
        TypedArray animatorArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, app.common.AppHelper.animatorAttrs);
        TypedArray pathArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, app.common.AppHelper.pathMotionAttrs);
        ValueAnimator animator;
        if (objectAnimator == null) {
            animator = new ValueAnimator();
        } else {
            animator = objectAnimator;
        }

        long duration = TypedArrayUtils.getNamedInt(animatorArray, parser, "duration", 1, 300);
        int interpolatorId = 0;
        long startDelay = TypedArrayUtils.getNamedInt(animatorArray, parser, "startOffset", 2, 0);
        int valueType = TypedArrayUtils.getNamedInt(animatorArray, parser, "valueType", 7, 4);
        // Start and end values are applied only when both valueFrom and valueTo are present; with
        // just one of them the animator keeps no values from this method.
        if (TypedArrayUtils.hasAttribute(parser, "valueFrom") && TypedArrayUtils.hasAttribute(parser, "valueTo")) {
            // Type 4 means undeclared: it becomes 3 (color, later paired with ArgbEvaluator) when
            // either value is a color, otherwise 0 (float). Example: valueFrom given as a color
            // and valueTo as a number still yields 3 because one side is a color.
            if (valueType == 4) {
                TypedValue fromValue = animatorArray.peekValue(5);
                boolean hasFrom = fromValue != null;
                int fromType = hasFrom ? fromValue.type : 0;
                TypedValue toValue = animatorArray.peekValue(6);
                boolean hasTo = toValue != null;
                int toType = hasTo ? toValue.type : 0;
                if (hasFrom && isSdkBetween28And31(fromType) || hasTo && isSdkBetween28And31(toType)) {
                    valueType = 3;
                } else {
                    valueType = 0;
                }
            }

            // Indices 5 and 6 are the from/to slots of the animator attributes; the property name
            // is empty because an ObjectAnimator takes its target property from setPropertyName or
            // the path holders below.
            PropertyValuesHolder holder = createPropertyValuesHolder(animatorArray, valueType, 5, 6, "");
            if (holder != null) {
                animator.setValues(holder);
            }
        }

        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setRepeatCount(TypedArrayUtils.getNamedInt(animatorArray, parser, "repeatCount", 3, 0));
        animator.setRepeatMode(TypedArrayUtils.getNamedInt(animatorArray, parser, "repeatMode", 4, 1));
        // Path motion and property names apply only to object animators; when pathData is present
        // it wins and the propertyName attribute is never read.
        if (objectAnimator != null) {
            ObjectAnimator pathAnimator = (ObjectAnimator) animator;
            String pathData = TypedArrayUtils.getNamedString(pathArray, parser, "pathData", 1);
            if (pathData != null) {
                String propertyXName = TypedArrayUtils.getNamedString(pathArray, parser, "propertyXName", 2);
                String propertyYName = TypedArrayUtils.getNamedString(pathArray, parser, "propertyYName", 3);
                if (propertyXName == null && propertyYName == null) {
                    // A path needs at least one target property, otherwise the sampled points
                    // would go nowhere, so inflation fails with the parser position in the
                    // message.
                    throw new InflateException(pathArray.getPositionDescription() + " propertyXName or propertyYName is needed for PathData");
                }

                Path path = createPath(pathData);
                PathMeasure measure = new PathMeasure(path, false);
                // Accumulated length at the end of each contour of the path.
                ArrayList<Float> contourLengths = new ArrayList<>();
                // The leading 0 lets contourLengths.get(contour) give the distance at which the
                // current contour starts, so later entries are start offsets of the following
                // contours.
                contourLengths.add(0.0F);
                float totalLength = 0.0F;

                // A do/while because PathMeasure already sits on the first contour; nextContour
                // returns false after the last one. Example: contours of length 10 and 5 give the
                // list [0, 10, 15] and a total of 15.
                do {
                    totalLength += measure.getLength();
                    contourLengths.add(totalLength);
                } while (measure.nextContour());

                // A second measure is needed because the first has already advanced past every
                // contour and cannot be rewound.
                PathMeasure pointMeasure = new PathMeasure(path, false);
                // One sample per 0.5 units of length plus one, capped at 100. Example: total 15
                // gives 31 samples with step 0.5; total 80 would give 161, so it is cut to 100
                // with step 80/99.
                int count = Math.min(100, (int) (totalLength / 0.5F) + 1);
                float[] xValues = new float[count];
                float[] yValues = new float[count];
                float[] position = new float[2];
                // A zero-length path gives count 1, so only the start point is sampled before step
                // is ever added.
                float step = totalLength / (count - 1);
                int contour = 0;
                float distance = 0.0F;

                for (int index = 0; index < count; index++) {
                    // Converts the running distance along the whole path into a distance within
                    // the current contour. Example with [0, 10, 15]: distance 12 in contour 1
                    // reads position 2 of that contour.
                    pointMeasure.getPosTan(distance - contourLengths.get(contour), position, null);
                    xValues[index] = position[0];
                    yValues[index] = position[1];
                    distance += step;
                    int nextContour = contour + 1;
                    // Moves to the next contour once the running distance passes where it starts,
                    // keeping the PathMeasure in step with the contour index used above.
                    if (nextContour < contourLengths.size() && distance > contourLengths.get(nextContour)) {
                        pointMeasure.nextContour();
                        contour = nextContour;
                    }
                }

                PropertyValuesHolder yHolder = null;
                PropertyValuesHolder xHolder;
                if (propertyXName != null) {
                    xHolder = PropertyValuesHolder.ofFloat(propertyXName, xValues);
                } else {
                    xHolder = null;
                }

                if (propertyYName != null) {
                    yHolder = PropertyValuesHolder.ofFloat(propertyYName, yValues);
                }

                // Sets only the holders that exist: Y alone, X alone, or both, so an animator
                // driven by only one coordinate leaves the other property untouched.
                if (xHolder == null) {
                    PropertyValuesHolder[] holders = new PropertyValuesHolder[]{yHolder};
                    pathAnimator.setValues(holders);
                } else {
                    if (yHolder == null) {
                        pathAnimator.setValues(xHolder);
                    } else {
                        pathAnimator.setValues(xHolder, yHolder);
                    }
                }
            } else {
                // Without pathData the object animator animates the property named by
                // propertyName; this can be null when the attribute is absent.
                pathAnimator.setPropertyName(TypedArrayUtils.getNamedString(pathArray, parser, "propertyName", 0));
            }
        }

        // The interpolator is read only when the attribute is named in the XML; resource id 0
        // means none, so the animator keeps its default interpolator.
        if (TypedArrayUtils.hasAttribute(parser, "interpolator")) {
            interpolatorId = animatorArray.getResourceId(0, 0);
        }

        if (interpolatorId > 0) {
            animator.setInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId));
        }

        // Typed arrays must be recycled after use; pathArray is checked for null before recycling
        // while animatorArray is not.
        animatorArray.recycle();
        if (pathArray != null) {
            pathArray.recycle();
        }

        return animator;
    }

    /**
     * Builds GiftEntity objects from the gift XML with a pull parser. Each gift start tag creates
     * a new entity and adds it at once; later child tags fill whichever entity was created last,
     * so fields that appear before the first gift tag go into a placeholder that is never added.
     * On any exception the error is logged and the gifts parsed so far are still returned.
     */
    public static ArrayList parseGiftList(String xml, String imageBaseUrl, String marketUrlSuffix, String group) {
        ArrayList<GiftEntity> gifts = new ArrayList<>();
        ByteArrayInputStream stream = null;

        try {
            stream = new ByteArrayInputStream(xml.getBytes());
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            int eventType = parser.getEventType();
            GiftEntity entity = new GiftEntity();

            // XmlPullParser event 1 is END_DOCUMENT and 2 is START_TAG; every other event is
            // skipped by the next() call at the end of the loop.
            while (eventType != 1) {
                if (eventType == 2) {
                    String name = parser.getName();
                    if ("gift".equals(name)) {
                        entity = new GiftEntity();
                        gifts.add(entity);
                    } else if ("title".equals(name)) {
                        entity.title = parser.nextText();
                    } else if ("detailed".equals(name)) {
                        entity.details = parser.nextText();
                    } else if ("icon_imagePath".equals(name)) {
                        // Image paths are stored relative and get imageBaseUrl prepended, while
                        // the market url gets marketUrlSuffix appended; a null base or suffix
                        // would become the text "null" through string concatenation.
                        entity.icon = imageBaseUrl + parser.nextText();
                    } else if ("posterPath".equals(name)) {
                        entity.poster = imageBaseUrl + parser.nextText();
                    } else if ("marketUrl".equals(name)) {
                        entity.url = parser.nextText() + marketUrlSuffix;
                    } else if ("packageName".equals(name)) {
                        entity.packageName = parser.nextText();
                    } else if ("apptype".equals(name)) {
                        entity.appType = parser.nextText();
                    } else if ("showTarget".equals(name)) {
                        entity.showTarget = parser.nextText();
                    }
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            app.util3.AppUtils.logException("GiftMigration", e);
        } finally {
            CommonUtils.closeQuietly(stream);
        }

        // Runs after parsing, even after a failure, so every returned gift carries its position in
        // document order and the caller's group.
        int size = gifts.size();

        for (int i = 0; i < size; ++i) {
            GiftEntity gift = gifts.get(i);
            gift.index = i;
            gift.group = group;
        }

        return gifts;
    }

    /**
     * Clears everything left from the previous item before loading: the listener, both text layers
     * and any pending timeUpdater callback, so stale subtitles and updates do not show while the
     * new SubtitleLoader runs on ExecutorFactory.quick().
     */
    public static void bindSubtitle(MediaItem item, SubtitleView view) {
        view.mediaItem = item;
        view.listener = null;
        view.setText("");
        view.outlineView.setText("");
        view.removeCallbacks(view.timeUpdater);
        SubtitleLoader loader = new SubtitleLoader(item);
        ExecutorFactory.quick().execute(loader);
    }

    /**
     * Moves gift data from preferences into GiftDbManager: parses the stored XML using the stored
     * image base url (or info's default), overlays per-package counters and clicked/updated flags
     * from preferences, then saves the list. Any failure is swallowed, and its stack trace is
     * printed only when logging is enabled.
     */
    public static void migrateGifts(AppLinkInfo info, SharedPreferences preferences, String xml, String group) {
        try {
            ArrayList gifts = parseGiftList(xml, preferences.getString("preference_image_base_url", info.defaultImageBaseUrl), info.getMarketUrlSuffix(), group);
            ArrayList<String> clickedNames = new ArrayList<>();
            String clickedValue = preferences.getString("preference_clicked_packagenames", null);
            if (clickedValue != null) {
                // The stored value is a list of package names joined by '&'; empty pieces are
                // skipped, so "a&&b" yields [a, b].
                for (String name : clickedValue.split("&")) {
                    if (!TextUtils.isEmpty(name)) {
                        clickedNames.add(name);
                    }
                }
            }

            ArrayList<String> updatedNames = new ArrayList<>();
            String updatedValue = preferences.getString("preference_update_packagenames", null);
            if (updatedValue != null) {
                for (String name : updatedValue.split("&")) {
                    if (!TextUtils.isEmpty(name)) {
                        updatedNames.add(name);
                    }
                }
            }

            for (GiftEntity gift : (ArrayList<GiftEntity>) gifts) {
                // Counters are keyed by a prefix plus the package name and default to 0 when no
                // value was stored.
                gift.rateShowCount = preferences.getInt("preference_rate_show_" + gift.packageName, 0);
                gift.displayCount = preferences.getInt("preference_display_count_" + gift.packageName, 0);
                gift.listShowCount = preferences.getInt("preference_list_show_" + gift.packageName, 0);
                // A matching name is removed as soon as it is used, so after the loop the two
                // lists hold only names with no gift in the XML; those leftovers are what
                // markClickedAndSubmitted receives. Only the first occurrence is removed per gift.
                int clickedIndex = clickedNames.indexOf(gift.packageName);
                if (clickedIndex >= 0) {
                    gift.clickState = 1;
                    clickedNames.remove(clickedIndex);
                }

                int updatedIndex = updatedNames.indexOf(gift.packageName);
                if (updatedIndex >= 0) {
                    gift.updated = true;
                    updatedNames.remove(updatedIndex);
                }
            }

            // Saves the gifts first and then passes the leftover clicked and updated names, so
            // names already applied to gifts are not handed on a second time.
            GiftDbManager.getInstance().saveGifts(gifts, true);
            GiftDbManager.getInstance().markClickedAndSubmitted(clickedNames, updatedNames);
            if (app.util3.AppUtils.logEnabled) {
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + CommonUtils.sizeOf(gifts));
            }
        } catch (Exception e) {
            if (app.util3.AppUtils.logEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lazy, double-checked pattern as getIoExecutor, sized by getThreadPoolSize, with threads
     * named from the "l-net" prefix.
     */
    public static ThreadPoolExecutor getNetExecutor() {
        if (netExecutor == null) {
            synchronized (AppHelper.class) {
                if (netExecutor == null) {
                    int size = getThreadPoolSize();
                    netExecutor = new ThreadPoolExecutor(size, size, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), new NamedThreadFactory("l-net", false));
                }
            }
        }

        return netExecutor;
    }

    /**
     * Same pattern again for image downloads, with threads named from the "l-netImage" prefix.
     */
    public static ThreadPoolExecutor getNetImageExecutor() {
        if (netImageExecutor == null) {
            synchronized (AppHelper.class) {
                if (netImageExecutor == null) {
                    int size = getThreadPoolSize();
                    netImageExecutor = new ThreadPoolExecutor(size, size, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), new NamedThreadFactory("l-netImage", false));
                }
            }
        }

        return netImageExecutor;
    }

    /**
     * Reads the volatile field once into a local so the common path costs a single volatile read.
     * Only the first call's context reaches the CropCompleteCallback; later calls return the
     * cached loader and ignore their context.
     */
    public static ResourceAdapter getImageLoader(Context context) {
        ResourceAdapter loader = imageLoader;
        if (loader == null) {
            synchronized (ResourceAdapter.class) {
                loader = imageLoader;
                if (loader == null) {
                    loader = new ResourceAdapter(new CropCompleteCallback(context, 7), 0);
                    imageLoader = loader;
                }
            }
        }

        return loader;
    }

    /**
     * Returns createResultWork(3) when the file is missing. Otherwise it detects the file's
     * charset, builds the p_2 parameters from path and charset, wraps them in a LyricText, parses
     * them with parseLyrics and adds the task's playlistId and items as the result's lines.
     */
    public static LyricText createBillingWork(String path) {
        if (!FileUtils.fileExists(path)) {
            return createResultWork(3);
        } else {
            com.android.billingclient.api.p_2 billingParams = new com.android.billingclient.api.p_2(path, CharsetDetector.detectCharset(path));
            LyricText result = new LyricText(billingParams);
            PlaylistUpdateTask task = androidx.work.p_2.parseLyrics(billingParams);
            result.addLines(task.playlistId, task.items);
            return result;
        }
    }

    /**
     * Returns the parent of the path after stripping the storage root it lies on. An empty path
     * gives DIRECTORY_DOWNLOADS. Example: "/storage/emulated/0/Music/a.mp3" with that root becomes
     * "Music/a.mp3", whose parent is "Music"; a file directly under the root leaves just its name,
     * and the parent is null.
     */
    public static String getRelativeParentPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return Environment.DIRECTORY_DOWNLOADS;
        } else {
            File storageDir = Environment.getExternalStorageDirectory();
            // Fallback root used when getExternalStorageDirectory returns null.
            String defaultRoot = "/storage/emulated/0";
            String rootPath;
            if (storageDir != null) {
                rootPath = storageDir.getAbsolutePath();
            } else {
                rootPath = "/storage/emulated/0";
            }

            boolean onPrimaryStorage = false;
            if (!TextUtils.isEmpty(rootPath)) {
                onPrimaryStorage = path.startsWith(rootPath);
            }

            String relativePath;
            if (onPrimaryStorage) {
                StringBuilder builder = new StringBuilder();
                File currentDir = Environment.getExternalStorageDirectory();
                // String.replace removes every occurrence of the root plus separator, not only a
                // leading one, and the storage directory is queried a second time here.
                relativePath = path.replace(builder.append(currentDir != null
                        ? currentDir.getAbsolutePath() : defaultRoot).append(File.separator).toString(), "");
            } else {
                // Paths outside the primary root are made relative to the path getSdCardPath
                // reports.
                relativePath = path.replace(getSdCardPath(context) + File.separator, "");
            }

            return new File(relativePath).getParent();
        }
    }

    /**
     * One thread and a FIFO unbounded queue, so quick tasks run one at a time in submission order.
     */
    public static ThreadPoolExecutor getQuickExecutor() {
        if (quickExecutor == null) {
            synchronized (AppHelper.class) {
                if (quickExecutor == null) {
                    quickExecutor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), new NamedThreadFactory("l-quick", false));
                }
            }
        }

        return quickExecutor;
    }

    /**
     * Derives one dimension from the other through the ratio for an axis whose behaviour is 3; the
     * horizontal axis is checked first, so when both are 3 only the width changes. ratioSide picks
     * multiply or divide. Example: height 100, ratio 2: ratioSide 0 gives width 200, any other
     * side gives 50. The cast truncates, and -1 means neither axis has behaviour 3.
     */
    public static int resolveMatchConstraint(LayoutWidget widget) {
        int[] behaviours = widget.dimensionBehaviours;
        int size;
        if (behaviours[0] == 3) {
            size = (int) (widget.ratioSide == 0 ? widget.getHeight() * widget.ratio : widget.getHeight() / widget.ratio);
            widget.setWidth(size);
        } else if (behaviours[1] == 3) {
            size = (int) (widget.ratioSide == 1 ? widget.getWidth() * widget.ratio : widget.getWidth() / widget.ratio);
            widget.setHeight(size);
        } else {
            size = -1;
        }

        return size;
    }

    /**
     * Same directory preparation as getDirFile; the file name is built by b_2.i from fileName and
     * ".temp".
     */
    public static File getTempFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (dir.isFile()) {
            dir.delete();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, android.support.v4.media.b_2.i(fileName, ".temp"));
    }

    /**
     * item.title is used as a file path and item.trackNumber as a MediaStore video id. On API 30
     * and later, an unreadable path is first opened through the video content uri for that id; if
     * that throws, it falls back to the raw path, so an IOException can still come from the final
     * call.
     */
    public static void setExtractorSource(MediaExtractor extractor, MediaItem item) throws IOException {
        if (app.common.AppHelper.isSdkAtLeast(30) && !new File(item.title).canRead()) {
            try {
                extractor.setDataSource(ActivityLifecycleTracker.getInstance().getApplication(),
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.trackNumber), null);
                return;
            } catch (Exception e) {
                boolean inCompany = LogUtil.inCompany;
            }
        }

        extractor.setDataSource(item.title);
    }

    /**
     * Same two-step source selection as setExtractorSource, for a MediaMetadataRetriever, whose
     * content-uri overload takes no headers.
     */
    public static void setRetrieverSource(MediaMetadataRetriever retriever, MediaItem item) {
        if (app.common.AppHelper.isSdkAtLeast(30) && !new File(item.title).canRead()) {
            try {
                retriever.setDataSource(ActivityLifecycleTracker.getInstance().getApplication(),
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.trackNumber));
                return;
            } catch (Exception e) {
                boolean inCompany = LogUtil.inCompany;
            }
        }

        retriever.setDataSource(item.title);
    }

    /**
     * Places the widgets that measureWidgetSize left in each group's axis set for this
     * orientation. Both-sides-connected widgets are positioned at start margin plus bias gap;
     * ratio widgets with behaviour 3 get their size from resolveMatchConstraint at the start
     * anchor's resolved offset; the rest are placed back from the container end using the end
     * offset recorded earlier. Only optimizable widgets are touched.
     */
    public static void layoutWidgetsOnAxis(int orientation, int containerLength, ArrayList groups) {
        int size = groups.size();

        for (int i = 0; i < size; ++i) {
            WidgetGroup group = (WidgetGroup) groups.get(i);
            Set widgets;
            if (orientation == 0) {
                widgets = group.horizontalWidgets;
            } else if (orientation == 1) {
                widgets = group.verticalWidgets;
            } else {
                widgets = null;
            }

            for (LayoutWidget widget : (Set<LayoutWidget>) widgets) {
                if (widget.optimizable) {
                    // Anchors 2*orientation and 2*orientation+1 are the start and end anchors of
                    // this axis, the same pairing getMatchGap and measureWidgetSize use.
                    int index = orientation * 2;
                    WidgetAnchor[] anchors = widget.anchors;
                    WidgetAnchor start = anchors[index];
                    WidgetAnchor end = anchors[index + 1];
                    if (start.target != null && end.target != null) {
                        // Example: parent length 500, margins 10 and 20, length 100, bias 0.5
                        // gives gap (500-10-20-100)*0.5 = 185, so the start position passed on is
                        // 10+185 = 195.
                        int gap = getMatchGap(orientation, widget);
                        com.bumptech.glide.c_2.j0(widget, orientation, start.getMargin() + gap);
                        continue;
                    }

                    if (widget.ratio != 0.0F) {
                        int[] behaviours = widget.dimensionBehaviours;
                        if ((orientation == 0 ? behaviours[0] : orientation == 1 ? behaviours[1] : 0) == 3) {
                            int length = resolveMatchConstraint(widget);
                            // The end resolution is chained to the start resolution at distance
                            // length with connection type 1, so the end follows the start once the
                            // start is resolved.
                            int begin = (int) anchors[index].resolution.offset;
                            int finish = begin + length;
                            AnchorResolution endResolution = end.resolution;
                            endResolution.targetResolution = start.resolution;
                            endResolution.offset = length;
                            endResolution.connectionType = 1;
                            if (orientation == 0) {
                                widget.x = begin;
                                widget.width = finish - begin;
                                // The size is raised to the minimum after assignment; the end
                                // resolution above still holds the unclamped length.
                                if (widget.width < widget.minWidth) {
                                    widget.width = widget.minWidth;
                                }
                            } else if (orientation == 1) {
                                widget.y = begin;
                                widget.height = finish - begin;
                                if (widget.height < widget.minHeight) {
                                    widget.height = widget.minHeight;
                                }
                            }

                            widget.resolved = true;
                            continue;
                        }
                    }

                    // The end offset was stored by a bottom-up measurement in measureWidgetSize.
                    // Example: container 400, endOffsetX 30, width 100 gives end 370 and start
                    // 270.
                    int endPosition = containerLength - (orientation == 0 ? widget.endOffsetX : orientation == 1 ? widget.endOffsetY : 0);
                    int startPosition = endPosition - widget.getLength(orientation);
                    if (orientation == 0) {
                        widget.x = startPosition;
                        widget.width = endPosition - startPosition;
                        if (widget.width < widget.minWidth) {
                            widget.width = widget.minWidth;
                        }
                    } else if (orientation == 1) {
                        widget.y = startPosition;
                        widget.height = endPosition - startPosition;
                        if (widget.height < widget.minHeight) {
                            widget.height = widget.minHeight;
                        }
                    }

                    widget.resolved = true;
                    com.bumptech.glide.c_2.j0(widget, orientation, startPosition);
                }
            }
        }
    }

    /**
     * One thread, with a DedupeQueue as its work queue, so queuing behaviour beyond a plain FIFO
     * comes from that class.
     */
    public static ThreadPoolExecutor getSingleExecutor() {
        if (singleExecutor == null) {
            synchronized (AppHelper.class) {
                if (singleExecutor == null) {
                    singleExecutor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.MINUTES, new DedupeQueue(), new NamedThreadFactory("l-single", false));
                }
            }
        }

        return singleExecutor;
    }

    // Collects the widget and everything connected to it into one group; returns false when the group can't be resolved directly.
    public static boolean buildComponent(LayoutWidget widget, WidgetGroup group, ArrayList groups, boolean strict) {
        // A null widget counts as success so the recursion over a helper's slots or anchor owners
        // can pass it without a check.
        if (widget == null) {
            return true;
        }

        // Cleared on every pass; the placement methods set it again once a position is assigned.
        widget.resolved = false;
        WidgetContainer container = (WidgetContainer) widget.parent;
        WidgetGroup currentGroup = widget.group;
        ArrayList verticalStarts = group.verticalStarts;
        ArrayList horizontalStarts = group.horizontalStarts;
        List members = group.widgets;
        // A widget not yet in any group joins this one and its connections are walked; a widget
        // already grouped takes the merge branch at the end instead, which also stops the
        // recursion on cycles.
        if (currentGroup == null) {
            widget.optimizable = true;
            members.add(widget);
            widget.group = group;
            WidgetAnchor left = widget.left;
            WidgetAnchor leftTarget = left.target;
            WidgetAnchor baseline = widget.baseline;
            WidgetAnchor center = widget.center;
            WidgetAnchor top = widget.top;
            WidgetAnchor bottom = widget.bottom;
            WidgetAnchor right = widget.right;
            // A widget with no connections at all cannot be placed directly. The same three
            // assignments recur below: the group stops being optimizable, the container must run
            // its solver, and the widget is excluded from direct placement. In strict mode, used
            // when the container wraps its content, the whole build is abandoned.
            if (leftTarget == null && right.target == null && top.target == null && bottom.target == null && baseline.target == null && center.target == null) {
                group.optimizable = false;
                container.skipSolver = false;
                widget.optimizable = false;
                if (strict) {
                    return false;
                }
            }

            WidgetAnchor topTarget = top.target;
            // Both vertical sides connected: in strict mode this alone aborts; otherwise direct
            // placement is kept only when both targets belong to the parent, which getMatchGap can
            // then center with a bias.
            if (topTarget != null) {
                WidgetAnchor bottomTarget = bottom.target;
                if (bottomTarget != null) {
                    int verticalBehaviour = container.dimensionBehaviours[1];
                    if (strict) {
                        group.optimizable = false;
                        container.skipSolver = false;
                        widget.optimizable = false;
                        return false;
                    }

                    LayoutWidget parent = widget.parent;
                    if (topTarget.owner != parent || bottomTarget.owner != parent) {
                        group.optimizable = false;
                        container.skipSolver = false;
                        widget.optimizable = false;
                    }
                }
            }

            // Same rule for the horizontal pair, with the container's horizontal behaviour.
            if (leftTarget != null) {
                WidgetAnchor rightTarget = right.target;
                if (rightTarget != null) {
                    int horizontalBehaviour = container.dimensionBehaviours[0];
                    if (strict) {
                        group.optimizable = false;
                        container.skipSolver = false;
                        widget.optimizable = false;
                        return false;
                    }

                    LayoutWidget parent = widget.parent;
                    if (leftTarget.owner != parent || rightTarget.owner != parent) {
                        group.optimizable = false;
                        container.skipSolver = false;
                        widget.optimizable = false;
                    }
                }
            }

            int[] behaviours = widget.dimensionBehaviours;
            int horizontal = behaviours[0];
            boolean horizontalMatch = horizontal == 3;
            int vertical = behaviours[1];
            // Exactly one axis with behaviour 3 and a nonzero ratio can be sized now from the
            // other axis; any other behaviour-3 case falls back to the solver. Example: width
            // behaviour 3, fixed height 100, ratio 1.5 and ratioSide 0 sets width 150.
            if ((horizontalMatch ^ (vertical == 3)) && widget.ratio != 0.0F) {
                resolveMatchConstraint(widget);
            } else if (horizontal == 3 || vertical == 3) {
                group.optimizable = false;
                container.skipSolver = false;
                widget.optimizable = false;
                if (strict) {
                    return false;
                }
            }

            WidgetAnchor leftConnection = left.target;
            // The widget becomes a horizontal chain start when it has no horizontal connection, is
            // attached to the parent on one side only, or on both sides; any side connected to a
            // sibling breaks out without adding it. Center-connected widgets, guides and helpers
            // are never starts.
            horizontalCheck: {
                if ((leftConnection != null || right.target != null) && (leftConnection == null || leftConnection.owner != widget.parent || right.target != null)) {
                    WidgetAnchor rightConnection = right.target;
                    if (rightConnection == null || rightConnection.owner != widget.parent || leftConnection != null) {
                        if (leftConnection == null) {
                            break horizontalCheck;
                        }

                        LayoutWidget parent = widget.parent;
                        if (leftConnection.owner != parent || rightConnection == null || rightConnection.owner != parent) {
                            break horizontalCheck;
                        }
                    }
                }

                if (center.target == null && !(widget instanceof GuideWidget) && !(widget instanceof HelperWidget)) {
                    horizontalStarts.add(widget);
                }
            }

            WidgetAnchor topConnection = top.target;
            // Same start rule for the vertical axis, where a baseline connection also rules the
            // widget out as a start.
            verticalCheck: {
                if ((topConnection != null || bottom.target != null) && (topConnection == null || topConnection.owner != widget.parent || bottom.target != null)) {
                    WidgetAnchor bottomConnection = bottom.target;
                    if (bottomConnection == null || bottomConnection.owner != widget.parent || topConnection != null) {
                        if (topConnection == null) {
                            break verticalCheck;
                        }

                        LayoutWidget parent = widget.parent;
                        if (topConnection.owner != parent || bottomConnection == null || bottomConnection.owner != parent) {
                            break verticalCheck;
                        }
                    }
                }

                if (center.target == null && baseline.target == null && !(widget instanceof GuideWidget) && !(widget instanceof HelperWidget)) {
                    verticalStarts.add(widget);
                }
            }

            // Helpers always disable direct placement; outside strict mode the widgets they
            // reference are pulled into the same group so the whole set falls back together.
            if (widget instanceof HelperWidget) {
                group.optimizable = false;
                container.skipSolver = false;
                widget.optimizable = false;
                if (strict) {
                    return false;
                }

                HelperWidget helper = (HelperWidget) widget;

                for (int i = 0; i < helper.widgetCount; ++i) {
                    if (!buildComponent(helper.widgets[i], group, groups, strict)) {
                        return false;
                    }
                }
            }

            // Every anchor tied to a sibling rather than the parent is walked. A center anchor
            // disables direct placement; any other registers this anchor as a dependent of its
            // target's resolution unless the target points straight back, which keeps
            // measureWidgetSize from looping between two mutually connected anchors. The sibling
            // is then pulled into the same group.
            for (WidgetAnchor anchor : widget.anchors) {
                WidgetAnchor target = anchor.target;
                if (target != null && target.owner != widget.parent) {
                    AnchorType centerType = AnchorType.CENTER;
                    if (anchor.type == centerType) {
                        group.optimizable = false;
                        container.skipSolver = false;
                        widget.optimizable = false;
                        if (strict) {
                            return false;
                        }
                    } else if (target.target != anchor) {
                        target.resolution.addDependent(anchor.resolution);
                    }

                    // Recursion depth grows with the length of a connection chain, and a false
                    // from any branch aborts the whole build.
                    if (!buildComponent(anchor.target.owner, group, groups, strict)) {
                        return false;
                    }
                }
            }

            return true;
        }

        // The widget already belongs to another group, reached through a connection: that group's
        // members and chain starts are merged into this one, an unoptimizable flag carries over,
        // and the old group is dropped from the list. Reaching a widget already in this group
        // changes nothing.
        if (currentGroup != group) {
            members.addAll(currentGroup.widgets);
            horizontalStarts.addAll(widget.group.horizontalStarts);
            verticalStarts.addAll(widget.group.verticalStarts);
            WidgetGroup oldGroup = widget.group;
            if (!oldGroup.optimizable) {
                group.optimizable = false;
            }

            groups.remove(oldGroup);
            // widget.group still refers to the old group at this point, since membership is
            // reassigned only inside this loop, which is why the loop reaches every old member.
            Iterator iterator = widget.group.widgets.iterator();

            while (iterator.hasNext()) {
                ((LayoutWidget) iterator.next()).group = group;
            }
        }

        return true;
    }

    /**
     * Paths can be morphed only when both node lists exist, have the same count, and each pair
     * shares its command letter and parameter count. Example: "M0,0 L1,1" and "M5,5 L2,2" match;
     * "M0,0 L1,1" and "M0,0 C1,1 2,2 3,3" do not.
     */
    public static boolean canMorph(PathParser.PathDataNode[] from, PathParser.PathDataNode[] to) {
        if (from != null && to != null) {
            if (from.length != to.length) {
                return false;
            }

            for (int i = 0; i < from.length; ++i) {
                PathParser.PathDataNode fromNode = from[i];
                char type = fromNode.mType;
                PathParser.PathDataNode toNode = to[i];
                if (type != toNode.mType || fromNode.mParams.length != toNode.mParams.length) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Returns 0 when the permission is granted and its app op (if any) is allowed, -1 when the
     * plain permission check fails or no package can be found for the uid, and -2 when the
     * permission is granted but the app op is not allowed.
     */
    public static int checkOpPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int permissionResult = context.checkPermission(permission, pid, uid);
        int result = -1;
        if (permissionResult != -1) {
            String op = androidx.core.app.AppOpsManagerCompat.permissionToOp(permission);
            if (op != null) {
                // A missing package name falls back to the first package registered for the uid.
                if (packageName == null) {
                    String[] packages = context.getPackageManager().getPackagesForUid(uid);
                    if (packages == null || packages.length <= 0) {
                        return result;
                    }

                    packageName = packages[0];
                }

                int currentUid = android.os.Process.myUid();
                String currentPackage = context.getPackageName();
                int opResult;
                // On Android Q and later the op is checked for the calling uid and then, only if
                // that passes, for this uid with the op package name; older releases, and a
                // different uid or package, go through noteProxyOpNoThrow.
                if (currentUid == uid && Objects.equals(currentPackage, packageName)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppOpsManager manager = context.getSystemService(AppOpsManager.class);
                        opResult = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                        if (opResult == 0) {
                            opResult = manager.checkOpNoThrow(op, uid, context.getOpPackageName());
                        }
                    } else {
                        opResult = androidx.core.app.AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
                    }
                } else {
                    opResult = androidx.core.app.AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName);
                }

                if (opResult != 0) {
                    return -2;
                }
            }

            result = 0;
        }

        return result;
    }

    /**
     * Deletes every preference key that starts with one of the listed prefixes, the same ones
     * migrateGifts reads, in a single editor. Nothing is written when the map is empty or nothing
     * matches.
     */
    public static void clearOldPreferences(SharedPreferences preferences) {
        Map all = preferences.getAll();
        if (all != null && !all.isEmpty()) {
            ArrayList keys = new ArrayList();
            Set keySet = all.keySet();
            collectKeysWithPrefix(keys, keySet, "preference_gift_version");
            collectKeysWithPrefix(keys, keySet, "preference_update_interval");
            collectKeysWithPrefix(keys, keySet, "preference_update_subinterval");
            collectKeysWithPrefix(keys, keySet, "preference_appwall_data");
            collectKeysWithPrefix(keys, keySet, "preference_last_appwall_update");
            collectKeysWithPrefix(keys, keySet, "preference_clicked_packagenames");
            collectKeysWithPrefix(keys, keySet, "preference_update_packagenames");
            collectKeysWithPrefix(keys, keySet, "preference_image_base_url");
            collectKeysWithPrefix(keys, keySet, "preference_last_succeed_url");
            collectKeysWithPrefix(keys, keySet, "preference_rate_show_");
            collectKeysWithPrefix(keys, keySet, "preference_display_count_");
            collectKeysWithPrefix(keys, keySet, "preference_list_show_");
            if (!keys.isEmpty()) {
                SharedPreferences.Editor editor = preferences.edit();

                for (String key : (ArrayList<String>) keys) {
                    editor.remove(key);
                }

                // commit writes synchronously and blocks the caller, unlike apply.
                editor.commit();
            }
        }
    }

    /**
     * Copies into a new array of newLength, truncating or padding with zeros: [1, 2, 3] to 5 gives
     * [1, 2, 3, 0, 0], to 2 gives [1, 2]. A negative length throws IllegalArgumentException.
     */
    public static float[] copyOfFloats(float[] source, int newLength) {
        if (newLength >= 0) {
            int length = source.length;
            if (0 <= length) {
                int copyLength = Math.min(newLength, length);
                float[] result = new float[newLength];
                System.arraycopy(source, 0, result, 0, copyLength);
                return result;
            } else {
                throw new ArrayIndexOutOfBoundsException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reads sibling tags at one level of animator XML until the end tag that closes that level or
     * the end of the document. Each animator, objectAnimator or set tag builds an animator;
     * propertyValuesHolder tags attach holders to the one built last. With a parent set, all built
     * children are handed to it. Returns the last animator built, or null if none.
     */
    public static Animator parseAnimatorSet(Context context, Resources resources, Resources.Theme theme, XmlResourceParser parser, AttributeSet attrs, AnimatorSet parentSet, int ordering) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        Animator animator = null;
        ArrayList<Animator> childAnimators = null;

        while (true) {
            int next = parser.next();
            boolean holderOnly = false;
            // XmlPullParser event 3 is END_TAG and 1 is END_DOCUMENT; the depth test makes only
            // the end tag closing this level stop the loop, not end tags of nested children.
            if (next == 3 && parser.getDepth() <= depth || next == 1) {
                if (parentSet != null && childAnimators != null) {
                    Animator[] animators = new Animator[childAnimators.size()];
                    Iterator iterator = childAnimators.iterator();
                    int index = 0;

                    while (iterator.hasNext()) {
                        animators[index] = (Animator) iterator.next();
                        index++;
                    }

                    // Ordering 0 plays the children together; any other value plays them in
                    // sequence.
                    if (ordering == 0) {
                        parentSet.playTogether(animators);
                    } else {
                        parentSet.playSequentially(animators);
                    }
                }

                return animator;
            }

            // Anything other than a start tag, such as text or a nested end tag, is skipped.
            if (next != 2) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("objectAnimator")) {
                ObjectAnimator objectAnimator = new ObjectAnimator();
                parseValueAnimator(context, resources, theme, attrs, objectAnimator, parser);
                animator = objectAnimator;
            } else if (!name.equals("animator")) {
                if (name.equals("set")) {
                    AnimatorSet set = new AnimatorSet();
                    TypedArray setArray = TypedArrayUtils.obtainAttributes(resources, theme, attrs, app.common.AppHelper.ordering);
                    // A nested set recurses with itself as parent and its own ordering attribute,
                    // default 0; the recursion consumes the set's end tag, so this loop resumes
                    // after it.
                    parseAnimatorSet(context, resources, theme, parser, attrs, set, TypedArrayUtils.getNamedInt(setArray, parser, "ordering", 0, 0));
                    setArray.recycle();
                    animator = set;
                } else {
                    // Any tag other than the four known names aborts inflation with its name in
                    // the message.
                    if (!name.equals("propertyValuesHolder")) {
                        throw new RuntimeException("Unknown animator name: " + parser.getName());
                    }

                    AttributeSet holderAttrs = Xml.asAttributeSet(parser);
                    ArrayList<PropertyValuesHolder> holders = null;

                    // Walks the propertyValuesHolder siblings until an end tag or the end of the
                    // document.
                    while (true) {
                        int eventType = parser.getEventType();
                        if (eventType == 3 || eventType == 1) {
                            break;
                        }

                        if (eventType != 2) {
                            parser.next();
                            continue;
                        }

                        if (parser.getName().equals("propertyValuesHolder")) {
                            TypedArray holderArray = TypedArrayUtils.obtainAttributes(resources, theme, holderAttrs, app.common.AppHelper.propertyValuesAttrs);
                            String propertyName = TypedArrayUtils.getNamedString(holderArray, parser, "propertyName", 3);
                            int valueType;
                            // declaredValueType keeps the XML value type, because keyframe
                            // inference below may change valueType, and the fallback holder built
                            // from valueFrom/valueTo must use the declared one.
                            int declaredValueType = valueType = TypedArrayUtils.getNamedInt(holderArray, parser, "valueType", 2, 4);
                            ArrayList<Keyframe> keyframes = null;

                            // Each keyframe start tag is handled here, and the parser.next() after
                            // it steps over the keyframe's end tag, so the next end tag seen
                            // closes the holder.
                            while (true) {
                                int nextEvent = parser.next();
                                if (nextEvent == 3 || nextEvent == 1) {
                                    break;
                                }

                                if (parser.getName().equals("keyframe")) {
                                    int[] keyframeAttrs = app.common.AppHelper.keyframeAttrs;
                                    // When no type was declared, the first keyframe decides it: a
                                    // color value gives 3, anything else 0, and that choice then
                                    // holds for the later keyframes too.
                                    if (valueType == 4) {
                                        TypedArray typeArray = TypedArrayUtils.obtainAttributes(resources, theme, Xml.asAttributeSet(parser), keyframeAttrs);
                                        TypedValue typeValue;
                                        if (!TypedArrayUtils.hasAttribute(parser, "value")) {
                                            typeValue = null;
                                        } else {
                                            typeValue = typeArray.peekValue(0);
                                        }

                                        if (typeValue != null && isSdkBetween28And31(typeValue.type)) {
                                            valueType = 3;
                                        } else {
                                            valueType = 0;
                                        }

                                        typeArray.recycle();
                                    }

                                    TypedArray keyframeArray = TypedArrayUtils.obtainAttributes(resources, theme, Xml.asAttributeSet(parser), keyframeAttrs);
                                    // A fraction of -1 marks a keyframe without one; the spreading
                                    // pass below gives it a real fraction.
                                    float fraction = TypedArrayUtils.getNamedFloat(keyframeArray, parser, "fraction", 3, -1.0F);
                                    TypedValue value;
                                    if (!TypedArrayUtils.hasAttribute(parser, "value")) {
                                        value = null;
                                    } else {
                                        value = keyframeArray.peekValue(0);
                                    }

                                    boolean hasValue = value != null;
                                    int keyframeType;
                                    if (valueType == 4) {
                                        if (hasValue && isSdkBetween28And31(value.type)) {
                                            keyframeType = 3;
                                        } else {
                                            keyframeType = 0;
                                        }
                                    } else {
                                        keyframeType = valueType;
                                    }

                                    Keyframe keyframe;
                                    if (hasValue) {
                                        // Types 1 and 3 produce int keyframes and 0 a float
                                        // keyframe; any other type yields null, and null keyframes
                                        // are never added to the list.
                                        if (keyframeType != 0) {
                                            if (keyframeType != 1 && keyframeType != 3) {
                                                keyframe = null;
                                            } else {
                                                keyframe = Keyframe.ofInt(fraction, TypedArrayUtils.getNamedInt(keyframeArray, parser, "value", 0, 0));
                                            }
                                        } else {
                                            keyframe = Keyframe.ofFloat(fraction, TypedArrayUtils.getNamedFloat(keyframeArray, parser, "value", 0, 0.0F));
                                        }
                                    } else if (keyframeType == 0) {
                                        // A keyframe with no value carries only its fraction.
                                        keyframe = Keyframe.ofFloat(fraction);
                                    } else {
                                        keyframe = Keyframe.ofInt(fraction);
                                    }

                                    int interpolatorId;
                                    if (!TypedArrayUtils.hasAttribute(parser, "interpolator")) {
                                        interpolatorId = 0;
                                    } else {
                                        interpolatorId = keyframeArray.getResourceId(1, 0);
                                    }

                                    if (interpolatorId > 0) {
                                        keyframe.setInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId));
                                    }

                                    keyframeArray.recycle();
                                    if (keyframe != null) {
                                        if (keyframes == null) {
                                            keyframes = new ArrayList<>();
                                        }

                                        keyframes.add(keyframe);
                                    }

                                    parser.next();
                                }
                            }

                            int size;
                            PropertyValuesHolder holder;
                            // Pads the ends so fractions run from 0 to 1: a last fraction below 0
                            // is set to 1, one between 0 and 1 gets a valueless copy added at 1,
                            // and the first is handled the same way at 0. Example: fractions [0.2,
                            // 0.6] become [0, 0.2, 0.6, 1].
                            if (keyframes != null && (size = keyframes.size()) > 0) {
                                Keyframe first = keyframes.get(0);
                                Keyframe last = keyframes.get(size - 1);
                                float lastFraction = last.getFraction();
                                if (lastFraction < 1.0F) {
                                    if (lastFraction < 0.0F) {
                                        last.setFraction(1.0F);
                                    } else {
                                        keyframes.add(keyframes.size(), createKeyframe(last, 1.0F));
                                        ++size;
                                    }
                                }

                                float firstFraction = first.getFraction();
                                if (firstFraction != 0.0F) {
                                    if (firstFraction < 0.0F) {
                                        first.setFraction(0.0F);
                                    } else {
                                        keyframes.add(0, createKeyframe(first, 0.0F));
                                        ++size;
                                    }
                                }

                                Keyframe[] frames = new Keyframe[size];
                                keyframes.toArray(frames);

                                // Spread keyframes without a fraction evenly between their neighbours.
                                for (int i = 0; i < size; ++i) {
                                    Keyframe frame = frames[i];
                                    // Example: fractions [0, -1, -1, 0.9] find endIndex 2 and gap
                                    // (0.9 - 0) / 3 = 0.3, giving 0.3 and 0.6 for the two unset
                                    // frames.
                                    if (frame.getFraction() < 0.0F) {
                                        if (i == 0) {
                                            frame.setFraction(0.0F);
                                        } else {
                                            int lastIndex = size - 1;
                                            if (i == lastIndex) {
                                                frame.setFraction(1.0F);
                                            } else {
                                                int endIndex = i;

                                                // The search stops before the last index, which
                                                // padding has already set to 1 or more, so
                                                // frames[endIndex + 1] always holds a real fraction.
                                                for (int j = i + 1; j < lastIndex && !(frames[j].getFraction() >= 0.0F); ++j) {
                                                    endIndex = j;
                                                }

                                                float gap = (frames[endIndex + 1].getFraction()
                                                        - frames[i - 1].getFraction()) / (endIndex - i + 2);

                                                for (int j = i; j <= endIndex; ++j) {
                                                    frames[j].setFraction(frames[j - 1].getFraction() + gap);
                                                }
                                            }
                                        }
                                    }
                                }

                                holder = PropertyValuesHolder.ofKeyframe(propertyName, frames);
                                // Color-typed keyframes need ArgbEvaluator so the channels are
                                // blended separately rather than the packed int.
                                if (valueType == 3) {
                                    holder.setEvaluator(ArgbEvaluator.getInstance());
                                }
                            } else {
                                holder = null;
                            }

                            // With no keyframes, the holder comes from valueFrom/valueTo at
                            // indices 0 and 1, using the declared type.
                            if (holder == null) {
                                holder = createPropertyValuesHolder(holderArray, declaredValueType, 0, 1, propertyName);
                            }

                            if (holder != null) {
                                if (holders == null) {
                                    holders = new ArrayList<>();
                                }

                                holders.add(holder);
                            }

                            holderArray.recycle();
                        }

                        parser.next();
                    }

                    PropertyValuesHolder[] holderValues;
                    if (holders != null) {
                        int count = holders.size();
                        holderValues = new PropertyValuesHolder[count];

                        for (int i = 0; i < count; ++i) {
                            holderValues[i] = holders.get(i);
                        }
                    } else {
                        holderValues = null;
                    }

                    // Holders go only to the animator built last, and only if it is a
                    // ValueAnimator; with no animator yet they are dropped.
                    if (holderValues != null && animator instanceof ValueAnimator) {
                        ((ValueAnimator) animator).setValues(holderValues);
                    }

                    // Marks this tag as holders only, so the animator they were attached to is not
                    // added to the parent's children a second time.
                    holderOnly = true;
                }
            } else {
                animator = parseValueAnimator(context, resources, theme, attrs, null, parser);
            }

            // Each animator built at this level is collected for the parent set in document order,
            // which sets the sequence for sequential playback.
            if (parentSet != null && !holderOnly) {
                if (childAnimators == null) {
                    childAnimators = new ArrayList<>();
                }

                childAnimators.add(animator);
            }
        }
    }

    /**
     * A valueless keyframe of the same value kind at the new fraction; parseAnimatorSet uses it to
     * pad the start and end of a keyframe list.
     */
    public static Keyframe createKeyframe(Keyframe keyframe, float fraction) {
        return keyframe.getType() == float.class ? Keyframe.ofFloat(fraction)
                : keyframe.getType() == int.class ? Keyframe.ofInt(fraction) : Keyframe.ofObject(fraction);
    }

    public static PathParser.PathDataNode[] parsePathNodes(String pathData) {
        // The same parse as the library's PathParser (its node constructor is not public).
        return PathParser.createNodesFromPathData(pathData);
    }

    /**
     * Turns path data into a Path; failures while building are rethrown with the path string in
     * the message so the offending resource is easy to find.
     */
    public static Path createPath(String pathData) {
        Path path = new Path();
        PathParser.PathDataNode[] nodes = parsePathNodes(pathData);
        try {
            PathParser.PathDataNode.nodesToPath(nodes, path);
            return path;
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing ".concat(pathData), e);
        }
    }

    /**
     * Returns copies so that changing them during a morph leaves the source nodes untouched.
     */
    public static PathParser.PathDataNode[] copyPathNodes(PathParser.PathDataNode[] nodes) {
        return PathParser.deepCopyNodes(nodes);
    }

    /**
     * When optimization flag 0x20 is off, all children go into a single group and the solver does
     * the layout. Otherwise it groups connected widgets, measures each group, resolves
     * wrap-content sizes and places widgets directly, keeping skipSolver true unless grouping
     * finds a case the solver must handle.
     */
    public static void measureConstraints(WidgetContainer container) {
        int optimization = container.optimizationLevel & 0x20;
        ArrayList groups = container.groups;
        if (optimization != 32) {
            groups.clear();
            groups.add(0, new WidgetGroup(container.children));
            return;
        }

        container.skipSolver = true;
        container.wrapResolved = false;
        container.horizontalWrapResolved = false;
        container.verticalWrapResolved = false;
        List children = container.children;
        int[] behaviours = container.dimensionBehaviours;
        boolean horizontalWrap = behaviours[0] == 2;
        boolean verticalWrap = behaviours[1] == 2;
        // A wrapping axis makes buildComponent strict, since wrap sizes can only come from
        // measuring when every widget can be placed directly.
        boolean wrap = horizontalWrap || verticalWrap;
        groups.clear();

        // Groups are cleared first because buildComponent treats a non-null group as already
        // visited.
        for (LayoutWidget widget : (List<LayoutWidget>) children) {
            widget.group = null;
            widget.optimized = false;
            widget.resetResolution();
        }

        for (LayoutWidget widget : (List<LayoutWidget>) children) {
            if (widget.group == null) {
                WidgetGroup group = new WidgetGroup(new ArrayList(), 0);
                groups.add(group);
                // Any failure throws away every group built so far and falls back to one group
                // holding all children, with the solver enabled.
                if (!buildComponent(widget, group, groups, wrap)) {
                    groups.clear();
                    groups.add(0, new WidgetGroup(container.children));
                    container.skipSolver = false;
                    return;
                }
            }
        }

        Iterator iterator = groups.iterator();
        int maxWidth = 0;
        int maxHeight = 0;

        while (iterator.hasNext()) {
            WidgetGroup group = (WidgetGroup) iterator.next();
            // Each axis takes the largest extent over all groups. Example: groups measuring 120
            // and 300 wide give a wrapped width of 300.
            maxWidth = Math.max(maxWidth, measureChainSize(group, 0));
            maxHeight = Math.max(maxHeight, measureChainSize(group, 1));
        }

        if (horizontalWrap) {
            // The wrap axis gets behaviour 1 and the measured size, so the layout below sees a
            // fixed container length.
            container.setHorizontalBehaviour(1);
            container.setWidth(maxWidth);
            container.wrapResolved = true;
            container.horizontalWrapResolved = true;
            container.wrapWidth = maxWidth;
        }

        if (verticalWrap) {
            container.setVerticalBehaviour(1);
            container.setHeight(maxHeight);
            container.wrapResolved = true;
            container.verticalWrapResolved = true;
            container.wrapHeight = maxHeight;
        }

        // Layout runs after the sizes are final because end-anchored and ratio widgets are placed
        // relative to the container's width and height.
        layoutWidgetsOnAxis(0, container.getWidth(), groups);
        layoutWidgetsOnAxis(1, container.getHeight(), groups);
    }

    public static void decrementRefCount() {
        int count = refCount;
        if (count > 0) {
            count--;
            refCount = count;
        }
    }

    /**
     * Scans backward for the end-record signature, starting at the last position where a 22-byte
     * record fits and going at most 65536 bytes further back. RandomAccessFile reads big-endian
     * while the record stores little-endian ints, hence the reversed signature and fields.
     * Example: a 100-byte file starts at 78 and scans down to 0.
     */
    public static CentralDirectoryInfo readZipEndRecord(RandomAccessFile file) throws IOException {
        long position = file.length() - 22L;
        if (position >= 0L) {
            long limit = 0L;
            long searchStart = position - 65536L;
            if (searchStart >= 0L) {
                limit = searchStart;
            }

            int signature = Integer.reverseBytes(101010256);

            while (true) {
                file.seek(position);
                if (file.readInt() == signature) {
                    // Skips four two-byte fields so the next two reads land on the size and offset
                    // fields.
                    file.skipBytes(2);
                    file.skipBytes(2);
                    file.skipBytes(2);
                    file.skipBytes(2);
                    CentralDirectoryInfo info = new CentralDirectoryInfo();
                    // Masking with 0xffffffffL reads the field as unsigned, so a value above
                    // Integer.MAX_VALUE stays positive.
                    info.size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                    info.offset = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                    return info;
                }

                --position;
                if (position < limit) {
                    // No signature within the search window means the file is not treated as a
                    // zip.
                    throw new ZipException("End Of Central Directory signature not found");
                }
            }
        } else {
            // Anything shorter than 22 bytes cannot hold the record at all.
            throw new ZipException("File too short to be a zip file: " + file.length());
        }
    }

    /**
     * Appends every non-null key starting with the prefix; the same list is shared across calls,
     * so clearOldPreferences gathers all prefixes into one removal list.
     */
    public static void collectKeysWithPrefix(ArrayList keys, Set allKeys, String prefix) {
        for (String key : (Set<String>) allKeys) {
            if (key != null && key.startsWith(prefix)) {
                keys.add(key);
            }
        }
    }

    /**
     * Looks the column up by plain name first; when that returns -1 it retries with the name
     * wrapped in backticks, and getColumnIndexOrThrow throws IllegalArgumentException if that is
     * missing too.
     */
    public static int getColumnIndexQuoted(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0) {
            return index;
        } else {
            return cursor.getColumnIndexOrThrow("`" + column + "`");
        }
    }

    /**
     * Sizes the pools by device memory: up to 2 GiB gives 2 threads, up to 4 GiB gives 3, and
     * above that the processor count plus one is passed to d_2.clamp with bounds 3 and 6. Total
     * memory is read from AppUtils a second time for the second test.
     */
    public static int getThreadPoolSize() {
        long totalMem = AppUtils.getMemoryInfo2().totalMem;
        if (totalMem <= 2147483648L) {
            return 2;
        }

        if (AppUtils.getMemoryInfo2().totalMem <= 4294967296L) {
            return 3;
        }

        return com.bumptech.glide.d_2.clamp(Runtime.getRuntime().availableProcessors() + 1, 3, 6);
    }

    /**
     * Each row holds a name id from effectNameResIds followed by five band values, and row i
     * always uses entry i. A new array is built on every call, so callers may change their copy.
     */
    public static int[][] createEqualizerPresets() {
        return new int[][] {
                {effectNameResIds[0], 0, 0, 0, 0, 0},
                {effectNameResIds[1], 300, 0, 0, 0, 300},
                {effectNameResIds[2], 500, 300, -200, 400, 400},
                {effectNameResIds[3], 600, 0, 200, 400, 100},
                {effectNameResIds[4], 0, 0, 0, 0, 0},
                {effectNameResIds[5], 300, 0, 0, 200, -100},
                {effectNameResIds[6], 400, 100, 900, 300, 0},
                {effectNameResIds[7], 500, 300, 0, 100, 300},
                {effectNameResIds[8], 400, 200, -200, 200, 500},
                {effectNameResIds[9], -100, 200, 500, 100, -200},
                {effectNameResIds[10], 500, 300, -100, 300, 500},
                {effectNameResIds[11], 500, 300, 200, 400, 400},
                {effectNameResIds[12], 600, 400, 100, 0, 0},
                {effectNameResIds[13], 0, 0, 100, 400, 600},
                {effectNameResIds[14], -300, -200, 300, 280, -100},
                {effectNameResIds[15], 600, 500, 0, 300, 50},
                {effectNameResIds[16], 500, 50, 350, 0, -480},
                {effectNameResIds[17], 500, 30, 0, 30, 500},
                {effectNameResIds[18], 350, 0, -100, -50, 300},
                {effectNameResIds[19], 550, 0, -120, -400, 300},
                {effectNameResIds[20], -300, 0, 300, -100, 100},
                {effectNameResIds[21], 300, 200, 250, 420, 410},
                {effectNameResIds[22], 520, 300, -300, 250, 400},
        };
    }

    /**
     * Wraps a p_2 built from 12 in a LyricText whose lines hold only the code with no items;
     * createBillingWork uses code 3 when the file is missing.
     */
    public static LyricText createResultWork(int code) {
        LyricText result = new LyricText(new androidx.work.p_2(12));
        result.addLines(code, null);
        return result;
    }

    /**
     * Needs at least two storage paths; returns the first one not under the primary storage path,
     * or "" when none qualifies. If the primary directory is null its path is "", every path
     * starts with it, and the result is "".
     */
    public static String getSdCardPath(Context context) {
        List paths = getStorageVolumes(context);
        if (!paths.isEmpty() && paths.size() >= 2) {
            File storageDir = Environment.getExternalStorageDirectory();
            String primaryPath = storageDir != null ? storageDir.getAbsolutePath() : "";

            for (String path : (List<String>) paths) {
                if (!path.startsWith(primaryPath)) {
                    return path;
                }
            }
        }

        return "";
    }

    /**
     * Measures every chain start of the axis and stores the largest extent in groupDimensions. A
     * start is measured from its start side unless only its end anchor is connected, in which case
     * measurement runs bottom-up from the end.
     */
    public static int measureChainSize(WidgetGroup group, int orientation) {
        int index = orientation * 2;
        List starts;
        if (orientation == 0) {
            starts = group.horizontalStarts;
        } else if (orientation == 1) {
            starts = group.verticalStarts;
        } else {
            starts = null;
        }

        int size = starts.size();
        int max = 0;

        for (int i = 0; i < size; ++i) {
            LayoutWidget widget = (LayoutWidget) starts.get(i);
            WidgetAnchor[] anchors = widget.anchors;
            max = Math.max(max, measureWidgetSize(widget, orientation, anchors[index + 1].target == null || anchors[index].target != null, 0));
        }

        group.groupDimensions[orientation] = max;
        return max;
    }

    /**
     * Returns the extent this widget and everything depending on it need beyond offset, walking
     * the anchor dependents registered by buildComponent. Top-down calls also fix the widget's
     * position and size; bottom-up calls only record the end offset and queue the widget for
     * layoutWidgetsOnAxis. Widgets that are not optimizable count as 0 and are not placed.
     */
    public static int measureWidgetSize(LayoutWidget widget, int orientation, boolean topDown, int offset) {
        if (!widget.optimizable) {
            return 0;
        }

        WidgetAnchor baseline = widget.baseline;
        // A baseline link only matters on the vertical axis.
        boolean hasBaseline = baseline.target != null && orientation == 1;
        int baselineBefore;
        int baselineAfter;
        int endIndex;
        int startIndex;
        // Top-down measures from the start anchor with the baseline distance counted from the top;
        // bottom-up swaps both the anchor roles and the two baseline distances.
        if (topDown) {
            baselineBefore = widget.baselineDistance;
            baselineAfter = widget.getHeight() - widget.baselineDistance;
            startIndex = orientation * 2;
            endIndex = startIndex + 1;
        } else {
            int height = widget.getHeight();
            baselineAfter = widget.baselineDistance;
            baselineBefore = height - baselineAfter;
            endIndex = orientation * 2;
            startIndex = endIndex + 1;
        }

        WidgetAnchor[] anchors = widget.anchors;
        int direction;
        // When only the end side is connected, the roles swap and direction becomes -1, which
        // makes margin and length negative so positions move backward from the offset.
        if (anchors[endIndex].target != null && anchors[startIndex].target == null) {
            direction = -1;
            int swap = endIndex;
            endIndex = startIndex;
            startIndex = swap;
        } else {
            direction = 1;
        }

        // A baseline-linked widget starts above the offset by its baseline distance so its
        // baseline lands on the offset. Example: offset 50, baselineBefore 12 gives 38.
        int startOffset = hasBaseline ? offset - baselineBefore : offset;
        int margin = anchors[startIndex].getMargin() * direction;
        // leading is the bias gap plus the signed margin. Example: margin 8, gap 0, offset 0 puts
        // the widget at 8.
        int leading = getMatchGap(orientation, widget) + margin;
        int position = leading + startOffset;
        int length = (orientation == 0 ? widget.getWidth() : widget.getHeight()) * direction;
        int startMax = 0;

        // Widgets hanging on the start anchor are measured from this widget's start position,
        // those on the end anchor from start plus length.
        for (ResolveNode node : anchors[startIndex].resolution.dependents) {
            startMax = Math.max(startMax, measureWidgetSize(((AnchorResolution) node).anchor.owner, orientation, topDown, position));
        }

        int endMax = 0;

        for (ResolveNode node : anchors[endIndex].resolution.dependents) {
            endMax = Math.max(endMax, measureWidgetSize(((AnchorResolution) node).anchor.owner, orientation, topDown, length + position));
        }

        int endSize;
        if (hasBaseline) {
            startMax -= baselineBefore;
            endSize = endMax + baselineAfter;
        } else {
            // Without a baseline the end extent is the dependents' extent plus this widget's own
            // signed length.
            endSize = endMax + (orientation == 0 ? widget.getWidth() : widget.getHeight()) * direction;
        }

        int baselineMax;
        if (orientation == 1) {
            ResolveNode baselineNode = baseline.resolution;
            baselineMax = 0;

            for (ResolveNode node : baselineNode.dependents) {
                AnchorResolution resolution = (AnchorResolution) node;
                if (direction == 1) {
                    baselineMax = Math.max(baselineMax, measureWidgetSize(resolution.anchor.owner, orientation, topDown, baselineBefore + position));
                } else {
                    baselineMax = Math.max(baselineMax, measureWidgetSize(resolution.anchor.owner, orientation, topDown, baselineAfter * direction + position));
                }
            }

            // Baseline dependents are measured from this widget's baseline; when the widget itself
            // is not baseline-linked, the baseline distance is added (or subtracted when running
            // backward) to refer the extent to the widget's edge.
            if (baselineNode.dependents.size() > 0 && !hasBaseline) {
                baselineMax = direction == 1 ? baselineMax + baselineBefore : baselineMax - baselineAfter;
            }
        } else {
            baselineMax = 0;
        }

        // Example: width 100, margin 10, no gap and no dependents gives endSize 100 and a result
        // of 110.
        int result = Math.max(startMax, Math.max(endSize, baselineMax)) + leading;
        int endPosition = length + position;
        // Running backward leaves endPosition below position, so they are swapped. Example:
        // position 0 and length -100 give -100 and 0.
        if (direction == -1) {
            int swap = endPosition;
            endPosition = position;
            position = swap;
        }

        // Top-down placement is final: the position goes to c_2.j0, the size is raised to the
        // minimum if needed, and the widget is marked resolved.
        if (topDown) {
            com.bumptech.glide.c_2.j0(widget, orientation, position);
            if (orientation == 0) {
                widget.x = position;
                widget.width = endPosition - position;
                if (widget.width < widget.minWidth) {
                    widget.width = widget.minWidth;
                }
            } else if (orientation == 1) {
                widget.y = position;
                widget.height = endPosition - position;
                if (widget.height < widget.minHeight) {
                    widget.height = widget.minHeight;
                }
            }

            widget.resolved = true;
        } else {
            // Bottom-up widgets cannot be placed until the container size is known, so the offset
            // is stored as an end offset for layoutWidgetsOnAxis to subtract from the container
            // length.
            widget.group.addToAxisSet(orientation, widget);
            if (orientation == 0) {
                widget.endOffsetX = position;
            } else if (orientation == 1) {
                widget.endOffsetY = position;
            }
        }

        int[] behaviours = widget.dimensionBehaviours;
        // Ratio widgets with behaviour 3, and widgets attached to the parent on both sides, are
        // also queued for layoutWidgetsOnAxis, which gives them their ratio size or bias-centered
        // position once the container length is known.
        if ((orientation == 0 ? behaviours[0] : orientation == 1 ? behaviours[1] : 0) == 3 && widget.ratio != 0.0F) {
            widget.group.addToAxisSet(orientation, widget);
        }

        WidgetAnchor startTarget = anchors[startIndex].target;
        if (startTarget != null) {
            WidgetAnchor endTarget = anchors[endIndex].target;
            if (endTarget != null) {
                LayoutWidget parent = widget.parent;
                if (startTarget.owner == parent && endTarget.owner == parent) {
                    widget.group.addToAxisSet(orientation, widget);
                }
            }
        }

        return result;
    }

    /**
     * Sets up a temporary EGL display, config, pbuffer surface and context, makes them current,
     * reads one GL integer and tears everything down before returning that value. The attribute
     * arrays are raw EGL constants, each terminated by the value 12344.
     */
    public static int getMaxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(0);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttribs = new int[]{12351, 12430, 12329, 0, 12352, 4, 12339, 1, 12344};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, configCount, 0);
        // No matching config: the display is terminated and 0 is returned without creating a
        // surface or context.
        if (configCount[0] == 0) {
            EGL14.eglTerminate(display);
            return 0;
        } else {
            EGLConfig config = configs[0];
            int[] surfaceAttribs = new int[]{12375, 64, 12374, 64, 12344};
            EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs, 0);
            int[] contextAttribs = new int[]{12440, 2, 12344};
            EGLContext context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            int[] maxSize = new int[1];
            GLES20.glGetIntegerv(3379, maxSize, 0);
            EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
            // The context is unbound before the surface and context are destroyed, and the display
            // is terminated last.
            EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
            return maxSize[0];
        }
    }

    /**
     * Builds a holder from the from/to slots of a typed array: type 4 is inferred (color gives 3,
     * else 0), type 2 builds a path-morph holder, and the rest give float or int holders, with
     * ArgbEvaluator for 3. Returns null when neither value is present, or, for paths, when both
     * strings parse to null.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray array, int valueType, int fromIndex, int toIndex, String propertyName) {
        TypedValue fromValue = array.peekValue(fromIndex);
        boolean hasFrom = fromValue != null;
        int fromType;
        if (hasFrom) {
            fromType = fromValue.type;
        } else {
            fromType = 0;
        }

        TypedValue toValue = array.peekValue(toIndex);
        boolean hasTo = toValue != null;
        int toType;
        if (hasTo) {
            toType = toValue.type;
        } else {
            toType = 0;
        }

        if (valueType == 4) {
            if (hasFrom && isSdkBetween28And31(fromType) || hasTo && isSdkBetween28And31(toType)) {
                valueType = 3;
            } else {
                valueType = 0;
            }
        }

        boolean isFloat = valueType == 0;
        PropertyValuesHolder holder = null;
        // Two path values must be morphable or inflation fails; with just one, the holder is built
        // from that single node list.
        if (valueType == 2) {
            String fromData = array.getString(fromIndex);
            String toData = array.getString(toIndex);
            PathParser.PathDataNode[] fromNodes = parsePathNodes(fromData);
            PathParser.PathDataNode[] toNodes = parsePathNodes(toData);
            if (fromNodes != null || toNodes != null) {
                if (fromNodes != null) {
                    androidx.transition.PathDataEvaluator evaluator = new androidx.transition.PathDataEvaluator(2);
                    if (toNodes != null) {
                        if (!canMorph(fromNodes, toNodes)) {
                            throw new InflateException(" Can't morph from " + fromData + " to " + toData);
                        }

                        holder = PropertyValuesHolder.ofObject(propertyName, evaluator, fromNodes, toNodes);
                    } else {
                        holder = PropertyValuesHolder.ofObject(propertyName, evaluator, new Object[]{fromNodes});
                    }
                } else if (toNodes != null) {
                    holder = PropertyValuesHolder.ofObject(propertyName, new androidx.transition.PathDataEvaluator(2), new Object[]{toNodes});
                }
            }
        } else {
            ArgbEvaluator evaluator;
            if (valueType == 3) {
                evaluator = ArgbEvaluator.getInstance();
            } else {
                evaluator = null;
            }

            // TypedValue type 5 is a dimension and is read with getDimension, which converts its
            // unit to pixels; other types are read with getFloat. A single present value yields a
            // one-value holder.
            if (isFloat) {
                if (hasFrom) {
                    float fromFloat;
                    if (fromType == 5) {
                        fromFloat = array.getDimension(fromIndex, 0.0F);
                    } else {
                        fromFloat = array.getFloat(fromIndex, 0.0F);
                    }

                    holder = hasTo
                            ? PropertyValuesHolder.ofFloat(propertyName, fromFloat,
                            toType == 5 ? array.getDimension(toIndex, 0.0F) : array.getFloat(toIndex, 0.0F))
                            : PropertyValuesHolder.ofFloat(propertyName, fromFloat);
                } else {
                    holder = PropertyValuesHolder.ofFloat(propertyName,
                            toType == 5 ? array.getDimension(toIndex, 0.0F) : array.getFloat(toIndex, 0.0F));
                }
            } else if (hasFrom) {
                int fromInt;
                if (fromType == 5) {
                    fromInt = (int) array.getDimension(fromIndex, 0.0F);
                } else if (isSdkBetween28And31(fromType)) {
                    fromInt = array.getColor(fromIndex, 0);
                } else {
                    fromInt = array.getInt(fromIndex, 0);
                }

                if (hasTo) {
                    holder = PropertyValuesHolder.ofInt(propertyName, fromInt,
                            toType == 5 ? (int) array.getDimension(toIndex, 0.0F)
                            : isSdkBetween28And31(toType) ? array.getColor(toIndex, 0) : array.getInt(toIndex, 0));
                } else {
                    holder = PropertyValuesHolder.ofInt(propertyName, fromInt);
                }
            } else if (hasTo) {
                holder = PropertyValuesHolder.ofInt(propertyName,
                        toType == 5 ? (int) array.getDimension(toIndex, 0.0F)
                        : isSdkBetween28And31(toType) ? array.getColor(toIndex, 0) : array.getInt(toIndex, 0));
            }

            // Only color types carry an evaluator; float and int holders keep their default one.
            if (holder != null && evaluator != null) {
                holder.setEvaluator(evaluator);
            }
        }

        return holder;
    }

    /**
     * Returns the extra offset a widget gets when both anchors of the axis attach to the parent:
     * the free space times the bias, truncated. Example: parent 500, margins 10 and 20, length
     * 100, bias 0.3 gives (370)*0.3 = 111. Any other connection gives 0, and a widget larger than
     * the space gives a negative gap.
     */
    public static int getMatchGap(int orientation, LayoutWidget widget) {
        int index = orientation * 2;
        WidgetAnchor[] anchors = widget.anchors;
        WidgetAnchor start = anchors[index];
        WidgetAnchor end = anchors[index + 1];
        WidgetAnchor startTarget = start.target;
        if (startTarget != null) {
            LayoutWidget owner = startTarget.owner;
            LayoutWidget parent = widget.parent;
            if (owner == parent) {
                WidgetAnchor endTarget = end.target;
                if (endTarget != null && endTarget.owner == parent) {
                    int parentLength = parent.getLength(orientation);
                    float bias = orientation == 0 ? widget.horizontalBias : widget.verticalBias;
                    int length = widget.getLength(orientation);
                    return (int) ((parentLength - start.getMargin() - end.getMargin() - length) * bias);
                }
            }
        }

        return 0;
    }

    /**
     * Fills the cache from StorageVolumes.getPaths when it is null or empty and returns the cached
     * list itself, so callers share one list and changes they make are seen by later calls.
     */
    public static List getStorageVolumes(Context context) {
        ArrayList paths = storagePaths;
        if (paths == null || paths.isEmpty()) {
            ArrayList list = storagePaths = new ArrayList<>();
            Object fileLock = FileUtils.lock;
            list.addAll(StorageVolumes.getPaths(context));
        }

        return storagePaths;
    }

    /**
     * Fills the dialog config with fixed values: width -10 and height -2 as CustomDialogConfig
     * reads them, cancelable also by touching outside, dim amount 0.5, and a rounded-rect
     * background with a 4 dp radius converted to pixels and -1 as the second argument.
     */
    public void configureBanner(BActivity activity, CustomDialogConfig config) {
        config.width = -10;
        config.height = -2;
        config.cancelable = true;
        config.canceledOnTouchOutside = true;
        config.dimAmount = 0.5F;
        config.background = CommonUtils.createRoundRectDrawable(DensityUtils.dp2px(activity, 4.0F), -1);
    }

    @Override
    public float getGoneY(ViewGroup group, View view) {
        return view.getTranslationY();
    }

    /**
     * Hook each subclass implements to apply its settings to a ConfigTarget.
     */
    public abstract void onConfigure(ConfigTarget target);
}
