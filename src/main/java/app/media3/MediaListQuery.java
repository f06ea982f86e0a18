/*
 * Supplies SQL text chosen by kind: kind 0 selects matching mediatbl rows, and any other kind
 * joins up to seven of those rows with their playlist 1 entries.
 */
package app.media3;

import app.media.query.MediaItemQuery;

public final class MediaListQuery extends MediaItemQuery {

    public final int kind;

    public MediaListQuery(int kind) {
        this.kind = kind;
    }

    @Override
    public String[] A() {
        return null;
    }

    //查询的数据表和列
    @Override
    public String K() {
        switch (kind) {
            case 0:
                return "select * from mediatbl where type = 1 and show  <= 1 and media_from = 1";
            default:
                // The left join keeps every selected row; p_id is null for items not in playlist
                // 1.
                return "select video.* , list.p_id as p_id from (select * from mediatbl where type = 1 and show  <= 1 and media_from = 1 limit 7) as video left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on video.[_id] = list.[m_id] ";
        }
    }
}
