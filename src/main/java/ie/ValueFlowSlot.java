package ie;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.flow.FlowSlot;

/**
 * A collector's slot in a {@link ValueFlow}; its state is set atomically, and null when free.
 */
public final class ValueFlowSlot extends FlowSlot {

    public volatile Object state;

    public static final AtomicReferenceFieldUpdater<ValueFlowSlot, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(ValueFlowSlot.class, Object.class, "state");
}
