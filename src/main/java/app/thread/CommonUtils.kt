/*
 * Gathers static helpers shared across the app: little-endian byte I/O and zlib inflate/deflate
 * for binary streams, collection-to-array copying, toast display from any thread, IPv6 and IDN
 * host canonicalisation, a non-recursive jsoup tree walk, CIE lightness and sRGB conversions, a
 * cancellable file download through a temporary file, and the import of shared or opened media
 * into the library and playback queue. Most functions are independent, but the object also keeps
 * lazily filled shared state: one Toast that each new toast cancels, a small thread pool, a cache
 * store, and reflected class, field and method handles that are looked up once and then reused.
 * Media import runs importSharedMedia off the main thread. It resolves a file path from the uri,
 * with queryDataPath as a fallback, and matches it against the library. A file that is not in the
 * library is first scanned by the system media scanner and read back through queryMediaItem. The
 * outcome is then reported on the EventBus.
 */
package app.thread

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.provider.MediaStore
import android.support.v4.media.session.l_2
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.util.LongSparseArray
import android.view.MenuItem
import android.webkit.WebView
import android.widget.EditText
import android.widget.Toast
import androidx.work.p_2
import app.audio.frame.TimeInputFilter
import app.common.AppHelper
import app.common.BaseSingleDbQuery
import app.http.MultiRoleHolder
import app.lyric3.LyricRequest
import app.media.db.ScanCompletionListener
import app.media4.MediaScanListener
import app.model2.IndexedMediaItem
import app.tasks.ColorMath
import app.ui.misc.MediaActionTask
import app.ui.misc.PreferenceHelper
import app.ui4.DialogClickHandler
import app.util2.ActivityLifecycleTracker
import app.util2.FileUtils
import app.util2.LogUtil
import app.util2.MultiTargetHandler
import app.util2.ThreadSafeFlag
import artwork.ShortcutTarget
import okio.Buffer
import app.playback2.ValueUpdater
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.c_2
import com.bumptech.glide.e_2
import com.elift.hdplayer.R
import com.prisario.base.activity.BActivity
import com.prisario.mediaplayer.entity.MediaItem
import com.prisario.mediaplayer.entity.MediaSet
import com.prisario.music.activity.ActivityShortcutLauncher
import com.prisario.music.activity.base.BaseActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import dialog2.TypedDialog
import download2.DownloadManager
import download2.DownloadTagState
import drawable.DrawableTint
import app.event.EventBus
import app.gift2.GiftDbManager
import jobs.FailedCompletion
import app.lyrics.task.LyricLoader
import androidx.core.internal.view.SupportMenuItem
import app.core.MiscUtils
import org.jsoup.nodes.Node as TreeNode
import app.playback.PlaybackController
import app.playback2.PlayerManager
import app.playback2.PlaylistUtils
import app.data.ContextHolder
import okhttp3.Response
import okhttp3.internal.parseHexDigit
import org.jsoup.select.NodeVisitor as TreeVisitor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.IDN
import java.net.InetAddress
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater
import android.graphics.Color

object CommonUtils {
    /**
     * Replaces every input filter already on the field with a single TimeInputFilter built from
     * the field's context and maxLength, so any filter set earlier is dropped.
     */
    @JvmStatic
    @JvmName("setMaxLength")
    fun o(editText: EditText, maxLength: Int) {
    editText.setFilters(arrayOf<InputFilter>(TimeInputFilter(editText.context, maxLength)))
}

/**
 * Loops because InputStream.read may return fewer bytes than asked for. It fills exactly length
 * bytes or throws IllegalStateException when the stream ends first. A length of 0 returns an empty
 * array without reading anything.
 */
@JvmStatic
fun readBytes(inputStream: InputStream, length: Int): ByteArray {
    val bytes = ByteArray(length)
    var offset = 0
    while (offset < length) {
        val read = inputStream.read(bytes, offset, length - offset)
        check(read >= 0) { "Not enough bytes to read: $length" }
        offset += read
    }
    return bytes
}

/**
 * Inflates zlib data that takes totalBytes bytes in the stream into an array of decompressedSize
 * bytes. The data is fed to the Inflater in 2048-byte chunks, and each inflate writes at
 * inflatedBytes into the space still free. The loop stops when inflation finishes, when a preset
 * dictionary is needed, or once totalBytes have been counted. Afterwards the counted bytes must
 * equal totalBytes exactly and the inflater must be finished, or IllegalStateException is thrown.
 * A DataFormatException is rethrown as IllegalStateException with the same message.
 */
@JvmStatic
fun inflateBytes(inputStream: FileInputStream, totalBytes: Int, decompressedSize: Int): ByteArray {
    val inflater = Inflater()
    val decompressed = ByteArray(decompressedSize)
    try {
        val buffer = ByteArray(2048)
        var totalBytesRead = 0
        var inflatedBytes = 0
        while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < totalBytes) {
            val bytesRead = inputStream.read(buffer)
            // A -1 read means the stream holds fewer than totalBytes compressed bytes.
            check(bytesRead >= 0) { "Invalid zip data. Stream ended after $totalBytesRead bytes. Expected $totalBytes bytes" }
            inflater.setInput(buffer, 0, bytesRead)
            try {
                val inflated = inflater.inflate(decompressed, inflatedBytes, decompressedSize - inflatedBytes)
                inflatedBytes += inflated
                totalBytesRead += bytesRead
            } catch (e: DataFormatException) {
                throw IllegalStateException(e.message)
            }
        }
        check(totalBytesRead == totalBytes) {
            "Didn't read enough bytes during decompression. expected=$totalBytes actual=$totalBytesRead"
        }
        check(inflater.finished()) { "Inflater did not finish" }
    } finally {
        // end() releases the inflater's native memory, and being in finally it also runs when one
        // of the checks throws.
        inflater.end()
    }
    return decompressed
}

/**
 * Byte i is added at bit position 8*i, so the bytes 0x34, 0x12 with byteCount 2 give 0x1234 =
 * 4660. Masking with 0xFF stops negative bytes from sign-extending into the higher bits.
 */
@JvmStatic
fun readLittleEndianLong(inputStream: InputStream, byteCount: Int): Long {
    val bytes = readBytes(inputStream, byteCount)
    var result: Long = 0
    for (i in 0 until byteCount) {
        result += (bytes[i].toLong() and 0xFF) shl (i * 8)
    }
    return result
}

/**
 * Because the bytes are masked before they are combined, the result is always unsigned in the
 * range 0..65535.
 */
@JvmStatic
fun readLittleEndianShort(inputStream: InputStream): Int {
    return readLittleEndianLong(inputStream, 2).toInt()
}

/**
 * A FailedCompletion becomes a Result.failure carrying its exception. Every other value, null
 * included, is returned unchanged.
 */
@JvmStatic
fun Any?.unwrapValue(): Any? = when (this) {
    is FailedCompletion -> Result.failure<Any?>(exception)
    else -> this
}

/**
 * Removes the first element equal to value. Once the list is empty it returns null, so callers
 * store the result back and treat null as "no list". A null list stays null.
 */
@JvmStatic
fun <T> removeFromList(value: T, list: ArrayList<T>?): ArrayList<T>? {
    var result = list
    if (result != null) {
        result.remove(value)
        if (result.isEmpty()) result = null
    }
    return result
}

/**
 * Clears each mask in turn. For example, 0b1111 with flags 0b0001 and 0b0100 gives 0b1010. With no
 * flags the value is returned unchanged.
 */
@JvmStatic
fun Int.clearFlags(vararg flags: Int): Int = flags.fold(this) { acc, flag -> acc and flag.inv() }

