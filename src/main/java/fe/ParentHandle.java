package fe;

/**
 * Link from a child job to its parent job.
 */
public class ParentHandle {

    public final JobElement parent;

    public ParentHandle(JobElement parent) {
        this.parent = parent;
    }
}
