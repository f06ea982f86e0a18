package player.search;

/**
 * The screen that hosts a SearchAdapter and handles clicks on its results (SearchFragment).
 */
public interface SearchAdapterListener {
}
