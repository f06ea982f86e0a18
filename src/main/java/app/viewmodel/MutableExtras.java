/*
 * Extras whose map starts with the entries of another ExtrasBase, or of EmptyExtras.INSTANCE by
 * default.
 */
package app.viewmodel;

import app.util4.DensityUtils;

public final class MutableExtras extends ExtrasBase {
    public MutableExtras() {
        this(EmptyExtras.INSTANCE);
    }

    public MutableExtras(ExtrasBase initialExtras) {
        DensityUtils.checkNotNullParameter(initialExtras, "initialExtras");
        this.map.putAll(initialExtras.map);
    }
}
