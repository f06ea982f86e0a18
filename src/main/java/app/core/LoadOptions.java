/*
 * Mutable holder of a code and two flags. The no-argument constructor keeps active true, code
 * -15564 and verbose false.
 */
package app.core;

public final class LoadOptions {
    public boolean active = true;
    public int code = -15564;
    public boolean verbose;

    public LoadOptions() {
    }

    public LoadOptions(int code, boolean verbose, boolean active) {
        this.code = code;
        this.active = active;
        this.verbose = verbose;
    }
}
