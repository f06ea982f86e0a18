/*
 * One playlist read for backup: its id, display name, album picture and the song paths gathered
 * from joined rows.
 */
package app.localdata;

import java.util.ArrayList;

public final class BackupData {
    public int id;
    public String name;
    public String albumPicture;
    public final ArrayList<String> songs = new ArrayList<>();

    @Override
    public final String toString() {
        // Prints only the number of songs, not the songs themselves.
        return "BackupData{id=" + id + ", name='" + name + "', albumPicture='" + albumPicture + "', list=" + songs.size() + "}";
    }
}
