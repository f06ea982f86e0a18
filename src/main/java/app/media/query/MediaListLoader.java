/*
 * Builds one grouped SQL query for a list screen of media sets, and copies the extra columns of
 * each result row into a MediaSet. The constructor picks the query from the set type and parent id
 * and stores it in sql, which K() returns. fillSet then switches on the same parent id to know
 * which columns that query produced. Audio queries keep only type 0, show 1 rows whose folder is
 * not in hide_folder. Video queries keep only rows above AppUtils.getVideoSizeLimit().
 */
package app.media.query;

import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.util2.AppUtils;

public final class MediaListLoader extends MediaSetQuery {

    /**
     * Stays null for any combination the constructor does not handle, e.g. setType 0 with parentId
     * 4.
     */
    public String sql;

    /**
     * banBroken only affects the -16 playlist queries. When true, every playlist row is listed.
     * When false, audio and video keep only _id above 3, and other set types keep _id above 1.
     */
    public MediaListLoader(int setType, int parentId, boolean banBroken) {
        super(setType, parentId);
        if (this.setType == 0) {
            switch (parentId) {
                case -5: //专辑
                    // Gives one row per album: track count, largest album_id, a picture from
                    // album_picture stored under s_id -5, then max(date) and max(year), which
                    // fillSet reads as columns 4 and 5.
                    sql = "select album, count(album), max(album_id), a.s_pic, max(date), max(year)"
                            + " from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music"
                            + " left join album_picture a on music.album = a.s_name and a.s_id = -5"
                            + " group by album";
                    break;
                case -4: //艺术家
                    // Groups twice. The inner query counts tracks per artist and album; the outer
                    // one sums those counts and counts the albums. An artist with albums of 3 and
                    // 2 tracks gives 5 and album_count 2.
                    sql = "select artist, sum(c_id), max(a_id), a.s_pic, count(album) album_count from ("
                            + "select artist, album, count(music._id) c_id, max(album_id) a_id"
                            + " from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music"
                            + " group by artist, album"
                            + ") as artisttbl"
                            + " left join album_picture a on artisttbl.artist = a.s_name and a.s_id = -4"
                            + " group by artist";
                    break;
                case -8: //流派
                    sql = "select genres, count(genres), max(album_id), a.s_pic from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music"
                            + " left join album_picture a on music.genres = a.s_name and a.s_id = -8"
                            + " group by genres";
                    break;
                case -6: //文件夹
                    sql = "select folder_path, count(folder_path), max(album_id), a.s_pic from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music"
                            + " left join album_picture a on music.folder_path = a.s_name and a.s_id = -6"
                            + " group by folder_path";
                    break;
                case -17: //文件夹列表
                    // Starts from hide_folder, so only hidden folders appear. A hidden folder with
                    // no matching audio is kept by the left join and gets count 0, since count
                    // skips nulls. Pictures are looked up under s_id -6, as for visible folders.
                    sql = "select h.folder_path, count(m.folder_path), max(m.album_id), a.s_pic from hide_folder h"
                            + " left join mediatbl m"
                            + " on m.folder_path = h.folder_path and m.type = 0 and m.show = 1"
                            + " left join album_picture a on m.folder_path = a.s_name and a.s_id = -6"
                            + " group by h.folder_path";
                    break;
                case -16: //歌单列表
                    // Columns 4 to 6 (_id, sort, setup_time) are what fillSet's -16 branch reads.
                    // The map subquery keeps only entries whose track is visible, so
                    // count(map.[p_id]) counts visible tracks and is 0 for an empty list.
                    sql = "select list.[name], count(map.[p_id]), music.[album_id], album.[s_pic], list.[_id], list.[sort], list.setup_time"
                            + " from " + (banBroken ? "(select * from playlist) as list" : "(select * from playlist where  _id > 3) as list")
                            + " left join " + ("(select * from playlist_map where m_id in (select _id from (select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music))" + " as map")
                            + " on list.[_id] = map.[p_id]" + " left join mediatbl as music on music.[_id] = map.[m_id] "
                            + " left join album_picture album on list.name = album.s_name and list._id  = album.s_id "
                            + " group by list.[_id]";
                    break;
            }
        } else if (this.setType == 1) {
            switch (parentId) {
                case 4: //文件夹列表
                    // count covers every row with show at most 1, while column 4, sum(show), is
                    // what fillSet turns into pinned. The size limit is fixed into the text when
                    // the constructor runs.
                    sql = "select folder_path, count(folder_path), 0 as album_id, path, sum(show) "
                            + " from mediatbl  where type = 1 and  show <= 1 and size > " + AppUtils.getVideoSizeLimit()
                            + " group by folder_path";
                    break;
                case -6: //文件夹
                    sql = "select folder_path, count(folder_path), 0 as album_id, path"
                            + " from mediatbl  where type = 1 and show = 1 and size > " + AppUtils.getVideoSizeLimit()
                            + " group by folder_path";
                    break;
                case -16: //歌单列表
                    sql = "select list.[name], count(map.[p_id]), 0 as album_id, path"
                            + ", list.[_id], list.[sort], list.setup_time from "
                            + (banBroken ? "(select * from playlist where type = 1) as list" : "(select * from playlist where type = 1 and _id > 3) as list")
                            + " left join " + ("(select * from playlist_map where m_id in (select _id from " + "(select * from mediatbl where type = 1 and show = 1 and size > " + AppUtils.getVideoSizeLimit() + ") as video" + ")) as map")
                            + " on list.[_id] = map.[p_id]"
                            + " left join mediatbl as video on video.[_id] = map.[m_id] "
                            + " group by list.[_id]";
                    break;
            }
        } else {
            if (parentId == -16) {
                // The media filter has no type condition, so both audio and video rows above the
                // size limit count toward each playlist.
                sql = "select list.[name], count(map.[p_id]), 0 as album_id, path"
                        + ", list.[_id], list.[sort], list.setup_time from "
                        + (banBroken ? "(select * from playlist) as list" : "(select * from playlist where _id > 1) as list")
                        + " left join " + ("(select * from playlist_map where m_id in (select _id from " + "(select * from mediatbl where show = 1 and size > " + AppUtils.getVideoSizeLimit() + ") as video" + "))" + " as map")
                        + " on list.[_id] = map.[p_id]"
                        + " left join mediatbl as video on video.[_id] = map.[m_id] "
                        + " group by list.[_id]";
            }
        }
    }

