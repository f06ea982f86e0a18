/*
 * Top-level helpers compiled into one CommonUtils class: display sizing and status-bar
 * measurement, stream and file I/O, text wrapping and parsing, MediaStore path lookups, key-event
 * dispatch for releases before Android P, drawable and ripple factories, blurred bitmap loading
 * and task error handling. Most functions are independent and do their work in one call. They
 * share a few mutable top-level fields: the per-orientation status-bar heights, chromebookState,
 * the versionName cache, the reflective key-event lookups with their "looked" flags, and
 * pendingRingtoneValue. Each of these is filled lazily the first time its function needs it.
 * Nothing here synchronizes access beyond the @Volatile versionName, so the UI helpers assume the
 * main thread.
 */
@file:JvmName("CommonUtils")

package app.util4

import android.app.ActionBar
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import androidx.work.p_2
import app.media.db.MediaDbManager
import app.media3.MediaListQuery
import com.android.billingclient.api.a_2
import com.android.billingclient.api.PathResult
import com.bumptech.glide.Glide
import com.elift.hdplayer.R
import com.prisario.base.activity.BActivity
import com.prisario.mediaplayer.entity.MediaItem
import com.prisario.mediaplayer.entity.MediaSet
import com.prisario.music.activity.base.BaseActivity
import com.prisario.music.entity.LyricFile
import image.BitmapLoader
import request.LoadRequest
import app.common.AppHelper
import app.context.ExecutionContext
import app.dispatch.DefaultErrorHandler
import org.jsoup.Connection
import org.jsoup.helper.HttpConnection
import app.image.BlurTransformation
import app.jobs.CompletionListener
import app.jobs.ErrorHandler
import app.jobs.Registration
import app.jobs.TaskHandle
import app.jobs.TaskState
import androidx.core.view.KeyEventDispatcher
import app.keyevent.UnhandledKeyTracker
import app.keys.ExceptionHandlerKey
import app.lyric3.LyricFileFilter
import app.platform.SdkVersionHolder
import app.privacy.PrivacyLoader
import app.reflect.SuppressedReflection
import app.toast.ToastUtils
import app.tokens.ModeToken
import app.ui.misc.MediaActionTask
import app.ui.misc.StoragePaths
import target.SizedTarget
import app.util2.ActivityLifecycleTracker
import app.util2.FileUtils
import app.util2.Filter
import app.util2.LogUtil
import app.util2.ThreadSafeFlag
import app.util2.ViewFilter
import app.util3.AppUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.FunctionBase
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Reads a Long JVM system property. A missing property, or a SecurityException while reading it,
 * yields defaultValue. The default is returned as given and is not checked against min..max.
 */
fun getLongSystemProperty(defaultValue: Long, min: Long, max: Long, key: String): Long {
    val value = try {
        System.getProperty(key)
    } catch (e: SecurityException) {
        null
    } ?: return defaultValue
    // A value that is present but not a Long is an error, not a fallback to the default. For
    // example, "12a" throws IllegalStateException.
    val newValue = value.toLongOrNull() ?:
        throw IllegalStateException( ("System property '$key' has unrecognized value '$value'"))

    // The range check is inclusive at both ends. With min 1 and max 10, a value of 10 passes and
    // 11 throws.
    if (newValue !in min..max) {
        throw IllegalStateException( ("System property '$key' should be in range $min..$max, but is '$newValue'"))
    }
    return newValue
}
/**
 * Int variant whose mask can override the bounds. Bit 4 forces the lower bound to 1 and bit 8
 * forces the upper bound to Int.MAX_VALUE; other bits are ignored. For example, mask 12 with min 0
 * and max 5 checks against 1..Int.MAX_VALUE. The final toInt() is lossless because both bounds fit
 * in an Int.
 */
fun getIntSystemProperty(
    key: String,
    defaultValue: Int,
    min: Int,
    max: Int,
    mask: Int,
): Int {
    return getLongSystemProperty(
        defaultValue.toLong(),
        (if ((mask and 4) != 0) 1L else min.toLong()),
        (if ((mask and 8) != 0) Int.MAX_VALUE.toLong() else max.toLong()),
        key,
    ).toInt()
}
/**
 * Uses the non-total metrics, so the current window (API 36+) or the Resources metrics is measured
 * rather than the full physical display.
 */
fun getScreenShortSide(context: Context): Int {
    val display = getDisplayMetrics2(context, false)
    return min(display.heightPixels, display.widthPixels)
}

/**
 * Album art is requested square, as wide as the screen's short side.
 */
fun getArtworkSize(context: Context): Int = getScreenShortSide(context)

/**
 * Same source as getScreenShortSide but takes the larger dimension, so the result does not depend
 * on rotation.
 */
fun getScreenLongSide(context: Context): Int {
    val display = getDisplayMetrics2(context, false)
    return max(display.heightPixels, display.widthPixels)
}
/**
 * Scales the short side by a factor that shrinks as the side grows relative to densityDpi.
 * Example: 1080 px at densityDpi 440 gives 1080 / 440 = 2, so the factor is 1.0, and scale 0.5
 * returns 540.
 */
fun getShorterSideScaled(display: DisplayMetrics, scale: Float): Int {
    val width = min(display.widthPixels, display.heightPixels);
    // Both operands are Int, so this is integer division and the fraction is dropped before the
    // comparisons with float thresholds.
    val dpi = width / display.densityDpi;
    var factor: Float;
    if (dpi <= 2) {
        factor = 1.0f;
    } else if (dpi <= 2.25f) {
        factor = 0.97f;
    } else if (dpi <= 3.75f) {
        factor = 0.89f;
    } else if (dpi <= 4.8f) {
        factor = 0.78f;
    } else {
        factor = 0.67f;
    }
    return (width.toFloat() * scale * factor).toInt();
}

/**
 * Same scheme on the long side, with smaller factors. Example: 2400 px at densityDpi 440 gives 5,
 * which is above 4.8, so the factor is 0.56; scale 1.0 returns 1344.
 */
fun getLongerSideScaled(display: DisplayMetrics, scale: Float): Int {
    val width = max(display.widthPixels, display.heightPixels);
    val dpi = width / display.densityDpi;
    var factor: Float;
    if (dpi <= 2) {
        factor = 0.78f;
    } else if (dpi <= 2.25f) {
        factor = 0.75f;
    } else if (dpi <= 3.75f) {
        factor = 0.69f;
    } else if (dpi <= 4.8f) {
        factor = 0.67f;
    } else {
        factor = 0.56f;
    };
    return (width.toFloat() * scale * factor).toInt();
}

/**
 * Uses the context's current configuration to decide the orientation.
 */
fun getOrientationAwareSize(
    context: Context,
    scale: Float
): Int {
    return getOrientationAwareSize(context, context.resources.configuration, scale)
}

/**
 * Takes an explicit Configuration so callers can size for an orientation other than the one the
 * resources report. Landscape measures the long side and every other orientation measures the
 * short side.
 */
fun getOrientationAwareSize(
    context: Context,
    config: Configuration,
    scale: Float
): Int {
    val display = getDisplayMetrics2(context, false)
    return if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        getLongerSideScaled(display, scale)
    } else {
        getShorterSideScaled(display, scale)
    }
}

/**
 * Unlike singletonListOf, the list returned here is a mutable ArrayList, so callers may add to it
 * or remove from it.
 */
