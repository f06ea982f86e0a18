/*
 * Gathers unrelated static helpers in one companion object, reached from Java through @JvmStatic
 * and @JvmField and often under short @JvmName names. They build labels and icon resource ids for
 * media sets and folders, configure themed message and list dialogs, compute rectangle geometry
 * and memory-based scale factors, convert stored integers to WorkManager types, compare and
 * range-check byte arrays, verify Base64 RSA signatures, resume coroutine tasks and load font
 * resources. Several helpers call each other: count labels reuse formatSongCount,
 * formatSubfolderCount and formatVideoFileCount, the update dialog starts from
 * createMaterialDialogBuilder, and both player builders share createPlayerDialogBackground. The
 * companion's own state is limited to its fields, of which h and the contents of stateFlags can
 * change.
 */
package com.bumptech.glide

import af.Converters
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.p_2
import app.layout.MeasureSpecCalculator
import app.media.db.MediaDbManager
import app.media.query.EffectByIdQuery
import com.elift.hdplayer.R
import com.prisario.base.activity.BActivity
import com.prisario.mediaplayer.entity.MediaSet
import com.prisario.mediaplayer.equalizer.Effect
import com.prisario.music.activity.base.BaseActivity
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.Locale
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException
import kotlinx.coroutines.flow.firstOrNull

abstract class c_2 {
    companion object {
        /** Set once, by LogUtil's static initializer, to a p_2 of kind 28. */
        @JvmField
        var h: p_2? = null

        @JvmField
        val savedStateRegistryOwnerKey = Converters()

        @JvmField
        val viewModelStoreOwnerKey = Converters()

        @JvmField
        val defaultArgsKey = Converters()

        /** Orders byte arrays by length, then by the first differing byte. */
        @JvmField
        val byteArrayComparator = Comparator<ByteArray> { left, right ->
            if (left.size != right.size) {
                // Different lengths decide on their own, so a shorter array sorts first whatever
                // its contents: [9] comes before [0, 0] because 1 - 2 = -1.
                left.size - right.size
            } else {
                var diff = 0
                for (i in left.indices) {
                    if (left[i] != right[i]) {
                        // Bytes are signed, so the difference of two Byte values ranges from -255
                        // to 255; for [1, 5] against [1, 7] the loop stops at index 1 with -2, and
                        // equal arrays keep 0.
                        diff = left[i] - right[i]
                        break
                    }
                }
                diff
            }
        }

        @JvmField
        val nullSymbol = com.android.billingclient.api.a_2("NULL")

        @JvmField
        val noOwnerSymbol = com.android.billingclient.api.a_2("NO_OWNER")

        /**
         * Three flags, all false when the class loads; only the array reference is fixed, so any
         * code holding it can change the values.
         */
        @JvmField
        val stateFlags = BooleanArray(3)

        @JvmStatic
        @JvmName("A")
        fun getSetCountText(set: MediaSet): String {
            // Computed for every set, including when the -4 branch below wraps it in a longer
            // label.
            val s = formatSongCount(set.musicCount)
            // -4 is also the id that getMediaSetIconRes maps to the singer icon. For it the album
            // text goes first, and the album text, the " | " separator and the song text are
            // handed to b_2.z; for albumCount 3 and musicCount 12 the parts are "3 " plus the
            // album plural for 3, " | ", and formatSongCount(12).
            if (set.mediaSetId == -4) {
                val albumCount = set.albumCount
                return android.support.v4.media.b_2.z(
                    albumCount.toString() + " "
                            + app.util2.ActivityLifecycleTracker.getInstance().getApplication().resources.getQuantityString(R.plurals.plurals_album, albumCount),
                    " | ",
                    s
                )
            }
            return s
        }

        @JvmStatic
        fun getRectCorners(f: RectF): FloatArray {
            // Corners go clockwise from top-left as x, y pairs: for RectF(0, 0, 10, 5) the result
            // is [0, 0, 10, 0, 10, 5, 0, 5], meaning top-left, top-right, bottom-right and
            // bottom-left.
            val fArr = FloatArray(8)
            val f10 = f.left
            val f11 = f.top
            val f12 = f.right
            var f13 = f11
            fArr[0] = f10
            fArr[1] = f13
            fArr[2] = f12
            fArr[3] = f13
            fArr[4] = f12
            val f14 = f.bottom
            fArr[5] = f14
            fArr[6] = f10
            fArr[7] = f14
            return fArr
        }

        /** Bounding rectangle of the given x/y pairs, each coordinate rounded to one decimal. */
        @JvmStatic
        @JvmName("s0")
        fun getBoundsFromPoints(fs: FloatArray): RectF {
            // Starting from inverted infinities lets the first point set all four edges; after
            // that the edges only move outwards.
            val rect = RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY
            )
            // Takes x from index i - 1 and y from index i, stepping two at a time, so an odd
            // trailing value is ignored and an array shorter than two leaves the infinities in
            // place.
            var i = 1
            while (i < fs.size) {
                // Rounds to one decimal before comparing: 3.14 becomes round(31.4) / 10 = 3.1 and
                // 2.96 becomes round(29.6) / 10 = 3.0.
                val x = Math.round(fs[i - 1] * 10.0f) / 10.0f
                val y = Math.round(fs[i] * 10.0f) / 10.0f
                rect.left = if (x < rect.left) x else rect.left
                rect.top = if (y < rect.top) y else rect.top
                rect.right = if (x > rect.right) x else rect.right
                rect.bottom = if (y > rect.bottom) y else rect.bottom
                i += 2
            }
            // With at least one point the edges are already ordered; for empty input sort() swaps
            // the inverted infinities, giving left and top -infinity and right and bottom
            // +infinity.
            rect.sort()
            return rect
        }

        @JvmStatic
        @JvmName("y")
        fun md5(str: String?): String {
            return try {
                val digest = MessageDigest.getInstance("MD5")
                val bytes = str!!.toByteArray()

                val messageDigest = digest.digest(bytes)
                val stringBuilder = StringBuilder()
                for (i in messageDigest) {
                    // Masking with 255 turns the signed byte into 0..255; values below 16 give one
                    // hex digit, so byte 10 becomes "a" and is padded to "0a" to keep two digits
                    // per byte.
                    val hexString = Integer.toHexString(i.toInt() and 255)
                    if (hexString.length == 1) {
                        stringBuilder.append('0')
                    }
                    stringBuilder.append(hexString)
                }
                stringBuilder.toString()
            } catch (e: Exception) {
                app.util2.LogUtil.error("MD5Util", e)
                (str?.hashCode() ?: 0).toString()
            }
        }

