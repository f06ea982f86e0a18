package app.flow

import af.Converters
import fe.JobElement
import fe.JobImpl
import fe.ParentHandle
import ke.ScopeJob
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import functions.SuspendFunction2
import kotlin.jvm.internal.Lambda

/*
 * Checks one element of an emission's context against the collector's context:
 * - returns count + 1 when the element is the same one, Int.MIN_VALUE otherwise;
 * - for the job element, walks up past scope jobs and fails unless it reaches the collector's job.
 */
class FlowInvariantCheck(@JvmField val collector: Key) : Lambda<Int>(2), SuspendFunction2<Int, ContextElement, Int> {
    /**
     * Runs as a fold over the emission's context. One mismatched non-job element makes the result
     * Int.MIN_VALUE.
     */
    override fun invoke(count: Int, value: ContextElement): Int {
        val key = value.key
        val collectElement = collector.context.get(key)
        if (key === Converters.jobKey) {
            val collectJob = collectElement as JobElement?
            var emissionParent = value as JobElement?
            while (true) {
                if (emissionParent == null) {
                    break
                }
                if (emissionParent === collectJob || emissionParent !is ScopeJob) {
                    break
                }
                val handle = JobImpl.parentHandleUpdater.get(emissionParent as JobImpl) as ParentHandle?
                emissionParent = handle?.parent
            }
            if (emissionParent !== collectJob) {
                error(
                    "Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }

            // When the collector has no job, the job key adds nothing to the count.
            return if (collectJob != null) count.inc() else count
        } else {
            return if (value !== collectElement) Int.MIN_VALUE else count.inc()
        }
    }
}