@JvmName("newSingletonList")
fun toSingletonList(element: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>(1)
    list.add(element)
    return list
}

/**
 * Copies source over target and truncates target first. Any IOException returns false and may
 * leave a partly written target behind.
 */
fun copyFile(source: File, target: File): Boolean {
    var inputStream: FileInputStream? = null
    var outputStream: FileOutputStream? = null
    return try {
        inputStream = FileInputStream(source)
        outputStream = FileOutputStream(target)
        copyStream(inputStream, outputStream)
        true
    } catch (ignore: IOException) {
        false
    }
    finally {
        // Both streams are closed on every path. closeQuietly accepts null, which covers a failure
        // while opening either stream.
        closeQuietly( inputStream)
        closeQuietly( outputStream)
    }
}

@Throws(IOException::class)
fun copyStream(input: InputStream?, output: OutputStream?) {
    if (input == null || output == null) return
    val buffer = ByteArray(8192)
    while (true) {
        val numRead = input.read(buffer)
        if (numRead == -1) break
        output.write(buffer, 0, numRead)
    }
    output.flush()
}

/**
 * The flag is polled after every read. Setting it stops the copy quietly, without an exception,
 * and the output is still flushed.
 */
@Throws(IOException::class)
fun copyStreamCancelable(input: InputStream?, output: OutputStream?,
                         cancelable: ThreadSafeFlag?) {

    if (input == null || output == null) return
    val buffer = ByteArray(8192)
    val tryCancel = cancelable != null

    while (true) {
        val numRead = input.read( buffer)
        // When cancellation is seen, the chunk that was just read is dropped instead of being
        // written.
        if (numRead == -1 || (tryCancel && cancelable!!.isSet())) break
        output.write(buffer, 0, numRead)
    }
    output.flush()
}
/**
 * Encodes with the platform default charset and overwrites the file, because append is false.
 * Returns false on IOException.
 */
fun writeStringToFile(f: File, data: String): Boolean {
    val bytes = data.toByteArray(Charset.defaultCharset())
    var inputStream: InputStream? = null
    var outputStream: OutputStream? = null
    return try {
        inputStream = ByteArrayInputStream(bytes)
        outputStream = FileOutputStream(f, false)
        copyStream(inputStream, outputStream);
        true
    }
    catch (ignore: IOException) {
        false
    }
    finally {
        closeQuietly( inputStream)
        closeQuietly( outputStream)
    }
}

/**
 * Runs the getprop shell command and keeps only the first line of its output. An IOException gives
 * null. The reader is closed and the process destroyed on every path.
 */
fun getSystemProperty(key: String): String? {
    var value: String? = null
    var reader: BufferedReader? = null;
    var p: Process? = null
    try {
        p = Runtime.getRuntime().exec("getprop $key");
        reader = BufferedReader(InputStreamReader(p.inputStream), 1024);
        value = reader.readLine();
    } catch (ignore: IOException) {
    }
    finally {
        closeQuietly( reader)
        p?.destroy()
    }
    return value
}

/**
 * Only BaseActivity instances can report destroyed. Any other context, including null, counts as
 * alive.
 */
fun isActivityDestroyed(context: Context?): Boolean {
    return context is BaseActivity
            && (context as BaseActivity)
        .isDestroyed
}

@JvmField
var mainCache: PrivacyLoader? = null

/**
 * Cached portrait status-bar height in pixels. 0 means not measured yet.
 */
@JvmField
var statusBarHeight = 0

/** Whether the app runs on ChromeOS (ARC): 0 not checked yet, 1 yes, -1 no. */
@JvmField
var chromebookState = 0

/**
 * Landscape counterpart of statusBarHeight, kept separately because the inset can differ by
 * orientation.
 */
@JvmField
var landscapeStatusBarHeight = 0

/**
 * Resolves the height in four steps: the per-orientation cache, then the framework's
 * status_bar_height dimension, then window insets (decor visible frame before Android P), then
 * 25dp. The result is cached for the current orientation.
 */
fun getStatusBarHeight(context: Context): Int {
    val isLandscape = isLandscape( context)
    val height = if ( isLandscape)
        landscapeStatusBarHeight
    else
        statusBarHeight
    // A cached non-zero height short-circuits every lookup below.
    if (height != 0)
        return height
    // Cache whether the device runs Android apps on ChromeOS (ARC)
    if (chromebookState == 0) {
        // If no Application is available yet, chromebookState stays 0 and the feature check runs
        // again on the next call.
        val appContext: Context? = ActivityLifecycleTracker.getInstance().getApplication()
        if (appContext != null) {
            chromebookState =
                if (appContext.packageManager.hasSystemFeature("org.chromium.arc.device_management")) 1 else -1
        }
    }
    // On ARC devices this returns 0 and caches nothing, so the ARC check is consulted on each
    // call.
    if (chromebookState == 1)
        return 0

    var resultHeight = 0
    try {
        // getIdentifier returns 0 when the dimension does not exist, so only a positive id is
        // read.
        val id = context.getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            resultHeight = context.getResources().getDimensionPixelSize( id);
        }
    } catch (e: Exception) {
        LogUtil.error( "ScreenUtils", e)
    }

    // Insets and the visible frame need an Activity window. Other contexts skip straight to the dp
    // fallback.
    if (resultHeight <= 0 && context is Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                resultHeight = (context as Activity).window.decorView.rootWindowInsets
                    .systemWindowInsetTop
            } else {
                val frame = Rect()
                (context as Activity).window.decorView.getWindowVisibleDisplayFrame(frame);
                resultHeight = frame.top;
            }
        } catch (e: Exception) {
            LogUtil.error( "ScreenUtils", e)
        }
    }

    // Example: at density 2.75 the fallback is 25 * 2.75 + 0.5 = 69.25, which dipToPixels
    // truncates to 69 px.
    if (resultHeight <= 0) {
        // Fall back to 25dp
        resultHeight =
            dipToPixels( context, 25.0f);
    }

    // The value is stored under the orientation measured at the start of the call.
    if ( isLandscape)
        landscapeStatusBarHeight = resultHeight
    else
        statusBarHeight = resultHeight
    return resultHeight;
}

/**
 * Returns [short side, long side] regardless of rotation. total selects the full display instead
 * of the app window.
 */
fun getScreenSize(context: Context, total: Boolean): IntArray {
    val display = getDisplayMetrics2(context, total)
    return intArrayOf (
        min(display.widthPixels, display.heightPixels),
        max(display.widthPixels, display.heightPixels)
    )
}

/**
 * On API 36+, builds metrics from WindowMetrics and copies the Resources metrics for everything
 * except the size. Below that, it uses Resources or the default Display.
 */
