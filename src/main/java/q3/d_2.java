package q3;

/**
 * One registered decoder bucket entry: it takes data of class a and gives resources of class b.
 */
public final class d_2 {
    public final Class a;
    public final Class b;

    public d_2(Class dataClass, Class resourceClass) {
        this.a = dataClass;
        this.b = resourceClass;
    }
}