/**
 * On API 25 and later this reaches the Toast's private mTN object by reflection and replaces its
 * mHandler with an l_2 built around the existing handler. Any reflection failure is swallowed, so
 * the toast keeps its own handler and still shows. On older versions nothing is changed.
 */
@SuppressLint("SoonBlockedPrivateApi")
@JvmStatic
fun Toast.fixToastHandler() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        try {
            val mTNField = Toast::class.java.getDeclaredField("mTN")
            mTNField.isAccessible = true
            val mHandlerField = mTNField.type.getDeclaredField("mHandler")
            mHandlerField.isAccessible = true
            mHandlerField.set(mTNField.get(this), l_2(mHandlerField.get(mTNField.get(this)) as Handler?))
        } catch (e: Exception) {
        }
    }
}

/**
 * The hint uses textColor at alpha 128, about half opacity, and the selection highlight uses
 * accentColor at alpha 77, about 30%. A ColorStateList uses the first state set that matches, so
 * the focused-enabled entry must stay ahead of the plain enabled entry, or focus would never get
 * the accent color.
 */
@JvmStatic
fun EditText.applyEditTextColors(textColor: Int, accentColor: Int) {
    setTextColor(textColor)
    setHintTextColor(ColorUtils.setAlphaComponent(textColor, 128))
    setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 77))

    background?.let { drawable ->
        DrawableTint.setTintList(
            drawable,
            ColorStateList(
                arrayOf(BaseSingleDbQuery.stateFocusedEnabled, BaseSingleDbQuery.stateEnabled),
                intArrayOf(accentColor, ColorUtils.setAlphaComponent(textColor, 77))
            )
        )
    }
}

/**
 * The tint is applied only to a SupportMenuItem or on API 26+, where MenuItem.setIconTintList
 * exists. Otherwise the call silently does nothing.
 */
@JvmStatic
fun MenuItem.setMenuItemTint(colorStateList: ColorStateList?) {
    when {
        this is SupportMenuItem -> setIconTintList(colorStateList)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> setIconTintList(colorStateList)
    }
}

/**
 * Treats the receiver as a string resource id and shows it with duration 0, which is
 * Toast.LENGTH_SHORT.
 */
@JvmStatic
fun Int.showToastResId(context: Context) {
    context.showToastSafe(0, context.resources.getString(this))
}

/**
 * Shows the toast at once when called on the main thread. From any other thread the display is
 * handed to MultiTargetHandler's post2, because Toast creation needs a Looper thread.
 */
@JvmStatic
fun Context.showToastSafe(length: Int, message: String) {
    if (Thread.currentThread() === Looper.getMainLooper().thread) showToastNow(length, message)
    else MultiTargetHandler.getInstance().post2 { showToastNow(length, message) }
}

    /**
     * Keeps a single shared toast. The previous one is cancelled before a new one is made, so
     * rapid calls replace the message instead of queueing it. The toast is built on
     * applicationContext, so the shared field never holds an Activity. length should be
     * Toast.LENGTH_SHORT or LENGTH_LONG, because it is assigned to duration after creation.
     */
    @JvmStatic
    fun Context.showToastNow(length: Int, message: CharSequence) {
        toast?.cancel()
        toast = Toast.makeText(applicationContext, "", Toast.LENGTH_SHORT).apply {
            fixToastHandler()
            duration = length
            setText(message)
            show()
        }
    }

/**
 * Keeps first and last but replaces the step size, keeping the direction: a descending source
 * (step of 0 or less) gets -step. For example, 10 downTo 1 with step 3 gives 10, 7, 4, 1.
 * fromClosedRange may move last to the final reachable value, so 1..10 with step 4 ends at 9. A
 * step of 0 or less throws IllegalArgumentException.
 */
@JvmStatic
fun withStep(progression: IntProgression, step: Int): IntProgression {
    if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
    val delta = if (progression.step <= 0) -step else step
    return IntProgression.fromClosedRange(progression.first, progression.last, delta)
}

    /**
     * One shared zero-length array is returned for every empty collection, so callers must not
     * write to it or expect a fresh array.
     */
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

/**
 * Copies a collection into an Object array while allowing the iterator to yield a different count
 * than size reported. It starts with an array of size elements, trims it to the number actually
 * read if the iterator runs out early, and grows it when more elements arrive. For example, with
 * size 4 and a fifth element, the array grows to (4*3+1) ushr 1 = 6 and is then trimmed to 5.
 */
@JvmStatic
fun toObjectArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half, capped just below the maximum array size.
            var newSize = i * 3 + 1 ushr 1
            // newSize can be no larger than i only when i*3+1 overflowed Int. The size is then
            // capped at 2147483645, and an array already at that cap cannot grow, so
            // OutOfMemoryError is thrown.
            if (newSize <= i) {
                newSize = 2147483645
                if (i >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The iterator ended before the array was full, so the copy is cut to the i elements
            // read.
            return result.copyOf(i)
        }
    }
}

/**
 * Follows the Collection.toArray(T[]) contract. When baseArray is large enough it is filled in
 * place, and if room remains, the slot just after the last element is set to null. Otherwise a new
 * array of baseArray's runtime component type is made by reflection, so the result keeps that
 * element type.
 */
