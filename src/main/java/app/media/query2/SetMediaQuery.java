/*
 * Builds, once in the constructor, the SQL text and bound arguments for the media of one MediaSet,
 * chosen by its mediaSetId; K and A hand them back unchanged. Most branches select from a mediatbl
 * subquery limited to type 0, show 1 and folders not listed in hide_folder. That subquery has a %s
 * slot for one extra condition. It is left-joined with the distinct playlist_map rows of playlist
 * 1, so each row carries a p_id column. Positive ids, -9 and -12 instead start from playlist_map
 * and keep that set's own sort order. An id that matches no branch leaves both sql and
 * selectionArgs null.
 */
package app.media.query2;

import com.prisario.mediaplayer.entity.MediaSet;

import app.util3.AppUtils;

/**
 * 获取单个媒体集的所有媒体条目
 *
 */
public final class SetMediaQuery extends MediaCursorReader {
    /**
     * Set in the constructor and not changed afterwards by this class; null when mediaSetId
     * matches no branch.
     */
    public String sql;
    /**
     * Null for the branches whose SQL has no ? placeholder; otherwise it holds one value per
     * placeholder, in order.
     */
    public String[] selectionArgs;

    public SetMediaQuery(MediaSet mediaSet) {
        // Type 0 selects MediaCursorReader's album/artist column layout, which matches the listed
        // columns plus the joined p_id.
        super(0);
        int i = mediaSet.mediaSetId;
        // -1: the slot gets an empty string, so every visible type-0 row outside hidden folders is
        // returned, with no order clause.
        if (i == -1) {
            this.sql = String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", "");
        } else if (i == -18) {
            // Reads mediatbl with show = 4 and skips the hidden-folder filter.
            // Rows are newest state_time first.
            this.sql = "select music.*, list.p_id as p_id from (select * from mediatbl where type = 0 and show = 4) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] order by state_time desc";
        } else if (i == -2) {
            // -2: AppUtils.appendRemainingTime is passed "and play_time > " and "and play_time >
            // 0", and its result fills the slot. appendLimitSuffix then processes the whole
            // select, and the order clause is concatenated after it: latest play_time first, ties
            // broken by title.
            this.sql = AppUtils.appendLimitSuffix(String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", AppUtils.appendRemainingTime("and play_time > ", "and play_time > 0")) + "order by play_time desc, title");
        } else if (i == -3) {
            // No order by clause is added here: the set's sort style (date added by default) orders it.
            this.sql = AppUtils.appendLimitSuffix(String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", AppUtils.appendRemainingTime("and date > ", "")));
        } else if (i == -11) {
            // -11: the same pattern, with count > 0 in both strings passed in; rows are ordered by
            // count and then play_time, both descending.
            this.sql = AppUtils.appendLimitSuffix(String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", AppUtils.appendRemainingTime("and count > 0 and play_time > ", "and count > 0")) + "order by count desc, play_time desc");
        } else if (i == -5) {
            // -5: the set's name is matched against album, and its description, when present,
            // against artist.
            String description = mediaSet.description;
            // Example: name "A" with no description yields one argument, ["A"]; with description
            // "B" the arguments are ["A", "B"], matching album = ? and artist = ? in that order.
            if (description == null) {
                this.sql = String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", "and album = ?");
                this.selectionArgs = new String[]{mediaSet.name};
                return;
            }
            this.sql = String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", "and album = ? and artist = ?");
            this.selectionArgs = new String[]{mediaSet.name, mediaSet.description};
        } else if (i == -4) {
            // -4, -8 and -6 each bind the set's name to a single column: artist, genres and
            // folder_path respectively.
            this.sql = String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", "and artist = ?");
            this.selectionArgs = new String[]{mediaSet.name};
        } else if (i == -8) {
            this.sql = String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", "and genres = ?");
            this.selectionArgs = new String[]{mediaSet.name};
        } else if (i == -6) {
            // A folder listed in hide_folder still yields no rows here, because the subquery drops
            // it before folder_path is compared.
            this.sql = String.format("select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track, list.p_id as p_id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 1) as list on music.[_id] = list.[m_id] ", "and folder_path = ?");
            this.selectionArgs = new String[]{mediaSet.name};
        } else if (i > 0 || i == -9 || i == -12) {
            // Id 3 also takes the rows mapped to playlist 1 but still binds only one argument; for
            // id 3 the condition reads (map.[p_id] = ? or map.[p_id] = 1) with "3" bound to the
            // placeholder.
            String str2 = i == 3 ? "(map.[p_id] = ? or map.[p_id] = 1)" : "map.[p_id] = ?";
            // Starting from playlist_map gives one result row per mapping row, so a media id
            // mapped twice (for id 3, to both playlists) appears twice. "music._id is not null"
            // drops mappings whose media fails the subquery's filters or is absent from it.
            // map.sort keeps the playlist's own order.
            this.sql = "select music.*, list.p_id as p_id from playlist_map map left join " + String.format("(select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music", "") + " on music.[_id] = map.[m_id] left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = " + 1 + ") as list  on music.[_id] = list.[m_id] where " + str2 + " and music._id is not null " + "order by map.sort asc";
            // The id itself is the argument, so -9 and -12 are bound as "-9" and "-12".
            this.selectionArgs = new String[]{String.valueOf(mediaSet.mediaSetId)};
        }
    }

    @Override
    public final String[] A() {
        // Returns the arguments prepared in the constructor, which may be null.
        return this.selectionArgs;
    }

    @Override
    public final String K() {
        // Returns the prepared SQL unchanged; it is null when the id matched no branch.
        return this.sql;
    }
}