        @JvmStatic
        @JvmName("p")
        fun createMaterialDialogBuilder(context: Context?): dialog2.MessageDialogConfig {
            val builder = dialog2.MessageDialogConfig.createDefault(context!!)
            // Only a BaseActivity can report isImmersiveNavigationBar; any other context leaves
            // translucent at the value createDefault gave it.
            if (context is BaseActivity && context.isImmersiveNavigationBar) {
                builder.translucent = true
            }
            val theme = app.skin.ThemeManager.getInstance().getCurrentTheme()
            builder.background = theme.getDialogBackground()
            builder.cancelable = true
            // 18sp and 15sp are converted to pixels; the title keeps the integer from sp2px while
            // the message size is stored as a float.
            builder.titleTextSize = app.util4.DensityUtils.sp2px(context, 18f)
            builder.messageTextSize = app.util4.DensityUtils.sp2px(context, 15f).toFloat()
            builder.positiveTextColor = -1
            // theme.isLightStatusBar() (light dialog surface) selects each color pair, and this one
            // value is used for both the negative text and the accent.
            val i = if (theme.isLightStatusBar()) -570425344 else -855638017
            builder.negativeTextColor = i
            builder.accentColor = i
            builder.titleColor = theme.getStatusBarTextColor()
            builder.messageColor = theme.getPressedOverlay()
            builder.layoutRes = R.layout.music_material_dialog_layout
            // Both button colors follow the same light-or-dark choice as the text colors above.
            val color2: Int = if (theme.isLightStatusBar()) 637534208 else 872415231
            val color3: Int = if (theme.isLightStatusBar()) 218103808 else 234881023
            // The positive button takes the theme accent and the negative one color3 and color2
            // from the theme branch, both with radius 1000f.
            builder.positiveBackground = app.util4.createRoundRectRipple(1000f, theme.getAccentColor(), 872415231)
            builder.negativeBackground = app.util4.createRoundRectRipple(1000f, color3, color2)
            app.util4.createRoundRectRipple(1000f, color3, color2)
            builder.dimAmount = 0.5f
            return builder
        }

        @JvmStatic
        @JvmName("P")
        fun createPlayerDialogBuilder(activity: BaseActivity): dialog2.MessageDialogConfig {
            val builder = dialog2.MessageDialogConfig.createDefault(activity)
            if (activity.isImmersiveNavigationBar) {
                builder.translucent = true
            }
            val theme = app.skin.ThemeManager.getInstance().getCurrentTheme()
            builder.background = createPlayerDialogBackground(activity)
            builder.cancelable = true
            builder.titleTextSize = app.util4.DensityUtils.sp2px(activity, 18f)
            builder.messageTextSize = app.util4.DensityUtils.sp2px(activity, 15f).toFloat()
            builder.positiveTextColor = -1
            builder.negativeTextColor = -855638017
            builder.accentColor = -855638017
            builder.titleColor = -1
            builder.messageColor = -1275068417
            builder.layoutRes = R.layout.music_material_dialog_layout
            builder.positiveBackground = app.util4.createRoundRectRipple(1000f, theme.getAccentColor(), 872415231)
            builder.negativeBackground = app.util4.createRoundRectRipple(1000f, 234881023, 872415231)
            app.util4.createRoundRectRipple(1000f, 234881023, 872415231)
            builder.dimAmount = 0.5f
            return builder
        }

        @JvmStatic
        @JvmName("Q")
        fun createPlayerListDialogBuilder(context: Context): dialog2.ListDialogConfig {
            val builder = dialog2.ListDialogConfig.createDefault(context)
            val theme = app.skin.ThemeManager.getInstance().getCurrentTheme()
            if (context is BaseActivity && context.isImmersiveNavigationBar) {
                builder.translucent = true
            }
            builder.background = createPlayerDialogBackground(context)
            builder.cancelable = true
            builder.titleTextSize = app.util4.DensityUtils.sp2px(context, 18f)
            builder.titleColor = -1
            builder.secondaryTintColor = -1
            builder.tintColor = theme.getAccentColor()
            builder.layoutRes = R.layout.music_material_list_dialog_layout
            builder.tertiaryTintColor = -1
            builder.baseColor = -855638017
            val color = if (theme.isLightStatusBar()) 218103808 else 872415231
            val color2 = if (theme.isLightStatusBar()) 637534208 else 234881023
            app.util4.createRoundRectRipple(1000f, theme.getAccentColor(), 872415231)
            app.util4.createRoundRectRipple(1000f, color2, color)
            builder.dimAmount = 0.5f
            return builder
        }

        @JvmStatic
        @JvmName("o")
        fun createTintedListDialogBuilder(context: Context?): dialog2.ListDialogConfig {
            val builder = dialog2.ListDialogConfig.createDefault(context!!)
            val theme = app.skin.ThemeManager.getInstance().getCurrentTheme()
            if (context is BaseActivity && context.isImmersiveNavigationBar) {
                builder.translucent = true
            }
            builder.background = theme.getDialogBackground()
            builder.cancelable = true
            builder.titleTextSize = app.util4.DensityUtils.sp2px(context, 18f)
            builder.titleColor = theme.getStatusBarTextColor()
            builder.secondaryTintColor = theme.getStatusBarTextColor()
            builder.tintColor = theme.getAccentColor()
            builder.layoutRes = R.layout.music_material_list_dialog_layout
            builder.tertiaryTintColor = -1
            builder.baseColor = if (theme.isLightStatusBar()) -570425344 else -855638017
            val color = if (theme.isLightStatusBar()) 637534208 else 872415231
            val color2 = if (theme.isLightStatusBar()) 218103808 else 234881023
            app.util4.createRoundRectRipple(1000f, theme.getAccentColor(), 872415231)
            app.util4.createRoundRectRipple(1000f, color2, color)
            builder.dimAmount = 0.5f
            return builder
        }

