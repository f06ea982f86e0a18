/*
 * Defines read queries selected by queryType: playlist backup rows (0), playlist-to-media links
 * (1), search history (2), and download records filtered by state (3, 4 and any other value). K
 * supplies the SQL, A the bind arguments, and Y maps cursor rows into a list. execute2 always goes
 * to x_3. There, type 0 runs the query itself and groups joined rows into BackupData objects,
 * while every other type is passed to the base x_3.
 */
package app.localdata;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.mediaplayer.entity.SearchInfo;
import com.prisario.video.entity.DownloadFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.AppUtils;
import app.util2.LogUtil;

public final class LocalDataQuery extends com.bumptech.glide.e_2 {
    public final int queryType;

    public LocalDataQuery(int type) {
        this.queryType = type;
    }

    /**
     * Reads the current type 0 row: column 0 is the playlist id, 1 its name and 3 the album
     * picture; column 2, the song path, is added by the caller. Ids 1 and 3 always get the fixed
     * name "My favorite", whatever name is stored.
     */
    public static BackupData readBackupData(Cursor cursor) {
        BackupData backupData = new BackupData();
        backupData.id = cursor.getInt(0);
        if (backupData.id == 1 || backupData.id == 3) {
            backupData.name = "My favorite";
        } else {
            backupData.name = cursor.getString(1);
        }
        backupData.albumPicture = cursor.getString(3);
        return backupData;
    }

    @Override
    public final String[] A() {
        switch (this.queryType) {
            case 0:
            case 1:
            case 2:
                return null;
            case 3:
                return new String[]{String.valueOf(3)};
            case 4:
                return new String[]{String.valueOf(4)};
            default:
                return new String[]{String.valueOf(2)};
        }
    }

    @Override
    public final String K() {
        // Type 0 left-joins playlists to their media paths and album pictures, so a playlist
        // without songs still yields a row whose path is null; rows come out ordered by p.sort.
        switch (this.queryType) {
            case 0:
                return "select p.[_id], p.[name], m.[path], ap.[s_pic] from playlist p left join playlist_map mp on p.[_id] = mp.[p_id] left join mediatbl m on m.[_id] = mp.[m_id] left join album_picture ap on p.[_id] = ap.[s_id] order by p.[sort]";
            case 1:
                return "select [m_id], [p_id] from playlist_map";
            case 2:
                return "select * from searchtb order by date desc";
            // Type 3 lists downloads whose state differs from the bound value, newest first; type
            // 4 lists those equal to it; the default lists those at or below it, ordered by state
            // descending.
            case 3:
                return "select * from download  where download_state != ? order by " + "download_date desc";
            case 4:
                return "select * from download where download_state = ? " + " order by " + "download_date desc";
            default:
                return "select * from download where download_state <= ? " + " order by " + "download_state desc";
        }
    }

