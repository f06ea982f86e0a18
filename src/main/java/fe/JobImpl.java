package fe;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A job that keeps a handle to its parent job; the handle is read and swapped atomically.
 */
public class JobImpl implements JobElement {

    /** Handle to the parent job, a {@link ParentHandle} or null. */
    public volatile Object parentHandle;

    public static final AtomicReferenceFieldUpdater<JobImpl, Object> parentHandleUpdater =
            AtomicReferenceFieldUpdater.newUpdater(JobImpl.class, Object.class, "parentHandle");
}