        @JvmStatic
        fun createPlayerDialogBackground(context: Context): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(context.resources.getColor(R.color.play_dialog_background_color))
            drawable.setCornerRadius(app.util4.DensityUtils.dp2px(app.util2.ActivityLifecycleTracker.getInstance().getApplication(), 12.0f).toFloat())
            return drawable
        }

        @JvmStatic
        @JvmName("t")
        fun createRoundedBackground(): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setColor(if (android.support.v4.media.b_2.w()) -1513241 else -1)
            drawable.setCornerRadius(app.util4.DensityUtils.dp2px(app.util2.ActivityLifecycleTracker.getInstance().getApplication(), 16.0f).toFloat())
            return drawable
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable?, i: Int) {
            // !! turns a null drawable into a NullPointerException before DrawableCompat sees it;
            // the same holds for the list and mode variants below, where the mode must also be
            // non-null.
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable!!, i)
        }

        @JvmStatic
        fun setDrawableTintList(drawable: Drawable?, colorStateList: ColorStateList?) {
            androidx.core.graphics.drawable.DrawableCompat.setTintList(drawable!!, colorStateList)
        }

        @JvmStatic
        fun setDrawableTintMode(
            drawable: Drawable?,
            mode: PorterDuff.Mode?
        ) {
            androidx.core.graphics.drawable.DrawableCompat.setTintMode(drawable!!, mode!!)
        }

        @JvmStatic
        @JvmName("n")
        fun resolveColor(context: Context?, i: Int): Int {
            // Uses Resources.getColor without a theme, so theme attributes inside a color resource
            // are not resolved; an unknown id throws Resources.NotFoundException, and a null
            // context throws at !!.
            return context!!.resources.getColor(i)
        }

        /**
         * From API 26 the platform tooltip is used directly; below that appcompat's tooltip
         * handler shows it on long click and hover. Empty text removes the tooltip.
         */
        @JvmStatic
        fun setTooltip(view: View?, charSequence: CharSequence?) {
            // !! rejects a null view; a null text counts as empty and so removes the tooltip, as
            // described above.
            androidx.appcompat.widget.TooltipCompat.setTooltipText(view!!, charSequence)
        }

        /**
         * Uses anchors 2i and 2i+1: the first is resolved against the parent's left anchor with
         * offset f, the second against the first with the widget's length on that axis, and both
         * are marked resolved (connection type 1).
         */
        @JvmStatic
        @JvmName("j0")
        fun linkHorizontalChain(widget: app.solver.LayoutWidget, i: Int, f: Int) {
            // For i = 1 and f = 8 the anchors are 2 and 3: anchor 2 sits 8 from the parent's left
            // anchor and anchor 3 sits getLength(1) past anchor 2. The second offset is read from
            // the widget at call time, so a later length change shows only after this runs again.
            val i2 = i * 2
            val startNode = widget.anchors[i2].resolution
            startNode.targetResolution = widget.parent.left.resolution
            startNode.offset = f.toFloat()
            startNode.connectionType = 1
            val endNode = widget.anchors[i2 + 1].resolution
            endNode.targetResolution = startNode
            endNode.offset = widget.getLength(i).toFloat()
            widget.anchors[i2 + 1].resolution.connectionType = 1
        }

        @JvmStatic
        @JvmName("o0")
        fun showUpdateDialog(activity: Activity) {
            val builder = createMaterialDialogBuilder(activity)
            builder.tag = "UpdateVersion"
            builder.title = activity.getString(R.string.update_for_resource)
            builder.message = activity.getString(R.string.update_for_resource_msg)
            builder.positiveText = activity.getString(R.string.update_now)
            builder.negativeText = activity.getString(R.string.cancel)
            builder.positiveListener = android.content.DialogInterface.OnClickListener { _, _ -> app.util4.DensityUtils.openMarket(activity) }
            dialog2.TypedDialog.showMessage(activity, builder)
        }

        @JvmStatic
        @JvmName("C")
        fun getSetDisplayName(set: MediaSet): String {
            // Sets with id -6 hold a file path in name, so only the last segment is shown:
            // "/storage/Music/Rock" gives "Rock". Other sets return name unchanged.
            return if (set.mediaSetId == -6) File(set.name).name else set.name
        }

        /** A mutex that starts unlocked. */
        @JvmStatic
        fun createDefaultHelper(): kotlinx.coroutines.sync.Mutex {
            return kotlinx.coroutines.sync.Mutex(false)
        }

        @JvmStatic
        @JvmName("V")
        fun isChineseLocale(contextWrapper: ContextWrapper): Boolean {
            // Reads only the configuration's primary locale; "zh" with any country or script
            // matches, and a null locale or language gives false.
            val locales = contextWrapper.resources.configuration.locale
            return locales != null && locales.language != null && locales.language.startsWith("zh")
        }

        @JvmStatic
        @JvmName("Y")
        fun isLayoutRtl(context: Context): Boolean {
            // The locale's script direction wins over configuration.layoutDirection, which is used
            // only when the configuration has no locale. 1 is View.LAYOUT_DIRECTION_RTL, so an
            // Arabic locale in an app without the RTL support flag still yields false.
            val configuration = context.resources.configuration
            val locale = configuration.locale
            val direction = if (locale != null) {
                TextUtils.getLayoutDirectionFromLocale(locale)
            } else {
                configuration.layoutDirection
            }
            // 4194304 is ApplicationInfo.FLAG_SUPPORTS_RTL
            return direction == 1 && (context.applicationInfo.flags and 4194304) == 4194304
        }

        @JvmStatic
        @JvmName("f")
        fun createSizedSpec(f: Float, i: Int): MeasureSpecCalculator {
            return if (i == 1) {
                MeasureSpecCalculator(f, 2)
            } else if (i == 2) {
                MeasureSpecCalculator(f, 4)
            } else MeasureSpecCalculator(
                f,
                3
            )
        }

        @JvmStatic
        fun getMemoryScale(z: Boolean): Float {
            val maxMemory = Runtime.getRuntime().maxMemory()
            val j = Runtime.getRuntime().totalMemory()
            val j2 = Runtime.getRuntime().freeMemory()

            val j3 = j - j2

            // A maxMemory of 0 gives -1, which returns 1.0 below, like any other negative
            // percentage.
            val i = if (maxMemory == 0L) -1 else 100 - (j3 * 100.0f / maxMemory).toInt()
            if (i < 0) {
                return 1.0f
            }
            if (i < 30) {
                return if (z) 0.1f else 2.0f
            }
            return if (i < 60) {
                if (z) 0.5f else 1.5f
            } else 1.0f
        }

        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun skipElement(xmlPullParser: XmlResourceParser?) {
            var eventType: Int
            var i = 1
            do {
                eventType = xmlPullParser!!.next()
                if (eventType == 2) {
                    i++
                    continue
                } else if (eventType == 3) {
                    i--
                    continue
                }
            } while (i != 0)
        }

        @JvmStatic
        @JvmName("D")
        fun createRecentAddSet(i: Int, context: Context?): MediaSet {
            val musicSet = MediaSet(-3, context!!.getString(R.string.recent_add))
            musicSet.description = context.getString(R.string.recent_add)
            musicSet.type = i
            return musicSet
        }

        @JvmStatic
        @JvmName("E")
        fun createRecentVideoHistorySet(i: Int, context: Context?): MediaSet {
            val musicSet = MediaSet(-2, context!!.getString(R.string.more_video_history))
            musicSet.type = i
            return musicSet
        }

        @JvmStatic
        @JvmName("K")
        fun createDownloadSet(activity: BActivity): MediaSet {
            val musicSet = MediaSet(-20, activity.getString(R.string.download))
            musicSet.type = 1
            return musicSet
        }

        @JvmStatic
        @JvmName("x")
        fun createSongsSet(i: Int, context: Context): MediaSet {
            val musicSet = MediaSet(-1, context.getString(R.string.songs))
            musicSet.type = i
            return musicSet
        }

        @JvmStatic
        @JvmName("c0")
        fun parseMediaSet(str: String?): MediaSet? {
            return try {
                val jsonObject = JSONObject(str)
                val musicSet = MediaSet(jsonObject.optInt("id"))
                musicSet.name = jsonObject.optString("name", "")
                musicSet.description = jsonObject.optString("des", null)
                musicSet.albumId = jsonObject.optLong("album_id", 0L)
                musicSet.albumNetPath = jsonObject.optString("album_net_path", null)
                musicSet.musicCount = jsonObject.optInt("music_count", 0)
                musicSet.albumCount = jsonObject.optInt("album_count", 0)
                musicSet
            } catch (e: Exception) {
                app.util2.LogUtil.error("MusicSetUtil", e)
                null
            }
        }

        @JvmStatic
        @JvmName("G")
        fun formatSongCount(i: Int): String {
            // Always uses the application's resources rather than a caller's context; 12 gives "12
            // " followed by the plural form chosen for 12.
            val resources = app.util2.ActivityLifecycleTracker.getInstance().getApplication().resources
            return StringBuilder().append(i).append(" ")
                .append(resources.getQuantityString(R.plurals.plurals_song, i)).toString()
        }

        @JvmStatic
        fun formatSubfolderCount(i: Int, context: Context): String {
            // Counts below 2, including 0 and negatives, take the singular string: 1 gives "1 "
            // plus the single-subfolder text and 5 gives "5 " plus the multi-subfolder text.
            return if (i < 2) {
                java.lang.StringBuilder().append(i).append(" ").append(
                    context.getString(
                        R.string.file_manager_single_subfolder
                    )
                ).toString()
            } else java.lang.StringBuilder().append(i).append(" ").append(
                context.getString(
                    R.string.file_manager_multi_subfolder
                )
            ).toString()
        }

        @JvmStatic
        fun formatVideoFileCount(i: Int, context: Context): String {
            // Same rule as formatSubfolderCount with the video-file strings: 0 and 1 are singular,
            // 2 and more plural.
            return if (i < 2) {
                java.lang.StringBuilder().append(i).append(" ").append(
                    context.getString(
                        R.string.file_manager_single_video_file
                    )
                ).toString()
            } else java.lang.StringBuilder().append(i).append(" ").append(
                context.getString(
                    R.string.file_manager_multi_video_file
                )
            ).toString()
        }

        @JvmStatic
        @JvmName("u")
        fun formatFolderContents(
            context: Context,
            subDirs: Int,
            videos: Int,
            isEmpty: Boolean
        ): String {
            // isEmpty outranks the counts, so an empty directory shows its own message whatever
            // counts are passed.
            if (isEmpty) {
                return context.getString(R.string.file_manager_directory_is_empty)
            }
            // Both counts zero without the empty flag shows "0 " with the singular video text, not
            // the empty-directory message.
            if (subDirs == 0 && videos == 0) {
                return java.lang.StringBuilder().append("0 ").append(
                    context.getString(
                        R.string.file_manager_single_video_file
                    )
                ).toString()
            }
            if (subDirs == 0) {
                return formatVideoFileCount(videos, context)
            }
            // For subDirs 2 and videos 0 the result is formatSubfolderCount(2) alone; for subDirs
            // 3 and videos 4 it joins "3 " plus the plural subfolder text and "4 " plus the plural
            // video text with ", ".
            return if (videos == 0) {
                formatSubfolderCount(subDirs, context)
            } else formatSubfolderCount(
                subDirs,
                context
            ) + ", " + formatVideoFileCount(videos, context)
        }

        @JvmStatic
        @JvmName("z")
        fun formatMediaCount(activity: BActivity, set: MediaSet): String {
            // Only the sizes of the two e_2.d0 lists, built with kinds 1 and 0, feed the text
            // below.
            val videos = e_2.d0(1, set, false)
            val musics = e_2.d0(0, set, false)
            // Side effect: records on the set whether it has any music; MusicItemViewHolder reads
            // this flag to ask for the audio permission first.
            set.isSelected = !app.util4.isEmptyCollection(musics)
            // With no kind-1 entries the kind-0 count stands alone: 0 and 1 take des_all_music,
            // larger counts des_all_musics.
            return if (videos.size == 0) {
                if (musics.size != 0 && musics.size != 1) {
                    musics.size.toString() + " " + activity.getString(R.string.des_all_musics)
                } else {
                    musics.size.toString() + " " + activity.getString(R.string.des_all_music)
                }
            } else if (videos.size == 1) {
                // A single kind-1 entry always uses the singular des_video_count; the kind-0 part
                // is dropped when 0 and appended after ", " otherwise.
                if (musics.size == 0) {
                    "1 " + activity.getString(R.string.des_video_count)
                } else if (musics.size == 1) {
                    "1 " + activity.getString(R.string.des_video_count) + ", 1 " +
                            activity.getString(R.string.des_all_music)
                } else {
                    "1 " + activity.getString(R.string.des_video_count) + ", " + musics.size + " " +
                            activity.getString(R.string.des_all_musics)
                }
            } else {
                // Two or more kind-1 entries: for 3 and 2 the result is "3 " + des_videos_count +
                // ", 2 " + des_all_musics.
                if (musics.size == 0) {
                    videos.size.toString() + " " + activity.getString(R.string.des_videos_count)
                } else if (musics.size == 1) {
                    videos.size.toString() + " " + activity.getString(R.string.des_videos_count) + ", 1 " +
                            activity.getString(R.string.des_all_music)
                } else {
                    videos.size.toString() + " " + activity.getString(R.string.des_videos_count) + ", " +
                            musics.size + " " + activity.getString(R.string.des_all_musics)
                }
            }
        }

        // Out of the build: lifecycle 2.5's saved-state-handle support, merged into this class.
        // No program code calls it, and lifecycle 2.3.1 on the class path has no CreationExtras,
        // SavedStateHandlesProvider or SavedStateHandlesVM to point it at.
        /*
        @JvmStatic
        fun obtainSavedStateHandlesVM(owner: o0_2): g0_2 {
            // A single initializer and a fixed key mean every call for the same owner returns the
            // same view model.
            val initializers = ArrayList<v0.e_2>()
            initializers.add(v0.e_2(g0_2::class.java))
            val factory = v0.c_2(*initializers.toTypedArray())
            val viewModelStore = owner.viewModelStore
            // Owners that do not supply default creation extras fall back to v0.a_2.b.
            val extras: v0.b_2 = if (owner is androidx.lifecycle.g_2) {
                owner.defaultViewModelCreationExtras
            } else {
                v0.a_2.b
            }
            return r8.c_2(viewModelStore, factory, extras)
                .f(g0_2::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as g0_2
        }

        @JvmStatic
        fun createSavedStateHandle2(creationExtras2: v0.d_2): androidx.lifecycle.d0_2 {
            // Registry owner, store owner and view model key are required; default arguments may
            // be absent.
            val extras = creationExtras2.a
            val owner = extras[savedStateRegistryOwnerKey] as m1.g_2?
                ?: throw IllegalArgumentException(
                    "CreationExtras must have a value by `SAVED_STATE_REGISTRY_OWNER_KEY`"
                )
            val viewModelStoreOwner = extras[viewModelStoreOwnerKey] as o0_2?
                ?: throw IllegalArgumentException(
                    "CreationExtras must have a value by `VIEW_MODEL_STORE_OWNER_KEY`"
                )
            val bundle = extras[defaultArgsKey] as Bundle?
            val key = extras[Converters.b] as String?
                ?: throw IllegalArgumentException(
                    "CreationExtras must have a value by `VIEW_MODEL_KEY`"
                )
            // Fails fast unless enableSavedStateHandles() registered the provider earlier.
            val bVar = owner.savedStateRegistry.b()
            val provider = bVar as? f0_2
                ?: throw IllegalStateException("enableSavedStateHandles() wasn't called prior to createSavedStateHandle() call")
            val vm = obtainSavedStateHandlesVM(viewModelStoreOwner)
            // Handles are cached in the view model per key, so repeated calls for one key return
            // the same handle.
            var handle = vm.a[key] as androidx.lifecycle.d0_2?
            if (handle == null) {
                provider.b()
                // The restored bundle for this key is read before the key is removed, so it is
                // handed over to the new handle once only.
                val restoredState: Bundle? = provider.c
                val restoredBundle: Bundle? = restoredState?.getBundle(key)
                val stateToClean: Bundle? = provider.c
                stateToClean?.remove(key)
                val remainingState: Bundle? = provider.c
                // Once every key has been consumed the provider drops its restored state.
                if (remainingState != null && remainingState.isEmpty) {
                    provider.c = null
                }
                val newHandle = a.a_2.c(restoredBundle, bundle)
                vm.a.put(key, newHandle)
                handle = newHandle
            }
            return handle!!
        }

        @JvmStatic
        fun enableSavedStateHandles(owner: m1.g_2) {
            val state = (owner.lifecycle as r_2).c
            // Registration is allowed only while the lifecycle is still INITIALIZED or CREATED.
            require(state == Lifecycle.State.INITIALIZED || state == Lifecycle.State.CREATED)
            // Calling again after a provider is registered changes nothing.
            if (owner.savedStateRegistry.b() == null) {
                val provider = f0_2(owner.savedStateRegistry, owner as o0_2)
                owner.savedStateRegistry.c("androidx.lifecycle.internal.SavedStateHandlesProvider", provider)
                owner.lifecycle.a(SavedStateHandleAttacher(provider))
            }
        }
        */

        /** Lets the window content extend behind the system bars. */
        @JvmStatic
        fun hideSystemUi(window: Window?) {
            // From API 30 the decor is told not to fit system windows through WindowCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                androidx.core.view.WindowCompat.setDecorFitsSystemWindows(
                    window!!,
                    false
                )
            } else {
                // Before API 30 the bits of 1792 are OR-ed into the existing systemUiVisibility,
                // so flags set elsewhere survive; a null window throws at !! on either path.
                val decorView = window!!.decorView
                decorView.systemUiVisibility = 1792 or decorView.systemUiVisibility
            }
        }

        @JvmStatic
        @JvmName("w")
        fun getSupportedLocales(z: Boolean): ArrayList<Locale> {
            val toList = listOf(
                "hi",
                "es",
                "fr",
                "ar",
                "in",
                "pt",
                "de",
                "ru",
                "fa",
                "ur",
                "it",
                "ja",
                "ko",
                "cs",
                "pl",
                "el",
                "tr",
                "uk",
                "sv",
                "ms",
                "vi",
                "da",
                "ro",
                "sl",
                "fi",
                "nl",
                "hu",
                "sk",
                "ca",
                "lv",
                "bg",
                "bn",
                "th",
                "pa",
                "kn",
                "ta",
                "te",
                "ml",
                "mr",
                "uz"
            )


            val value = ArrayList<Locale>()
            value.add(Locale.ROOT)
            value.add(Locale.ENGLISH)

            // Only an initial capacity; destination grows past 10 to hold all 40 locales.
            val collectionSizeOrDefault = 10


            val destination = ArrayList<Locale>(collectionSizeOrDefault)

            // Each code becomes a language-only Locale with no country or variant.
            for (item in toList) {
                destination.add(Locale(item))
            }
            value.addAll(destination)

            if (z) {
                value.add(Locale.TRADITIONAL_CHINESE)
            }
            value.add(Locale.SIMPLIFIED_CHINESE)
            return value
        }

        @JvmStatic
        fun toBackoffPolicy(i: Int): Int {
            if (i == 0) {
                return 1
            }
            if (i == 1) {
                return 2
            }
            throw IllegalArgumentException("Could not convert $i to BackoffPolicy")
        }

        @JvmStatic
        fun toNetworkType(i: Int): NetworkType {
            if (i == 0) {
                return NetworkType.NOT_REQUIRED
            }
            if (i == 1) {
                return NetworkType.CONNECTED
            }
            if (i == 2) {
                return NetworkType.UNMETERED
            }
            if (i == 3) {
                return NetworkType.NOT_ROAMING
            }
            if (i == 4) {
                return NetworkType.METERED
            }
            if (i == 5) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return NetworkType.TEMPORARILY_UNMETERED
                }
                throw IllegalArgumentException("Could not convert $i to NetworkType")
            }
            throw IllegalArgumentException("Could not convert $i to NetworkType")
        }

        @JvmStatic
        fun toOutOfQuotaPolicy(i: Int): Int {
            if (i == 0) {
                return 1
            }
            if (i == 1) {
                return 2
            }
            throw IllegalArgumentException("Could not convert $i to OutOfQuotaPolicy")
        }

        @JvmStatic
        fun toWorkState(i: Int): WorkInfo.State {
            if (i == 0) {
                return WorkInfo.State.ENQUEUED
            }
            if (i == 1) {
                return WorkInfo.State.RUNNING
            }
            if (i == 2) {
                return WorkInfo.State.SUCCEEDED
            }
            if (i == 3) {
                return WorkInfo.State.FAILED
            }
            if (i == 4) {
                return WorkInfo.State.BLOCKED
            }
            if (i == 5) {
                return WorkInfo.State.CANCELLED
            }
            throw java.lang.IllegalArgumentException("Could not convert $i to State")
        }

        @JvmStatic
        fun fromWorkState(state: WorkInfo.State): Int {
            // Works from the ordinal, so the stored number is the enum position; an ordinal
            // outside 0..5 throws instead of being stored.
            return when (state.ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> throw IllegalArgumentException("Could not convert $state to int")
            }
        }

        @JvmStatic
        @JvmName("B")
        fun getMediaSetIconRes(i: Int): Int {
            // b_2.w() picks within each drawable pair. Ids -1 music, -8 genres, 1 favorite, -3
            // recent add, -2 recent play, -6 folder, -5 albums, -4 singer and -11 most played each
            // have a pair; every other id, such as -20 or 42, falls through to the playlist icon.
            val w2 = android.support.v4.media.b_2.w()
            if (i == -1) {
                return if (w2) R.drawable.vector_icon_music_day else R.drawable.vector_icon_music_night
            }
            if (i == -8) {
                return if (w2) R.drawable.vector_icon_genres_day else R.drawable.vector_icon_genres_night
            }
            if (i == 1) {
                return if (w2) R.drawable.ic_favorite_day else R.drawable.ic_favorite_night
            }
            if (i == -3) {
                return if (w2) R.drawable.ic_recentadd_day else R.drawable.ic_recentadd_night
            }
            if (i == -2) {
                return if (w2) R.drawable.ic_recentplay_day else R.drawable.ic_recentplay_night
            }
            if (i == -6) {
                return if (w2) R.drawable.vector_icon_folder_day else R.drawable.vector_icon_folder_night
            }
            if (i == -5) {
                return if (w2) R.drawable.vector_icon_albums_day else R.drawable.vector_icon_albums_nigth
            }
            if (i == -4) {
                return if (w2) R.drawable.vector_icon_singer_day else R.drawable.vector_icon_singer_night
            }
            return if (i != -11) {
                if (w2) R.drawable.ic_playlist_day else R.drawable.ic_playlist_night
            } else if (w2) R.drawable.ic_mostplay_day else R.drawable.ic_mostplay_night
        }

        @JvmStatic
        @JvmName("L")
        fun getFolderIconRes(): Int {
            // One of two folder drawables, chosen by b_2.w() on each call.
            return if (android.support.v4.media.b_2.w()) R.drawable.vector_folder_icon_day
            else R.drawable.vector_folder_icon_night
        }

        @JvmStatic
        @JvmName("M")
        fun getSdFolderIconRes(): Int {
            // Same choice as getFolderIconRes, applied to the SD-card folder pair.
            return if (android.support.v4.media.b_2.w()) R.drawable.vector_folder_sd_day
            else R.drawable.vector_folder_sd_night
        }

        @JvmStatic
        fun deserializeTriggers(bArr: ByteArray?): Set<androidx.work.Constraints.ContentUriTrigger> {
            val triggers = LinkedHashSet<androidx.work.Constraints.ContentUriTrigger>()
            if (bArr == null) {
                return triggers
            }
            val byteArrayInputStream = ByteArrayInputStream(bArr)
            var objectInputStream: ObjectInputStream? = null
            try {
                objectInputStream = ObjectInputStream(byteArrayInputStream)
                var readInt = objectInputStream.readInt()
                while (readInt > 0) {
                    triggers.add(
                        androidx.work.Constraints.ContentUriTrigger(
                            Uri.parse(
                                objectInputStream.readUTF()
                            ), objectInputStream.readBoolean()
                        )
                    )
                    readInt--
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // Both streams are closed in finally whatever happened before; a failure while
                // closing is printed and leaves the result unchanged.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                try {
                    byteArrayInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return triggers
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun addToList(list: Any?, obj: Any?): Any? {
            return if (list == null) {
                obj
            } else if (list is ArrayList<*>) {
                (list as ArrayList<Any?>).add(obj)
                list
            } else {
                val arrayList = ArrayList<Any?>(4)
                arrayList.add(list)
                arrayList.add(obj)
                arrayList
            }
        }

        @JvmStatic
        @JvmName("Z")
        fun differs(str: String?, str2: String?): Boolean {
            var length: Int = if (str == null) 0 else str.length
            var length2: Int = if (str2 == null) 0 else str2.length
            if (length == 0) {
                return length2 != 0
            }
            return str != str2
        }

        /**
         * Only true when the behaviour at i is MATCH_CONSTRAINT and the ratio is 0. Index 0 further
         * needs the default, min and max match-constraint width to be 0; any other index the height's.
         */
        @JvmStatic
        fun isMatchConstraintDimensionSimple(i: Int, widget: androidx.constraintlayout.core.widgets.ConstraintWidget): Boolean {
            val i2 = widget.mListDimensionBehaviors[i]
            if (i2 != androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT || widget.mDimensionRatio != 0.0f) {
                return false
            }
            if (i == 0) {
                if (widget.mMatchConstraintDefaultWidth != 0) {
                    return false
                }
                if (widget.mMatchConstraintMinWidth != 0 || widget.mMatchConstraintMaxWidth != 0) {
                    return false
                }
                return true
            }
            if (widget.mMatchConstraintDefaultHeight != 0) {
                return false
            }
            if (widget.mMatchConstraintMinHeight != 0 || widget.mMatchConstraintMaxHeight != 0) {
                return false

            }
            return true
        }

        @JvmStatic
        fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
            for (i in 0 until byteCount) {
                if (a[i + aOffset] != b[i + bOffset]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing offset and byteCount leaves the sign bit set when either is negative, so one
            // test rejects both; size - offset < byteCount avoids computing offset + byteCount,
            // which could overflow. With size 10 and offset 4, a count of 6 passes and 7 throws,
            // and offset 11 fails at offset > size.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }

        @JvmStatic
        fun parseScale(str: String?): Float {
            if (str == null) {
                return 1f
            }
            return if (str.endsWith("%")) {
                var substring: String = str.substring(
                    0,
                    str.length - 1
                )


                app.util4.parseFloatOrDefault(
                    substring, 0f
                ) / 100f
            } else app.util4.parseFloatOrDefault(
                str,
                1f
            )
        }

        @JvmStatic
        @JvmName("I")
        fun getEqualizerPresetName(i: Int): String {
            // Only 1 selects "equalizer_ten"; any other value, including 0, gives "equalizer".
            return if (1 == i) "equalizer_ten" else "equalizer"
        }

        /**
         * True when one of the effects already has the name, so a new or renamed effect would
         * repeat it.
         */
        @JvmStatic
        @JvmName("W")
        fun isEffectNameTaken(effects: List<Effect>?, name: String?): Boolean {
            // A null list never clashes; names compare with ==, so matching is case-sensitive and
            // a null name matches an effect whose name is null.
            return effects != null && effects.any { it.name == name }
        }

        @JvmStatic
        @JvmName("f0")
        fun getOrCreateEffect(i: Int, i2: Int): Effect {
            // Each lookup runs in its own transaction. If no effect exists for (i, i2) and i is
            // not 5, the lookup repeats with 5 and the same i2, so i = 9 with no match returns the
            // effect under (5, i2). When both miss, a new Effect named "Custom" with virtualizer
            // i2 is put into the result, so a non-null effect always comes back.
            var result = MediaDbManager.getInstance().runInTransaction(EffectByIdQuery(i, i2))
            if (result.target == null && i != 5) {
                result = MediaDbManager.getInstance()
                    .runInTransaction(EffectByIdQuery(5, i2))
            }
            if (result.target == null) {
                val effect = Effect()
                effect.name = "Custom"
                effect.virtualizer = i2
                result.target = effect
            }
            return result.target as Effect
        }

        @JvmStatic
        @JvmName("J")
        fun getLanguageDisplayName(locale: Locale?): String {
            // A null locale throws at !!. An empty language, as for Locale.ROOT, shows the
            // system-default string; Chinese with country CN, as in Locale.SIMPLIFIED_CHINESE,
            // gets the first fixed label and any other Chinese locale, such as
            // Locale.TRADITIONAL_CHINESE, the second. Other languages are named in their own
            // language, so Locale("fr") gives "français".
            return if (TextUtils.isEmpty(locale!!.language)) {
                app.util2.ActivityLifecycleTracker.getInstance().getApplication().resources.getString(R.string.system_default)
            } else if ("zh" == locale.language) {

                if ("CN" == locale.country) {
                    "简体中文"
                } else "繁體中文"
            } else locale.getDisplayLanguage(locale)
        }

        @JvmStatic
        @JvmName("s")
        fun getTrackLanguageName(locale: Locale): String {
            // Unlike getLanguageDisplayName, an empty language gives the video-track subtitle
            // string, and every Chinese locale, whatever its country, gets the same single label.
            if (TextUtils.isEmpty(locale.language)) {
                return app.util2.ActivityLifecycleTracker.getInstance().getApplication().resources.getString(R.string.video_track_language_sub_title)
            }
            if ("zh" == locale.language) {
                return "中文"
            }
            return locale.getDisplayLanguage(locale)
        }

        // Out of the build: no program code calls it, and the lookup it runs (p.c_2) has no twin in
        // the tree.
        /*
        @JvmStatic
        fun getCachedBoolean(i: Int, str: String?): Boolean {
            // An empty key returns false without a lookup; a missing entry also returns false.
            if (!TextUtils.isEmpty(str)) {
                val cached = w6.a_2.l().j(p.c_2(str, i, 2)).b
                if (cached != null) {
                    return cached as Boolean
                }
            }
            return false
        }
        */

        @JvmStatic
        fun isFeatureSupported(feature: String): Boolean {
            // feature must be one of the WebViewFeature string constants; the answer depends on
            // the WebView present on the device when called.
            return androidx.webkit.WebViewFeature.isFeatureSupported(feature)
        }

        /** A failed result holding the exception. */
        @JvmStatic
        fun createFailure(exception: Throwable): Result<Nothing> {
            return Result.failure(exception)
        }

        @JvmStatic
        @JvmName("r0")
        fun throwOnFailure(o: Any?) {
            // o is the raw value a continuation was resumed with: a failed Result arrives as its
            // failure holder, which getOrThrow rethrows.
            Result.success(o).getOrThrow()
        }

        // DispatchedTask and its thread-context helpers are internal to kotlinx-coroutines and no
        // public API resumes a task, so their visibility is lifted here.
        @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
        @JvmStatic
        fun resumeWithDispatched(
            task: kotlinx.coroutines.DispatchedTask<*>,
            continuation: kotlin.coroutines.Continuation<*>,
            z: Boolean
        ) {
            // takeState reads the task's pending state; getExceptionalResult gives a cause only
            // for a failed task, which becomes a failed Result through createFailure, while
            // otherwise getSuccessfulResult unwraps the value.
            val state: Any? = task.takeState()
            val cause: Throwable? = task.getExceptionalResult(state)
            val result: Result<Any?> = if (cause != null) {
                createFailure(
                    cause
                )
            } else {
                Result.success(task.getSuccessfulResult<Any?>(state))
            }
            // z true requires continuation to be a DispatchedContinuation, or the cast throws
            // ClassCastException; its inner continuation is then resumed with the coroutine's
            // thread-context elements installed. z false resumes continuation directly, with no
            // context change.
            if (z) {
                val dispatched = continuation as kotlinx.coroutines.internal.DispatchedContinuation<*>
                val delegate = dispatched.continuation
                val coroutineContext: kotlin.coroutines.CoroutineContext = delegate.context
                // countOrElement tells updateThreadContext which elements to install; it returns
                // NO_THREAD_ELEMENTS when the context has none, and then no undispatched
                // completion is looked up.
                val updateThreadContext: Any? = kotlinx.coroutines.internal.updateThreadContext(coroutineContext, dispatched.countOrElement)
                val undispatchedCompletion: kotlinx.coroutines.UndispatchedCoroutine<*>? = if (updateThreadContext !== kotlinx.coroutines.internal.NO_THREAD_ELEMENTS) {
                    // An extension that cannot be imported across modules: reached by reflection.
                    Class.forName("kotlinx.coroutines.CoroutineContextKt").getMethod(
                        "updateUndispatchedCompletion",
                        kotlin.coroutines.Continuation::class.java,
                        kotlin.coroutines.CoroutineContext::class.java,
                        Any::class.java
                    ).invoke(null, delegate, coroutineContext, updateThreadContext) as kotlinx.coroutines.UndispatchedCoroutine<*>?
                } else {
                    null
                }
                try {
                    (dispatched.continuation as kotlin.coroutines.Continuation<Any?>).resumeWith(result)
                } finally {
                    // The context is restored in finally so it is reset even if resumeWith throws,
                    // but only when there is no undispatched completion or clearing its thread context returns true.
                    if (undispatchedCompletion === null || undispatchedCompletion.clearThreadContext()) {
                        kotlinx.coroutines.internal.restoreThreadContext(coroutineContext, updateThreadContext)
                    }
                }
            } else {
                (continuation as kotlin.coroutines.Continuation<Any?>).resumeWith(result)
            }
        }

        @JvmStatic
        @JvmName("N")
        fun getDefaultFrameIconRes(z: Boolean): Int {
            // z selects the square frame pair and false the plain frame pair; within each pair,
            // b_2.w() being true picks the drawable with _night in its name.
            val w2 = android.support.v4.media.b_2.w()
            return if (z) {
                if (w2) {
                    R.drawable.video_vector_default_frame_square_night
                } else {
                    R.drawable.video_vector_default_frame_square
                }
            } else if (w2) {
                R.drawable.vector_default_frame_icon_night
            } else {
                R.drawable.vector_default_frame_icon
            }
        }

        /** The flow's first value, or null when it ends without one; collection stops there. */
        @JvmStatic
        suspend fun runSuspendingInvoke(flow: kotlinx.coroutines.flow.Flow<*>): Any? {
            return flow.firstOrNull()
        }

        @JvmStatic
        fun closeFinally(closeable: Closeable?, th: Throwable?) {
            if (closeable != null) {
                if (th == null) {
                    closeable.close()
                } else {
                    // With a pending throwable, a close() failure is passed to addSuppressedException together
                    // with th and is not thrown.
                    try {
                        closeable.close()
                    } catch (th3: Throwable) {
                        app.util4.addSuppressedException(th, th3)
                    }
                }
            }
        }

        /**
         * Certificate sets of a font provider from an array resource: an array of string-array
         * references gives one set per reference, a plain string array one set; each string is
         * Base64. Resource id 0 gives no sets.
         */
        @JvmStatic
        fun loadCertificates(resources: Resources, i: Int): List<List<ByteArray>> {
            return androidx.core.content.res.FontResourcesParserCompat.readCerts(resources, i)
        }

        @JvmStatic
        @Throws(IOException::class)
        @JvmName("m")
        fun parsePublicKey(str: String?): PublicKey {
            try {
                val keyFactory = KeyFactory.getInstance("RSA")
                val decode = Base64.decode(
                    str,
                    0
                )
                return keyFactory.generatePublic(
                    X509EncodedKeySpec(decode)
                )
            } catch (e2: NoSuchAlgorithmException) {
                throw RuntimeException(
                    e2
                )
            } catch (e3: InvalidKeySpecException) {
                val message = "Invalid key specification: $e3"
                Log.w("IABUtil/Security", message)
                throw IOException(message)
            }
        }

        @JvmStatic
        @JvmName("t0")
        fun verifySignature(
            publicKey: PublicKey?,
            str: String?,
            str2: String?
        ): Boolean {
            val decode: ByteArray
            try {
                decode = Base64.decode(
                    str2,
                    0
                )
            } catch (e2: IllegalArgumentException) {
                Log.w("IABUtil/Security", "Base64 decoding failed.")
                return false
            }
            try {
                val instance = Signature.getInstance("SHA1withRSA")
                instance.initVerify(publicKey)
                instance.update(str!!.toByteArray())
                if (instance.verify(decode)) {
                    return true
                }
                Log.w("IABUtil/Security", "Signature verification failed...")
                return false
            } catch (e3: NoSuchAlgorithmException) {
                throw RuntimeException(
                    e3
                )
            } catch (e4: InvalidKeyException) {
                Log.e("IABUtil/Security", "Invalid key specification.")
                return false
            } catch (e6: SignatureException) {
                Log.e("IABUtil/Security", "Signature exception.")
                return false
            }
        }

        /**
         * Reads a font-family resource: a provider request when it names authority, package and
         * query, otherwise its font children; null when the root is no font-family or it has no
         * fonts.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseFontFamily(
            xml: XmlResourceParser,
            resources: Resources
        ): androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry? {
            return androidx.core.content.res.FontResourcesParserCompat.parse(xml, resources)
        }

        /**
         * Asks the font provider of the request for its fonts, after checking that the provider
         * belongs to the expected package and is signed with one of the request's certificate
         * sets; a provider with other signatures gives status 1 and no fonts.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun fetchFontResult(
            context: Context,
            request: androidx.core.provider.FontRequest
        ): androidx.core.provider.FontsContractCompat.FontFamilyResult {
            // With a null CancellationSignal the provider query cannot be cancelled from this
            // call; it runs on the calling thread.
            return androidx.core.provider.FontsContractCompat.fetchFonts(context, null, request)
        }

    }

}
