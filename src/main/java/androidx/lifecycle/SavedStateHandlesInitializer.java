package androidx.lifecycle;

import functions.InitFunction;

/**
 * The shared initializer that creates the view model holding an owner's saved-state handles.
 */
public final class SavedStateHandlesInitializer implements InitFunction {
    public static final SavedStateHandlesInitializer INSTANCE = new SavedStateHandlesInitializer();

    @Override
    public Object invoke(Object extras) {
        return new SavedStateHandlesVM();
    }
}
