package app.tokens;

/**
 * A marker object standing for one mode of a task; compared by identity, it carries its mode
 * number.
 */
public final class ModeToken {

    public final int mode;

    public ModeToken(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "ModeToken(" + mode + ")";
    }
}