fun getDisplayMetrics2(context: Context, total: Boolean): DisplayMetrics {
    if (Build.VERSION.SDK_INT >= 36) {
        val windowManager = when (context) {
            is Activity -> context.getWindowManager()
            else -> context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        val metrics = when {
            // maximumWindowMetrics is the largest the window could be. currentWindowMetrics is the
            // window as it is now, which is smaller, for example, in split screen.
            total -> windowManager.maximumWindowMetrics
            else -> windowManager.currentWindowMetrics
        }
        val bounds = metrics.bounds
        val displayMetrics = DisplayMetrics()
        // Copying first keeps the fields that WindowMetrics does not supply, such as xdpi and
        // ydpi.
        displayMetrics.setTo(context.resources.displayMetrics)
        displayMetrics.widthPixels = bounds.width()
        displayMetrics.heightPixels = bounds.height()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val density: Float = metrics.density
            val originalDensity = displayMetrics.density

            // Sync the density-derived parameters based on WindowMetrics API.
            displayMetrics.density = density
            // densityDpi is derived from the logical density. For example, density 2.75 * 160 =
            // 440.
            displayMetrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).roundToInt()
            if (originalDensity > 0) {
                val scale = density / originalDensity
                // scaledDensity keeps the user's font-scale ratio. With an old density of 2.0, a
                // new density of 2.75 and scaledDensity 2.2, the result is 2.75 / 2.0 * 2.2 =
                // 3.025.
                displayMetrics.scaledDensity = scale * displayMetrics.scaledDensity
            }
        }
        return displayMetrics
    }
    val resources: Resources? = context.resources
    return when {
        !total && resources != null -> {
            // This returns the Resources' own metrics object rather than a fresh copy.
            return resources.displayMetrics
        }
        else -> {
            @Suppress("UsePropertyAccessSyntax")
            val windowManager = when (context) {
                is Activity -> context.getWindowManager()
                else -> context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            }
            val displayMetrics = DisplayMetrics()
            @Suppress("UsePropertyAccessSyntax")
            if ( total)
                // getRealMetrics includes the system bars. getMetrics excludes them.
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics)
            else
                windowManager.getDefaultDisplay().getMetrics(displayMetrics)
            displayMetrics
        }
    }
}
/**
 * Adding 0.5 before truncation rounds to the nearest pixel for positive values. For example, 10dp
 * at density 2.75 gives 27.5 + 0.5 = 28.
 */
fun dipToPixels(context: Context, dipValue: Float): Int {
    val density = context.resources.displayMetrics.density
    return ( (dipValue * density) + 0.5f).toInt()
}

/**
 * Same rounding as dipToPixels, computed in double precision.
 */
fun dipToPixelsDouble(context: Context, dipValue: Double): Int {
    val density = context.resources.displayMetrics.density
    return ( (dipValue * density) + 0.5).toInt()
}

fun getScreenHeight(context: Context, total: Boolean): Int {
    return getDisplayMetrics2(context, total).heightPixels
}

fun getScreenWidth(context: Context): Int {
    return getDisplayMetrics2(context, false).widthPixels
}

/**
 * The size constants are ordered, so both LARGE and XLARGE screens return true.
 */
