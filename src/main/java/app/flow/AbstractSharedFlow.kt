package app.flow

import ie.ValueFlow
import ie.ValueFlowSlot

abstract class AbstractSharedFlow {
    /**
     * State is protected by `this`.
     */
    @JvmField
    var slots: Array<FlowSlot?>? = null

    /**
     * Number of allocated (!free) slots.
     */
    @JvmField
    var nSlots = 0 // number of allocated (!free) slots

    @JvmField
    var nextIndex = 0 // oldest subscriber index

    fun freeSlot(slot: ValueFlowSlot) {
        synchronized(this) {
            nSlots--
            if (nSlots == 0) {
                // With no slots left allocated, the oldest-subscriber index restarts at zero for
                // whoever subscribes next.
                nextIndex = 0
            }
            // slots are only freed by a ValueFlow
            this as ValueFlow
            ValueFlowSlot.stateUpdater.set(slot, null)
        }
    }
}
