/*
 * Creates ViewModels from a fixed set of Initializer entries: create with extras invokes the
 * function of each entry whose modelClass equals the requested class, passing the extras. The
 * create without extras always throws.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.CreationExtrasFactory;

import app.util4.DensityUtils;

public final class InitializerFactory implements CreationExtrasFactory {
    public final Initializer[] initializers;

    public InitializerFactory(Initializer... initializers) {
        DensityUtils.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass, ExtrasBase extras) {
        ViewModel t = null;
        // The loop does not stop at a match, so with duplicate classes the last match decides; if
        // its result isn't a ViewModel, t is reset to null and the exception below follows even
        // after an earlier success.
        for (Initializer initializer : this.initializers) {

            if (DensityUtils.areEqual(initializer.modelClass, modelClass)) {
                Object o = initializer.initializer.invoke(extras);
                if (o instanceof ViewModel) {
                    t = (ViewModel) o;
                } else {
                    t = null;
                }
            }
        }
        if (t == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return t;
    }

    @Override
    public ViewModel create(Class cls) {
        DensityUtils.checkNotNullParameter(cls, "modelClass");
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
}
