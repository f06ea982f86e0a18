package app.flow

import kotlin.coroutines.CoroutineContext

/**
 * The collecting side of a flow: the context the collector runs in, against which emissions are
 * checked.
 */
class Key(@JvmField val context: CoroutineContext)