fun isLargeScreen(context: Context): Boolean {
    val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
    return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun isLandscape(context: Context): Boolean {
    return isLandscape(context.resources.configuration)
}

fun isLandscape(configuration: Configuration): Boolean {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

/**
 * Appends text to lines split at the given pixel width, breaking after a space, comma or semicolon
 * when one was seen. Example with 10 px characters and width 35: "ab cd" becomes "ab " and "cd".
 * The break character stays at the end of the earlier line.
 */
fun wrapText(paint: Paint, text: String, width: Float, lines: MutableList<String>) {
    if (paint.measureText(text) < width) {
        lines.add(text)
        return
    }

    val length = text.length
    var start = 0
    var lastBreak = -1
    for (i in 1..length) {
        val substring = text.substring(start, i)
        // The remainder from start to the end always becomes the final line, even if it is wider
        // than the width.
        if (i == length) {
            lines.add(substring)
            break
        }
        // The prefix reached the width, so the line ends before the last character added, or just
        // after the latest break character if that comes earlier.
        if (paint.measureText(substring) >= width) {
            var end = i - 1
            if (lastBreak != -1) {
                // Incrementing places the cut after the break character rather than before it.
                lastBreak++
                end = min(lastBreak, end)
            }
            lines.add(text.substring(start, end))
            lastBreak = -1
            start = end
        }
        val charAt = text[i]
        // Candidate break points are tracked as indices into the whole text; the index is reset to
        // -1 after every emitted line.
        if (charAt == ' ' || charAt == ',' || charAt == ';') {
            lastBreak = i
        }
    }
}

fun wrapTextWithNewlines(
    paint: Paint, text: String, width: Float, lines: MutableList<String>,
    multiline: Boolean
) {
    // Keeps a margin of half the text size. For example, width 500 with text size 40 wraps at 480.
    val w = width - paint.getTextSize() / 2
    if (multiline) {
        // In multiline mode each newline-separated segment is wrapped independently, so explicit
        // line breaks are preserved.
        val originalLines: Array<String> = Pattern.compile("\n").split(text)
        for (line in originalLines) {
            wrapText(paint, line, w, lines)
        }
        return
    }
    wrapText(paint, text, w, lines)
}

/**
 * isWhitespace misses no-break spaces and isSpaceChar includes them, so combining the two catches
 * both kinds.
 */
@JvmName("isWhitespace")
fun isWhitespaceOrSpace(c: Char) =
    Character.isWhitespace( c) || Character.isSpaceChar( c)


/**
 * Removes through the iterator, so the collection must support Iterator.remove.
 */
fun removeIf( collection: MutableCollection<*>, filter: Filter) {
    val each = collection.iterator()
    while (each.hasNext()) {
        if (filter.accept(each.next()))
            each.remove()
    }
}

/**
 * Lists the files in the directory that LyricFileFilter accepts for the two language arguments. A
 * missing path, a non-directory or any exception yields an empty list, and the order is whatever
 * listFiles returns.
 */
fun listLyricFiles(
   baseFile: String, lang1: String,
    lang2: String
): ArrayList<LyricFile> {
    val lyricFiles = ArrayList<LyricFile>()
    try {
        val file = File ( baseFile)
        if (file.exists() && file.isDirectory) {
            val files = file.listFiles(LyricFileFilter( lang1, lang2))
            if (files != null && files.isNotEmpty()) {
                for (f in files) {
                    if (f != null) {
                        lyricFiles.add(LyricFile( f))
                    }
                }
            }
        }
    } catch (ignore: Exception) {
    }
    return lyricFiles
}

/**
 * Returns an immutable single-element list.
 */
fun singletonListOf(element: Any?): List<Any?> {
    return Collections.singletonList(element)
}

/**
 * Applies the selection state to the view and its whole subtree, depth first.
 */
fun setSelectedRecursively(v: View, selected: Boolean) {
    v.isSelected = selected
    if (v is ViewGroup)
        for (i in 0 until v.childCount)
            setSelectedRecursively(v.getChildAt( i), selected)
}

/**
 * Copies items[fromIndex, fromIndex + size) into deleteItems. A negative start is clamped to 0 and
 * the end to items.size. Example: fromIndex -2, size 5, 3 items gives offset 0, max 5, end 3, so
 * items 0..2 are copied.
 */
fun addRange(
    items: List<Any?>,
    deleteItems: ArrayList<Any?>, fromIndex: Int, size: Int) {
    var offset = fromIndex
    if (offset < 0) {
        offset = 0
    }
    val max: Int = offset + size
    // A size of zero or less adds nothing. So does a sum that overflows Int and wraps below
    // offset.
    if (max > offset) {
        val end = min(max, items.size)
        for (index in offset until end) {
            deleteItems.add(items[index])
        }
    }
}

/**
 * Attaching a throwable to itself is skipped, since addSuppressed rejects self-suppression. An
 * unknown SDK version is treated as 19 or newer.
 */
fun addSuppressedException(target: Throwable, suppressed: Throwable) {
    if (target !== suppressed) {
        val sdkVersion = SdkVersionHolder.sdkVersion
        if (sdkVersion == null || sdkVersion >= 19) {
            target.addSuppressed( suppressed)
        }
        else {
            // Older releases go through a reflective method. If that lookup produced null, nothing
            // is recorded.
            SuppressedReflection.addSuppressedMethod?.invoke(target, suppressed)
        }
    }
}

/**
 * Visits views in pre-order using a list as a stack. The filter is called for every view reached.
 */
fun traverseViews(root: View, filter: ViewFilter) {
    val queue = LinkedList<View>();
    queue.add( root);
    while ( !queue.isEmpty())
    {
        val node = queue.removeAt(0)
        if (node is ViewGroup) {
            // When the filter matches a ViewGroup, that group's children are not visited. For leaf
            // views the filter's result is ignored.
            if (filter.matches(node))
                continue;
            val group = node as ViewGroup
            for (i in 0 until node.childCount)
                // Children are inserted at the front in their original order, so a group's subtree
                // is finished before its next sibling.
                queue.add(i, group.getChildAt(i))
        } else
            filter.matches(node)
    }

}
fun isIndexOutOfBounds(i: Int, list: List<*>): Boolean {
    if (i >= list.size || i < 0) return true
    return false
}

/**
 * Cache for getVersionName. An empty or null value means it is not resolved yet.
 */
@Volatile
@JvmField
var versionName: String? = null

/**
 * Resolves the VERSION_NAME field of the com.android.billingclient.BuildConfig class by reflection
 * and caches it. Every failure, including a missing class or field, yields "". Nothing is cached
 * in that case, so the lookup is tried again on the next call.
 */
fun getVersionName(): String {
    val cached = versionName
    if (!TextUtils.isEmpty(cached)) {
        return cached!!
    }

    // Clears the cache while the lookup runs, so a reader sees either null or the new value.
    versionName = null
    var version: String? = null
    try {
        val buildConfig = try {
            Class.forName("com.android.billingclient.BuildConfig")
        }
        catch ( eC: Throwable) { null }
        var field: Field? = null
        try {
            field = buildConfig!!.getDeclaredField("VERSION_NAME")
        }
        catch ( ignored: Throwable) {}
        var value: Any? = null
        try {
            field!!.isAccessible = true
            value = field.get(null)
        }
        catch ( ignored: Throwable) {}
        // Names of two characters or fewer are discarded and treated like a missing field.
        val name = value as String?
        if (name != null && name.length > 2) {
            version = name
        }
    } catch (t: Throwable) {
    }
    // Only a usable name is stored; a failed lookup stores null.
    versionName = version

    if (!TextUtils.isEmpty(version)) {
        return version!!
    }
    return ""
}

/**
 * Only IOException from close is caught and logged. Any other exception propagates to the caller.
 */
fun closeQuietly(closeable: Closeable?) {
    if (closeable != null)
    {
        try
        {
            closeable.close()
        }
        catch (e: IOException)
        {
            LogUtil.error( "IOUtil", e)
        }
    }
}

/**
 * Catches and logs any Exception from disconnect, not just IOException.
 */
fun disconnectQuietly(connection: HttpURLConnection?) {
    if (connection != null) {
        try {
            connection.disconnect()
        } catch (e: Exception) {
            LogUtil.error( "IOUtil", e)
        }
    }
}

/**
 * Parses an unsigned decimal from right to left. Null or empty gives 0 and any non-digit gives -1.
 * Example: "407" becomes 7*1 + 0*10 + 4*100 = 407, while "-3" returns -1 because '-' is not a
 * digit.
 */
fun parseDigits(value: String?): Int {
    if (TextUtils.isEmpty(value)) {
        return 0
    }
    var result = 0
    var multiplier = 1
    var index = value!!.length - 1
    while (index >= 0) {
        var digit = value[index] - '0'
        if (digit < 0 || digit > 9) {
            digit = -1
        }
        // A sign, space or decimal point anywhere rejects the whole string.
        if (digit == -1) {
            return -1
        }
        // There is no overflow check, so more digits than an Int holds wrap around as Int
        // arithmetic does.
        result += digit * multiplier
        index--
        multiplier *= 10
    }
    return result
}

@JvmName("connect")
fun createConnection(url: String): Connection {
    // jsoup's connection: it encodes the url and throws IllegalArgumentException for an empty or
    // malformed one.
    return HttpConnection.connect(url)
}

/**
 * A missing file gives null. The stream is closed by readStreamText when it closes its reader.
 */
fun readFileText(f: File) : String? {
    var result: String?
    try {
        val input = FileInputStream(f)
        result = readStreamText(input, null)
    }
    catch ( e: FileNotFoundException) {
        result = null
   }
    return result
}

/**
 * Reads the whole stream line by line and closes it afterwards. An IOException gives null.
 */
fun readStreamText(input: InputStream, encoding: String?) : String? {
    var outText: String?
    var reader: BufferedReader? = null;
    try {
        // A null encoding means the platform default. Charset.forName throws for an unknown name,
        // and only IOException is caught here.
        val charset: Charset = if ( encoding == null)
            Charset.defaultCharset()
        else
            Charset.forName( encoding);
        reader = BufferedReader(InputStreamReader(input, charset));
        val outBuf = StringBuffer();
        while (true) {
            val data = reader.readLine()
            if (data == null)
                break
            outBuf.append(data)
            // Every line, including the last, gets "\n", so "\r\n" endings become "\n" and
            // non-empty text ends with a newline.
            outBuf.append("\n");
        }
        outText = outBuf.toString()
    } catch (e: IOException) {
        outText = null
        LogUtil.error( "IOUtil", e)
    }
    finally {
        closeQuietly( reader)
    }
    return outText;
}

/**
 * Case-insensitive comparison of single chars. It compares upper-case forms and then the
 * lower-case forms of those, catching characters whose upper-case forms differ but fold together.
 */
fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean {
    if (a == b) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Compare the upper-case forms, then their lower-case forms.
    val upperA = a.uppercaseChar()
    val upperB = b.uppercaseChar()
    // Example: 'a' and 'A' both upper-case to 'A', so they match on the first test.
    return (upperA == upperB || upperA.lowercaseChar() == upperB.lowercaseChar())
}

/**
 * Values wrapped by the taskFirst and taskSecond tokens at the end of this file.
 */
private const val TASK_FIRST = 0
private const val TASK_SECOND = 1

/**
 * Moves every accepted item from source to dest in iteration order. source must support
 * Iterator.remove.
 */
fun moveMatching(source: MutableList<Any?>, dest: ArrayList<Any?>,
                 filter: Filter) {
    val each = source.iterator()
    while (each.hasNext()) {
        val item = each.next()
        if (filter.accept(item)) {
            dest.add(item)
            each.remove()
        }
    }
}

/**
 * Views with no parent, or whose parent is not a ViewGroup, are left as they are.
 */
fun removeFromParent(view: View?) {
    if (view != null) {
        val parent: ViewParent? = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }
}

/**
 * setGone and setVisibleOrGone take opposite booleans: true means GONE here and VISIBLE there.
 */
fun setGone(view: View, gone: Boolean) {
    view.visibility = if (gone) View.GONE else View.VISIBLE
}

fun setVisibleOrGone(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Enables or disables the view and every descendant.
 */
fun setEnabledRecursively(v: View, enabled: Boolean) {
    v.isEnabled = enabled
    if (v is ViewGroup) {
        val parent = v as ViewGroup
        for (i in 0 until parent.childCount) {
            setEnabledRecursively(parent.getChildAt( i), enabled)
        }
    }
}

/**
 * Builds lyricsDir + name + "_download.lrc", passes it through FileUtils.getAvailablePath, creates
 * that file, and returns the path it used.
 */
fun createLyricDownloadFile(name: String): String {
    val filename = FileUtils.getAvailablePath(
        StoragePaths.lyricsDir + name + "_download.lrc", null)
    FileUtils.createFile( filename, false)
    return filename;
}

/**
 * Names the file with the current epoch milliseconds and no extension. Only the File object is
 * built; nothing is created on disk, and two calls in the same millisecond give the same name.
 */
fun createTimestampPictureFile(): File {
    val name = System.currentTimeMillis().toString()
    return File(
        StoragePaths.imagesDir,
        name);
}

/**
 * Two nulls are equal and one null is not. Otherwise the sizes must match and the elements must be
 * equal position by position.
 */
fun listsEqual(firstList: List<Any?>?, secondList: List<Any?>?): Boolean {
    if (firstList == null) return secondList == null
    if (secondList == null) return false
    val length = firstList.size
    if (length != secondList.size) return false

    for (i in 0 until length) {
        if (firstList[i] != secondList[i]) return false
    }
    return true
}

/**
 * Null, empty or unparsable input returns defaultValue.
 */
fun parseFloatOrDefault(value: String?, defaultValue: Float): Float {
    var result = defaultValue
    try {
        if (!TextUtils.isEmpty(value)) result = value!!.toFloat()
    } catch (ignore: NumberFormatException) {
    }
    return result
}

/**
 * Parses through BigInteger, so values outside Int range keep only their low 32 bits instead of
 * failing. For example, "4294967297" gives 1. Non-numeric input gives defaultValue.
 */
fun parseIntOrDefault(defaultValue: Int, data: String): Int {
    var result: Int = defaultValue
    try {
        result = data.toBigInteger().toInt()
    } catch (ignore: Exception) {
    }
    return result
}

/**
 * Splits on runs of non-digits: "1, 2,3" gives [1, 2, 3]. A leading non-digit as in "-5" produces
 * an empty first token, which fails to parse and returns null. So do an empty string and any token
 * too large for an Int.
 */
fun parseIntArray(data: String): IntArray? {
    try {
        val arr = data.split("\\D+".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val length = arr.size
        if (length > 0) {
            val result = IntArray(length)
            for (i in 0 until length) {
                result[i] = Integer.parseInt( arr[i])
            }
            return result;
        }
    } catch (ignore: Exception) {
    }
    return null;
}

/**
 * Before Android P, routes a key event to the view recorded for its key code in an
 * UnhandledKeyTracker kept in the view's tags. On P and later it does nothing and returns false.
 */
fun dispatchUnhandledKeyEvent(caller: View, event: KeyEvent):Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        // One tracker per view, created on first use and kept in the view's tag.
        var manager = caller.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyTracker?
        if (manager == null) {
            manager = UnhandledKeyTracker()
            caller.setTag(R.id.tag_unhandled_key_event_manager, manager)
        }
        // The same event object seen twice in a row is not dispatched again and returns false. It
        // is held weakly so the event can still be collected.
        val lastEvent = manager.lastEvent
        // Skip an event that was already handled.
        if (lastEvent == null || lastEvent.get() !== event) {
            manager.lastEvent = WeakReference( event)

            if (manager.capturedKeys == null) {
                manager.capturedKeys = SparseArray()
            }
            val handlers = manager.capturedKeys!!

            var viewRef: WeakReference<View>? = null
            // ACTION_UP removes the key's entry, so the recorded view receives that key only until
            // it is released.
            if (event.action == KeyEvent.ACTION_UP) {
                val idx = handlers.indexOfKey(event.keyCode)
                if (idx >= 0) {
                    viewRef = handlers.valueAt( idx)
                    handlers.removeAt( idx)
                }
            }
            if (viewRef == null) {
                viewRef = handlers[event.keyCode]
            }
            // A recorded entry consumes the event even when its view has been collected or
            // detached; listeners are notified only for an attached view.
            if (viewRef != null) {
                val target = viewRef.get()
                if (target != null && target.isAttachedToWindow()) {
                    UnhandledKeyTracker.notifyListeners( target, event)
                }
                return true
            }
        }
    }
    return false
}

/**
 * Offers a key event to an activity, dialog or other window component. A null component returns
 * false, and Android P and later delegate straight to superDispatchKeyEvent.
 */
fun dispatchKeyEventCompat(component: KeyEventDispatcher.Component?,
                           view: View?, callback: Window.Callback?, event: KeyEvent): Boolean {
    if (component == null) {
        return false
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return component.superDispatchKeyEvent(event)
    } else if (callback is Activity) {
        return dispatchActivityKeyEvent(event, callback as Activity)
    } else if (callback is Dialog) {
        return dispatchDialogKeyEvent(event, callback as Dialog)
    } else {
        // For other callbacks, the unhandled-key tracker on the view is tried before the
        // component's own dispatch.
        return view != null && dispatchUnhandledKeyEvent(view, event)
                || component.superDispatchKeyEvent(event)
    }
}
/**
 * Set after the first lookup of onMenuKeyEvent, found or not, so a missing method is not searched
 * for again.
 */
@JvmField
var menuKeyMethodLooked = false
@JvmField
var onMenuKeyEventMethod: Method? = null

/**
 * Set after the first reflective lookup of Dialog.mOnKeyListener, whether or not the field exists.
 */
@JvmField
var dialogKeyListenerLooked = false
@JvmField
var dialogKeyListenerField: Field? = null

/**
 * Dispatches a key in this order: action-bar menu key, then the window, then the unhandled-key
 * tracker, and finally KeyEvent.dispatch to the activity itself as the callback. Returns true when
 * any step consumes the event.
 */
private fun dispatchActivityKeyEvent(event: KeyEvent, activity: Activity):Boolean {
    // Notifies the activity of user interaction for every key event, before any handler sees it.
    activity.onUserInteraction()
    val win: Window = activity.window
    if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
        val actionBar: ActionBar? = activity.actionBar
        if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
            if (!menuKeyMethodLooked) {
                try {
                    onMenuKeyEventMethod = actionBar.javaClass
                            .getMethod( "onMenuKeyEvent",
                                    KeyEvent::class.java)
                } catch (e: NoSuchMethodException) {
                    // ignore
                }
                // The flag is set even when getMethod throws, so the method is looked up at most
                // once.
                menuKeyMethodLooked = true
            }

            onMenuKeyEventMethod?.let {
                try {
                    val result: Any? = it.invoke( actionBar, event)
                    // Only a Boolean true result consumes the menu key. Reflection failures fall
                    // through to normal dispatch.
                    if (result != null && result as Boolean) {
                        return true
                    }
                } catch (ignored: IllegalAccessException) {
                    // ignore
                } catch (ignored: InvocationTargetException) {
                    // ignore
                }
            }
        }
    }
    // The decor view and the tracker are consulted only when the window's view hierarchy did not
    // handle the event.
    if (!win.superDispatchKeyEvent( event)) {
        val decorView: View? = win.decorView
        if (!(decorView != null && dispatchUnhandledKeyEvent(decorView, event))) {
            // Lets the activity handle the key as the KeyEvent.Callback, using the decor view's
            // dispatcher state for long-press tracking.
            return event.dispatch(activity, decorView?.keyDispatcherState, activity)
        }
    }
    return true
}

