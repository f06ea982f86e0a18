/*
 * Provides static helpers for gift and ad screens, plus five abstract getters that subclasses
 * implement. The header helpers work as a chain: headersOf copies and trims the strings, checks
 * each name and value pair with the two check methods, and only then builds OkHttp Headers.
 * getEmuiVersion relies on getSystemProperty, which runs a getprop shell command. hasClicksLeft
 * loads its limit into ConfigPrefs on first use. The other helpers build the gift message span, a
 * cache path, wall flags and an activity launch.
 */
package app.gift5

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import com.bumptech.glide.d_2
import com.elift.hdplayer.R
import com.prisario.appwall.GiftEntity
import com.prisario.base.activity.BActivity
import com.prisario.music.activity.VideoSettingsActivity
import com.prisario.music.activity.video.VideoPlayActivity
import app.ads.ConfigPrefs
import app.util2.FileUtils
import app.util3.AppUtils
import app.util4.closeQuietly
import app.util4.DensityUtils
import app.dialog.FloatWindowPermissionDialog
import okhttp3.Headers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

abstract class GiftUtils {

    abstract fun getSlotIndexes(): IntArray
    abstract fun getTitle(): String
    abstract fun isEnabled(): Boolean
    abstract fun getPriority(): Int
    abstract fun getBounds(): IntArray

    companion object {

        @JvmStatic
        fun createProxy(c: Class<*>, handler: InvocationHandler?): Any? {
            return if (handler == null) null else c.cast(Proxy.newProxyInstance(GiftUtils::class.java.classLoader, arrayOf<Class<*>>(c), handler))
        }

        @JvmStatic
        fun hasClicksLeft(entity: GiftEntity): Boolean {
            val clickCount = entity.clickCount
            // -1 means the limit has not been read yet. The first call reads "max_click_count"
            // with a default of 3 and caches it, so later calls skip the prefs lookup. With a
            // limit of 3, a clickCount of 2 gives true and 3 gives false.
            if (ConfigPrefs.maxClickCount == -1) {
                ConfigPrefs.maxClickCount = ConfigPrefs.getInstance().getInt("max_click_count", 3)
            }
            return clickCount < ConfigPrefs.maxClickCount
        }

        @JvmField
        val codeA = byteArrayOf(48, 49, 53, 0)

        @JvmField
        val codeB = byteArrayOf(48, 49, 48, 0)

        @JvmField
        val codeC = byteArrayOf(48, 48, 57, 0)

        @JvmField
        val codeD = byteArrayOf(48, 48, 53, 0)

        @JvmField
        val codeE = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val codeF = byteArrayOf(48, 48, 49, 0)

        @JvmField
        val codeG = byteArrayOf(48, 48, 50, 0)

        @JvmField
        var cachedFlag = false

        @JvmField
        var cachedString: String? = null

        /** Root folder of the gift cache, resolved once under [cacheLock]. */
        @JvmField
        var cacheRoot: String? = null

        @JvmField
        val cacheLock = Any()

        /** Set when the gift list must be reloaded the next time the settings screen resumes. */
        @JvmField
        var refreshPending = false

        @JvmField
        val conditionFalseToken = com.android.billingclient.api.a_2("CONDITION_FALSE")

        @JvmField
        val emptyBytes = ByteArray(0)

        /**
         * Throws if `name` is empty or has a char outside '!'..'~'.
         */
        @JvmStatic
        fun checkHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            for (i in name.indices) {
                val c = name[i]
                // The allowed range leaves out space, control chars and non-ASCII. For example,
                // "Content Type" fails at index 7, which the message prints as 0x20.
                if (c < '\u0021' || c > '\u007e') {
                    throw IllegalArgumentException(
                        app.concurrent.FormatUtils.format(
                            "Unexpected char %#04x at %d in header name: %s",
                            c.code,
                            i,
                            name
                        )
                    )
                }
            }
        }

        /**
         * Throws if `value` has a char, other than tab, outside ' '..'~'.
         */
        @JvmStatic
        fun checkHeaderValue(
            value: String,
            name: String
        ) {
            var i = 0
            while (i < value.length) {
                val c = value[i]
                // Unlike in names, space is allowed here. "a\nb" fails at index 1 and is reported
                // as 0x0a.
                if (c != '\t' && (c < ' ' || c > '~')) {
                    throw IllegalArgumentException(
                        app.concurrent.FormatUtils.format(
                            "Unexpected char %#04x at %d in %s value: %s",
                            c.code,
                            i,
                            name,
                            value
                        )
                    )
                }
                i++
            }
        }