@Suppress("UNCHECKED_CAST")
@JvmStatic
fun toTypedArray(collection: Collection<*>, baseArray: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // For an empty collection only slot 0 is nulled, marking the end for callers that scan up
        // to the first null.
        if (baseArray.isNotEmpty()) baseArray[0] = null
        return baseArray
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (baseArray.isNotEmpty()) baseArray[0] = null
        return baseArray
    }
    var result: Array<Any?> = if (size <= baseArray.size) {
        baseArray
    } else {
        java.lang.reflect.Array.newInstance(baseArray.javaClass.componentType, size) as Array<Any?>
    }
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half, capped just below the maximum array size.
            var newSize = i * 3 + 1 ushr 1
            if (newSize <= i) {
                newSize = 2147483645
                if (i >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // This branch runs only while i is below result.size, so the null terminator always
            // fits inside baseArray.
            if (result === baseArray) {
                baseArray[i] = null
                return baseArray
            }
            // A newly allocated or grown array is cut to exactly the i elements read.
            return result.copyOf(i)
        }
    }
}


    /**
     * Returns a lowercase canonical host, or null when the input is not a valid host. Input
     * containing a colon is parsed as IPv6, with or without brackets, and written back in
     * compressed form. For example, "[2001:db8:0:0:0:0:0:1]" becomes "2001:db8::1". Any other
     * input goes through IDN.toASCII and is rejected when the result is empty or contains a
     * forbidden character.
     */
    @JvmStatic
    fun String.toCanonicalHost(): String? {
        val host = if (contains(":")) { // Contains a colon? Try parsing as an IPv6 address.
            val inetAddress = if (startsWith("[") && endsWith("]")) {
                // Assume an IPv6 address of the form '[...]'.
                parseIpv6Address(1, length - 1, this)
            } else {
                parseIpv6Address(0, length, this)
            } ?: return null // Malformed IPv6 address.

            val address = inetAddress.address
            if (address.size == 16) {
                // Locate the longest run of zeroes in the address.
                var longestRunOffset = -1
                var longestRunLength = 0
                var i = 0
                while (i < address.size) {
                    var currentRunOffset = i
                    // The scan moves in 2-byte groups. currentRunOffset stays even and below 16,
                    // so reading index +1 stays inside the 16-byte array.
                    while (currentRunOffset < 16 &&
                        address[currentRunOffset].toInt() == 0 &&
                        address[currentRunOffset + 1].toInt() == 0
                    ) {
                        currentRunOffset += 2
                    }

                    // Check whether the current run of zeros is the longest.
                    val currentRunLength = currentRunOffset - i
                    // Only runs of at least two zero groups (4 bytes) are collapsed, so a single
                    // zero group is printed as "0". The strict comparison keeps the earliest run
                    // when two runs are equally long.
                    if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                        longestRunOffset = i
                        longestRunLength = currentRunLength
                    }
                    // Skipping 2 past the run also skips the non-zero group that ended it; that
                    // group cannot start a run. After a run reaching the end, i passes 16 and the
                    // loop exits.
                    i = currentRunOffset + 2
                }

                // Emit each 2-byte group in hex, separated by ':'. The longest run of zeroes will
                // be collapsed into "::".
                val result = Buffer()
                i = 0
                while (i < address.size) {
                    if (i == longestRunOffset) {
                        // No group writes a trailing colon, so this ':' plus the next group's
                        // leading ':' form "::". A run at offset 0 therefore gives "::1" for the
                        // loopback address.
                        result.writeByte(':'.code)
                        i += longestRunLength

                        // If we reached the end, emit another ':' for the trailing ':'.
                        if (i == 16) result.writeByte(':'.code)
                    } else {

                        // Read two bytes as a single hex value.
                        if (i > 0) result.writeByte(':'.code)
                        // Infix operators apply left to right, so this is ((high and 0xff) shl 8)
                        // or low. The bytes 0x0d, 0xb8 give 0xdb8, printed by okio as lowercase
                        // hex without leading zeros.
                        val group = (address[i].toInt() and 0xff shl 8) or (address[i + 1].toInt() and 0xff)
                        result.writeHexadecimalUnsignedLong(group.toLong())
                        i += 2
                    }
                }
                result.readUtf8()
            } else if (address.size == 4) {
                inetAddress.hostAddress // An IPv4-mapped IPv6 address.
            } else {
                throw AssertionError("Invalid IPv6 address: '$this'")
            }
        } else {
            // Try to IDNA encode the host name.
            try {
                // Locale.US keeps lowercasing independent of the device locale, so the Turkish
                // dotless-i rules cannot change ASCII letters. IDN.toASCII throws
                // IllegalArgumentException for labels it cannot convert; that is caught below and
                // returns null.
                val result = IDN.toASCII(this).lowercase(Locale.US)
                if (result.length == 0) return null

                // Confirm that the IDNA ToASCII result doesn't contain any illegal characters.
                if (result.containsInvalidHostnameAsciiCodes()) {
                    return null
                }
                result
            } catch (e: IllegalArgumentException) {
                return null
            }
        }
        return host
    }

    /**
     * Returns true at the first character that may not appear in a host after IDNA conversion. An
     * empty string returns false.
     */
    private fun String.containsInvalidHostnameAsciiCodes(): Boolean {
        for (i in 0 until length) {
            val c = this[i]
            if (c.code <= 0x1f || c.code >= 0x7f) {
                // Control characters and codes outside of ASCII are not allowed.
                return true
            }
            // Neither are these delimiter characters.
            if (" #%/:?@[\\]".indexOf(c) != -1) return true
        }
        return false
    }


/** Returns an immutable map holding only the first entry of this map. */
@JvmStatic
fun <K, V> LinkedHashMap<K, V>.singleEntryMap(): Map<K, V> {
    // iterator().next() throws NoSuchElementException on an empty map. For a LinkedHashMap in
    // insertion order, the first entry is the earliest one inserted.
    val entry = entries.iterator().next()
    return Collections.singletonMap(entry.key, entry.value)
}

/**
 * Walks the subtree depth first without recursion. visitor.head is called on entering each node
 * and visitor.tail on leaving it, and phase is the depth below root, with root at 0. Siblings of
 * root are never visited, because the walk stops after root's tail.
 */
@JvmStatic
@JvmName("traverse")
fun traverseTree(visitor: TreeVisitor, root: TreeNode) {
    org.jsoup.helper.Validate.notNull(root)
    var phase = 0
    var node: TreeNode = root

    while (true) {
        val parent = node.parentNode()
        visitor.head(node, phase)

        // If head detached node from its parent, the walk goes on from the child now at node's
        // recorded sibling index in that parent. The replacement is then visited in node's place,
        // and nothing in between is skipped.
        if (parent != null && node.parentNode() == null) {
            node = parent.childNode(node.siblingIndex())!!
        }

        if (node.childNodeSize() > 0) {
            node = node.childNode(0)
            phase++
            continue
        }

        // Climbs out of finished subtrees, calling tail on each last child and its parents. The
        // phase > 0 test keeps the climb from going above root.
        while (node.nextSibling() == null && phase > 0) {
            visitor.tail(node, phase)
            node = node.parentNode()!!
            phase--
        }

        visitor.tail(node, phase)

        // Checking for root here ends the walk after root's tail, even when root itself has a next
        // sibling.
        if (node === root) {
            break
        }

        node = node.nextSibling() ?: break
    }
}

@JvmStatic
fun createIntRange(start: Int, endExclusive: Int): IntRange {
    // The end is exclusive, so it can be Int.MIN_VALUE, in which case IntRange(start, endExclusive - 1) would overflow.
    // To avoid this, we handle this case separately.
    if (endExclusive <= Int.MIN_VALUE) return IntRange.EMPTY
    // For example, (2, 5) gives 2..4. When start is not below endExclusive the resulting IntRange
    // is empty.
    return IntRange(start, endExclusive - 1)
}

    /**
     * Points the item's lyricPath at targetPath and passes mediaId and targetPath to e_2.y0. It
     * then drops a LyricRequest for this item from the loader's pending collection. That
     * collection is changed directly only on the main thread; other threads post the removal to
     * the loader's handler. The removal works only if LyricRequest instances for the same item
     * compare equal. Finally PlayerManager.playItem gets a ValueUpdater that copies lyricPath from
     * the updated item onto the queued one.
     */
    @JvmStatic
    fun MediaItem.renameMediaItem(targetPath: String?) {
        lyricPath = targetPath
        e_2.y0(mediaId, targetPath)
        val request = LyricRequest(this)
        val loader = LyricLoader.getInstance()
        if (!AppHelper.isMainThread()) {
            loader.handler.post { loader.pending.remove(request) }
        } else {
            loader.pending.remove(request)
        }
        PlayerManager.getInstance().playItem(this, ValueUpdater { queued, updated -> (queued as MediaItem).lyricPath = (updated as MediaItem).lyricPath })
    }

/**
 * Writes the lowest byteCount bytes of value, least significant first, so 0x1234 with byteCount 2
 * writes 0x34, 0x12. This is the inverse of readLittleEndianLong. Higher bytes of value are
 * silently dropped.
 */
@Throws(IOException::class)
@JvmStatic
fun ByteArrayOutputStream.writeLittleEndian(value: Long, byteCount: Int) {
    val bytes = ByteArray(byteCount)
    for (i in 0 until byteCount) {
        bytes[i] = ((value shr (8 * i)) and 0xFF).toByte()
    }
    write(bytes)
}

/**
 * Only the low 16 bits of value are written; 0x12345 writes 0x45, 0x23.
 */
