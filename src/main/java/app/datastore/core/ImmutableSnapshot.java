/*
 * Store state that pairs a value with the hash it had when captured; verifyHash recomputes the
 * hash (0 for null) and throws IllegalStateException if it no longer matches.
 */
package app.datastore.core;

public final class ImmutableSnapshot extends StoreValue {
    public final Object value;
    public final int valueHash;

    public ImmutableSnapshot(Object value, int valueHash) {
        this.value = value;
        this.valueHash = valueHash;
    }

/*====================== Public Interface ======================*/
    public final void verifyHash() {
        Object obj = this.value;
        if ((obj != null ? obj.hashCode() : 0) != this.valueHash) {
            throw new IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.".toString());
        }
    }
}