/**
 * Dispatches to a dialog in this order: its OnKeyListener read by reflection, then the window, the
 * unhandled-key tracker, and KeyEvent.dispatch to the dialog.
 */
private fun dispatchDialogKeyEvent(event: KeyEvent,
                                   dialog: Dialog):Boolean {
    var listener: DialogInterface.OnKeyListener? = null
    if (!dialogKeyListenerLooked) {
        try {
            dialogKeyListenerField = Dialog::class.java
                    .getDeclaredField( "mOnKeyListener")
            dialogKeyListenerField?.isAccessible = true
        } catch (e: NoSuchFieldException) {
            // ignore
        }
        dialogKeyListenerLooked = true
    }
    dialogKeyListenerField?.let {
        try {
            listener = it.get(dialog) as DialogInterface.OnKeyListener?
        } catch (ignored: IllegalAccessException) {
            // ignore
        }
    }

    // A listener that returns true consumes the event, and the window is not consulted.
    if (listener == null || !listener!!.onKey( dialog,
            event.keyCode, event)) {
        // Throws if the dialog has no window.
        val win = dialog.window!!
        if (!win.superDispatchKeyEvent( event)) {
            val decorView: View? = win.decorView
            if (!(decorView != null && dispatchUnhandledKeyEvent(decorView, event))) {
                return event.dispatch(dialog, decorView?.keyDispatcherState, dialog)
            }
        }
    }
    return true
}

