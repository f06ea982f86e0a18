package ke;

import fe.JobImpl;

/**
 * The job of a coroutine scope; flow checks look through it to the job that owns the scope.
 */
public class ScopeJob extends JobImpl {
}
