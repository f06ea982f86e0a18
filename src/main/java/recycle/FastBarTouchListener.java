package recycle;

/**
 * Listener a FastBarRecyclerView accepts for touches on its fast-scroll thumb.
 */
public interface FastBarTouchListener {
}
