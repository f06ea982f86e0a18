package recycle;

/**
 * Listener a FastBarRecyclerView accepts for clicks on its bottom icon.
 */
public interface FastBarBottomIconListener {
}
