/*
 * Picks one SQL statement over visible video rows from the media set's id, plus a bind argument
 * where that statement needs one. Both are fixed in the constructor, and K() and A() return them
 * unchanged. Every statement left joins the video ids mapped to playlist 3, so p_id is 3 for
 * mapped videos and null otherwise.
 */
package app.video;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.concurrent.TimeUnit;

import app.media.query2.MediaCursorReader;
import app.util2.AppUtils;

public final class MediaSetVideoQuery extends MediaCursorReader {

    public String query;
    public String[] args;

    public MediaSetVideoQuery(MediaSet mediaSet) {
        super(1);
        // Each branch fills the trailing %s with an extra where condition through String.format.
        // The size limit is read once, at construction.
        String videoSelect = "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where type = 1 and show = 1 and size > " + AppUtils.getVideoSizeLimit() + " %s";

        String videoString = "(" + videoSelect + ") as video";
        String basicSelect = " left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 3) as list on video.[_id] = list.[m_id] ";
        String definedSelect = "video.*, list.p_id as p_id";
        String baseQuery = "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from, list.p_id as p_id from " + videoString + basicSelect;
        // An id that matches none of the branches leaves both query and args null.
        if (mediaSet.mediaSetId == -1) {
            query = String.format(baseQuery, "");

        } else if (mediaSet.mediaSetId == -2) { // 最近观看
            query = String.format(baseQuery, "and play_time > 0") + "order by play_time desc, title";

        } else if (mediaSet.mediaSetId == -3) { // 新视频
            // The cutoff is 180 days back, which is now minus 15,552,000,000 ms, so only rows
            // dated after it appear.
            query = String.format(baseQuery, "and date > " + (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6 * 30)));

        } else if (mediaSet.mediaSetId == -6 || mediaSet.mediaSetId == -21) { // 按文件夹
            query = String.format(baseQuery, "and folder_path = ?");
            args = new String[]{mediaSet.name};

        } else if (mediaSet.mediaSetId > 0 || mediaSet.mediaSetId == -9 || mediaSet.mediaSetId == -12) { // 自定义
            // Rows come from the playlist entries of the bound set id, in map.sort order.
            // Formatting with "" clears the slot, and the not-null test drops entries that have no
            // matching visible video.
            query = "select " + definedSelect + " from playlist_map map" + " left join " + String.format(videoString, "") + " on video.[_id] = map.[m_id] left join (select DISTINCT([m_id]), [p_id] from playlist_map where playlist_map.p_id = 3) as list  on video.[_id] = list.[m_id] where map.[p_id] = ? and video._id is not null order by map.sort asc";
            args = new String[]{String.valueOf(mediaSet.mediaSetId)};
        }
    }

    @Override
    public final String[] A() {
        return args;
    }

    @Override
    public final String K() {
        return query;
    }
}
