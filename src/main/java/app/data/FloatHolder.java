/*
 * Holds a single float value in a final field set once.
 */
package app.data;

public final class FloatHolder {
    public final float value;
    public FloatHolder(float v) { value = v; }
}
