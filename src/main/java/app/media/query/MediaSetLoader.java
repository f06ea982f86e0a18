/*
 * Builds the summary query for a single media set and reads its one result row. Kind 0 reads the
 * row as a bare track count; kind 1 and any other kind write it into the MediaSet given to the
 * constructor. The constructor fills sql and args through buildAudioSql or buildVideoSql according
 * to mediaSet.type, and getQuery and getSelectionArgs return them unchanged. readRow must match
 * the column layout of the query chosen. Negative set ids pick a filter over mediatbl and positive
 * ids a playlist from playlist_map. A type other than 0 or 1 leaves sql and args null.
 */
package app.media.query;

import android.database.Cursor;
import android.util.Log;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaSet;

import app.common.BaseSingleDbQuery;
import app.util2.ActivityLifecycleTracker;
import app.util3.AppUtils;

public final class MediaSetLoader extends BaseSingleDbQuery {
    
    /**
     * Shared with the caller: for kind 1, readRow writes into this same object and returns it.
     */
    public final MediaSet mediaSet;
    public final int kind;
    public String sql;
    /**
     * Null for queries without placeholders, such as audio -1 or video -2; otherwise its order
     * follows the placeholders in sql.
     */
    public String[] args;

    /**
     * Both branches do the same work; kind only changes what readRow returns.
     */
    public MediaSetLoader(final int kind, final MediaSet mediaSet) {
        this.kind = kind;
        switch (kind) {
            case 0:
                this.mediaSet = mediaSet;
                if (mediaSet.type == 0) {
                    this.buildAudioSql();
                } else if (mediaSet.type == 1) {
                    this.buildVideoSql();
                }
                return;
            case 1:
            default:
                this.mediaSet = mediaSet;
                if (mediaSet.type == 0) {
                    this.buildAudioSql();
                } else if (mediaSet.type == 1) {
                    this.buildVideoSql();
                }
        }
    }

    @Override
    public final String[] getSelectionArgs() {
        switch (this.kind) {
            case 0:
                return this.args;
            case 1:
            default:
                return this.args;
        }
    }

    @Override
    public final String getQuery() {
        switch (this.kind) {
            case 0:
                return this.sql;
            case 1:
            default:
                return this.sql;
        }
    }

    @Override
    public final Object readRow(final Cursor cursor) {
        switch (this.kind) {
            case 0:
                // Kind 0 queries select a single count column. Audio ids -2, -3 and -11 are
                // capped by the track limit when it is positive, as in kind 1.
                int count = cursor.getInt(0);
                final int setId = this.mediaSet.mediaSetId;
                if (this.mediaSet.type == 0 && (setId == -2 || setId == -3 || setId == -11) && AppUtils.getTrackLimit() > 0) {
                    // E.g. 250 matching tracks with a limit of 100 return 100; a limit of 0 or
                    // less returns 250 unchanged.
                    count = Math.min(count, AppUtils.getTrackLimit());
                }
                return count;
            case 1:
            default:
                // Column 0 is the count, 1 the album id and 2 the picture path (a video path for
                // video queries); later columns depend on the set id.
                final MediaSet mediaSet = this.mediaSet;
                Log.v("myout", "查询前：mSet = " + mediaSet);
                Log.v("myout", "musicCount = " + cursor.getInt(0));
                Log.v("myout", "albumId = " + cursor.getLong(1));
                Log.v("myout", "albumNetPath = " + cursor.getString(2));

                mediaSet.musicCount = cursor.getInt(0);

                int trackLimit;
                // trackLimit holds the set id for this comparison and only then the limit. The
                // type is not checked here, so video sets -2 and -3 are capped as well.
                if ((trackLimit = mediaSet.mediaSetId) == -2 || trackLimit == -3 || trackLimit == -11) {
                    if (AppUtils.getTrackLimit() > 0) {
                        trackLimit = AppUtils.getTrackLimit();
                        mediaSet.musicCount = Math.min(mediaSet.musicCount, trackLimit);
                    }
                }
                mediaSet.albumId = cursor.getLong(1);
                mediaSet.albumNetPath = cursor.getString(2);
                // -5 queries add max(date) and max(year) at columns 3 and 4, and -4 adds
                // album_count at column 3.
                if (mediaSet.mediaSetId == -5) {
                    mediaSet.date = cursor.getLong(3);
                    mediaSet.year = cursor.getInt(4);
                    Log.v("myout", "date = " + cursor.getLong(3));
                    Log.v("myout", "year = " + cursor.getInt(4));
                } else {
                    if (mediaSet.mediaSetId == -4) {
                        mediaSet.albumCount = cursor.getInt(3);
                        Log.v("myout", "albumCount = " + cursor.getInt(3));
                    } else if (mediaSet.mediaSetId > 0) {
                        // Lists 1 and 3 keep a name already set and otherwise take the my_favorite
                        // string; other lists always take the stored name.
                        if (mediaSet.mediaSetId == 1 || mediaSet.mediaSetId == 3) {
                            if (mediaSet.name == null) {
                                mediaSet.name = ActivityLifecycleTracker.getInstance().getApplication().getString(R.string.my_favorite);
                            }
                        } else {
                            mediaSet.name = cursor.getString(3);
                        }

                        mediaSet.sort = cursor.getInt(4);
                        mediaSet.date = cursor.getLong(5);
                        Log.v("myout", "name = " + cursor.getString(3));
                        Log.v("myout", "sort = " + cursor.getInt(4));
                        Log.v("myout", "date = " + cursor.getLong(5));
                    }
                }
                return mediaSet;
        }
    }