/**
 * Throws ClassCastException unless function is null or a Function whose arity equals the argument.
 * Objects that are not Functions and Functions with unknown arity both fail.
 */
fun checkFunctionArity(arity: Int, function: Any?) {
    if (function != null && (function !is Function<*> || function.arity != arity)) {
        // The trace is trimmed to start at the caller, as if the failing cast had happened there.
        val e = ClassCastException( function.javaClass.name +
                " cannot be cast to " + "kotlin.jvm.functions.Function$arity")
        // Name of this file's class, dropped from the stack trace
        sanitizeStackTrace( object {}.javaClass.enclosingClass.name, e)
        throw e
    }
}
/**
 * Drops the frames of the named class from the throwable's stack trace, so it starts at the
 * caller of that class.
 */
fun sanitizeStackTrace(className: String, throwable: Throwable) {
    val stackTrace = throwable.stackTrace
    // Only the last matching frame matters. Everything up to and including it is removed.
    var last = -1
    for (i in stackTrace.indices) {
        if (className == stackTrace[i].className) {
            last = i
        }
    }
    // Example: a trace of 5 frames whose frames 0 and 2 match keeps frames 3..4. If none match,
    // last stays -1 and the whole trace is kept.
    throwable.stackTrace = stackTrace.copyOfRange(last + 1, stackTrace.size)
}

/**
 * FunctionBase reports its own arity. Otherwise only Function0 to Function3 are recognized, and
 * anything else gives -1, which never matches a requested arity.
 */
private val Function<*>.arity: Int
    get() = when (this) {
        is FunctionBase<*> -> arity
        is Function0<*> -> 0
        is Function1<*, *> -> 1
        is Function2<*, *, *> -> 2
        is Function3<*, *, *, *> -> 3
        else -> -1
    }

/**
 * When the app may not write system settings on Android M or later, stores value in
 * pendingRingtoneValue and opens the write-settings screen for this package. Otherwise it clears
 * pendingRingtoneValue and runs MediaActionTask on the IO executor.
 */
fun requestWriteSettings(activity: BActivity, value: Int) {
    if (AppHelper.isAtLeastM() && !Settings.System.canWrite(activity)) {
        try {
            // The value is stored before the launch so it is in place before any result arrives.
            pendingRingtoneValue = value
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:" + activity.packageName)
            activity.startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS_PERMISSION)
        } catch (e: Exception) {
            // A failed launch clears the pending value and shows a failure toast.
            pendingRingtoneValue = 0;
            with(app.thread.CommonUtils) { R.string.dlg_ringtone_failed.showToastResId(activity) }
        }
    }
    else {
        pendingRingtoneValue = 0;
        // Without an Application, nothing is run.
        val application: Application? = ActivityLifecycleTracker.getInstance().getApplication()
        application?.let {
            val runnable = MediaActionTask(it, value, 0);
            AppHelper.getIoExecutor().execute( runnable);
        }
    }
}

/**
 * Request code passed to startActivityForResult for the write-settings screen.
 */
private const val REQUEST_CODE_WRITE_SETTINGS_PERMISSION = 19263

/**
 * Value passed to requestWriteSettings while the write-settings screen is pending. 0 means none.
 */
@JvmField
var pendingRingtoneValue = 0;

/**
 * Writes data as UTF-8, creating target first through FileUtils. Any exception deletes the file
 * and returns false.
 */
fun saveTextFile(data: String, target: String): Boolean {
    val file = File(target);
    var writer: BufferedWriter? = null;
    try {
        FileUtils.createFile( target, true);
        writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file), "UTF-8"));
        writer.write(data);
        return true;
    } catch (e: Exception) {
        file.delete();
        return false;
    } finally {
        closeQuietly( writer)
    }
}

/**
 * Passes 1 for descending and 0 otherwise to MediaListQuery inside a database transaction. A null
 * result becomes a new empty list.
 */
fun loadCachedList(descending: Boolean): List<Any?> {
    val value = MediaDbManager.getInstance().runInTransaction(MediaListQuery(if (descending) 1 else 0)).target
    @Suppress("UNCHECKED_CAST")
    return if (value != null)
        value as List<Any?>
    else ArrayList<Any?>()
}

/**
 * Locale.ENGLISH keeps the result independent of the device locale, for example Turkish dotted and
 * dotless i. Null becomes "".
 */
fun normalizeLowerCase(value: String?): String {
    return value?.lowercase( Locale.ENGLISH) ?: ""
}
/**
 * Trims characters up to ' ' (ASCII controls and space) after lower-casing.
 */
fun normalizeLowerCaseTrimmed(value: String?): String {
    return normalizeLowerCase(value).trim { it <= ' ' }
}
/**
 * Loads the item's art through Glide as a center-cropped BitmapWrapper into listener. Nothing is
 * started for a destroyed BaseActivity.
 */
fun loadAlbumArt(context: Context, item: MediaItem,
            listener: SizedTarget<BitmapWrapper>) {
    if (isActivityDestroyed(context))
        return;
    val requests = Glide.with(context) as GlideRequestManager
    requests.`as`(BitmapWrapper::class.java)
            .load( getAlbumArtUri( item))
            .centerCrop()
        .into(listener)
}
/**
 * Applies one color as the tint for every state of the image.
 */
