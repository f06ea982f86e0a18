package app.viewmodel;

import androidx.lifecycle.e0_2;

import functions.InitFunction;

public final class Initializer {

    public final Class modelClass;
    public final InitFunction initializer;

    /**
     * Every instance uses the same shared init function; only modelClass varies.
     */
    public Initializer(Class modelClass) {
        e0_2 initFunction = e0_2.b;
        this.modelClass = modelClass;
        this.initializer = initFunction;
    }
}
