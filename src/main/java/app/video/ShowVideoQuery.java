package app.video;

import app.media.query2.MediaCursorReader;

public final class ShowVideoQuery extends MediaCursorReader {

    public ShowVideoQuery() {
        super(1);
    }

    @Override
    public final String[] A() {
        return null;
    }

    @Override
    public final String K() {
        // Returns only video rows (type 1) whose show value is 4. Nothing is bound, so A()
        // is null.
        return "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,width,height,show,audio_sync_offset,audio_track_index,decode_type,lrc,lrc_offset,lrc_position,lrc_margin,media_from from mediatbl where type = 1 and show = 4";
    }
}
