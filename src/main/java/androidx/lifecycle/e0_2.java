package androidx.lifecycle;

import functions.InitFunction;

/**
 * The shared initializer that creates the view model holding an owner's saved-state handles.
 */
public final class e0_2 implements InitFunction {
    public static final e0_2 b = new e0_2();

    @Override
    public Object invoke(Object extras) {
        return new SavedStateHandlesVM();
    }
}