    /**
     * Kind 0 queries return a single count. Each template counts audio rows with show 1 outside
     * hidden folders and takes its extra filter through the %s slot.
     */
    public final void buildAudioSql() {
        switch (this.kind) {
            case 0:
                if (this.mediaSet.mediaSetId == -1) {
                    this.sql = String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", "");
                } else if (this.mediaSet.mediaSetId == -18) {
                    // Counts show 4 rows and, unlike the others, does not exclude hidden folders.
                    this.sql = "select count(_id) from mediatbl where type = 0 and show = 4";
                } else if (this.mediaSet.mediaSetId == -2) {
                    // The play-time clause comes from AppUtils.appendRemainingTime given a prefix
                    // and a fallback clause. The whole query passes through appendLimitSuffix, and
                    // the order by text is appended after that.
                    this.sql = AppUtils.appendLimitSuffix(String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", AppUtils.appendRemainingTime("and play_time > ", "and play_time > 0")) + "order by play_time desc, title");
                } else if (this.mediaSet.mediaSetId == -3) {
                    this.sql = AppUtils.appendLimitSuffix(String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", AppUtils.appendRemainingTime("and date > ", "")));
                } else if (this.mediaSet.mediaSetId == -11) {
                    this.sql = AppUtils.appendLimitSuffix(String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", AppUtils.appendRemainingTime("and count > 0 and play_time > ", "and count > 0")) + "order by count desc, play_time desc");
                } else if (this.mediaSet.mediaSetId == -5) {
                    // With a description, the album is narrowed to that artist; args give album
                    // then artist, matching placeholder order.
                    if (this.mediaSet.description == null) {
                        this.sql = String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", "and album = ?");
                        this.args = new String[]{this.mediaSet.name};
                    } else {
                        this.sql = String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", "and album = ? and artist = ?");
                        this.args = new String[]{this.mediaSet.name, this.mediaSet.description};
                    }
                } else if (this.mediaSet.mediaSetId == -4) {
                    this.sql = String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", "and artist = ?");
                    this.args = new String[]{this.mediaSet.name};
                } else if (this.mediaSet.mediaSetId == -8) {
                    this.sql = String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", "and genres = ?");
                    this.args = new String[]{this.mediaSet.name};
                } else if  (this.mediaSet.mediaSetId == -6) {
                    this.sql = String.format("select count(music._id) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", "and folder_path = ?");
                    this.args = new String[]{this.mediaSet.name};
                }

                // Runs after the chain, so it sets the query for -9, -12 and positive ids, none of
                // which match a branch above. The id fills both placeholders, the playlist _id and
                // the map's p_id: id 7 gives args ["7", "7"]. Ids matched nowhere, such as -7,
                // leave sql null.
                if (this.mediaSet.mediaSetId > 0 || this.mediaSet.mediaSetId == -9 || this.mediaSet.mediaSetId == -12) {
                    this.sql = ("select count(map.[p_id]) from (select * from playlist where type = 0 and _id = ?) as list left join " +
                            ("(select * from playlist_map where p_id = ? and m_id in (select _id from " +
                                    String.format("(select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music ", "") +
                                    ")) as map") +
                            " on list.[_id] = map.[p_id]");
                    this.args = new String[]{String.valueOf(this.mediaSet.mediaSetId), String.valueOf(this.mediaSet.mediaSetId)};
                }
                return;
            case 1:
            default:
                // Kind 1 adds max(album_id) and a picture from album_picture joined on s_id = set
                // id and s_name = set name. The filter's placeholders come before the join's two,
                // so args list filter values first.
                if (this.mediaSet.mediaSetId == -2) {
                    this.sql = AppUtils.appendLimitSuffix(String.format("select count(music._id), max(music.album_id), album.s_pic from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?", AppUtils.appendRemainingTime("and play_time > ", "and play_time > 0")) + "order by play_time desc, title");
                    this.args = new String[]{String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                } else if (this.mediaSet.mediaSetId == -3) {
                    this.sql = AppUtils.appendLimitSuffix(String.format("select count(music._id), max(music.album_id), album.s_pic from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?", AppUtils.appendRemainingTime("and date > ", "")));
                    this.args = new String[]{String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                } else if (this.mediaSet.mediaSetId == -11) {
                    this.sql = AppUtils.appendLimitSuffix(String.format("select count(music._id), max(music.album_id), album.s_pic from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?", AppUtils.appendRemainingTime("and count > 0 and play_time > ", "and count > 0")) + "order by count desc, play_time desc");
                    this.args = new String[]{String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                } else if (this.mediaSet.mediaSetId == -5) {
                    if (this.mediaSet.description == null) {
                        this.sql = String.format("select count(music._id), max(music.album_id), album.s_pic, max(date), max(year) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?", "and album = ?");
                        // E.g. album "X" with no description gives args ["X", "-5", "X"].
                        this.args = new String[]{this.mediaSet.name, String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                    } else {
                        this.sql = String.format("select count(music._id), max(music.album_id), album.s_pic, max(date), max(year) from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?", "and album = ? and artist = ?");
                        this.args = new String[]{this.mediaSet.name, this.mediaSet.description, String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                    }
                } else if (this.mediaSet.mediaSetId == -4) {
                    // Groups the artist's tracks by album first, so sum gives the track count and
                    // count(m.album) the album count: albums of 3 and 2 tracks give 5 and 2.
                    this.sql = String.format("select sum(m.music_count), max(m.album_id), album.s_pic, count(m.album) album_count from (select count(music._id) music_count, max(music.album_id) album_id, album from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music group by album) as m left join album_picture as album on album.s_id = ? and album.s_name = ?", "and artist = ?");
                    this.args = new String[]{this.mediaSet.name, String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                } else if (this.mediaSet.mediaSetId == -8) {
                    this.sql = String.format("select count(music._id), max(music.album_id), album.s_pic from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?", "and genres = ?");
                    this.args = new String[]{this.mediaSet.name, String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                } else if (this.mediaSet.mediaSetId == -6) {
                    this.sql = String.format("select count(music._id), max(music.album_id), album.s_pic from (select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?", "and folder_path = ?");
                    this.args = new String[]{this.mediaSet.name, String.valueOf(this.mediaSet.mediaSetId), this.mediaSet.name};
                }

                // Columns 3 to 5 (name, sort, setup_time) feed readRow's positive-id branch. Ids
                // -1, -18, -9 and -12 have no kind 1 query, so sql stays null for them.
                if (this.mediaSet.mediaSetId > 0) {
                    this.sql = ("select count(map.[p_id]), music.[album_id], album.[s_pic], list.[name], list.[sort], list.setup_time from (select * from playlist where type = 0 and _id = ?) as list left join " + ("(select * from playlist_map where p_id = ? and m_id in (select _id from " + String.format("(select * from mediatbl where type = 0 and show = 1 %s and folder_path not in (select folder_path from hide_folder)) as music", "") + ")) as map") + " on list.[_id] = map.[p_id] left join mediatbl as music on music.[_id] = map.[m_id] " + " left join album_picture album on list.name = album.s_name and list._id  = album.s_id");
                    this.args = new String[]{(String.valueOf(this.mediaSet.mediaSetId)), (String.valueOf(this.mediaSet.mediaSetId))};
                }
        }
    }

    public final void buildVideoSql() {
        switch (this.kind) {
            case 0: {
                // Keeps type 1, show 1 rows above the size limit from app.util2.AppUtils, read
                // when this runs; the %s inside takes the extra filter.
                String videoFormat = "(select * from mediatbl where type = 1 and show = 1 and size > " + app.util2.AppUtils.getVideoSizeLimit() + " %s) as video";
                String temp = "select count(_id) from " + videoFormat;
                if (this.mediaSet.mediaSetId == -1) {
                    this.sql = String.format(temp, "");
                } else if (this.mediaSet.mediaSetId == -2) {
                    this.sql = String.format(temp, "and play_time > 0");
                } else if (this.mediaSet.mediaSetId == -3) {
                    // The cutoff is computed when the SQL is built: currentTimeMillis minus
                    // 86,400,000 × 180 = 15,552,000,000 ms. A loader kept alive keeps that cutoff.
                    this.sql = String.format(temp, "and date > " + (System.currentTimeMillis() - 86400000L * 180L));
                } else if (this.mediaSet.mediaSetId == -6) {
                    this.sql = String.format(temp, "and folder_path = ?");
                    this.args = new String[]{this.mediaSet.name};
                }

                // Runs after the chain; formatting videoFormat with an empty string leaves only
                // the base video filter in the subquery.
                if (this.mediaSet.mediaSetId > 0) {
                    this.sql = ("select count(map.[p_id]) from (select * from playlist where type = 1 and _id = ?) as list left join " + (("(select * from playlist_map where p_id = ? and m_id in (select _id from " + String.format(videoFormat, "") + ")) as map")
                            + " on list.[_id] = map.[p_id]"));
                    this.args = new String[]{(String.valueOf(this.mediaSet.mediaSetId)), (String.valueOf(this.mediaSet.mediaSetId))};
                }
                return;
            }
            case 1:
            default: {
                String videoFormat = "(select * from mediatbl where type = 1 and show = 1 and size > " + app.util2.AppUtils.getVideoSizeLimit() + " %s) as video";
                // Selects 0 as album_id and a bare path, which readRow stores as albumNetPath;
                // SQLite takes that path from one of the matched rows. Id -1 has no kind 1 video
                // query.
                String temp = "select count(_id), 0 as album_id, path from " + videoFormat;
                if (this.mediaSet.mediaSetId == -2) {
                    this.sql = String.format(temp, "and play_time > 0");
                } else if (this.mediaSet.mediaSetId == -3) {
                    this.sql = String.format(temp, "and date > " + (System.currentTimeMillis() - 86400000L * 180L));
                } else if (this.mediaSet.mediaSetId == -6) {
                    this.sql = String.format(temp, "and folder_path = ?");
                    this.args = new String[]{this.mediaSet.name};
                } else if (this.mediaSet.mediaSetId > 0) {
                    // Name, sort and setup_time sit at columns 3 to 5, matching readRow's
                    // positive-id branch.
                    this.sql = ("select count(map.[p_id]), 0 as album_id, path, list.[name], list.[sort], list.setup_time from (select * from playlist where type = 1 and _id = ?) as list left join " + (("(select * from playlist_map where p_id = ? and m_id in (select _id from " + String.format(videoFormat, "") + ")) as map")
                            + " on list.[_id] = map.[p_id] left join mediatbl as video on video.[_id] = map.[m_id]"));
                    this.args = new String[]{(String.valueOf(this.mediaSet.mediaSetId)), (String.valueOf(this.mediaSet.mediaSetId))};
                }
            }
        }
    }
}
