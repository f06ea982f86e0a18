/*
 * Pairs a class with SavedStateHandlesInitializer.INSTANCE as its init function;
 * InitializerFactory matches requested classes against modelClass.
 */
package app.viewmodel;

import androidx.lifecycle.SavedStateHandlesInitializer;

import functions.InitFunction;

public final class Initializer {

    public final Class modelClass;
    public final InitFunction initializer;

    public Initializer(Class modelClass) {
        SavedStateHandlesInitializer initFunction = SavedStateHandlesInitializer.INSTANCE;
        this.modelClass = modelClass;
        this.initializer = initFunction;
    }
}
