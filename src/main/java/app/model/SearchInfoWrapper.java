/*
 * Immutable wrapper around one SearchInfo, assigned once in the constructor with no null check.
 */
package app.model;

import com.prisario.mediaplayer.entity.SearchInfo;

// Wraps one SearchInfo instance.
public final class SearchInfoWrapper {

    public final SearchInfo info;

    public SearchInfoWrapper(SearchInfo info) {
        this.info = info;
    }
}
