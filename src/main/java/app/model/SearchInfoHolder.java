package app.model;

import com.prisario.mediaplayer.entity.SearchInfo;

// Holds a single SearchInfo entity.
public final class SearchInfoHolder {
    public final SearchInfo info;
    /**
     * Only the reference is final; null is accepted.
     */
    public SearchInfoHolder(SearchInfo info) { this.info = info; }
}
