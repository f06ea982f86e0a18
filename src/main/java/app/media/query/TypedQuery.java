/*
 * Fetches one record of one of four kinds, chosen by the kind value: a type-1 media item by path,
 * a playlist by name, a download by URL, or an album picture value by set id and name.
 * getSelectionArgs and getQuery choose the arguments and select for the kind, and readRow turns
 * the cursor's current row into a MediaItem, MediaSet, DownloadFile or String. param has to match
 * the kind: a String for kinds 0 to 2 and a MediaSet otherwise.
 */
package app.media.query;

import android.database.Cursor;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.video.entity.DownloadFile;

import app.common.BaseSingleDbQuery;

public final class TypedQuery extends BaseSingleDbQuery {
    public final int kind;
    /**
     * Cast without a check in getSelectionArgs, so a param of the wrong type throws
     * ClassCastException there.
     */
    public final Object param;

    public TypedQuery(Object obj, int i) {
        super();
        kind=i;
        param=obj;
    }

    @Override
    public final String[] getSelectionArgs() {
        int kind=this.kind;
        Object param=this.param;
        switch (kind) {
            case 0:
                return new String[]{(String) param};
            case 1:
                return new String[]{(String) param};
            case 2:
                return new String[]{(String) param};
            default:
                // The order matches the two placeholders: the set's mediaSetId as text for s_id,
                // then its name for s_name. For example, a set with id -5 and name Blue gives
                // {"-5", "Blue"}.
                String[] strArr = new String[2];
                strArr[0] = String.valueOf(((MediaSet) param).mediaSetId);
                strArr[1] = ((MediaSet) param).name;
                return strArr;
        }
    }

    @Override
    public final String getQuery() {
        switch (kind) {
            case 0:
                // COLLATE NOCASE makes the path match ignore ASCII letter case, so /Music/A.mp4
                // finds /music/a.mp4; only type 1 rows qualify.
                return "select * from mediatbl where path COLLATE NOCASE  = ? and type = 1";
            case 1:
                return "select * from playlist where name = ?";
            case 2:
                return "select * from download where url = ?";
            default:
                return "select s_pic from album_picture where s_id = ? and s_name = ?";
        }
    }

    @Override
    public final Object readRow(Cursor cursor) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Uses the same column-to-field mapping as MediaItemQuery, but looks columns up on
                // each call and has neither its near-end start_time change nor its change of show
                // 2 to 3 for videos.
                MediaItem item = new MediaItem();
                item.mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
                item.trackNumber = cursor.getInt(cursor.getColumnIndex("o_id"));
                item.mediaType = cursor.getInt(cursor.getColumnIndex("type"));
                item.bucketId = cursor.getInt(cursor.getColumnIndex("duration"));
                item.addedTime = cursor.getLong(cursor.getColumnIndex("album_id"));
                item.fileSize = cursor.getLong(cursor.getColumnIndex("size"));
                item.displayName = cursor.getString(cursor.getColumnIndex("title"));
                item.title = cursor.getString(cursor.getColumnIndex("path"));
                item.album = cursor.getString(cursor.getColumnIndex("album"));
                item.folderName = cursor.getString(cursor.getColumnIndex("album_pic"));
                item.artist = cursor.getString(cursor.getColumnIndex("artist"));
                item.duration = cursor.getLong(cursor.getColumnIndex("play_time"));
                item.modifiedTime = cursor.getLong(cursor.getColumnIndex("date"));
                item.rotation = cursor.getInt(cursor.getColumnIndex("year"));
                item.hasCover = cursor.getInt(cursor.getColumnIndex("ringtone")) != 0;
                item.genre = cursor.getString(cursor.getColumnIndex("genres"));
                item.lyricPath = cursor.getString(cursor.getColumnIndex("lrc"));
                item.videoWidth = cursor.getInt(cursor.getColumnIndex("lrc_offset"));
                item.videoHeight = cursor.getInt(cursor.getColumnIndex("lrc_margin"));
                item.year = cursor.getInt(cursor.getColumnIndex("lrc_position"));
                item.orderIndex = cursor.getInt(cursor.getColumnIndex("track"));
                item.mode = cursor.getInt(cursor.getColumnIndex("show"));
                item.lastPlayed = cursor.getInt(cursor.getColumnIndex("state_time"));
                item.channels = cursor.getInt(cursor.getColumnIndex("width"));
                item.sampleRate = cursor.getInt(cursor.getColumnIndex("height"));
                item.bitsPerSample = cursor.getInt(cursor.getColumnIndex("start_time"));
                item.playCount = cursor.getInt(cursor.getColumnIndex("media_from"));
                // getColumnIndex gives -1 when a column is absent, and then playState and
                // sourceType keep the values of a new MediaItem.
                int playlistId = cursor.getColumnIndex("p_id");
                if (playlistId != -1) {
                    item.playState = cursor.getInt(playlistId);
                }
                int tempId = cursor.getColumnIndex("temp_id");
                if (tempId != -1) {
                    item.sourceType = cursor.getInt(tempId);
                }
                return item;
            case 1:
                MediaSet mediaSet = new MediaSet();
                // Only _id and name are read; type and the other MediaSet fields keep the values
                // of a new set.
                mediaSet.mediaSetId = cursor.getInt(cursor.getColumnIndex("_id"));
                mediaSet.name = cursor.getString(cursor.getColumnIndex("name"));
                return mediaSet;
            case 2:
                // All eight download columns are read by name into the matching fields.
                DownloadFile downloadFile = new DownloadFile();
                downloadFile.id = cursor.getInt(cursor.getColumnIndex("_id"));
                downloadFile.url = cursor.getString(cursor.getColumnIndex("url"));
                downloadFile.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
                downloadFile.path = cursor.getString(cursor.getColumnIndex("path"));
                downloadFile.downloadDate = cursor.getLong(cursor.getColumnIndex("download_date"));
                downloadFile.downloadState = cursor.getInt(cursor.getColumnIndex("download_state"));
                downloadFile.downloadSize = cursor.getLong(cursor.getColumnIndex("download_size"));
                downloadFile.totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                return downloadFile;
            default:
                // The default select returns only s_pic, so column 0 holds that value.
                return cursor.getString(0);
        }
    }
}