    /**
     * Type 0 returns an empty list, since its rows are read in x_3. Types 1 and 2 append to the
     * given list and return it, while the download types ignore it and return a new list.
     */
    @Override
    public final List Y(Cursor cursor, ArrayList arrayList) {
        switch (this.queryType) {
            case 0:
                return Collections.emptyList();
            case 1:
                // moveToFirst is false when there are no rows, so an empty cursor leaves the list
                // unchanged.
                if (cursor.moveToFirst()) {
                    do {
                        PlaylistEntry playlistEntry = new PlaylistEntry();
                        // Read by position, matching the select order of m_id and then p_id.
                        playlistEntry.mediaId = cursor.getInt(0);
                        playlistEntry.playlistId = cursor.getInt(1);
                        arrayList.add(playlistEntry);
                    } while (cursor.moveToNext());
                }
                return arrayList;
            case 2:
                if (cursor.moveToFirst()) {
                    // searchtb is read with select *, so column indexes are looked up by name once
                    // before the loop.
                    int columnIndex = cursor.getColumnIndex("_id");
                    int columnIndex2 = cursor.getColumnIndex("name");
                    int columnIndex3 = cursor.getColumnIndex("date");
                    do {
                        SearchInfo searchInfo = new SearchInfo();
                        searchInfo.id = cursor.getInt(columnIndex);
                        searchInfo.name = cursor.getString(columnIndex2);
                        searchInfo.date = cursor.getLong(columnIndex3);
                        arrayList.add(searchInfo);
                    } while (cursor.moveToNext());
                }
                return arrayList;
            case 3:
                // The three download cases map rows identically; only the query's filter and order
                // differ.
                ArrayList arrayList2 = new ArrayList();
                if (cursor.moveToFirst()) {
                    int columnIndex4 = cursor.getColumnIndex("_id");
                    int columnIndex5 = cursor.getColumnIndex("url");
                    int columnIndex6 = cursor.getColumnIndex("download_url");
                    int columnIndex7 = cursor.getColumnIndex("path");
                    int columnIndex8 = cursor.getColumnIndex("download_date");
                    int columnIndex9 = cursor.getColumnIndex("download_state");
                    int columnIndex10 = cursor.getColumnIndex("download_size");
                    int columnIndex11 = cursor.getColumnIndex("total_size");
                    do {
                        DownloadFile downloadFile = new DownloadFile();
                        // download_state is read as an int, while date and sizes are read as
                        // longs.
                        downloadFile.id = cursor.getInt(columnIndex4);
                        downloadFile.url = cursor.getString(columnIndex5);
                        downloadFile.downloadUrl = cursor.getString(columnIndex6);
                        downloadFile.path = cursor.getString(columnIndex7);
                        downloadFile.downloadDate = cursor.getLong(columnIndex8);
                        downloadFile.downloadState = cursor.getInt(columnIndex9);
                        downloadFile.downloadSize = cursor.getLong(columnIndex10);
                        downloadFile.totalSize = cursor.getLong(columnIndex11);
                        arrayList2.add(downloadFile);
                    } while (cursor.moveToNext());
                }
                return arrayList2;
            case 4:
                ArrayList arrayList3 = new ArrayList();
                if (cursor.moveToFirst()) {
                    int columnIndex12 = cursor.getColumnIndex("_id");
                    int columnIndex13 = cursor.getColumnIndex("url");
                    int columnIndex14 = cursor.getColumnIndex("download_url");
                    int columnIndex15 = cursor.getColumnIndex("path");
                    int columnIndex16 = cursor.getColumnIndex("download_date");
                    int columnIndex17 = cursor.getColumnIndex("download_state");
                    int columnIndex18 = cursor.getColumnIndex("download_size");
                    int columnIndex19 = cursor.getColumnIndex("total_size");
                    do {
                        DownloadFile downloadFile2 = new DownloadFile();
                        downloadFile2.id = cursor.getInt(columnIndex12);
                        downloadFile2.url = cursor.getString(columnIndex13);
                        downloadFile2.downloadUrl = cursor.getString(columnIndex14);
                        downloadFile2.path = cursor.getString(columnIndex15);
                        downloadFile2.downloadDate = cursor.getLong(columnIndex16);
                        downloadFile2.downloadState = cursor.getInt(columnIndex17);
                        downloadFile2.downloadSize = cursor.getLong(columnIndex18);
                        downloadFile2.totalSize = cursor.getLong(columnIndex19);
                        arrayList3.add(downloadFile2);
                    } while (cursor.moveToNext());
                }
                return arrayList3;
            default:
                ArrayList arrayList4 = new ArrayList();
                if (cursor.moveToFirst()) {
                    int columnIndex20 = cursor.getColumnIndex("_id");
                    int columnIndex21 = cursor.getColumnIndex("url");
                    int columnIndex22 = cursor.getColumnIndex("download_url");
                    int columnIndex23 = cursor.getColumnIndex("path");
                    int columnIndex24 = cursor.getColumnIndex("download_date");
                    int columnIndex25 = cursor.getColumnIndex("download_state");
                    int columnIndex26 = cursor.getColumnIndex("download_size");
                    int columnIndex27 = cursor.getColumnIndex("total_size");
                    do {
                        DownloadFile downloadFile3 = new DownloadFile();
                        downloadFile3.id = cursor.getInt(columnIndex20);
                        downloadFile3.url = cursor.getString(columnIndex21);
                        downloadFile3.downloadUrl = cursor.getString(columnIndex22);
                        downloadFile3.path = cursor.getString(columnIndex23);
                        downloadFile3.downloadDate = cursor.getLong(columnIndex24);
                        downloadFile3.downloadState = cursor.getInt(columnIndex25);
                        downloadFile3.downloadSize = cursor.getLong(columnIndex26);
                        downloadFile3.totalSize = cursor.getLong(columnIndex27);
                        arrayList4.add(downloadFile3);
                    } while (cursor.moveToNext());
                }
                return arrayList4;
        }

    }

    @Override
    public final Object execute2(SQLiteDatabase sQLiteDatabase) {
        switch (this.queryType) {
            case 0:
                return x_3(sQLiteDatabase);
            default:
                return x_3(sQLiteDatabase);
        }
    }

    @Override
    public final List x_3(SQLiteDatabase sQLiteDatabase) {
        switch (this.queryType) {
            case 0: {
                ArrayList arrayList = new ArrayList();
                BackupData backupData = null;
                Cursor cursor = null;
                try {
                    cursor = sQLiteDatabase.rawQuery(K(), A());
                    // rows are ordered by playlist, so consecutive rows with the same id belong to one entry
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // A new entry starts whenever the id differs from the previous row's;
                            // e.g. ids 2, 2, 5 give two entries, holding two songs and one. If an
                            // id reappears after another one, it produces a second entry.
                            if (backupData == null || backupData.id != cursor.getInt(0)) {
                                backupData = readBackupData(cursor);
                                arrayList.add(backupData);
                            }
                            // Every row adds its path, so a playlist with no songs gets a single
                            // null path from the left join.
                            backupData.songs.add(cursor.getString(2));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Any exception stops reading, and the entries gathered so far are returned,
                    // possibly none.
                    boolean inCompany = LogUtil.inCompany;
                } finally {
                    // Runs on both success and failure, so the cursor is always closed.
                    AppUtils.closeCursor(cursor);
                }
                return arrayList;
            }
            default:
                // All other types use the base implementation.
                return super.x_3(sQLiteDatabase);
        }
    }
}
