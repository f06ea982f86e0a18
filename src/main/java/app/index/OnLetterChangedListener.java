package app.index;

/**
 * Told when the user touches a letter on a RecyclerIndexBar.
 */
public interface OnLetterChangedListener {
    void onLetterChanged(String letter);
}
