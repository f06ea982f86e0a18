package ie;

import app.flow.AbstractSharedFlow;

/**
 * A flow that holds one current value; its collectors take slots of {@link ValueFlowSlot}.
 */
public final class ValueFlow extends AbstractSharedFlow {
}
