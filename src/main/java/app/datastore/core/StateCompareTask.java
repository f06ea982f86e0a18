/*
 * Two-argument suspend lambda that tests whether a store state is the exact instance it was built
 * with. invoke makes a fresh copy bound to the given state and continuation, then runs it at once
 * with Unit. The result is true only when the captured expected state is neither an
 * ImmutableSnapshot nor a DataStoreFinalException and the passed state is that same reference.
 */
package app.datastore.core;

import com.bumptech.glide.c_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import functions.SuspendFunction2;

public final class StateCompareTask extends SuspendLambda implements SuspendFunction2 {
    public final StoreValue expected;
    public Object current;

    public StateCompareTask(StoreValue state, Continuation continuation) {
        super(2, continuation);
        this.expected = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StateCompareTask targetCoroutine = new StateCompareTask(this.expected, continuation);
        targetCoroutine.current = obj;
        return targetCoroutine;
    }

/*====================== Public Interface ======================*/
    @Override // functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        return ((StateCompareTask) create((StoreValue) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineState = CoroutineSingletons.COROUTINE_SUSPENDED;

        c_2.r0(obj);
        StoreValue value = (StoreValue) this.current;
        StoreValue value2 = this.expected;
        // Reference equality, not equals: a state that is equal but a distinct object yields
        // false.
        return !(value2 instanceof ImmutableSnapshot) && !(value2 instanceof DataStoreFinalException)
                && value == value2;
    }
}
