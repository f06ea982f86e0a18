/*
 * Builds one of three objects from the stored context, chosen by kind, behind a one-argument
 * function interface.
 */
package app.factory

import android.content.Context
import cache.FileCache
import cache.NetworkCache
import functions.InitFunction
import kotlin.jvm.internal.Lambda

/** Creates a context-bound component; [kind] selects which one. */
class ContextFactory(@JvmField val context: Context, @JvmField val kind: Int) : Lambda<Any>(1), InitFunction<Context, Any> {
    /**
     * The argument is ignored; the constructor's context is used instead.
     */
    override fun invoke(it: Context): Any {
        // Any kind besides 0 or 1, such as 7 or -1, yields NetworkCache.
        return when (kind) {
            0 -> PreferenceStore(context)
            1 -> FileCache(context)
            else -> NetworkCache(context)
        }
    }
}