@Throws(IOException::class)
@JvmStatic
fun ByteArrayOutputStream.writeLittleEndianShort(value: Int) {
    writeLittleEndian(value.toLong(), 2)
}

    /**
     * The threshold lightnessToColor compares the cubed term against. At L* = 8, fy = 24/116 and
     * its cube is about 0.008856, so this test switches segments at the same point as the
     * lightness > 8 test used for Y.
     */
    private const val epsilon = 0.008856452f

    private const val kappa = 903.2963f

    /**
     * Row-major 3x3 matrix. Multiplying it by camRgbToXyz gives approximately the identity, so a
     * change to one matrix needs the matching change to the other.
     */
    @JvmField
    val xyzToCamRgb = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
    )

    @JvmField
    val camRgbToXyz = arrayOf(
        floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
        floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
        floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
    )

    /**
     * Per-axis scale that lightnessToColor multiplies the normalised X, Y and Z by. Y is 100,
     * which matches the 0–100 luminance scale used throughout this object and expected by
     * ColorUtils.XYZToColor.
     */
    @JvmField
    val whitePoint = floatArrayOf(95.047f, 100.0f, 108.883f)

    /**
     * Row-major matrix from linear sRGB to XYZ. The middle row sums to 1, so linear white (100,
     * 100, 100) maps to Y = 100.
     */
    @JvmField
    val srgbToXyz = arrayOf(
        floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
        floatArrayOf(0.2126f, 0.7152f, 0.0722f),
        floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
    )

    /**
     * Converts the lightness 50 to a CIE relative luminance, with the white point scaled to be 100.
     */
    @JvmStatic
    fun lightnessToLuminance(): Float {
        // (50 + 16) / 116 is about 0.569, and its cube is about 0.1842, so the result is about
        // 18.42.
        return Math.pow((50.0f + 16.0) / 116.0, 3.0).toFloat() * 100.0f
    }

    /**
     * Converts a CIE L* lightness to an ARGB color on the gray axis.
     */
    @JvmStatic
    fun lightnessToColor(lightness: Float): Int {
        // Lightness below 1 gives black and above 99 gives white, so the conversion is skipped at
        // both ends.
        if (lightness < 1.0f) {
            return Color.BLACK
        }
        if (lightness > 99.0f) {
            return Color.WHITE
        }
        val fy = (lightness + 16.0f) / 116.0f
        val yNormalized = if (lightness > 8.0f) fy * fy * fy else lightness / kappa
        val cube = fy * fy * fy
        val cubeExceedsEpsilon = cube > epsilon
        // fy * 116 - 16 recovers the input lightness, so X and Z take the same normalised value as
        // Y in either segment. After each is multiplied by its white point scale, the color stays
        // on the gray axis.
        val xNormalized = if (cubeExceedsEpsilon) cube else (fy * 116.0f - 16.0f) / kappa
        val zNormalized = if (!cubeExceedsEpsilon) (fy * 116.0f - 16.0f) / kappa else cube
        return ColorUtils.XYZToColor((xNormalized * whitePoint[0]).toDouble(), (yNormalized * whitePoint[1]).toDouble(), (zNormalized * whitePoint[2]).toDouble())
    }

    /**
     * Converts an sRGB component (0-255) to a linear value scaled to 100.
     */
    @JvmStatic
    fun linearized(rgbComponent: Int): Float {
        // For example, 255 gives 1.0, which maps to 1.0 and then 100. Components up to about 10 of
        // 255 (normalised 0.04045 or less) use the linear division by 12.92 instead of the 2.4
        // power curve.
        val normalized = rgbComponent / 255.0f
        return (if (normalized <= 0.04045f) normalized / 12.92f
        else Math.pow(((normalized + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()) * 100.0f
    }

/**
 * Creates a list when list is null, and appends value only when no equal element is already
 * present. The returned list is never null and should be stored back by the caller. contains is a
 * linear scan, so large lists make this O(n).
 */
@JvmStatic
fun <T> addUnique(
    value: T,
    list: ArrayList<T>?
): ArrayList<T> {
    val final = list ?: ArrayList()

    if (!final.contains(value)) final.add(value)
    return final
}

/**
 * ORs each flag into base. When the accumulator is 0 the flag replaces it, which gives the same
 * value as OR. For example, base 0 with flags 2 and 4 gives 6.
 */
@JvmStatic
fun combineFlags(
    base: Int,
    vararg flags: Int
): Int {
    return flags.fold(base) { acc, flag ->
        if (acc == 0) flag else acc or flag
    }
}

/**
 * True only when every bit of mask is set in value, so a mask of 0 is always true. For example,
 * value 6 with mask 2 gives true, and with mask 3 gives false.
 */
@JvmStatic
@JvmName("hasFlag")
fun hasFlags(value: Int, mask: Int): Boolean {
    return (value and mask) == mask
}

    /**
     * Asks the permission checker for check 16 against this activity. Status 1 always blocks.
     * Status 2 blocks unless the "preference_shortcut_permission" preference has been set to
     * false; its default is true, so status 2 blocks by default. When blocked, a dialog is shown
     * whose positive button goes to DialogClickHandler with the checker. Otherwise the set's album
     * art is loaded as a bitmap with Glide and delivered to a ShortcutTarget for the item.
     */
    @JvmStatic
    fun BActivity.createShortcut(item: MediaSet) {
        val inCompany = LogUtil.inCompany
        val romType = AppHelper.getPermissionChecker()
        val checker = romType.checkPermission(16, this)
        val allowed = checker.status != 1 &&

                (checker.status != 2 || !PreferenceHelper.getInstance().getBoolean("preference_shortcut_permission", true))

        if (!allowed) {
            val builder = c_2.createMaterialDialogBuilder(this)
            builder.title = getString(R.string.permission_title)
            builder.message = getString(R.string.permission_shortcut, checker.label)
            builder.positiveText = getString(R.string.permission_open)
            builder.negativeText = getString(R.string.cancel)
            builder.positiveListener = DialogClickHandler(this, checker, romType)
            TypedDialog.showMessage(this, builder)
        } else {
            // The icon is square, one fifth of the screen's shorter side in both dimensions, and
            // centre-cropped to that size.
            val iconSize = app.util4.getScreenShortSide(this) / 5
            val target = ShortcutTarget(item)

            applicationContext.let { context ->
                if (!app.util4.isActivityDestroyed(context)) {
                    val request = com.bumptech.glide.Glide.with(context).asBitmap()
                        .load(app.util4.getSetAlbumArtUri(item)).override(iconSize, iconSize).centerCrop()
                    @Suppress("UNCHECKED_CAST")
                    request.into(target as com.bumptech.glide.request.target.Target<android.graphics.Bitmap>)
                }
            }
        }
    }

    /**
     * No-op when the context holds no job. Without a cause, the job's own cancellation exception
     * (carrying its message) is used.
     */
    @JvmStatic
    fun cancelCoroutineJob(context: CoroutineContext, cause: CancellationException?) {
        context[Job]?.cancel(cause)
    }

/**
 * Compresses with BEST_SPEED into zlib format, which the default Inflater used by inflateBytes
 * reads back. Closing the DeflaterOutputStream through use finishes the stream. Because a Deflater
 * is passed in, the stream does not end it, so deflater.end() in finally frees its native memory.
 */
@JvmStatic
fun deflateBytes(bytes: ByteArray): ByteArray {
    val deflater = Deflater(Deflater.BEST_SPEED)
    val byteArrayOutputStream = ByteArrayOutputStream()
    try {
        DeflaterOutputStream(byteArrayOutputStream, deflater).use { deflaterOutputStream ->
            deflaterOutputStream.write(bytes)
        }
    } finally {
        deflater.end()
    }
    return byteArrayOutputStream.toByteArray()
}

/**
 * Builds a ContextHolder from the current application, with two URLs loaded from pop.properties
 * and pop_game.properties. The country lookup uses the configuration locale's ISO3 country, and
 * the default locale only when that first lookup throws or gives null.
 */
@JvmStatic
fun createPopParams(): ContextHolder =
    ContextHolder().apply {
        val currentApp = ActivityLifecycleTracker.getInstance().getApplication()
        context = currentApp
        appWallUrl = app.util2.AppUtils.loadConfigProperties(currentApp, "pop.properties")
        gameWallUrl = app.util2.AppUtils.loadConfigProperties(currentApp, "pop_game.properties")
        tag = try {
            currentApp.resources.configuration.locale.isO3Country
        } catch (e: Exception) {
            val romType = LogUtil.inCompany
            null
        } ?: try {
            Locale.getDefault().isO3Country
        } catch (e: Exception) {
            val romType2 = LogUtil.inCompany
            null
        }
        // Only the ISO3 code "ind" gives "india"; any other code, an empty code, or null gives
        // "default".
        tag = if ("ind" == tag) "india" else "default"
    }

/**
 * Parses input from startIndex up to, but not including, endIndex into 16 bytes, returning null
 * for any malformed text instead of throwing. b is the next byte to write, compress is the byte
 * offset just after "::", and groupOffset is where the last hex group started, kept so that group
 * can be re-read as IPv4.
 */
@JvmStatic
fun parseIpv6Address(startIndex: Int, endIndex: Int, input: String): InetAddress? {
    val address = ByteArray(16)
    var b = 0
    var compress = -1
    var groupOffset = -1
    var i = startIndex

    while (i < endIndex) {
        if (b == address.size) return null // Too many groups. (Only 8 allowed.)

        // Read a delimiter.
        if (i + 2 <= endIndex &&
            input.startsWith("::", i)
        ) {
            // Compression "::" delimiter, which is anywhere in the input, including its prefix.
            if (compress != -1) return null // Multiple "::" delimiters.
            i += 2
            // Writing "::" also reserves one zero group before compress. In "::1" that group stays
            // zero, and the compress offset is 2.
            b += 2
            compress = b
            // Input that ends in "::" is complete here; the zero fill after the loop supplies the
            // missing groups.
            if (i == endIndex) break
        } else if (b != 0) {
            // Group separator ":" delimiter.
            if (input.startsWith(":", i)) {
                i++
            } else if (input.startsWith(".", i)) {
                // An IPv4 suffix: decode its four dotted bytes over the last group.
                val addressOffset = b - 2
                var ipv4Index = addressOffset
                var pos = groupOffset
                var decoded = false
                ipv4@ while (true) {
                    if (pos < endIndex) {
                        // Running out of room leaves decoded false, so an IPv4 suffix that does
                        // not end the address is rejected.
                        if (ipv4Index == address.size) break
                        if (ipv4Index != addressOffset) {
                            // Read a '.' separator.
                            if (input[pos] != '.') break
                            pos++
                        }

                        // Read a decimal byte without leading zeroes.
                        var octet = 0
                        var digitIndex = pos
                        while (digitIndex < endIndex) {
                            val c = input[digitIndex]
                            if (c < '0' || c > '9') break
                            if (octet == 0 && pos != digitIndex) break@ipv4 // Leading zero.
                            octet = octet * 10 + (c - '0')
                            if (octet > 255) break@ipv4 // Out of range.
                            digitIndex++
                        }
                        if (digitIndex - pos == 0) break // No digits.

                        address[ipv4Index++] = octet.toByte()
                        pos = digitIndex
                    } else {
                        // The suffix is accepted only when input ended after exactly four octets.
                        decoded = ipv4Index == addressOffset + 4
                        break
                    }
                }
                if (!decoded) return null
                // The four IPv4 bytes cover the overwritten group plus one more group, so b
                // advances by 2. The IPv4 part must end the address, so parsing stops here.
                b += 2
                break
            } else {
                return null // Wrong delimiter.
            }
        }

        // Read a group, one to four hex digits.
        groupOffset = i
        var groupValue = 0
        while (i < endIndex) {
            // parseHexDigit accepts 0–9, a–f and A–F and returns -1 for anything else, which ends
            // the group.
            val digitValue = input[i].parseHexDigit()
            if (digitValue == -1) break
            groupValue = (groupValue shl 4) + digitValue
            i++
        }
        val groupLength = i - groupOffset
        if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

        // We've successfully read a group. Assign its value to our byte array.
        address[b++] = (groupValue ushr 8 and 0xff).toByte()
        address[b++] = (groupValue and 0xff).toByte()
    }

    // All done. If compression happened, we need to move bytes to the right place in the address.
    when {
        b != address.size -> {
            if (compress == -1) return null // Address didn't have compression or enough groups.

            // Moves the groups written after "::" to the end of the array and zeroes the gap. For
            // "::1", b is 4 and compress is 2, so bytes 2–3 move to 14–15, and bytes 2–13 are
            // filled with 0.
            System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
            address.fill(0, compress, compress + (address.size - b))
        }
    }

    // Convert the address from a byte array to an InetAddress.
    return InetAddress.getByAddress(address)
}

/**
 * Downloads url into "<filePath>.download" and renames it to filePath only after copying, so a
 * partly written file never appears under the final name. It returns false when the flag is
 * already set after the request, for a non-2xx status, for a missing body, for an HTML content
 * type when the URL does not end in ".html", and for any Exception. Other Throwables are rethrown
 * after the streams and response are closed.
 */
@JvmStatic
fun downloadFile(url: String, filePath: String, cancellationFlag: ThreadSafeFlag): Boolean {
    var inputStream: InputStream? = null
    var fileOutputStream: OutputStream? = null
    var httpResponse: Response? = null
    try {
        val targetFile = File(filePath)
        val tempFile = File("$filePath.download")
        // Lazily creates the shared MultiRoleHolder, rechecking under the class lock so concurrent
        // callers rarely build a second one.
        if (MultiRoleHolder.instance == null) {
            synchronized(MultiRoleHolder::class.java) {
                if (MultiRoleHolder.instance == null) {
                    MultiRoleHolder.instance = MultiRoleHolder(0)
                }
            }
        }
        val response = MultiRoleHolder.instance.fetch(url)
        httpResponse = response

        if (cancellationFlag.isSet()) {
            app.util4.closeQuietly(response)
            return false
        }

        val code = response.code
        if (code < 200 || code >= 300) {
            app.util4.closeQuietly(response)
            return false
        }
        val body = response.body
        if (body == null) {
            app.util4.closeQuietly(response)
            return false
        }

        val contentType = body.contentType()
        if (contentType != null && "html" == contentType.subtype && !url.endsWith(".html")) {
            app.util4.closeQuietly(response)
            return false
        }

        FileUtils.createFile(tempFile.absolutePath, true)
        inputStream = body.byteStream()
        fileOutputStream = FileOutputStream(tempFile)

        app.util4.copyStreamCancelable(inputStream, fileOutputStream, cancellationFlag)
        FileUtils.createFile(filePath, true)
        // renameTo reports failure as false instead of throwing, and that boolean is the method's
        // result.
        val success = tempFile.renameTo(targetFile)
        app.util4.closeQuietly(inputStream)
        app.util4.closeQuietly(fileOutputStream)
        app.util4.closeQuietly(response)
        return success
    } catch (e: Exception) {
        val romType = LogUtil.inCompany
        app.util4.closeQuietly(inputStream)
        app.util4.closeQuietly(fileOutputStream)
        app.util4.closeQuietly(httpResponse)
        return false
    } catch (e: Throwable) {
        app.util4.closeQuietly(inputStream)
        app.util4.closeQuietly(fileOutputStream)
        app.util4.closeQuietly(httpResponse)
        throw e
    }
}

    /**
     * Returns the InvocationHandler that the WebView provider's support-library glue class
     * creates. On API 28+ the provider's class loader comes from WebView.getWebViewClassLoader().
     * Earlier versions call the hidden static WebView.getFactory() by reflection and use the
     * factory's class loader. Reflection failures in that step are wrapped in RuntimeException. A
     * missing glue class surfaces as ClassNotFoundException from Class.forName.
     */
    @JvmStatic
    fun getWebViewProviderFactory(): InvocationHandler {
        val webViewClassLoader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.getWebViewClassLoader()
        } else {
            val factory = try {
                val declaredMethod = WebView::class.java.getDeclaredMethod("getFactory")
                declaredMethod.isAccessible = true
                declaredMethod.invoke(null)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }
            factory.javaClass.classLoader
        }
        return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, webViewClassLoader).getDeclaredMethod("createWebViewProviderFactory").invoke(null) as InvocationHandler
    }

    @JvmField
    var themedCacheField: Field? = null
    @JvmField
    var themedCacheFieldChecked = false
    /**
     * Result of the class lookup. It stays null when the class is missing, and themedClassChecked
     * keeps the lookup from running again.
     */
    @JvmField
    var themedCacheClass: Class<*>? = null
    @JvmField
    var themedClassChecked = false
    /**
     * Reflected field handle, made accessible once. unthemedEntriesChecked stops a failed lookup
     * from being retried and logged on every call.
     */
    @JvmField
    var unthemedEntriesField: Field? = null
    @JvmField
    var unthemedEntriesChecked = false
    @JvmField
    var cachedField: Field? = null
    @JvmField
    var cachedFieldChecked = false

    /**
     * Clears the mUnthemedEntries LongSparseArray held by resources. Class and field lookups run
     * once and are cached in the fields above. When either is missing, the call only logs and does
     * nothing more. resources must be a ThemedResourceCache instance, or Field.get throws an
     * exception that is not caught here.
     */
    @SuppressLint("DiscouragedPrivateApi")
    @JvmStatic
    fun flushThemedCache(resources: Any?) {
        if (!themedClassChecked) {
            try {
                themedCacheClass = Class.forName("android.content.res.ThemedResourceCache")
            } catch (e: ClassNotFoundException) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e)
            }

            themedClassChecked = true
        }

        themedCacheClass?.run {
            // Grab the mUnthemedEntries field reference if needed
            if (!unthemedEntriesChecked) {
                try {
                    unthemedEntriesField = getDeclaredField("mUnthemedEntries").apply { isAccessible = true }
                } catch (e: NoSuchFieldException) {
                    Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e)
                }
                unthemedEntriesChecked = true
            }

            // Grab the actual LongSparseArray instance and clear it if found
            val longSparseArray = unthemedEntriesField?.run {
                try {
                    get(resources) as LongSparseArray<*>?
                } catch (e: IllegalAccessException) {
                    Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e)
                    null
                }
            }
            longSparseArray?.clear()
        }
    }


    @JvmField
    var cachedExecutor: ThreadPoolExecutor? = null
    /**
     * Not read by any code here; the instance getter uses cachedExecutor.
     */
    @JvmField
    var backgroundExecutor: ThreadPoolExecutor? = null
    /**
     * The last toast shown by showToastNow, kept so the next call can cancel it.
     */
    @JvmField
    var toast: Toast? = null

    /**
     * Creates a pool on first use, with the double check under the object's class lock. Its core
     * size is 1 and its maximum is 2. The LinkedBlockingQueue is unbounded, so ThreadPoolExecutor
     * never adds the second thread: extra tasks wait in the queue and run one at a time.
     */
    @JvmStatic
    val instance: ExecutorService
        get() {
            if (this.cachedExecutor == null) {
                synchronized(CommonUtils::class.java) {
                    if (this.cachedExecutor == null) {
                        this.cachedExecutor = ThreadPoolExecutor(1, 2, 60, TimeUnit.SECONDS, LinkedBlockingQueue(), AlogThreadFactory(0))
                    }
                }
            }
            return this.cachedExecutor!!
        }

    /**
     * Uses 1024-based units. Below 1024 the plain byte count is shown, so -5 gives "-5B". Values
     * under 100 of a unit are truncated, not rounded, to two decimals: 1536 gives "1.5KB" and 1100
     * gives "1.07KB". Values of 100 units or more pass only the integer part to
     * MiscUtils.appendIntAndString, so 150000 bytes gives 146 with "KB".
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024L) {
            return "" + size + "B"
        }
        if (size < 1048576L) {
            val kilobytes: Float = size / 1024.0f
            return if (kilobytes < 100.0f) {
                "" + (kilobytes * 100.0f).toInt() / 100.0f + "KB"
            } else {
                MiscUtils.appendIntAndString(StringBuilder(), kilobytes.toInt(), "KB")
            }
        }
        if (size < 1073741824L) {
            val megabytes: Float = size / 1048576.0f
            return if (megabytes < 100.0f) {
                "" + (megabytes * 100.0f).toInt() / 100.0f + "MB"
            } else {
                MiscUtils.appendIntAndString(StringBuilder(), megabytes.toInt(), "MB")
            }
        }
        // 1.07374182E9f is 1024^3 as a float, so gigabytes use the same 1024 base as KB and MB.
        val gigabytes: Float = size / 1.07374182E9f
        return if (gigabytes < 100.0f) {
            "" + (gigabytes * 100.0f).toInt() / 100.0f + "GB"
        } else {
            MiscUtils.appendIntAndString(StringBuilder(), gigabytes.toInt(), "GB")
        }
    }

    /**
     * Gives MM:SS, or HH:MM:SS when at least one full hour is present, with every part padded to
     * two digits. Up to 1 ms shows "00:00", and up to 1000 ms shows "00:01". Beyond that,
     * fractions of a second are cut off, so 1999 ms gives "00:01". For example, 3725000 ms is 3725
     * s, which gives "01:02:05", and 65000 ms gives "01:05".
     */
    @JvmStatic
    fun formatDurationShort(millis: Long): String {
        if (millis <= 1L) {
            return "00:00"
        }
        if (millis <= 1000L) {
            return "00:01"
        }
        val parts = IntArray(3)
        val seconds = (millis / 1000L).toInt()
        parts[0] = seconds / 3600
        parts[1] = seconds / 60 % 60
        parts[2] = seconds % 60
        val builder = StringBuilder()
        // Hours are only shown when non-zero.
        var start = 0
        if (parts[0] == 0) {
            start = 1
        }
        for (index in start..2) {
            if (parts[index] < 10) {
                builder.append("0")
            }
            builder.append(parts[index])
            if (index != 2) {
                builder.append(":")
            }
        }
        return builder.toString()
    }

    /**
     * Same split as formatDurationShort, but hours are always printed, so 65000 ms gives
     * "00:01:05". Hours above 99 print with more than two digits.
     */
    @JvmStatic
    fun formatDuration(millis: Long): String {
        if (millis <= 1L) {
            return "00:00:00"
        }
        if (millis <= 1000L) {
            return "00:00:01"
        }
        val parts = IntArray(3)
        val seconds = (millis / 1000L).toInt()
        parts[0] = seconds / 3600
        parts[1] = seconds / 60 % 60
        parts[2] = seconds % 60
        val builder = StringBuilder()
        var index = 0
        while (index <= 2) {
            if (parts[index] < 10) {
                builder.append("0")
            }
            builder.append(parts[index])
            if (index != 2) {
                builder.append(":")
            }
            ++index
        }
        return builder.toString()
    }

    /**
     * Created on first use by getCachedFileStatus, which builds it with the argument 9.
     */
    @JvmField
    var cacheStore: p_2? = null

    /**
     * Returns the downloader's recorded state for url, read under its lock, unless that state is
     * 3. With no entry, or with state 3, the file decides: 3 when the cached file exists and is
     * not empty, otherwise 0. A recorded 3 is therefore reported only after the file has been
     * checked on disk.
     */
    @JvmStatic
    fun getCachedFileStatus(url: String): Int {
        val cacheDir = run {
            if (cacheStore == null) cacheStore = p_2(9)
            cacheStore
        }!!
        val taskHub = ColorMath.getDownloader()

        synchronized(taskHub.lock) {
            val tagState = taskHub.tagStates[url] as DownloadTagState?
            if (tagState != null && tagState.state != 3) {
                return tagState.state
            }
        }

        return File(cacheDir.cachedFilePath(url)).run { if (exists() && length() > 0) 3 else 0 }
    }

    @JvmStatic
    fun getTrimmedText(text: EditText, skipValidation: Boolean): String? {
        if (text.text != null) {
            // Trims characters up to ' ', which are space and control characters, from both ends.
            // Unless skipValidation is set, every path separator is then removed, so " a/b " gives
            // "ab". A result that is empty after this gives null.
            val trimmed = text.text.toString().trim { it <= ' ' }.let { if (skipValidation) it else it.replace(File.separator, "") }
            return if ("" != trimmed) trimmed else null
        }
        return null
    }

    /**
     * Ignores intents without an action. Intents relaunched from the recent-tasks list carry
     * FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and are skipped, so the same intent is not handled
     * twice. ACTION_SEND scans its EXTRA_STREAM uri. The shortcut action forwards its type and
     * data to ActivityShortcutLauncher only when both extras exist, then clears
     * AppHelper.isInitialized. Any other action scans the intent's data uri when there is one.
     */
    @JvmStatic
    fun handleIncomingIntent(activity: BaseActivity, incomingIntent: Intent?) {
        if (incomingIntent?.action != null) {
            val romType = LogUtil.inCompany
            if ((incomingIntent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return

            when (incomingIntent.action) {
                Intent.ACTION_SEND -> (incomingIntent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))?.let { scanMediaUri(activity, it) }
                "com.prisario.music.ACTION_SHORTCUT" -> {
                    val type = incomingIntent.getStringExtra("extra_type")
                    val data: String? = incomingIntent.getStringExtra("extra_data")
                    if (type != null && data != null) {
                        activity.startActivity(Intent(activity, ActivityShortcutLauncher::class.java).apply {
                            putExtra("extra_type", type)
                            putExtra("extra_data", data)
                        })
                        AppHelper.isInitialized = false
                    }
                }
                else -> {
                    if (incomingIntent.data == null) return
                    scanMediaUri(activity, incomingIntent.data!!)
                }
            }
        }
    }

    /**
     * Resolves a shared uri (the ACTION_SEND stream extra) or an opened uri (the intent data) to a
     * file path, queues it for playback, and reports the outcome on the EventBus as an
     * IndexedMediaItem. The code is 0 for an intent that cannot be used, 1 with the queued item on
     * success, and 2 when no path or no library item is found.
     */
    @JvmStatic
    fun importSharedMedia(context: Context, incomingIntent: Intent?) {

        val inCompany2 = LogUtil.inCompany

        if (incomingIntent == null) {
            EventBus.getInstance().post(IndexedMediaItem(0, null))
            return
        }

        if (TextUtils.equals(incomingIntent.action, Intent.ACTION_SEND)) {
            if (incomingIntent.extras == null) {
                EventBus.getInstance().post(IndexedMediaItem(0, null))
                return
            }
        } else if (incomingIntent.data == null || (incomingIntent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            EventBus.getInstance().post(IndexedMediaItem(0, null))
            return
        }
        PlayerManager.getInstance()

        // The import runs off the main thread.
        val isMainThread = Thread.currentThread() === Looper.getMainLooper().thread
        // Called on the main thread, the same call runs again on a new plain thread and this call
        // returns at once, because the queries and the 30-second wait below block.
        if (isMainThread) {
            Thread { importSharedMedia(context, incomingIntent) }.start()
            return
        }


        val music = TextUtils.equals(incomingIntent.action, Intent.ACTION_SEND)
        val uri: Uri? = if (music) incomingIntent.extras?.getParcelable<Uri>(Intent.EXTRA_STREAM) else incomingIntent.data
        // The MIME type prefix decides the media type: 1 for "video/...", 0 for everything else,
        // including a missing type.
        val isVideo = incomingIntent.type?.lowercase(Locale.getDefault())?.startsWith("video") == true
        val mediaType = if (isVideo) 1 else 0

        var targetPath: String? = null


        // Get the target path from the URI
        var cursor: Cursor? = null
        try {
            if ("file" == uri?.scheme) {
                targetPath = uri?.path
            } else {
                // An ACTION_SEND intent without a stream uri makes uri!! throw here. The catch
                // below swallows it, targetPath stays null, and code 2 is posted.
                cursor = context.contentResolver.query(uri!!, null, null, null, null)
                if (cursor?.moveToFirst() == true) {
                    // DATA gives the file path directly. When a provider lacks that column, the
                    // path is looked up in the media store by display name and size through
                    // queryDataPath.
                    val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (dataIndex != -1) {
                        targetPath = cursor.getString(dataIndex)
                    } else {
                        val displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                        val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                        if (displayNameIndex != -1 && sizeIndex != -1) {
                            val displayName = cursor.getString(displayNameIndex)
                            val size = cursor.getLong(sizeIndex)
                            targetPath = queryDataPath(context, displayName, size, isVideo)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            app.util2.AppUtils.closeCursor(cursor)
        }

        if (targetPath == null) {
            EventBus.getInstance().post(IndexedMediaItem(2, null))
            return
        }

        // Check if media is already in library and play it.
        @Suppress("UNCHECKED_CAST")
        var mediaItems = e_2.d0(mediaType, MediaSet(-1), true) as List<MediaItem>
        val mediaItem = MediaItem().apply {
            this.mediaType = mediaType
            title = targetPath
        }
        val firstIndex = mediaItems.indexOf(mediaItem)
        if (firstIndex != -1) {
            val playedItem = mediaItems[firstIndex] as MediaItem

            // For video, the queue is rebuilt from the list e_2.d0 returns for a MediaSet with id
            // -6, named after the item's parent directory. Playback starts at the item's position
            // there, or on a one-item queue when it is not in that list.
            if (isVideo) {
                val mediaSet = MediaSet().apply {
                    mediaSetId = -6
                    name = FileUtils.getParentDirectory(playedItem.title)
                }
                @Suppress("UNCHECKED_CAST")
                mediaItems = e_2.d0(1, mediaSet, true) as List<MediaItem>
                val secondIndex = mediaItems.indexOf(playedItem)
                PlaybackController.getInstance().title = FileUtils.getParentFolderName(playedItem.title)
                if (secondIndex != -1) {
                    PlaybackController.getInstance().insertQueue(secondIndex, 1, mediaItems)
                } else {
                    PlaybackController.getInstance().insertQueue(0, 1, PlaylistUtils.singleItemList(playedItem))
                }
            } else {
                PlaybackController.getInstance().insertQueue(firstIndex, 1, mediaItems)
            }

            EventBus.getInstance().post(IndexedMediaItem(1, playedItem))
            return
        }

        // It wasn't in the library so scan the media then play it.
        val signal = CountDownLatch(1)
        val fileContent = GiftDbManager(15)
        MediaScannerConnection.scanFile(
            context, arrayOf(targetPath), arrayOf(incomingIntent.type),
            ScanCompletionListener(fileContent, signal)
        )
        try {
            signal.await(30, TimeUnit.SECONDS)
            val scannedUri = fileContent.target as Uri?
            val item = queryMediaItem(context, scannedUri, isVideo)
            if (item != null) {
                e_2.N(PlaylistUtils.singleItemList(item))
                @Suppress("UNCHECKED_CAST")
                mediaItems = e_2.d0(mediaType, MediaSet(-1), true) as List<MediaItem>
                val index = mediaItems.indexOf(item)
                if (index != -1) {
                    val playedItem = mediaItems[index] as MediaItem
                    if (isVideo) {
                        PlaybackController.getInstance().insertQueue(0, 1, PlaylistUtils.singleItemList(playedItem))
                    } else {
                        PlaybackController.getInstance().insertQueue(index, 1, mediaItems)
                    }
                    EventBus.getInstance().post(IndexedMediaItem(1, playedItem))
                    return
                }
            }
            EventBus.getInstance().post(IndexedMediaItem(2, null))
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun scanMediaUri(context: Context, uri: Uri) {
        var path: String? = null
        var cursor: Cursor? = null
        try {
            if ("file" == uri.scheme) {
                path = uri.path
            } else {
                try {
                    cursor = context.contentResolver.query(uri, null, null, null, null)
                    if (cursor?.moveToFirst() == true) {
                        val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        if (dataIndex != -1) {
                            path = cursor.getString(dataIndex)
                        } else {
                            val displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                            val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                            if (displayNameIndex != -1 && sizeIndex != -1) {
                                val displayName = cursor.getString(displayNameIndex)
                                val size = cursor.getLong(sizeIndex)
                                path = app.util3.AppUtils.findAudioPathByNameAndSize(context, displayName, size)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } finally {
            app.util2.AppUtils.closeCursor(cursor)

        }
        val romType = LogUtil.inCompany
        if (path == null) {
            R.string.music_not_scanned.showToastResId(context)
            return
        }
        val id = e_2.i0(path)
        if (id == -1) {
            MediaScannerConnection.scanFile(context, arrayOf(path), arrayOf("audio/*"), MediaScanListener(context))
        } else {
            AppHelper.getIoExecutor().execute(MediaActionTask(context, id, 1))
        }
    }

    /**
     * While no reflected method is cached, the public Trace.isEnabled() is tried, which exists
     * from API 29. On older platforms it fails with NoSuchMethodError or NoClassDefFoundError, and
     * the hidden Trace.isTagEnabled is called with TRACE_TAG_APP instead. Once that method is
     * cached, later calls skip isEnabled and use it directly. An exception thrown inside
     * isTagEnabled is rethrown, RuntimeExceptions as they are and others wrapped. Lookup failures
     * are logged and give false.
     */
    @JvmStatic
    fun isTraceEnabled(): Boolean {
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled()
            }
        } catch (e: NoSuchMethodError) {
        } catch (e: NoClassDefFoundError) {
        }
        var enabled = false
        try {
            // Fall back to the hidden isTagEnabled method.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
            }
            enabled = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
        } catch (e: Exception) {
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
        }
        return enabled
    }

    /**
     * Read once from Trace.TRACE_TAG_APP by reflection and passed to isTagEnabledMethod on every
     * later call.
     */
    @JvmField
    var traceTagApp: Long = 0
    @JvmField
    var isTagEnabledMethod: Method? = null

    /**
     * Reads the first row at itemUri with the audio or video projection. Returns null for a null
     * uri, an empty cursor or any exception. Columns are read by position, so the indexes below
     * must follow the projection order: index 2 is DATA, used as the title and for the file's
     * lastModified time.
     */
    @JvmStatic
    fun queryMediaItem(context: Context, itemUri: Uri?, isVideo: Boolean): MediaItem? {
        if (itemUri == null) {
            return null
        }
        var cursor: Cursor? = null
        try {
            val projection = arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DURATION,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.YEAR,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_MUSIC
            )
            val videoProjection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
            )
            cursor = context.contentResolver.query(itemUri, if (isVideo) videoProjection else projection, null, null, null)
            if (cursor?.moveToFirst() == true) {
                val mediaItem = MediaItem()
                val path = cursor.getString(2)
                mediaItem.title = path
                mediaItem.modifiedTime = File(path).lastModified()
                // For audio rows the positional reads copy _ID into trackNumber, TITLE into
                // displayName, DURATION into bucketId, ALBUM_ID into addedTime, YEAR into rotation
                // and TRACK into orderIndex. Reordering the projection silently changes these
                // fields.
                mediaItem.trackNumber = cursor.getInt(0)
                mediaItem.displayName = cursor.getString(1)
                mediaItem.fileSize = cursor.getLong(3)
                mediaItem.bucketId = cursor.getInt(4)
                if (!isVideo) {
                    mediaItem.album = cursor.getString(5)
                    mediaItem.addedTime = cursor.getLong(6)
                    mediaItem.artist = cursor.getString(7)
                    mediaItem.rotation = cursor.getInt(8)
                    mediaItem.orderIndex = cursor.getInt(9)
                    mediaItem.mediaType = 0
                    mediaItem.genre = "Unknown"
                    // hasCover is true only when IS_RINGTONE (index 10) is 1 and IS_MUSIC (index
                    // 11) is 0.
                    mediaItem.hasCover = cursor.getInt(10) == 1 && cursor.getInt(11) == 0
                } else {
                    mediaItem.mediaType = 1
                    // Video rows store WIDTH (index 5) in channels and HEIGHT (index 6) in
                    // sampleRate.
                    mediaItem.channels = cursor.getInt(5)
                    mediaItem.sampleRate = cursor.getInt(6)
                }
                return mediaItem
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            app.util2.AppUtils.closeCursor(cursor)

        }
        return null
    }

    /**
     * Returns the DATA path of the first audio or video row whose DISPLAY_NAME and SIZE both equal
     * the given values. The values are passed as bound selection arguments, with size as its
     * decimal string. Returns null when nothing matches or the query throws.
     */
    @JvmStatic
    fun queryDataPath(context: Context, displayName: String?, size: Long, isVideo: Boolean): String? {
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA),
                MediaStore.MediaColumns.DISPLAY_NAME + "=? and " + MediaStore.MediaColumns.SIZE + " = ?", arrayOf(displayName, size.toString()), null
            )
            if (cursor?.moveToFirst() == true) {
                return cursor.getString(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            app.util2.AppUtils.closeCursor(cursor)

        }
        return null
    }

    /**
     * Returns a hash map capacity that holds [expectedSize] entries without resizing.
     */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int {
        // Sizes 0 to 2 get one extra slot. Below 2^30 the size is divided by the 0.75 load factor
        // and 1 is added, so 12 gives 17. Larger sizes give Int.MAX_VALUE, and a negative input is
        // returned unchanged.
        var capacity = expectedSize
        if (capacity >= 0) {
            if (capacity < 3) {
                capacity++
            } else if (capacity < 1073741824) {
                capacity = (capacity / 0.75f + 1.0f).toInt()
            } else {
                capacity = Int.MAX_VALUE
            }
        }
        return capacity
    }

}
