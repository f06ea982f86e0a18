/*
 * Lists the items of one playlist: visible videos above a size chosen in preferences, and visible
 * audio outside hidden folders, ordered by the map's sort column.
 */
package app.media.query;

import com.prisario.mediaplayer.entity.MediaSet;

import app.ui.misc.PlayerPrefs;

public final class PlaylistQuery extends MediaItemQuery {

    public String sql;
    public String[] args;

    public PlaylistQuery(MediaSet mSet) {
        // Set id 3 also pulls in entries of list 1; any other id matches only its own entries.
        String s = "(list.[p_id] = ? or list.[p_id] = 1)";
        if (mSet.mediaSetId != 3) {
            s = "list.[p_id] = ?";
        }
        StringBuilder something = new StringBuilder();
        something.append("select mediatbl.*, list._id as temp_id, t.p_id from playlist_map list left join mediatbl on ");
        something.append("mediatbl.[_id] = list.[m_id] left join (select m_id, p_id from playlist_map where (playlist_map.p_id = 3 or playlist_map.p_id = 1)) as t ");
        something.append("on mediatbl.[_id] = t.[m_id]where (mediatbl.type = 1 and mediatbl.show = 1 and mediatbl.size > ");
        // minimum video size in bytes for the chosen size setting
        int anInt = PlayerPrefs.getInstance().prefs.getInt("setting_video_size", 0);
        // E.g. setting 2 gives size > 10485759, keeping files of at least 10 × 1024 × 1024 bytes;
        // other settings give -1, admitting every size.
        anInt = anInt == 1 ? 5242879 :
                ((anInt == 2 ?  10485759 : (anInt == 3 ? 20971519 :
                        (anInt == 4 ?  31457279 : -1))));
        something.append(anInt).append(" and ").append(s).append(") or (mediatbl.type = 0 and mediatbl.show = 1 and mediatbl.folder_path not in (select folder_path from hide_folder) and ").append(s).append(") order by list.sort asc");
        sql = something.toString();
        // s appears in both type branches, so the id is passed twice.
        args = new String[]{(String.valueOf(mSet.mediaSetId)), (String.valueOf(mSet.mediaSetId))};
    }

    @Override
    public final String[] A() {
        return args;
    }

    @Override
    public final String K() {
        return sql;
    }
}
