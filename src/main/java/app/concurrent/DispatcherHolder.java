/*
 * Exposes the shared Converters.DEFAULT instance through one final field.
 */
package app.concurrent;

import app.convert.Converters;

public final class DispatcherHolder {

    public final Converters dispatcher = Converters.DEFAULT;
}
