package app.search;

import com.prisario.mediaplayer.entity.SearchInfo;

/**
 * Custom event: a search was saved to the search history.
 */
public final class SearchEvent {
    public final SearchInfo searchInfo;

    public SearchEvent(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }
}
