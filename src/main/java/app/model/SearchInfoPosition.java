package app.model;

import com.prisario.mediaplayer.entity.SearchInfo;

// Pairs a SearchInfo instance with a position.
public final class SearchInfoPosition {

    public final SearchInfo info;
    public final int position;

    /**
     * Position is not checked against any list, and info may be null.
     */
    public SearchInfoPosition(SearchInfo info, int position) {
        this.info = info;
        this.position = position;
    }

}
