/*
 * Supplies a fixed SQL query over the mediatbl rows with type 0 and binds no arguments; needAll
 * decides whether rows whose show is not 1 are included.
 */
package app.media.query2;

/**
 * 所有媒体条目
 *
 */
public final class AllMediaQuery extends MediaCursorReader {
    public final boolean needAll;

    public AllMediaQuery(boolean needAll) {
        // Type 0 makes MediaCursorReader use the layout that reads the album, artist and track
        // columns listed in this select.
        super(0);
        this.needAll = needAll;
    }

    @Override
    public final String[] A() {
        // Null because neither query contains a ? placeholder.
        return null;
    }

    @Override
    public final String K() {
        // true drops the show = 1 condition; false keeps only rows with show equal to 1.
        if (needAll) {
            return "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where type = 0";
        } else {
            return "select _id,o_id,duration,size,title,path,play_time,date,type,state_time,start_time,show,album_id,album,album_pic,artist,year,genres,ringtone,lrc,lrc_offset,lrc_position,folder_path,track from mediatbl where show = 1 and type = 0";
        }
    }
}