        @JvmStatic
        fun buildGiftMessage(context: Context, bitmapId: Int, appName: String): CharSequence {
            try {
                val gift = context.getString(R.string.gift_dialog_display_message, appName)
                val spannableString = SpannableString(gift)
                val imageKeyIndex = gift.indexOf("[image]")
                // Only the first "[image]" is replaced. The span covers exactly its seven chars,
                // and text without the placeholder is returned unstyled.
                if (imageKeyIndex != -1) {
                    val drawable: Drawable = context.resources.getDrawable(bitmapId)
                    // The icon width is the pixel value of 16dp. The height keeps the drawable's
                    // aspect ratio: a 48x32 drawable with a 48px width gives a scale of 0.667 and
                    // a height of 32.
                    val widthPixels = DensityUtils.dpToPx(context, 16f)
                    val scale = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
                    val heightPixels = (widthPixels * scale).toInt()
                    drawable.setBounds(0, 0, widthPixels, heightPixels)
                    val span = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
                    spannableString.setSpan(span, imageKeyIndex, imageKeyIndex + "[image]".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                return spannableString
            } catch (e: Exception) {
                AppUtils.logException("GiftUtils", e)
                return ""
            }
        }

        @JvmStatic
        fun getEmuiVersion(): Double {
            try {
                // Parses the text after the first underscore as a double, so "EmotionUI_4.1" gives
                // 4.1. With no underscore, indexOf returns -1, so the whole string is parsed. A
                // missing property fails at !!, and that or any parse failure falls back to 4.0.
                val emuiVersion = getSystemProperty("ro.build.version.emui")
                emuiVersion!!.let {
                    val version = it.substring(it.indexOf("_") + 1).toDouble()
                    return version
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return 4.0
            }
        }

        @JvmStatic
        fun getWallFlags(entity: GiftEntity): BooleanArray {
            // Both flags stay false unless the entity has never been clicked and is not excluded.
            val flags = BooleanArray(2)
            if (entity.clickCount == 0 && !entity.excluded) {
                val target = d_2.A("wall")
                val id = entity.index

                // If the target is 10, index 12 gives [true, false], 15 gives [false, true] and 19
                // gives [false, false].
                flags[0] = id >= target && id < target + 6
                flags[1] = id >= target + 6 && id <= target + 8
            }
            return flags
        }

        @JvmStatic
        fun getGiftCachePath(url: String): String {
            // The file name is the URL's hashCode, so it can be negative, for example
            // "gift/-12345".
            return FileUtils.getExternalFilesDirPath() + "gift/" + url.hashCode()
        }

        @JvmStatic
        fun getSystemProperty(propName: String): String? {
            var line: String? = null
            var input: BufferedReader? = null
            try {
                // Only the first line of the command's output is read. An IOException returns
                // null, and the finally block closes the reader on both paths.
                val p = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()
            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            } finally {
                closeQuietly(input)
            }
            return line
        }

        /**
         * Returns headers for the alternating header names and values. There must be an even number of
         * arguments, and they must alternate between header names and values.
         */
        @JvmStatic
        fun headersOf(vararg namesAndValues: String): Headers {
            // An odd count fails here, before anything is copied.
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }

            // Make a defensive copy and clean it up.
            val namesAndValues: Array<String> = namesAndValues.clone() as Array<String>
            for (i in namesAndValues.indices) {
                require(namesAndValues[i] != null) { "Headers cannot be null" }
                namesAndValues[i] = namesAndValues[i].trim()
            }
            // Even indexes hold names and the next index holds each value. Checks run on the
            // trimmed text, so (" Accept ", "text/html ") passes as "Accept" and "text/html".
            for (i in namesAndValues.indices step 2) {
                val name = namesAndValues[i + 0]
                val value = namesAndValues[i + 1]

                checkHeaderName(name)
                checkHeaderValue(value, name)
            }

            return Headers.headersOf(*namesAndValues)
        }

        @JvmStatic
        fun showFloatWindowPermissionDialog(activity: BActivity) {
            // If a dialog with this tag is already attached, the method returns early, so repeated
            // calls never stack a second dialog.
            if (activity.supportFragmentManager.findFragmentByTag("DialogFloatWindowPermission") != null) {
                return
            }
            FloatWindowPermissionDialog().show(activity.supportFragmentManager, "DialogFloatWindowPermission")
        }

        @JvmStatic
        fun startActivitySafely(activity: BActivity, intent: Intent?): Boolean {
            try {
                // Assigning flags replaces any flags the intent already had with NEW_TASK alone. A
                // null intent throws here, and the catch makes the method return false.
                intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (activity is VideoPlayActivity)
                    // Both activity types use the same request code, 10119, so their result
                    // handlers can match on it.
                    activity.startActivityForResult(intent, 10119)
                else if (activity is VideoSettingsActivity)
                    activity.startActivityForResult(intent, 10119)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }
}