fun setImageTint(view: ImageView, value: Int) {
    ImageViewCompat.setImageTintList(view, ColorStateList.valueOf( value))
}

/**
 * Prefers a non-empty folderName. Otherwise builds the MediaStore album-art URI from addedTime.
 */
fun getAlbumArtUri(item: MediaItem):String {
    if (!TextUtils.isEmpty(item.folderName))
        return item.folderName!!;
    else
        return "content://media/external/audio/albumart/" + item.addedTime;
}

/**
 * Prefers a non-empty albumNetPath. Otherwise only mediaSetId -5, -4 and -8 get an album-art URI
 * from albumId; every other set gets "".
 */
fun getSetAlbumArtUri(item: MediaSet):String {
    if (!TextUtils.isEmpty(item.albumNetPath))
        return item.albumNetPath;
    else {
        when (item.mediaSetId) {
            -5, -4, -8 -> return "content://media/external/audio/albumart/" + item.albumId;
            else -> return "";
        }
    }
}

/**
 * Finds the DATA path of the first MediaStore row whose display name and size both match. The MIME
 * prefix narrows the collection to images, video or audio, and an unknown or null type searches
 * all files. No match or any error gives null.
 */
fun getFilePathFromMediaStore(cr: ContentResolver,
                              mediaType: String?, origName: String,
                              origLength: Long): String? {
    var contentUri = MediaStore.Files.getContentUri( "external")
    if ( mediaType != null) when {
        mediaType.startsWith( "image") -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        mediaType.startsWith( "video") -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        mediaType.startsWith( "audio") -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    };
    var cursor: Cursor? = null;
    try {
        // The size is compared as a string argument, so it must match exactly.
        cursor = cr.query( contentUri, arrayOf(MediaStore.Images.Media.DATA),
                "_display_name=? and _size=?",
                arrayOf(origName, origLength.toString()), null)
        if (!cursor!!.moveToFirst())
            return null;

        return cursor.getString(0)
    } catch (e: Exception) {
    }
    finally {
        app.util2.AppUtils.closeCursor( cursor)
    }
    return null;
}

/**
 * Fills result from a "type:id" string. "primary:Music/a.mp3" becomes the external storage
 * directory plus "/Music/a.mp3". "image", "video", "audio" and "msf" ids are looked up in
 * MediaStore. Any other input leaves result untouched.
 */
fun resolveUriPath(cr: ContentResolver,
                   contentUriStr: String?, result: PathResult) {
    // Splitting on every ':' means only the first two tokens are used. For example, "primary:a:b"
    // yields the path ".../a".
    val contentUriTokens = contentUriStr?.split( ":".toRegex())
            ?.dropLastWhile { it.isEmpty() }
            ?.toTypedArray() ?: return
    if (contentUriTokens.size < 2)
        return
    var cursor: Cursor? = null;
    try {
        val type = contentUriTokens[0]
        // "primary" maps to the external storage directory.
        if ("primary" == type) {
            // The primary case does not query MediaStore, and displayName is not set.
            result.path = (Environment.getExternalStorageDirectory().toString() + File.separator
                    + contentUriTokens[1])
            result.status = "Succeed"
            return;
        }

        val contentIdInString = contentUriTokens[1]
        // A non-numeric id throws here; the catch below leaves result unchanged.
        val contentId = contentIdInString.toLong()

        var queryUri: Uri? = null
        if ("image" == type) {
            queryUri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentId)
        } else if ("video" == type) {
            queryUri = ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentId)
        } else if ("audio" == type) {
            queryUri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentId)
        }
        else if ("msf" == type) {
            queryUri = ContentUris.withAppendedId( MediaStore.Files.getContentUri("external"),
                contentId)
        }
        // Unknown types return without querying.
        if ( queryUri == null) {
            return;
        }
        cursor = cr.query( queryUri, null, null, null, null)
        if (cursor!!.moveToFirst()) {
            val pathIndex = cursor.getColumnIndex( MediaStore.Images.Media.DATA)
            if (pathIndex != -1) {
                val filePath: String? = cursor.getString( pathIndex)
                if (filePath != null) {
                    result.path = filePath
                    result.status = "Succeed"
                }
            }
        }
        // The display name is filled only after a path was found.
        if ("Succeed" == result.status) {
            val nameIndex = cursor.getColumnIndex( MediaStore.MediaColumns.DISPLAY_NAME)
            if (nameIndex != -1) {
                val name: String? = cursor.getString( nameIndex)
                if (name != null) {
                    result.displayName = name
                }
            }
        }
    }
    catch ( e: Exception) {
    }
    finally {
        app.util2.AppUtils.closeCursor( cursor)
    }
}

/**
 * Returns a fixed-size list over the spread copy of elements, or the shared empty list when there
 * are none.
 */
fun listOf(vararg elements: Any?): List<Any?> = if (elements.size > 0) Arrays.asList( *elements) else emptyList<Any?>()

/**
 * Null counts as an empty collection.
 */
fun sizeOf(collection: Collection<*>?): Int {
    return collection?.size ?: 0
}

/**
 * Returns -1 for an empty list.
 */
fun lastIndex(list: List<Any?>) = list.size - 1

/**
 * Trims only characters up to ' ', so a string holding just a no-break space is not blank.
 */
fun isBlank(str: String?) : Boolean =
    str == null || "" == str.trim { it <= ' ' }

fun isBlankCharSequence(cs: CharSequence?) : Boolean =
    cs == null || "".contentEquals( cs.toString().trim { it <= ' ' })


fun isEmptyCollection(collection: Collection<*>?) : Boolean =
    sizeOf( collection) == 0

fun equalsSafe(a: Any?, b: Any?) : Boolean =
    if ( a == null) b == null
    else a == b

fun areEqual(first: Any?, second: Any?): Boolean = first == second

/**
 * Starts the component in a new task. Any exception, such as no matching activity, returns false.
 */
fun startComponentSafely(activity: Activity, cmp: ComponentName): Boolean {
    try {
        val intent: Intent = Intent()
        intent.setComponent( cmp)
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity( intent)
        return true
    } catch (e: Exception) {
        return false
    }
}

fun startActivitySafely(context: Context, intent: Intent): Boolean {
    try {
        // The flag is added to the caller's Intent object itself.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity( intent)
        return true
    } catch (e: Exception) {
        return false
    }
}
/**
 * Solid rounded rectangle with the given radius and fill.
 */
fun createRoundRectDrawable(
    cornerRadius: Float,
    backgroundColor: Int
): GradientDrawable {
    val shape: GradientDrawable = GradientDrawable()
    shape.cornerRadius = cornerRadius
    shape.setColor( backgroundColor)
    return shape
}

/**
 * Rounded, stroked rectangle inside a ripple whose mask has the same corners, so the ripple stays
 * inside the outline.
 */
fun createStrokedRoundRectRipple(
    cornerRadius: Int,
    strokeWidth: Int,
    strokeColor: Int,
    fillColor: Int,
    rippleColor: Int
): RippleDrawable {
    val shape: GradientDrawable = GradientDrawable()
    shape.setStroke( strokeWidth, strokeColor)
    shape.cornerRadius = cornerRadius.toFloat()
    // A fillColor of 0 leaves the shape without a fill, so only the stroke is drawn.
    if (fillColor != 0) shape.setColor(fillColor)

    // RoundRectShape takes x and y radii for each of the four corners, hence 8 equal values.
    val cornerRadii = FloatArray(8)
    Arrays.fill( cornerRadii, cornerRadius.toFloat())
    val shapeMask = ShapeDrawable( RoundRectShape(cornerRadii, null, null))
    return RippleDrawable(ColorStateList.valueOf( rippleColor), shape, shapeMask)
}

