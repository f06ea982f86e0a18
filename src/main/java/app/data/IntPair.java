/*
 * Holds two int values in final fields set at construction.
 */
package app.data;

public final class IntPair {
    public final int first;
    public final int second;
    public IntPair(int a, int b) { first = a; second = b; }
}
