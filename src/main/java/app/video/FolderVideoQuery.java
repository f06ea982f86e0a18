/*
 * Supplies the SQL and bind arguments for listing the video rows (type 1) of mediatbl that sit in
 * one folder. K() gives a statement with one placeholder, and A() gives the folder path that fills
 * it.
 */
package app.video;

import app.media.query2.MediaCursorReader;

public final class FolderVideoQuery extends MediaCursorReader {

    public final boolean byFolder;
    public final String folderPath;

    public FolderVideoQuery(String folderPath) {
        super(1);
        this.byFolder = true;
        this.folderPath = folderPath;
    }

    @Override
    public final String[] A() {
        // Its one element fills the single folder_path placeholder, so this array's length must
        // match the count of ? in K().
        return new String[]{folderPath};
    }

    @Override
    public final String K() {
        if (byFolder) {
            return "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where  type = 1 and folder_path = ? ";
        }
        return "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where show = 1 and type = 1 and folder_path = ? ";
    }
}