fun createRoundRectRipple(
    cornerRadius: Float, backgroundColor: Int,
    rippleColor: Int
): RippleDrawable {
    val shape = GradientDrawable()
    shape.cornerRadius = cornerRadius
    shape.setColor( backgroundColor)

    val cornerRadii = FloatArray(8)
    Arrays.fill( cornerRadii, cornerRadius)
    val shapeMask = ShapeDrawable( RoundRectShape( cornerRadii, null, null))
    return RippleDrawable(ColorStateList.valueOf( rippleColor), shape, shapeMask)
}

/**
 * Oval background with an oval mask, so the ripple is clipped to the circle.
 */
fun createCircleRipple(
    backgroundColor: Int,
    rippleColor: Int
): RippleDrawable {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.OVAL
    shape.setColor( backgroundColor)

    val shapeMask = ShapeDrawable( OvalShape())
    return RippleDrawable(ColorStateList.valueOf( rippleColor), shape, shapeMask)
}

/**
 * Plain color background with a rectangular mask covering the full bounds.
 */
fun createRectRipple(
    backgroundColor: Int,
    rippleColor: Int
): RippleDrawable {
    val shape = ColorDrawable( backgroundColor)
    val shapeMask = ShapeDrawable( RectShape())
    return RippleDrawable(ColorStateList.valueOf( rippleColor), shape, shapeMask)
}

/**
 * Two-layer progress drawable: a rounded background and a rounded progress bar clipped
 * horizontally from the start edge by the drawable level.
 */
fun createProgressDrawable(
    backgroundColor: Int, progressColor: Int,
    cornerRadius: Int
): LayerDrawable {
    var gd = GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf( backgroundColor, backgroundColor))
    gd.cornerRadius = cornerRadius.toFloat()
    val bg = gd

    gd = GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf( progressColor, progressColor))
    gd.cornerRadius = cornerRadius.toFloat()
    // A ClipDrawable shows a share of its width in proportion to its level, out of 10000.
    val clip = ClipDrawable( gd, Gravity.START, ClipDrawable.HORIZONTAL)

    val ld = LayerDrawable( arrayOf<Drawable>(bg, clip))
    // These ids are what progress widgets look up to find the background and the progress layer.
    ld.setId( 0, android.R.id.background)
    ld.setId( 1, android.R.id.progress)
    return ld
}
/**
 * Decodes the image at path, sized to the screen, as ARGB_8888 with a blur applied. Returns null
 * on any failure.
 */
fun loadBitmap(path: String): Bitmap? {
    try {
        var resultBmp: Bitmap? = null;
        val context = ActivityLifecycleTracker.getInstance().getApplication();
        val width = getScreenWidth(context)
        val height = getScreenHeight(context, false)
        val params = LoadRequest()
        params.config = Bitmap.Config.ARGB_8888
        params.width = width
        params.height = height
        // Paths starting with "http" are mapped to a cached file through ToastUtils.urlMapper,
        // which is created as p_2(9) on first use.
        if (path.startsWith("http")) {
            params.scheme = "file"
            if (ToastUtils.urlMapper == null) {
                ToastUtils.urlMapper = p_2(9)
            }
            params.uri = ToastUtils.urlMapper.cachedFilePath(path)
        } else if (path.startsWith("skin")) {
            // Paths starting with "skin" are read from the app's assets.
            params.scheme = "assets"
            params.uri = path
        } else {
            params.scheme = "file"
            params.uri = path
        }
        // The flag is never set here, so the decode runs to completion.
        params.transformation = BlurTransformation()
        val cancelableFlag = ThreadSafeFlag()

        // Only OutOfMemoryError is retried, up to 3 attempts. A successful decode returns at once,
        // even when it is null.
        val loadAttempts = 3;
        for (attempt in 0 until loadAttempts) {
            try {
                val loader = params.customLoader
                resultBmp = if (loader != null)
                    loader.load( context, params, cancelableFlag)
                else
                    BitmapLoader.decode( context, params, cancelableFlag)
                return resultBmp;
            } catch (e: OutOfMemoryError) {
                try {
                    System.gc()
                    Thread.sleep(1000L)
                } catch (ex: InterruptedException) {
                    break;
                }
            }
        }
    } catch (ignored: Exception) {
    }
    return null;
}

/**
 * ORs the flags into the decor view's current system UI visibility and keeps the flags already
 * set.
 */
fun addSystemUiFlags(activity: Activity, flags: Int) {
    activity.window.decorView.systemUiVisibility = flags or activity.window.decorView.systemUiVisibility

}
/**
 * Clears only the given bits. For example, flags 0x4 on visibility 0x6 leaves 0x2.
 */
fun clearSystemUiFlags(activity: Activity, flags: Int) {
    activity.window.decorView.systemUiVisibility = flags.inv() and activity.window.decorView.systemUiVisibility
}
/**
 * Passes exception to the context's handler under ExceptionHandlerKey, or to a new
 * DefaultErrorHandler when none is set.
 */
fun handleCoroutineException(context: ExecutionContext, exception: Throwable) {
    var error = exception
    try {
        // A handler that is not a DefaultErrorHandler makes the cast throw, which takes the catch
        // path below.
        val handler = context.get( ExceptionHandlerKey.instance) as ErrorHandler?
        if (handler != null) {
            (handler as DefaultErrorHandler)
                .handleError(context, error);
            return;
        }
    } catch (t: Throwable) {
        // When handling fails with a different throwable, that failure is wrapped and the original
        // exception is attached to it as suppressed.
        if (error !== t) {
            val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
            addSuppressedException(wrapped, error)
            error = wrapped
        }
        DefaultErrorHandler().handleError(context, error);
        return;
    }
    // Reached only when the context has no handler.
    DefaultErrorHandler().handleError(context, error);
}

/**
 * Registers listener on handle, which must be a TaskState. Mask bit 1 forces onCancelling to false
 * and bit 2 asks for immediate invocation.
 */
fun invokeOnCompletion(handle: TaskHandle, onCancelling: Boolean,
                       listener: CompletionListener, mask: Int): Registration {
    // Example: mask 3 registers for completion only (cancelling false) with invokeImmediately
    // true.
    val cancelling = if ((mask and 1) != 0) false else onCancelling
    val invokeImmediately = (mask and 2) != 0
    return (handle as TaskState).registerCompletion(cancelling, invokeImmediately, listener)
}


/**
 * 2..36 is the radix range the JDK's number parsing and formatting accept.
 */
fun checkRadix(radix: Int) {
    require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
}

/**
 * Shared token objects wrapping TASK_FIRST and TASK_SECOND, created once when this class loads.
 */
@JvmField
val taskFirst = ModeToken(TASK_FIRST)
@JvmField
val taskSecond = ModeToken(TASK_SECOND)
/**
 * Single shared a_2 instance labelled "RESUME_TOKEN", created when this class loads.
 */
@JvmField
val resumeToken = a_2( "RESUME_TOKEN")