    @Override
    public final void fillSet(Cursor cursor, MediaSet mediaSet) {
        // Branches on parentId alone, so audio and video rows for -6 and -16 share a branch; both
        // -16 layouts put _id, sort and setup_time at columns 4 to 6.
        if (parentId == -5) {
            mediaSet.date = cursor.getLong(4);
            mediaSet.year = cursor.getInt(5);
        } else if (parentId == -4) {
            mediaSet.albumCount = cursor.getInt(4);
        } else {
            String path = mediaSet.name;
            if (parentId == -6 || parentId == -17) {
                // For folder rows, name holds the folder path; the primary external storage path
                // gets the storage_name string instead of FileUtils.getFileName's label.
                if (TextUtils.equals(path, "/storage/emulated/0")) {
                    mediaSet.description = ActivityLifecycleTracker.getInstance().getApplication().getString(com.elift.hdplayer.R.string.storage_name);
                } else {
                    mediaSet.description = FileUtils.getFileName(path, false);
                }
            } else if (parentId == -16) {
                mediaSet.mediaSetId = cursor.getInt(4);
                mediaSet.sort = cursor.getInt(5);
                mediaSet.date = cursor.getLong(6);
                // Lists 1 and 3 always take the my_favorite string, replacing the stored list
                // name.
                if (mediaSet.mediaSetId == 1 ||
                        mediaSet.mediaSetId == 3) {
                    mediaSet.name = ActivityLifecycleTracker.getInstance().getApplication().getString(com.elift.hdplayer.R.string.my_favorite);
                }
            } else if (parentId == 4) {
                // E.g. a folder of three videos all with show 0 sums to 0, so pinned is true; one
                // video with show 1 gives 1, so pinned is false.
                mediaSet.mediaSetId = -6;
                mediaSet.description = FileUtils.getFileName(mediaSet.name, false);
                mediaSet.pinned = cursor.getInt(4) == 0;
            }
        }
        // Runs for every parent id. A non-null albumNetPath outside the external storage directory
        // marks the set editable; null or a path under that directory leaves editable unchanged.
        String netPath = mediaSet.albumNetPath;
        if (netPath != null && !netPath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            mediaSet.editable = true;
        }
    }

    @Override
    public final String K() {
        return sql;
    }
}
