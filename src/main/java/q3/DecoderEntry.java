package q3;

/**
 * One registered decoder bucket entry: it takes data of dataClass and gives resources of
 * resourceClass.
 */
public final class DecoderEntry {
    public final Class dataClass;
    public final Class resourceClass;

    public DecoderEntry(Class dataClass, Class resourceClass) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
    }
}
