/*
 * Supplies a fixed SQL statement with no arguments for the video rows (type 1) of mediatbl, so A()
 * has nothing to bind and returns null.
 */
package app.video;

import app.media.query2.MediaCursorReader;

public final class VideoQuery extends MediaCursorReader {

    public final boolean typeOnly;

    public VideoQuery(boolean typeOnly) {
        super(1);
        this.typeOnly = typeOnly;
    }

    @Override
    public final String[] A() {
        return null;
    }

    @Override
    public final String K() {
        // When typeOnly is set, rows with any show value are returned; otherwise only rows with
        // show = 1 are returned.
        if (typeOnly) {
            return "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where type = 1";
        }
        return "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where type = 1 and show = 1";
    }
}
