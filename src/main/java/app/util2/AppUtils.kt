package app.util2

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EdgeEffect
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.ContextCompat
import androidx.core.widget.EdgeEffectCompat
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue
import com.airbnb.lottie.model.animatable.AnimatablePointValue
import com.airbnb.lottie.parser.AnimatableValueParser
import com.airbnb.lottie.parser.moshi.JsonReader
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.request.Request
import com.bumptech.glide.signature.ObjectKey
import com.elift.hdplayer.R
import com.google.common.util.concurrent.ListenableFuture
import com.prisario.base.activity.BActivity
import com.prisario.mediaplayer.entity.MediaItem
import com.prisario.mediaplayer.entity.MediaSet
import com.prisario.music.activity.base.BaseActivity
import com.prisario.music.activity.video.VideoPlayActivity
import com.prisario.video.entity.DownloadFile
import app.artwork2.MediaItemArtwork
import app.gift.AppLinkInfo
import app.gift5.GiftUtils
import app.image.load.ImageCache
import app.image.load.ImageRequest
import app.image.load.ImageWaiter
import app.media.db.MediaDbManager
import app.media3.MediaListQuery
import app.media4.BatchTask
import app.media4.NewlineStripWatcher
import app.menu.ActionTask
import app.playback.PlaybackController
import app.playback2.PlayerManager
import app.playback2.PlaylistUtils
import app.playorder.PlayOrder
import app.schedule.AppHelper
import app.skin.ThemeManager
import app.sort.MediaSorter
import app.tasks.ColorMath
import app.ui.misc.FileNameInputFilter
import app.ui.misc.PlayerPrefs
import app.ui.misc.PreferenceHelper
import app.ui.misc.TextChangeListener
import app.util3.AppUtils as AppUtils3
import artwork.BlurTransformation
import artwork.DrawableArtwork
import artwork.MediaSetArtworkSource
import batch.ListOperation
import geometry.Bounds
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import okio.Sink
import okio.Source
import okio.sink
import okio.source
import permission.OnPermissionGranted
import permission.PermissionCallbacks
import permission.PermissionRequest
import java.io.File
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.Socket
import java.util.Locale
import java.util.Properties
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import android.content.pm.PackageManager

abstract class AppUtils {
    companion object {

        @Volatile
        @JvmField
        var memoryInfo: ActivityManager.MemoryInfo? = null
        /**
         * Reflective handles for Canvas.insertReorderBarrier and insertInorderBarrier, looked up
         * by setCanvasZEnabled below API 28. Either one stays null when its lookup throws
         * NoSuchMethodException, and the matching invoke then does nothing.
         */
        @JvmField
        var reorderBarrierMethod: Method? = null
        @JvmField
        var inorderBarrierMethod: Method? = null
        /**
         * Set to true after the first lookup attempt, whether it succeeded or not, so
         * setCanvasZEnabled never repeats the reflection.
         */
        @JvmField
        var barrierMethodsResolved = false
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        @JvmField
        val noThreadElements: Any = kotlinx.coroutines.internal.NO_THREAD_ELEMENTS

        /**
         * Returns the boxed Java class for a primitive KClass and the class itself otherwise. For
         * Int::class, c.java is the primitive int, whose name "int" maps to java.lang.Integer.
         * String::class is not primitive and comes back unchanged. "void" maps to
         * Void::class.java, the only case that does not use javaObjectType.
         */
        @JvmStatic
        fun toObjectClass(c: KClass<*>): Class<*> {
            val c1 = c.java
            if (!c1.isPrimitive) {
                return c1
            }
            return when (c1.name) {
                "double" -> Double::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "void" -> Void::class.java
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "short" -> Short::class.javaObjectType
                else -> c1
            }
        }

        @JvmStatic
        fun prefetchUrl(url: String) {
            if (AppUtils3.logEnabled) {
                Log.v("AppWallBitmapLoader", "url:$url")
            }
            // The cache path depends on the url alone, so any file already at that path counts as
            // fetched and no download starts. The download gets a null target, unlike
            // loadAppWallImage, which passes its ImageWaiter.
            val path = GiftUtils.getGiftCachePath(url)
            if (FileUtils.fileExists(path)) {
                return
            }
            ImageRequest.download(null, url, path)
        }

        /**
         * Uses double-checked locking. The outer check skips the lock once the snapshot exists,
         * and the inner check stops two threads that both saw null from building it twice. When no
         * Application is tracked yet, or the system reports a totalMem of 0, fixed fallback values
         * are stored instead. This method never clears memoryInfo, so whatever it stores stays for
         * the rest of the process.
         */
        @JvmStatic
        fun getMemoryInfo2(): ActivityManager.MemoryInfo {
            if (memoryInfo == null) {
                synchronized(AppUtils::class.java) {
                    if (memoryInfo == null) {
                        val info = ActivityManager.MemoryInfo()
                        val application = ActivityLifecycleTracker.getInstance().getApplication()
                        if (application != null) {
                            (application.getSystemService("activity") as ActivityManager).getMemoryInfo(info)
                        }
                        // Only totalMem is tested. When it is 0, both totalMem and availMem are
                        // overwritten, which discards any availMem the system did report.
                        if (info.totalMem == 0L) {
                            info.totalMem = 4294967296L
                            info.availMem = 2147483648L
                        }
                        memoryInfo = info
                    }
                }
            }
            return memoryInfo!!
        }

        /**
         * Runs MediaListQuery(0) inside a database transaction and passes the resulting list to
         * the sorter from MediaSorter.createSorter(1, -1). It then returns that same list object,
         * not a copy. runInTransaction must return non-null or the !! throws. A null target yields
         * a new empty ArrayList.
         */
        @JvmStatic
        fun queryListDefault(): List<MediaItem> {
            val query = MediaListQuery(0)
            val baseSet = MediaDbManager.getInstance().runInTransaction(query)
            val comparator = MediaSorter.createSorter(1, -1)
            if (baseSet!!.target != null) {
                comparator.sort(baseSet.target as List<MediaItem>)
            }
            return if (baseSet.target != null) {
                baseSet.target as List<MediaItem>
            } else {
                ArrayList()
            }
        }

        /**
         * Maps the setting_video_size preference to a fixed limit: 1 gives 5242879, 2 gives
         * 10485759, 3 gives 20971519 and 4 gives 31457279. The default 0 and any other stored
         * value return -1.
         */
        @JvmStatic
        fun getVideoSizeLimit(): Int {
            val i = PlayerPrefs.getInstance().prefs.getInt("setting_video_size", 0)
            if (i == 1) {
                return 5242879
            }
            if (i == 2) {
                return 10485759
            }
            if (i == 3) {
                return 20971519
            }
            if (i == 4) {
                return 31457279
            }
            return -1
        }

        /**
         * Follows the same steps as queryListDefault, with MediaListQuery(1) in place of
         * MediaListQuery(0): the same sorter, the same returned list object and the same
         * empty-list fallback when the target is null.
         */
        @JvmStatic
        fun queryListAlternate(): List<MediaItem> {
            val query = MediaListQuery(1)
            val baseSet = MediaDbManager.getInstance().runInTransaction(query)
            val comparator = MediaSorter.createSorter(1, -1)
            if (baseSet!!.target != null) {
                comparator.sort(baseSet.target as List<MediaItem>)
            }
            return if (baseSet.target != null) {
                baseSet.target as List<MediaItem>
            } else {
                ArrayList()
            }
        }

        /**
         * With video_setting_show_suffix on, appends the extension from FileUtils.getFileExtension
         * to displayName. The extension comes from path for videos and from title for other items.
         * With the setting off, which is the default, displayName is returned unchanged even if it
         * already ends in an extension. getItemTitleWithSuffix is the variant that avoids a
         * doubled extension.
         */
        @JvmStatic
        fun getItemDisplayName(item: MediaItem): String {
            return if (PlayerPrefs.getInstance().prefs.getBoolean("video_setting_show_suffix", false)) {
                if (item.isVideo) {
                    item.displayName + FileUtils.getFileExtension(item.path, true)
                } else {
                    item.displayName + FileUtils.getFileExtension(item.title, true)
                }
            } else {
                item.displayName
            }
        }

        /**
         * Starts the permission flow. If hasPermissions reports every permission granted, no
         * system request is made. Results go straight to the helper's host with a zero-filled
         * IntArray, and because PERMISSION_GRANTED is 0, every permission lands in the granted
         * list. Otherwise a rationale dialog is shown when the helper asks for one on at least one
         * permission; if not, the system request is made with the same request code.
         */
        @JvmStatic
        fun handlePermissionRequest(request: PermissionRequest) {
            val helper = request.helper
            val context = helper.getContext()
            val permissions = request.permissions
            // hasPermissions throws IllegalArgumentException when the helper's context is null, so
            // such a request fails here before any dialog appears. Each use takes its own clone of
            // the array, so a callee that changes its copy leaves request.permissions intact.
            val allGranted = hasPermissions(context, *permissions.clone())
            val requestCode = request.requestCode
            if (allGranted) {
                val host = helper.host
                val granted = permissions.clone()
                val grantResults = IntArray(granted.size)
                dispatchPermissionResults(requestCode, granted, grantResults, host)
                return
            }
            val requested = permissions.clone()
            var showRationale = false
            // The loop stops at the first permission that needs a rationale, but the dialog still
            // receives the whole array, not only that permission.
            for (permission in requested) {
                if (helper.shouldShowRationale(permission)) {
                    showRationale = true
                    break
                }
            }
            if (showRationale) {
                helper.showRationaleDialog(requestCode, request.callbacks, *requested)
            } else {
                helper.requestPermissions(requestCode, *requested)
            }
        }

        /**
         * Asks each header parser in turn for the orientation and returns the first answer other
         * than -1. A null stream, an empty parser list, or -1 from every parser all give -1. A
         * stream that cannot mark is wrapped in a buffer that borrows arrays from byteArrayPool.
         * The stream is marked once and reset after each parser, even when a parser throws (the
         * exception still propagates), so every parser starts reading from the marked position.
         */
        @JvmStatic
        fun getOrientation(byteArrayPool: ArrayPool, stream: InputStream?, parsers: List<ImageHeaderParser>): Int {
            if (stream == null) {
                return -1
            }

            // Streams that cannot mark are wrapped in RecyclableBufferedInputStream, which borrows from
            // byteArrayPool, so mark/reset works for every input.
            val toMark = if (stream.markSupported()) {
                stream
            } else {
                RecyclableBufferedInputStream(stream, byteArrayPool)
            }

            // Under the InputStream contract, a parser that reads more than this limit may
            // invalidate the mark, and the reset that follows may then throw IOException.
            toMark.mark(5242880)
            for (parser in parsers) {
                try {
                    val orientation = parser.getOrientation(toMark, byteArrayPool)
                    if (orientation != -1) {
                        return orientation
                    }
                } finally {
                    toMark.reset()
                }
            }
            return -1
        }

        /**
         * Thin bridge to kotlinx.coroutines internals. In that library, the value from
         * threadContextElements is passed to updateThreadContext, and what updateThreadContext
         * returns is passed back here to undo the change. The three wrappers in this object are
         * meant to be used in that order around code that must see the coroutine's thread-local
         * elements.
         */
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        @JvmStatic
        fun restoreThreadContext(context: CoroutineContext, countOrElement: Any?) {
            kotlinx.coroutines.internal.restoreThreadContext(context, countOrElement)
        }

        /**
         * Formats the 1-based current index over the queue size. For example, index 2 in a queue
         * of 10 gives "3 / 10". An empty queue gives "0 / 0" whatever the current index is, so an
         * index of 0 never shows as "1 / 0".
         */
        @JvmStatic
        fun getPlaylistPosition(): String {
            PlayerManager.getInstance()
            val position = PlaybackController.getInstance().getCurrentIndex()
            PlayerManager.getInstance()
            val size = PlaybackController.getInstance().getQueueCount()
            return if (size == 0) "0 / 0"
            else (position + 1).toString() + " / " + size
        }

        /**
         * Gives each EditText a NewlineStripWatcher that also knows the next field in argument
         * order; the last field gets null as its next. With no arguments, lastIndex is -1, the
         * range is empty and nothing happens. addTextChangedListener adds rather than replaces, so
         * calling this twice leaves two watchers on each field.
         */
        @JvmStatic
        fun chainTextWatchers(vararg editTexts: EditText) {
            val lastIndex = editTexts.size - 1
            for (i in 0..lastIndex) {
                val editText = editTexts[i]
                val nextEditText = if (i < lastIndex) editTexts[i + 1] else null
                editText.addTextChangedListener(NewlineStripWatcher(editText, nextEditText))
            }
        }

        /**
         * Picks the title from the media set. With no set, or with any set id of 0 or below other
         * than -1, -14 and -2, the name comes from the item. For a content-URI title, the
         * _display_name column is queried from folderName, or from title when folderName is empty.
         * Otherwise, the file name is taken from the title path. Id -1 gives a queue label that
         * depends on the package, -14 and -2 give fixed strings, and positive ids return the set's
         * own name.
         */
        @JvmStatic
        fun getItemTitle(item: MediaItem, set: MediaSet?): String? {
            if (set == null) {
                return if (AppUtils3.isContentUri(Uri.parse(item.title))) {
                    val path = if (TextUtils.isEmpty(item.folderName)) item.title else item.folderName
                    // Needs a tracked Application; the !! throws when ActivityLifecycleTracker has
                    // none. The same holds for every other application lookup in this method.
                    ColorMath.queryForString(ActivityLifecycleTracker.getInstance().getApplication()!!.applicationContext, Uri.parse(path), "_display_name")
                } else {
                    FileUtils.getFileName(item.title, true)
                }
            }
            val dataIdentity = set.mediaSetId
            if (dataIdentity == -1) {
                val application = ActivityLifecycleTracker.getInstance().getApplication()!!
                val packageName2 = ActivityLifecycleTracker.getInstance().getApplication()!!.packageName
                // The two listed package names get the recently-added label; every other package
                // gets the all-videos label.
                var resId = if (packageName2.equals("video.player.hd.videoplayer") || packageName2.equals("com.elift.hdplayer")) R.string.player_queue_recent_added else R.string.player_queue_all_videos
                return application.getString(resId)
            }
            if (dataIdentity == -14) {
                return ActivityLifecycleTracker.getInstance().getApplication()!!.getString(R.string.player_queue_private_videos)
            }
            return if (dataIdentity == -2) {
                ActivityLifecycleTracker.getInstance().getApplication()!!.getString(R.string.more_video_history)
            } else if (dataIdentity > 0) {
                set.name
            } else {
                if (AppUtils3.isContentUri(Uri.parse(item.title))) {
                    val str2 = if (TextUtils.isEmpty(item.folderName)) item.title else item.folderName
                    ColorMath.queryForString(ActivityLifecycleTracker.getInstance().getApplication()!!.applicationContext, Uri.parse(str2), "_display_name")
                } else {
                    FileUtils.getFileName(item.title, true)
                }
            }
        }

        /**
         * Tints the cursor by reading TextView.mEditor and Editor.mCursorDrawable through
         * reflection, then applies a SRC_ATOP color filter to the first drawable only. If either
         * field is missing on the running platform, or the array or its first slot is null,
         * nothing is tinted. Reflective failures are printed and swallowed, so the caller never
         * sees an exception. setCursorTint is the variant that branches on API level.
         */
        @JvmStatic
        fun setCursorColor(editText: EditText, cursorColor: Int) {
            try {
                val editorField = TextView::class.java.getDeclaredField("mEditor")
                editorField.isAccessible = true
                val editor = editorField.get(editText)

                val editorClass = TextView::class.java.classLoader!!.loadClass("android.widget.Editor")
                val cursorDrawableField = editorClass.getDeclaredField("mCursorDrawable")
                cursorDrawableField.isAccessible = true
                val cursorDrawables = cursorDrawableField.get(editor) as Array<Drawable?>?

                if (cursorDrawables != null && cursorDrawables[0] != null) {
                    val mutateDrawable = cursorDrawables[0]!!
                    mutateDrawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_ATOP)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Renders the full stack trace, including causes, as printStackTrace writes it into a
         * StringWriter. A null throwable and any exception while printing both return the same
         * "Unknown error!" text. In every case, w is passed to app.util4.closeQuietly, and it is
         * still null if the writer was never created.
         */
        @JvmStatic
        fun getStackTraceText(throwable: Throwable?): String {
            if (throwable == null) {
                return "Unknown error!"
            }
            var w: PrintWriter? = null
            try {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                w = pw
                throwable.printStackTrace(pw)
                return sw.toString()
            } catch (e: Exception) {
                val inCompany = LogUtil.inCompany
                return "Unknown error!"
            } finally {
                app.util4.closeQuietly(w)
            }
        }

        /**
         * Dirty hack for changing EditText cursor color
         */
        @JvmStatic
        fun setCursorTint(editText: EditText, color: Int) {
            try {
                val field = TextView::class.java.getDeclaredField("mEditor")
                field.isAccessible = true
                val editor = field.get(editText)
                val fieldCursorDrawable: Field
                // API 28 and up use the single mDrawableForCursor field of Editor. Older versions
                // use the two-slot mCursorDrawable array through setCursorDrawablesLegacy.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On this path the cursor is one drawable, tinted in place with SRC_IN. If the
                    // field holds null, the cursor is left as it is.
                    fieldCursorDrawable = Class.forName("android.widget.Editor")
                        .getDeclaredField("mDrawableForCursor")
                    fieldCursorDrawable.isAccessible = true
                    val drawable = fieldCursorDrawable.get(editor) as Drawable?
                    drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Reads the same field and applies the same filter as the API 29 branch above.
                    fieldCursorDrawable = Class.forName("android.widget.Editor")
                        .getDeclaredField("mDrawableForCursor")
                    fieldCursorDrawable.isAccessible = true
                    val drawable = fieldCursorDrawable.get(editor) as Drawable?
                    drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                } else {
                    setCursorDrawablesLegacy(editText, editor, color)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Reached when any reflective step above throws. The my_cursor resource is tinted,
                // but it is installed through the public setTextCursorDrawable only on API 29 and
                // later; below that, the tinted drawable is not set on the view.
                try {
                    // Get the drawable from resources and update the tint color
                    val drawable = editText.context.resources.getDrawable(R.drawable.my_cursor)
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    // Set the new drawable to the EditText
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        editText.setTextCursorDrawable(drawable)
                    }
                } catch (ei: Exception) {
                    ei.printStackTrace()
                }
            }
        }

        /**
         * Runs the same mark-and-reset loop as getOrientation, but asks each parser for the image
         * type and returns the first answer other than UNKNOWN. A null stream, no parsers, or
         * UNKNOWN from every parser all return UNKNOWN.
         */
        @JvmStatic
        fun getImageType(byteArrayPool: ArrayPool, stream: InputStream?, parsers: List<ImageHeaderParser>): ImageHeaderParser.ImageType {
            if (stream == null) {
                return ImageHeaderParser.ImageType.UNKNOWN
            }

            val toMark = if (stream.markSupported()) {
                stream
            } else {
                RecyclableBufferedInputStream(stream, byteArrayPool)
            }

            val MARK_LIMIT = 5242880

            toMark.mark(MARK_LIMIT)
            for (parser in parsers) {
                try {
                    val type = parser.getType(toMark)
                    if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                        return type
                    }
                } finally {
                    toMark.reset()
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        /**
         * Builds a fresh two-slot cursor array from the TextView's mCursorDrawableRes, tints both
         * slots with SRC_IN and writes the array over Editor.mCursorDrawable on the given editor.
         * It does not catch reflective exceptions. setCursorTint calls it inside its try block, so
         * a missing field sends that caller to its my_cursor fallback. editor must be the Editor
         * object read from the same TextView.
         */
        @JvmStatic
        fun setCursorDrawablesLegacy(editText: EditText, editor: Any?, color: Int) {
            val fieldDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            fieldDrawableRes.isAccessible = true
            val drawableRes = fieldDrawableRes.getInt(editText)

            val fieldCursorDrawable = Class.forName("android.widget.Editor").getDeclaredField("mCursorDrawable")
            fieldCursorDrawable.isAccessible = true

            val drawables = arrayOfNulls<Drawable>(2)

            // getDrawable is called twice so that each slot holds its own Drawable object rather
            // than one object twice.
            drawables[0] = editText.context.resources.getDrawable(drawableRes)
            drawables[1] = editText.context.resources.getDrawable(drawableRes)

            drawables[0]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            drawables[1]!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            fieldCursorDrawable.set(editor, drawables)
        }

        /**
         * Exposed to Java as getTotalDuration, but it adds up item.size. Zero and negative sizes
         * are skipped, so sizes [100, -1, 50] give 150, and an empty list gives 0.
         */
        @JvmStatic
        @JvmName("getTotalDuration")
        fun getTotalSize(list: List<MediaItem>): Long {
            var total = 0L
            for (item in list) {
                val size = item.size
                if (size > 0L) {
                    total += size
                }
            }
            return total
        }

        /**
         * Replaces any existing input filters with two: a 120-character limit, then
         * FileNameInputFilter. It also adds a TextChangeListener tied to the activity. The filters
         * are replaced but the listener is added, so calling this twice on one field doubles the
         * listener.
         */
        @JvmStatic
        fun setupSearchInput(input: EditText, activity: BActivity) {
            input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(120), FileNameInputFilter(activity))
            input.addTextChangedListener(TextChangeListener(activity, 0))
        }

        /**
         * Reads the stored background choice for widget row row. The default is 1 for row 6 and 3
         * for every other row. Values 0 to 3 map to their own drawables; any other stored value
         * falls to widget_bg_b. For example, row 2 with nothing stored reads 3 and returns
         * widget_bg_b_t.
         */
        @JvmStatic
        fun getWidgetBackground(row: Int): Int {
            val default = if (row == 6) 1 else 3
            val background = PreferenceHelper.getPreferences().getInt("preference_widget_bg_$row", default)

            return when (background) {
                0 -> R.drawable.widget_bg_w_t
                1 -> R.drawable.widget_bg_w
                2 -> R.drawable.widget_bg_t
                3 -> R.drawable.widget_bg_b_t
                else -> R.drawable.widget_bg_b
            }
        }

        /**
         * Exposed to Java as setActivityLightMode. A null activity is ignored; otherwise, the
         * activity's decor view goes through setNavigationHidden.
         */
        @JvmStatic
        @JvmName("setActivityLightMode")
        fun setActivityNavigationHidden(activity: Activity?, hidden: Boolean) {
            activity?.let { setNavigationHidden(it.window.decorView, hidden) }
        }

        /**
         * lightMode picks the _b drawable. The next, previous, play/pause, favourite and play-mode
         * icon helpers below follow the same pattern.
         */
        @JvmStatic
        fun getSkinSelector(lightMode: Boolean): Int {
            return if (lightMode) R.drawable.widget_skin_selector_b else R.drawable.widget_skin_selector
        }

        /**
         * Exposed to Java as setLightSystemUi. Sets or clears the two flags together, keeps every
         * other systemUiVisibility bit, and writes back only when the value changed. For example,
         * with current 0 and hidden true, both flags are set; a second call with hidden true finds
         * no change and skips the setter.
         */
        @JvmStatic
        @JvmName("setLightSystemUi")
        fun setNavigationHidden(targetView: View?, hidden: Boolean) {
            targetView ?: return
            val current = targetView.systemUiVisibility
            val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            val updated = if (hidden) {
                current or flags
            } else {
                current and flags.inv()
            }
            if (current != updated) {
                targetView.systemUiVisibility = updated
            }
        }

        /**
         * defaultIcon is compared with the white widget backgrounds that getWidgetBackground
         * returns. For those, row 4 gets the large _w_t icon, row 5 the large _w icon, and other
         * rows the small white icon. Any other background uses the plain icons: large for rows 4
         * and 5, small otherwise.
         */
        @JvmStatic
        fun getDefaultAlbumIcon(row: Int, defaultIcon: Int): Int {
            return when (defaultIcon) {
                R.drawable.widget_bg_w, R.drawable.widget_bg_w_t -> if (row == 4) R.drawable.widget_default_album_large_w_t else if (row == 5) R.drawable.widget_default_album_large_w else R.drawable.widget_default_album_small_w
                else -> if (row == 4 || row == 5) R.drawable.widget_default_album_large else R.drawable.widget_default_album_small
            }
        }

        /**
         * Lets content draw behind a transparent navigation bar. The translucent flag is cleared,
         * the layout flags ask for layout under both bars, the light-navigation-bar flag is
         * cleared, and the bar color is set to transparent. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must
         * be set for navigationBarColor to take effect. On API 29 and later, contrast enforcement
         * is switched off so the system does not add its own scrim behind the bar.
         */
        @JvmStatic
        fun setEdgeToEdge(activity: Activity) {
            val window = activity.window
            val sdkInt = Build.VERSION.SDK_INT

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

            val decorFitsFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val currentVisibility = window.decorView.systemUiVisibility
            var newVisibility = (currentVisibility or decorFitsFlag) and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()

            window.decorView.systemUiVisibility = newVisibility

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor = Color.TRANSPARENT

            if (sdkInt >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }
        }

        /**
         * Uses the same preference key and default as getWidgetBackground, but maps to fixed color
         * ints instead of drawables. Stored value 2 and any value outside 0 to 3 return the same
         * color.
         */
        @JvmStatic
        fun getWidgetBackgroundColor(row: Int): Int {
            val default = if (row == 6) 1 else 3
            val color = PreferenceHelper.getPreferences().getInt("preference_widget_bg_$row", default)

            return when (color) {
                0 -> 436207616
                1 -> 486539264
                2 -> 553648127
                3 -> 452984831
                else -> 553648127
            }
        }

        /**
         * Sets or clears only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, keeping the other bits, then sets
         * the status bar color. lightMode true asks the system for dark status icons, which suit a
         * light background.
         */
        @JvmStatic
        fun applyStatusBar(color: Int, window: Window, lightMode: Boolean) {
            val currentVisibility = window.decorView.systemUiVisibility
            val newVisibility = if (lightMode) {
                currentVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                currentVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }

            window.decorView.systemUiVisibility = newVisibility
            window.statusBarColor = color
        }

        /**
         * Both modes share the selected icon; only the unselected icon has a _b variant for light
         * mode.
         */
        @JvmStatic
        fun getFavouriteIcon(lightMode: Boolean, isFavourite: Boolean): Int {
            val selected = R.drawable.widget_favourite_selected
            if (lightMode) {
                return if (!isFavourite) R.drawable.widget_favourite_b else selected
            }
            return if (!isFavourite) R.drawable.widget_favourite else selected
        }

        /**
         * Sets the light-status and light-navigation flags independently from the two booleans,
         * each on top of the previous result, then writes the decor view once. The status bar
         * color is always forced to transparent here, while the navigation bar gets navColor.
         */
        @JvmStatic
        fun applyWindowBars(window: Window, lightStatus: Boolean, lightNav: Boolean, navColor: Int) {
            val decorView = window.decorView
            val current = decorView.systemUiVisibility
            val newStatus = if (lightStatus) {
                current or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                current and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            val updated = if (lightNav) {
                newStatus or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                newStatus and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
            decorView.systemUiVisibility = updated
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = navColor
        }

        /**
         * Maps the index derived from PlayerManager.getPlaylist() to a widget icon. Indexes 0, 2,
         * 3 and 4 have their own icons, and every other value, 1 included, shows the plain list
         * icon. Light mode uses the _b set; in dark mode, index 4 uses the _w icon.
         */
        @JvmStatic
        fun getPlayModeIcon(lightMode: Boolean): Int {
            PlayerManager.getInstance()
            val playMode = PlayerManager.getPlaylist()
            val index = com.bumptech.glide.e_2.D(playMode)
            if (lightMode) {
                return when (index) {
                    0 -> R.drawable.widget_mode_single_cycle_b
                    2 -> R.drawable.widget_mode_list_cycle_b
                    3 -> R.drawable.widget_mode_random_on_b
                    4 -> R.drawable.widget_mode_end_cur_b
                    else -> R.drawable.widget_mode_list_b
                }
            }
            return when (index) {
                0 -> R.drawable.widget_mode_single_cycle
                2 -> R.drawable.widget_mode_list_cycle
                3 -> R.drawable.widget_mode_random_on
                4 -> R.drawable.widget_mode_end_cur_w
                else -> R.drawable.widget_mode_list
            }
        }

        /**
         * Reads a drawable resource id from the private TextView field named resField, loads that
         * drawable, tints it with SRC_IN and stores it in the field named drawableField. An id of
         * 0 means no drawable is set, and the method returns with nothing changed. mutate() keeps
         * the tint off other drawables loaded from the same resource. An unknown field name throws
         * NoSuchFieldException to the caller.
         */
        @JvmStatic
        fun tintTextViewDrawable(view: TextView, resField: String, drawableField: String, color: Int) {
            val field = TextView::class.java.getDeclaredField(resField)
            field.isAccessible = true
            val resId = field.getInt(view)
            if (resId == 0) return
            val drawable = view.context.resources.getDrawable(resId).mutate()
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            val targetField = TextView::class.java.getDeclaredField(drawableField)
            targetField.isAccessible = true
            targetField.set(view, drawable)
        }

        @JvmStatic
        fun getNextIcon(lightMode: Boolean): Int {
            return if (lightMode) R.drawable.widget_next_selector_b else R.drawable.widget_next_selector
        }

        /**
         * Java-callable wrapper over okio's Socket.sink(). openSocketSource and openSource below
         * wrap the matching okio source functions in the same way.
         */
        @JvmStatic
        fun openSocketSink(socket: Socket): Sink = socket.sink()

        /**
         * Shows the pause selector while PlayerManager reports playing and the play selector
         * otherwise, using the _b variant in light mode.
         */
        @JvmStatic
        fun getPlayPauseIcon(lightMode: Boolean): Int {
            val isPlaying = PlayerManager.getInstance().isPlaying()
            return if (lightMode) {
                if (isPlaying) R.drawable.widget_pause_selector_b else R.drawable.widget_play_selector_b
            } else {
                if (isPlaying) R.drawable.widget_pause_selector else R.drawable.widget_play_selector
            }
        }

        @JvmStatic
        fun openSource(stream: InputStream): Source = stream.source()

        @JvmStatic
        fun getPreviousIcon(lightMode: Boolean): Int {
            return if (lightMode) R.drawable.widget_previous_selector_b else R.drawable.widget_previous_selector
        }

        @JvmStatic
        fun openSocketSource(socket: Socket): Source = socket.source()

        /**
         * Returns true only if every named permission is PERMISSION_GRANTED for context. An empty
         * list returns true, because all() holds over no elements. A null context throws
         * IllegalArgumentException instead of returning false.
         */
        @JvmStatic
        fun hasPermissions(context: Context?, vararg perms: String): Boolean {
            if (context == null) {
                throw IllegalArgumentException("Can't check permissions for null context")
            }
            return perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        }

        /**
         * Returns the value that the kotlinx internal threadContextElements computes for context.
         * This is the value updateThreadContext expects as its second argument.
         */
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        @JvmStatic
        fun readThreadContextValue(context: CoroutineContext): Any = kotlinx.coroutines.internal.threadContextElements(context)

        /**
         * Holds the elapsedRealtime of the last call that passed a throttle check.
         * isThrottleElapsed and isIntervalElapsed both read and update it, so a pass in either one
         * restarts the wait for both.
         */
        @JvmField
        var lastThrottleTime = 0L

        /**
         * Passes at most once per 680 ms, measured from the last pass. For example, with the last
         * pass at 1000 ms, a call at 1500 ms returns false and leaves the time alone, while a call
         * at 1700 ms returns true and stores 1700. elapsedRealtime ignores wall-clock changes. The
         * first call returns true unless the device booted within the last 680 ms, because the
         * stored time starts at 0.
         */
        @JvmStatic
        fun isThrottleElapsed(): Boolean {
            val now = SystemClock.elapsedRealtime()
            if (now - lastThrottleTime > 680L) {
                lastThrottleTime = now
                return true
            }
            return false
        }

        /**
         * Runs the database operation built from file and 21 inside a MediaDbManager transaction.
         */
        @JvmStatic
        fun checkDownloadFile(file: DownloadFile) {
            val result = MediaDbManager.getInstance().runInTransaction(androidx.cardview.widget.c_2(file, 21)).target
            if (result != null) {
                result as Boolean
            }
        }

        /**
         * Runs the same check as isThrottleElapsed against the same shared timestamp, but with the
         * caller's interval instead of 680 ms. The gap must be strictly greater than intervalMs,
         * so an interval of 0 still rejects a second call in the same millisecond.
         */
        @JvmStatic
        fun isIntervalElapsed(intervalMs: Long): Boolean {
            val now = SystemClock.elapsedRealtime()
            return if (now - lastThrottleTime > intervalMs) {
                lastThrottleTime = now
                true
            } else {
                false
            }
        }

        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        @JvmStatic
        fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? =
            kotlinx.coroutines.internal.updateThreadContext(context, oldState)

        /**
         * True only when the error has a cause and its message contains "getsockname failed". An
         * error with no cause returns false even when the message matches.
         */
        @JvmStatic
        fun isGetsocknameError(assertionError: AssertionError): Boolean {
            if (assertionError.cause != null) {
                val message = assertionError.message
                if (message != null && message.contains("getsockname failed")) {
                    return true
                }
            }
            return false
        }

        /**
         * Forwards to the internal kotlinx extension updateUndispatchedCompletion and returns its
         * result unchanged, null included.
         */
        @OptIn(InternalCoroutinesApi::class)
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        @JvmStatic
        fun probeCoroutineResumed(completion: Continuation<*>, context: CoroutineContext, result: Any?): AbstractCoroutine<*>? =
            completion.updateUndispatchedCompletion(context, result)

        /**
         * Needs an active network that reports both isConnected and the CONNECTED state. A missing
         * ConnectivityManager or no active network gives false. Only the active network is
         * examined.
         */
        @JvmStatic
        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
            if (connectivityManager != null) {
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo != null &&
                    networkInfo.isConnected &&
                    networkInfo.state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
            return false
        }

        /**
         * Exposed to Java as isContextInvalid. Only a BaseActivity can report itself destroyed. An
         * Application, any other Activity, a wrapped context or null all give false, so the image
         * loaders below go ahead for them.
         */
        @JvmStatic
        @JvmName("isContextInvalid")
        fun isActivityDestroyed(context: Context?): Boolean {
            return if (context is BaseActivity) context.isDestroyed else false
        }

        /**
         * For example, an item whose modifiedTime is one hour ago, with duration 0 and playCount
         * 0, is new. The same item 25 hours later, or once duration or playCount is non-zero, is
         * not.
         */
        @JvmStatic
        fun isNewItem(item: MediaItem): Boolean {
            // An item is new when it was added within the last 86400000 ms (24 h) and has never
            // been played. dateAdded must be in milliseconds.
            // MediaItem keeps the date in modifiedTime and the last play time in duration.
            return item.modifiedTime + 86400000L > System.currentTimeMillis() && item.duration == 0L && item.playCount == 0
        }

        /**
         * The line is always formatted before logger.fine is called, even when the FINE level is
         * disabled on the logger.
         */
        @JvmStatic
        fun logFrame(task: Task, queue: TaskQueue, message: String) {
            val logger = TaskRunner.logger
            // The message is left-aligned and padded to 22 characters so task names line up.
            // TaskQueue.toString() is the queue's name.
            val formatted = String.format("%-22s", *arrayOf<Any?>(message))
            logger.fine(queue.toString() + " " + formatted + ": " + task.name)
        }

        /**
         * Throws IllegalArgumentException with a fixed message when value is false; true returns
         * normally.
         */
        @JvmStatic
        fun requireTrue(value: Boolean) {
            if (!value) {
                throw IllegalArgumentException("Must be true")
            }
        }

        @JvmStatic
        fun startAsync(scope: CoroutineScope, start: CoroutineStart, block: suspend CoroutineScope.() -> Any?, mask: Int): Deferred<Any?> {
            // Bit 2 of mask overrides start with DEFAULT; the extra context is always empty.
            var startMode = start
            if ((mask and 2) != 0) {
                startMode = CoroutineStart.DEFAULT
            }
            return scope.async(EmptyCoroutineContext, startMode, block)
        }

        /**
         * Launches block in scope with no extra context and DEFAULT start. The returned Job is not
         * kept, so the coroutine can only be cancelled through scope.
         */
        @JvmStatic
        fun launchTask(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit) {
            scope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT, block)
        }

        /** 设置沉浸式状态栏 */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun setTransparentStatusBar(activity: Activity) {
            // Clears the translucent status flag so statusBarColor applies, then lets content lay
            // out under the status bar. applyStatusBar then clears the light-status flag and sets
            // the same transparent color again, so the status icons end up light.
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            applyStatusBar(Color.TRANSPARENT, window, false)
        }

        /**
         * Cancels the Glide Request stored under the id_glide_album tag, if the tag holds one,
         * before showing defaultResId, so a pending load cannot later replace the default image. A
         * tag of any other type is ignored, and the tag itself stays set.
         */
        @JvmStatic
        fun clearAndSetImage(imageView: ImageView, defaultResId: Int) {
            val request = imageView.getTag(R.id.id_glide_album)
            if (request != null && request is Request) request.clear()
            imageView.setImageResource(defaultResId)
        }

        /**
         * Makes the status bar transparent, with content laid out beneath it. With
         * extendNavigation, content also extends under the navigation bar, both translucent flags
         * are cleared, and applyWindowBars sets both light flags and replaces the transparent
         * navigation color with navColor. Without it, only status translucency is cleared and
         * navColor is unused, though the navigation bar is still made transparent.
         */
        @JvmStatic
        fun applyFullscreenBars(window: Window, lightStatusBar: Boolean, extendNavigation: Boolean, lightNavigationBar: Boolean, navColor: Int) {
            val sdk = Build.VERSION.SDK_INT
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            var visibility = window.decorView.systemUiVisibility
            visibility = visibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (extendNavigation) {
                visibility = visibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            window.decorView.systemUiVisibility = visibility
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // 29 is Build.VERSION_CODES.Q, the first level where isNavigationBarContrastEnforced
            // exists.
            if (sdk >= 29) {
                window.isNavigationBarContrastEnforced = false
            }

            if (extendNavigation) {
                applyWindowBars(window, lightStatusBar, lightNavigationBar, navColor)
            } else {
                applyStatusBar(Color.TRANSPARENT, window, lightStatusBar)
            }
        }

        /**
         * Skips the load when the view's context is a destroyed BaseActivity. A url ending in
         * "gif" (case-sensitive, no dot required) is loaded as an animated GIF. Anything else,
         * null included, goes through a normal Glide load with automatic disk caching and no
         * cross-fade. defaultResId serves as both the placeholder and the error image.
         */
        @JvmStatic
        fun loadGifOrImage(imageView: ImageView, url: String?, defaultResId: Int) {
            if (isActivityDestroyed(imageView.context)) return
            if (url != null && url.endsWith("gif")) {
                val builder = Glide.with(imageView.context).asGif().load(url)
                    .placeholder(defaultResId)
                builder.error(defaultResId).into(imageView)
            } else {
                val builder = Glide.with(imageView.context).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                val withPlaceholder = builder.placeholder(defaultResId)
                val withError = withPlaceholder.error(defaultResId)
                withError.dontAnimate().into(imageView)
            }
        }

        /**
         * Accepts 1 and above; 0 and negative values throw with the offending value in the
         * message.
         */
        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            if (parallelism < 1) {
                throw IllegalArgumentException("Expected positive parallelism level, but got $parallelism")
            }
        }

        /**
         * Loads artwork into imageView as a Glide bitmap, except for .mpg or .MPG urls, which go
         * to the IO executor and never reach Glide. The Glide signature keys the cache on the item
         * size for MediaItemArtwork, or on the album file's length for MediaSetArtworkSource, so a
         * file whose size changes is fetched again instead of served from cache. visible adds the
         * artwork drawable as placeholder, enabled adds it as error image, and applySize sets
         * decode size and center-crop.
         */
        @JvmStatic
        fun loadThumbnail(imageView: ImageView, artwork: DrawableArtwork) {
            if (isActivityDestroyed(imageView.context)) return
            if (artwork.artworkUrl.endsWith(".mpg") || artwork.artworkUrl.endsWith(".MPG")) {
                val path = artwork.artworkUrl
                val drawable = artwork.drawable
                AppHelper.getIoExecutor().execute(android.support.v4.media.g_2(path, imageView, drawable, 13))
                return
            }

            var request: RequestBuilder<Bitmap> = Glide.with(imageView.context)
                .asBitmap().load(artwork.artworkUrl)
            if (artwork is MediaItemArtwork) {
                val item = artwork.item
                // A null item uses 0 as the signature value.
                val size = if (item != null) item.size else 0L
                request = request.signature(ObjectKey(size))
            } else if (artwork is MediaSetArtworkSource) {
                val mediaSet = artwork.mediaSet
                if (mediaSet != null && !TextUtils.isEmpty(mediaSet.albumNetPath)) {
                    // File.length() returns 0 for a missing file, so every missing album path
                    // shares one signature.
                    val file = File(mediaSet.albumNetPath)
                    request = request.signature(ObjectKey(file.length()))
                }
            }

            var builder = request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            if (artwork.visible) builder = builder.placeholder(artwork.drawable)
            applySize(if (artwork.enabled) builder.error(artwork.drawable) else builder, imageView).into(imageView)
        }

        /**
         * Works like loadThumbnail, but without the .mpg path and without an explicit disk cache
         * strategy. The size signature is added only when the artwork object is also a
         * MediaItemArtwork; a plain MediaSetArtworkSource gets no signature here.
         */
        @JvmStatic
        fun loadMediaSetCover(activity: BaseActivity, imageView: ImageView, artwork: MediaSetArtworkSource) {
            if (isActivityDestroyed(activity)) return
            var request: RequestBuilder<Bitmap> = Glide.with(activity).asBitmap().load(artwork.artworkUrl)
            if ((artwork as Any) is MediaItemArtwork) {
                val item = ((artwork as Any) as MediaItemArtwork).item
                val size = if (item != null) item.size else 0L
                request = request.signature(ObjectKey(size))
            }

            if (artwork.visible) {
                request = request.placeholder(artwork.drawable)
            }
            applySize(if (artwork.enabled) request.error(artwork.drawable) else request, imageView).into(imageView)
        }

        /**
         * Closes the cursor first. Then, for an open database, it ends any open transaction before
         * closing. endTransaction commits only if setTransactionSuccessful was already called;
         * otherwise it rolls back. A null or already closed database is skipped.
         */
        @JvmStatic
        fun closeCursorAndDatabase(cursor: Cursor?, database: SQLiteDatabase?) {
            closeCursor(cursor)
            if (database != null && database.isOpen) {
                if (database.inTransaction()) {
                    database.endTransaction()
                }
                database.close()
            }
        }

        /**
         * Skips null and already closed cursors, so repeated calls do no harm.
         */
        @JvmStatic
        fun closeCursor(cursor: Cursor?) {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        /**
         * Reads a Java properties file from the app's assets into a new AppLinkInfo. The four base
         * keys are always assigned, and getProperty gives null for any that are absent. Optional
         * keys are assigned only when present, so absent ones keep the AppLinkInfo default.
         * Boolean keys go through parseBoolean, where only "true" in any letter case gives true.
         * Any failure, such as a missing asset, is logged and an empty AppLinkInfo is returned;
         * inStream goes to closeQuietly either way.
         */
        @JvmStatic
        fun loadConfigProperties(application: Application, config: String): AppLinkInfo {
            var inStream: InputStream? = null
            try {
                inStream = application.assets.open(config)
                val properties = Properties()
                properties.load(inStream)
                val builder = AppLinkInfo()
                builder.baseUrl = properties.getProperty("BASE_URL")
                builder.secondBaseUrl = properties.getProperty("SECOND_BASE_URL")
                builder.listFileName = properties.getProperty("LIST_FILE_NAME")
                builder.secondListFileName = properties.getProperty("SECOND_LIST_FILE_NAME")
                if (properties.containsKey("THIRD_BASE_URL")) {
                    builder.thirdBaseUrl = properties.getProperty("THIRD_BASE_URL")
                }
                if (properties.containsKey("THIRD_LIST_FILE_NAME")) {
                    builder.thirdListFileName = properties.getProperty("THIRD_LIST_FILE_NAME")
                }
                if (properties.containsKey("ADJUST_COUNTRY")) {
                    builder.adjustCountry = java.lang.Boolean.parseBoolean(properties.getProperty("ADJUST_COUNTRY"))
                }
                if (properties.containsKey("SECOND_ADJUST_COUNTRY")) {
                    builder.secondAdjustCountry = java.lang.Boolean.parseBoolean(properties.getProperty("SECOND_ADJUST_COUNTRY"))
                }
                if (properties.containsKey("THIRD_ADJUST_COUNTRY")) {
                    builder.thirdAdjustCountry = java.lang.Boolean.parseBoolean(properties.getProperty("THIRD_ADJUST_COUNTRY"))
                }
                if (properties.containsKey("CAMPAIGN_SOURCE")) {
                    builder.campaignSource = properties.getProperty("CAMPAIGN_SOURCE")
                }
                if (properties.containsKey("CAMPAIGN")) {
                    builder.campaign = properties.getProperty("CAMPAIGN")
                }
                if ("pop_game.properties" == config) {
                }

                return builder
            } catch (e: Exception) {
                AppUtils3.logException("PropertiesUtils", e)
            } finally {
                app.util4.closeQuietly(inStream)
            }

            return AppLinkInfo()
        }

        /**
         * Runs a ListOperation built from list and 2 inside a MediaDbManager transaction.
         */
        @JvmStatic
        fun processList(list: List<*>?) {
            val result = MediaDbManager.getInstance().runInTransaction(ListOperation(list, 2)).target
            if (result != null) {
                result as Boolean
            }
        }

        /**
         * Looks in the in-memory ImageCache first, then decodes the file at the gift cache path
         * for url. A successful decode is put into ImageCache, so the next call for the same url
         * is served from memory. Returns null when neither source yields a bitmap.
         */
        @JvmStatic
        fun loadCachedBitmap(url: String): Bitmap? {
            var bitmap = ImageCache.get(url)
            if (bitmap != null) return bitmap
            bitmap = ImageRequest.decode(GiftUtils.getGiftCachePath(url))
            if (bitmap != null) ImageCache.put(url, bitmap)
            return bitmap
        }

        /**
         * Outside mode 2, rebuilds the queue at the item's position and opens VideoPlayActivity.
         * In mode 2, the queue is rebuilt only when the current item's title differs from the
         * item's, so tapping the item already playing leaves the queue as it is. In every case, a
         * PlaybackTask for item runs on the IO executor.
         */
        @JvmStatic
        fun playMediaItem(activity: BActivity, mediaItems: List<MediaItem>, item: MediaItem) {
            val mode = PlaybackController.getInstance().playerType.index
            // Mode 2 counts only when overlay permission is granted. For example, mode 2 without
            // that permission becomes 0, which is not 2, so the first branch runs; mode 2 with
            // permission falls through to the title check.
            if ((if (mode == 2 && !Settings.canDrawOverlays(activity)) 0 else mode) != 2) {
                PlaybackController.getInstance().insertQueue(mediaItems.indexOf(item), 1, mediaItems)
                VideoPlayActivity.launch(activity)
            } else if (!TextUtils.equals(PlaybackController.getInstance().getCurrentItem().title, item.title)) {
                PlaybackController.getInstance().insertQueue(mediaItems.indexOf(item), 1, mediaItems)
            }
            AppHelper.getIoExecutor().execute(app.playback3.PlaybackTask(item, mediaItems, 9))
        }

        /**
         * Shorthand for loadAppWallImage, with gift_default_icon as the default drawable.
         */
        @JvmStatic
        fun loadGiftIcon(imageView: ImageView, url: String?) {
            loadAppWallImage(imageView, url, ColorMath.loadDrawable(imageView.context, R.drawable.gift_default_icon))
        }

        /**
         * Every branch inserts with 2 as the second argument, while playMediaItem and playItemNext
         * pass 1. Only music outside mode 2 also resets the play order and runs BatchTask with 3.
         */
        @JvmStatic
        fun playItemInList(mediaItems: List<MediaItem>, item: MediaItem) {
            if (item.isMusic()) {
                // Music outside mode 2 resets the play order before starting playback. Videos use
                // PlaylistUtils.indexOfItem instead of indexOf.
                if (PlaybackController.getInstance().playerType.index != 2) {
                    PlaybackController.getInstance().setAudioEffect(PlayOrder.create(1, 2))
                    PlaybackController.getInstance().insertQueue(mediaItems.indexOf(item), 2, mediaItems)
                    AppHelper.getIoExecutor().execute(BatchTask(mediaItems, 3))
                } else {
                    PlaybackController.getInstance().insertQueue(mediaItems.indexOf(item), 2, mediaItems)
                }
            } else {
                val index = PlaylistUtils.indexOfItem(mediaItems, item, 0)
                PlaybackController.getInstance().insertQueue(index, 2, mediaItems)
            }
        }

        /**
         * Shows the image for url in view, trying three sources in order: the memory cache, the
         * file at the gift cache path, then a download. The url is stored in the view's
         * appwall_load_tag_id tag first, so a late result can check that the view still wants this
         * url; the memory-cache branch makes that check itself. While loading from disk or
         * network, the default drawable is shown. A pending disk load for the same url and path is
         * reused by adding this target to it.
         */
        @JvmStatic
        fun loadAppWallImage(view: ImageView?, url: String?, defaultDrawable: Drawable?) {
            // Before each use, viewRef is read again and checked for null, because the view may be
            // gone by the time a branch runs.
            val imageTarget = ImageWaiter(view, defaultDrawable)
            val imageView = imageTarget.viewRef.get() as ImageView?
            if (imageView != null) {
                imageView.setTag(R.id.appwall_load_tag_id, url)
            }
            if (url == null) {
                // A null url reports failure to the target, which has already been tagged with
                // that null url.
                imageTarget.onLoadFailed(url)
                return
            }
            val bitmap = ImageCache.get(url)
            if (bitmap != null) {
                val imageView1 = imageTarget.viewRef.get() as ImageView?
                if (imageView1 != null && app.util4.equalsSafe(url, imageView1.getTag(R.id.appwall_load_tag_id))) {
                    imageView1.setImageBitmap(bitmap)
                }
                return
            }
            val imageView2 = imageTarget.viewRef.get() as ImageView?
            if (imageView2 != null) {
                imageView2.setImageDrawable(imageTarget.defaultDrawable)
            }
            val giftCachePath = GiftUtils.getGiftCachePath(url)
            if (FileUtils.fileExists(giftCachePath)) {
                val loadRequest = ImageRequest.findRequest(url, giftCachePath)
                if (loadRequest == null) {
                    val loadRequest2 = ImageRequest(url, giftCachePath)
                    loadRequest2.addTarget(imageTarget)
                    val pending = ImageRequest.pendingRequests
                    // The new request is added to pendingRequests under that list's lock before it
                    // is handed to the executor, so it is registered before it can run.
                    synchronized(pending) { pending.add(loadRequest2) }
                    AppHelper.getIoExecutor().execute(loadRequest2)
                } else {
                    loadRequest.addTarget(imageTarget)
                }
            } else {
                ImageRequest.download(imageTarget, url, giftCachePath)
            }
        }

        @JvmStatic
        fun playItemNext(mediaItems: List<MediaItem>, item: MediaItem) {
            PlaybackController.getInstance().insertQueue(mediaItems.indexOf(item), 1, mediaItems)
            // "Play as audio" (its callers, the video and folder menus): the video plays with no
            // screen, shown by the audio-of-video bar (player type 3).
            PlaybackController.getInstance().switchPlayerType(audio.effect.AppContext.video(), true)
            // The queue is set before the player type switch. The play order is then reset to
            // PlayOrder.create(1, 2), as in playItemInList's music branch, and BatchTask runs with
            // 1 on the IO executor.
            PlaybackController.getInstance().setAudioEffect(PlayOrder.create(1, 2))
            AppHelper.getIoExecutor().execute(BatchTask(mediaItems, 1))
        }

        /**
         * Loads url as a bitmap scaled down to one seventh of the screen width and one tenth of
         * the screen height, fits it inside that box and blurs it, so the blur works on a small
         * bitmap. For example, if the screen helpers give 1080 and 2400, the request is 154 by
         * 240. The view's current drawable is the placeholder, so the old image stays until the
         * new one arrives. An empty view first shows defaultDrawable, which is also the error
         * image.
         */
        @JvmStatic
        fun loadBlurredImage(view: ImageView, url: String?, defaultDrawable: Drawable?) {
            if (isActivityDestroyed(view.context)) return
            if (view.drawable == null) {
                view.setImageDrawable(defaultDrawable)
            }
            val sized = Glide.with(view.context).asBitmap().load(url)
                .override(app.util4.getScreenWidth(view.context) / 7, app.util4.getScreenHeight(view.context, false) / 10)
            val withPlaceholder = sized.placeholder(view.drawable)
            val fitted = withPlaceholder.fitCenter()
            val withError = fitted.error(defaultDrawable)
            withError.transform(BlurTransformation.INSTANCE).into(view)
        }

        @JvmStatic
        fun playItemWithOverlay(context: Context, mediaItems: List<MediaItem>, item: MediaItem) {
            val mode = PlaybackController.getInstance().playerType.index
            // Same mode rule as playMediaItem. Outside mode 2, playback is started behind an
            // interstitial via ActionTask, so context must be a BaseActivity.
            if ((if (mode == 2 && !Settings.canDrawOverlays(context)) 0 else mode) != 2) {
                app.common.AppHelper.showFeaturesInterstitial(context as BaseActivity, ActionTask(context, 1, mediaItems, item))
            } else if (!TextUtils.equals(PlaybackController.getInstance().getCurrentItem().title, item.title)) {
                PlaybackController.getInstance().insertQueue(mediaItems.indexOf(item), 1, mediaItems)
            }
            // BatchTask with 0 runs on the IO executor in every case, including when the
            // interstitial path is taken.
            AppHelper.getIoExecutor().execute(BatchTask(mediaItems, 0))
        }

        /**
         * Fills an empty background with the current theme's background color; an existing
         * background is kept. Glide then shows placeholderResId as both placeholder and error
         * image, with no animation.
         */
        @JvmStatic
        fun loadPlaceholderBackground(view: ImageView, placeholderResId: Int) {
            val context = view.context
            if (isActivityDestroyed(context)) return
            if (view.background == null) {
                view.setBackgroundColor(ThemeManager.getInstance().getCurrentTheme().getBackgroundColor())
            }
            val builder = Glide.with(context).asBitmap().load("")
                .placeholder(placeholderResId)
            val withError = builder.error(placeholderResId)
            withError.dontAnimate().into(view)
        }

        /**
         * Turns Z (elevation) ordering of drawn render nodes on or off. API 29 and later use the
         * public enableZ and disableZ. API 28 throws IllegalStateException. Below 28, the hidden
         * barrier methods are called through reflection, resolved once and cached in the companion
         * fields. A missing method makes the call do nothing, and an exception thrown inside the
         * method is rethrown as a RuntimeException carrying the original cause.
         */
        @JvmStatic
        fun setCanvasZEnabled(canvas: Canvas, enable: Boolean) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 29) {
                if (enable) canvas.enableZ() else canvas.disableZ()
                return
            }

            if (sdk == 28) {
                throw IllegalStateException("This method doesn't work on Pie!")
            }
            if (!barrierMethodsResolved) {
                try {
                    reorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                    reorderBarrierMethod!!.isAccessible = true
                    inorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                    inorderBarrierMethod!!.isAccessible = true
                } catch (e: NoSuchMethodException) {
                }
                barrierMethodsResolved = true
            }

            try {
                if (enable) {
                    reorderBarrierMethod?.invoke(canvas)
                }
                if (!enable) {
                    inorderBarrierMethod?.invoke(canvas)
                }
            } catch (ignored: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e.cause)
            }

        }

        /**
         * Uses the same branching as loadGifOrImage, with the url taken from
         * app.util4.getAlbumArtUri(item) and no explicit disk cache strategy.
         */
        @JvmStatic
        fun loadMediaCover(view: ImageView, item: MediaItem, placeholderResId: Int) {
            if (isActivityDestroyed(view.context)) return
            val albumArtUri = app.util4.getAlbumArtUri(item)
            if (albumArtUri != null && albumArtUri.endsWith("gif")) {
                val builder = Glide.with(view.context).asGif().load(albumArtUri)
                    .placeholder(placeholderResId)
                builder.error(placeholderResId).into(view)
            } else {
                val builder = Glide.with(view.context).load(albumArtUri)
                    .placeholder(placeholderResId)
                val withError = builder.error(placeholderResId)
                withError.dontAnimate().into(view)
            }
        }

        /**
         * Ends any open transaction without closing the database. It commits only if
         * setTransactionSuccessful was already called; otherwise it rolls back. A null database is
         * ignored.
         */
        @JvmStatic
        fun endTransactionQuietly(database: SQLiteDatabase?) {
            if (database == null) return
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }

        /**
         * Declared inside the companion, so Kotlin callers need the companion in scope. Null and
         * zero-length strings throw IllegalArgumentException through require, while a string of
         * spaces passes.
         */
        @JvmStatic
        fun String?.requireNonEmpty() {
            require(!(this == null || this.isEmpty())) { "String must not be empty" }
        }

        /**
         * Runs the same check, using the caller's message.
         */
        @JvmStatic
        fun String?.requireNonEmptyWithMessage(errorMessage: String) {
            require(!(this == null || this.isEmpty())) { errorMessage }
        }

        /**
         * Sets the view's layoutParams.height, not its padding, to the height from
         * app.util4.getStatusBarHeight. A null view, or one without a parent, is left untouched.
         * On API 28 and later with an Activity context, a PlaybackTask is also posted to the view,
         * so it runs later on the view's message queue.
         */
        @JvmStatic
        fun View?.setStatusBarPadding() {
            val sdk = Build.VERSION.SDK_INT
            if (this == null || this.parent == null) return
            val context = this.context
            val height = app.util4.getStatusBarHeight(context)
            val params = this.layoutParams
            if (params != null) {
                params.height = height
                this.layoutParams = params
            }

            if (sdk >= 28 && context is Activity) {
                this.post(app.playback.PlaybackTask(this, height, context, params))
            }
        }

        /**
         * Throws IllegalArgumentException, not NullPointerException, for null.
         * requireNonNullWithMessage below does the same with the caller's message.
         */
        @JvmStatic
        fun Any?.requireNonNull() {
            if (this == null) throw IllegalArgumentException("Object must not be null")
        }

        /**
         * Compares thread identity with the main Looper's thread, so it is true only on the UI
         * thread.
         */
        @JvmStatic
        fun isMainThread(): Boolean {
            return Thread.currentThread() === Looper.getMainLooper().thread
        }

        @JvmStatic
        fun Any?.requireNonNullWithMessage(errorMessage: String) {
            if (this == null) throw IllegalArgumentException(errorMessage)
        }

        /**
         * Combines a parent context with an added one for a new coroutine, following the kotlinx
         * rules for CopyableThreadContextElement. context2 must be non-null, or the !! throws. For
         * example, when neither context holds a copyable element, the result equals context1 +
         * context2, and an element of context2 replaces one with the same key in context1.
         */
        @JvmStatic
        fun foldContexts(context1: CoroutineContext, context2: CoroutineContext?, checkPolicy: Boolean): CoroutineContext {
            // These two flags only record whether each context holds at least one
            // CopyableThreadContextElement. fold visits every element; it does not stop at the
            // first match.
            val isDebug = context1.fold(false) { result, it -> result || it is CopyableThreadContextElement<*> }
            val isNewDebug = context2!!.fold(false) { result, it -> result || it is CopyableThreadContextElement<*> }
            // When neither context holds copyable elements, a plain plus is enough. Otherwise
            // context1 is folded element by element; a copyable element is merged with the one of
            // the same key in context2 (which leaves the rest of context2 in merged), or copied
            // for the child when checkPolicy is set.
            if (!isDebug && !isNewDebug) {
                return context1.plus(context2)
            }

            var merged: CoroutineContext = context2
            val empty = EmptyCoroutineContext
            val folded: CoroutineContext = context1.fold(empty as CoroutineContext) { result, element ->
                if (element !is CopyableThreadContextElement<*>) return@fold result + element
                val newElement = merged[element.key]
                if (newElement == null) return@fold result + if (checkPolicy) element.copyForChild() else element
                // Removing the key from merged keeps the matched element of context2 from being
                // added a second time at the end.
                merged = merged.minusKey(element.key)
                @Suppress("UNCHECKED_CAST")
                result + (element as CopyableThreadContextElement<Any?>).mergeForChild(newElement)
            }
            // The elements of context2 are copied only when context2 itself holds copyable ones.
            // merged is added last, after the folded context1.
            if (isNewDebug) {
                merged = merged.fold(empty as CoroutineContext) { result, element ->
                    if (element is CopyableThreadContextElement<*>) result + element.copyForChild() else result + element
                }
            }

            // Because merged is added last, any key still present in both resolves to the element
            // from merged.
            return folded.plus(merged)
        }

        /**
         * Feeds a pull into the edge effect. On API 31 and later, it returns the distance the
         * effect consumed, which can be less than deltaDistance when pulling back a stretched
         * edge. Earlier versions cannot report that, so deltaDistance is returned as if it were
         * fully consumed.
         */
        @JvmStatic
        fun onEdgePull(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                edgeEffect.onPullDistance(deltaDistance, displacement)
            } else {
                EdgeEffectCompat.onPull(edgeEffect, deltaDistance, displacement)
                deltaDistance
            }
        }

        /**
         * Delegates to okhttp's internal duration formatter, which takes its input in nanoseconds.
         */
        @JvmStatic
        fun formatDuration(time: Long): String = okhttp3.internal.concurrent.formatDuration(time)

        @JvmStatic
        fun dispatchPermissionResults(requestCode: Int, permissions: Array<String>, grantResults: IntArray, vararg receivers: Any?) {
            val granted = java.util.ArrayList<String>()
            val denied = java.util.ArrayList<String>()

            for ((i, perm) in permissions.withIndex()) {
                // grantResults is read at the same index as permissions, so it must be at least as
                // long. Only PERMISSION_GRANTED counts as granted; any other value counts as denied.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perm)
                } else {
                    denied.add(perm)
                }
            }

            for (`object` in receivers) {
                if (!granted.isEmpty() && `object` is PermissionCallbacks) {
                    `object`.onPermissionsGranted(requestCode, granted)
                }

                if (!denied.isEmpty() && `object` is PermissionCallbacks) {
                    `object`.onPermissionsDenied(requestCode, denied)
                }

                // In this branch, each receiver must be non-null; the !! throws for a null
                // receiver.
                if (!granted.isEmpty() && denied.isEmpty()) {
                    var clazz: Class<*>? = `object`!!.javaClass
                    // A class whose simple name ends in _ and that implements the
                    // AndroidAnnotations HasViews interface starts the scan at its superclass.
                    // When that library is absent, ClassNotFoundException makes the check false.
                    val isUsingAndroidAnnotations = `object`.javaClass.simpleName.endsWith("_") && try {
                        Class.forName("org.androidannotations.api.view.HasViews").isInstance(`object`)
                    } catch (e: ClassNotFoundException) {
                        false
                    }

                    if (isUsingAndroidAnnotations) {
                        clazz = clazz!!.superclass
                    }

                    // declaredMethods includes private methods of each class but not inherited
                    // ones, hence the walk up through every superclass.
                    while (clazz != null) {
                        for (method in clazz.declaredMethods) {
                            val ann = method.getAnnotation(OnPermissionGranted::class.java)
                            if (ann != null && ann.value == requestCode) {
                                val paramTypes = method.parameterTypes
                                // Annotated methods must take no parameters. One with parameters
                                // aborts the rest of the dispatch with a RuntimeException, after
                                // the callbacks above have already run for this receiver.
                                if (paramTypes.isNotEmpty()) {
                                    throw RuntimeException("Cannot execute method " + method.name + " because it is non-void method and/or has input parameters.")
                                }

                                // Access and invocation failures are logged and the scan goes on;
                                // only the parameter check throws.
                                try {
                                    if (!method.isAccessible) {
                                        method.isAccessible = true
                                    }
                                    method.invoke(`object`)
                                } catch (e: IllegalAccessException) {
                                    Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e)
                                } catch (e: InvocationTargetException) {
                                    Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e)
                                }
                            }
                        }
                        clazz = clazz.superclass
                    }
                }
            }
        }

        /**
         * Returns a media type for this string.
         */
        /**
         * Returns a media type for this string.
         */
        @JvmStatic
        fun parseMediaType(mediaType: String): MediaType = mediaType.toMediaType()

        /**
         * Chooses the Glide override size from the view's measured size, falling back per
         * dimension to positive layout params when the view has not been laid out. If either
         * dimension is still unknown, 200 by 200 is used. For example, width 0, layout width 300
         * and measured height 150 give override(300, 150). MATCH_PARENT and WRAP_CONTENT are
         * negative, so they never count as a size. The result is always center-cropped.
         */
        @JvmStatic
        fun <T> applySize(m: RequestBuilder<T>, imageView: ImageView): RequestBuilder<T> {
            var w = imageView.width
            var h = imageView.height
            if (w <= 0 || h <= 0) {
                val lp = imageView.layoutParams
                if (lp != null) {
                    if (w <= 0 && lp.width > 0) w = lp.width
                    if (h <= 0 && lp.height > 0) h = lp.height
                }
            }

            return if (w > 0 && h > 0) m.override(w, h).centerCrop() else m.override(200, 200).centerCrop()
        }

        /**
         * Before API 31 there is no stretch distance to read, so 0 is returned.
         */
        @JvmStatic
        fun getEdgeDistance(edgeEffect: EdgeEffect): Float {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                edgeEffect.distance
            } else 0f
        }

        /**
         * Same as createLottieAnimation, with the third parser argument fixed to false.
         */
        @JvmStatic
        fun decodeLottieEntry(reader: JsonReader, composition: LottieComposition): AnimatableFloatValue =
            AnimatableValueParser.parseFloat(reader, composition, false)

        /**
         * Matches the extension on displayName to the show-suffix setting. When the setting is on,
         * the extension is appended only if it is not already there; when off, a trailing copy is
         * removed. The extension comes from path for videos and from title otherwise. A null
         * displayName returns "unKnow". For example, if the extension were .mp4 and displayName
         * were clip.mp4, on returns clip.mp4 and off returns clip.
         */
        @JvmStatic
        fun getItemTitleWithSuffix(item: MediaItem): String {
            val displayName = item.displayName
            val ext = FileUtils.getFileExtension(if (item.isVideo) item.path else item.title, true)

            if (displayName == null) return "unKnow"

            val hasExt = displayName.endsWith(ext)
            return if (PlayerPrefs.getInstance().prefs.getBoolean("video_setting_show_suffix", false)) {

                if (hasExt) item.displayName else item.displayName + ext
            } else {
                if (hasExt) item.displayName.removeSuffix(ext) else item.displayName
            }
        }

        @JvmStatic
        fun createLottieAnimation(reader: JsonReader, composition: LottieComposition, scaled: Boolean): AnimatableFloatValue {
            return AnimatableValueParser.parseFloat(reader, composition, scaled)
        }

        /**
         * The parent directory is taken from item.title, not item.path, and wrapped in a MediaSet
         * with -6 before the lookup.
         */
        @JvmStatic
        fun getFolderItems(item: MediaItem): List<MediaItem> {
            val itemPath = FileUtils.getParentDirectory(item.title)
            val folderSet = MediaSet(-6, itemPath)
            return com.bumptech.glide.e_2.d0(1, folderSet, true) as List<MediaItem>
        }

        /** Lottie keeps this parser package-private, so it is reached by reflection. */
        @JvmStatic
        fun decodeLottieAsset(reader: JsonReader, composition: LottieComposition): AnimatableIntegerValue =
            lottieParser("parseInteger").invoke(null, reader, composition) as AnimatableIntegerValue

        /**
         * getFuture calls the resolver's attachCompleter right away, and the returned future
         * completes when that completer is set, fails or is cancelled.
         */
        @JvmStatic
        fun toListenableFuture(l: CallbackToFutureAdapter.Resolver<Void?>): ListenableFuture<Void?> =
            CallbackToFutureAdapter.getFuture(l)

        /** Lottie keeps this parser package-private, so it is reached by reflection. */
        @JvmStatic
        fun decodeLottieFile(reader: JsonReader, composition: LottieComposition): AnimatablePointValue =
            lottieParser("parsePoint").invoke(null, reader, composition) as AnimatablePointValue

        /**
         * Looks up a parser method on AnimatableValueParser that takes (JsonReader,
         * LottieComposition) and opens it for access. A missing or renamed method throws
         * NoSuchMethodException. Callers invoke it with a null receiver, which works only for a
         * static method.
         */
        private fun lottieParser(name: String): Method {
            val method = AnimatableValueParser::class.java.getDeclaredMethod(name, JsonReader::class.java, LottieComposition::class.java)
            method.isAccessible = true
            return method
        }

        /**
         * Returns the element itself for an index inside the list. Outside it, a new Bounds is
         * built from the nearest end element, shifted by index-many widths. For example, with
         * three points and index 5, factor = 5 - 3 + 1 = 3, so the last element is shifted by 3
         * times its width; index -2 shifts the first element by -2 widths. Only left, top, right,
         * contentLeft and contentRight are set on the new Bounds. An empty list throws for any
         * index.
         */
        @JvmStatic
        fun getInterpolatedPoint(index: Int, points: List<Bounds>): Bounds {

            return if (index >= 0 && index <= points.size - 1) points[index]
            else {
                val point = Bounds()
                var factor = index
                val p1: Bounds
                if (index < 0) {
                    p1 = points[0]
                } else {
                    factor = index - points.size + 1
                    p1 = points[points.size - 1]
                }
                val offset = (p1.right - p1.left) * factor
                point.left = offset + p1.left
                point.top = p1.top
                point.right = offset + p1.right
                point.contentLeft = p1.contentLeft + offset
                point.contentRight = offset + p1.contentRight
                point
            }
        }

        /**
         * Scans MediaStore's external volume names, an API available from 29. A name containing
         * "primary" counts as built-in storage and any other counts as the SD card; the last name
         * seen wins in each group. When AppHelper reports an SD card root and path starts with it,
         * the SD card name is returned; otherwise the primary one. Either can be null when no such
         * volume was listed. path must be non-null whenever an SD card root is found.
         */
        @JvmStatic
        fun getStorageVolumeName(context: Context, path: String?): String? {
            var storageVolumeName: String? = null
            var sdCardName: String? = null

            for (volumeName: String in MediaStore.getExternalVolumeNames(context)) {
                if (volumeName.contains("primary")) {
                    storageVolumeName = volumeName
                } else {
                    sdCardName = volumeName
                }
            }

            var sdCardRootPath = AppHelper.getSdCardPath(context)
            var isSdCardPath = false
            if (!TextUtils.isEmpty(sdCardRootPath)) {
                isSdCardPath = path!!.startsWith(sdCardRootPath)
            }

            return if (isSdCardPath) sdCardName else storageVolumeName
        }

        /**
         * Concatenates, in the order of sets, the lists returned for each set with its own type
         * and false. Items appearing in more than one set are kept each time.
         */
        @JvmStatic
        fun collectSetItems(sets: ArrayList<MediaSet>): ArrayList<MediaItem> {
            val items = ArrayList<MediaItem>()
            for (set in sets) {
                items.addAll(com.bumptech.glide.e_2.d0(set.type, set, false) as List<MediaItem>)
            }
            return items
        }

        /**
         * Returns base + context, so an element of context replaces any element of base with the
         * same key.
         */
        @JvmStatic
        fun mergeCoroutineContext(base: CoroutineContext, context: CoroutineContext): CoroutineContext = base.plus(context)
    }

    /**
     * Needs a tracked Application; the !! throws if ActivityLifecycleTracker has none yet.
     */
    open fun enqueue(request: WorkRequest) {
        // WorkManager wraps the request in a one-element continuation; an already enqueued
        // continuation is only logged with its ids, never run twice.
        WorkManager.getInstance(ActivityLifecycleTracker.getInstance().getApplication()!!).enqueue(request)
    }
}
