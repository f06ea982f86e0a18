/*
 * Opens one of several SQLite databases chosen by an integer kind: kinds 1 and 3 use database
 * files copied from the app assets on first access, kind 2 holds a single video table, and kind 0
 * holds the media library with its playlists, downloads, bookmarks, searches, hidden folders and
 * equalizer presets. The constructor picks the file name and schema version from the kind. The
 * getReadableDatabase and getWritableDatabase overrides run the asset copy for kinds 1 and 3
 * before the framework opens the file, and the framework then calls onConfigure and either
 * onCreate or onUpgrade. For kind 0, onUpgrade applies ordered steps keyed on the old version. Its
 * first step reads rows out of the kind 2 database through loadVideoItems.
 */
package app.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.schedule.AppHelper;
import app.util2.AppUtils;

import app.util4.CommonUtils;

public final class MediaDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Selects the file, schema version and branch taken in every override; fixed at construction.
	 */
	public final int kind;
	/**
	 * Kept for asset access, database paths, string resources and for opening a second helper
	 * during upgrade.
	 */
	public final Context context;

	// Copies the bundled database from the assets on first use
	public final boolean ensureDatabaseCopied() {
		int type = kind;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			switch (type) {
				case 1:
					File file1 = this.context.getDatabasePath("language_v1.db");
					if (!file1.exists()) {
						in = this.context.getAssets().open("language_v1.db");
						out = new FileOutputStream(file1);
						CommonUtils.copyStreamCancelable(in, out, null);
					}
					return true;
				default:
					File file = this.context.getDatabasePath("country_v2.db");
					if (!file.exists()) {
						in = this.context.getAssets().open("country_v2.db");
						out = new FileOutputStream(file);
						CommonUtils.copyStreamCancelable(in, out, null);
					}
					return true;
			}
		} catch (Exception e) {
			// The output is closed before deleting so the partial file is not left open; the
			// delete runs only when the output stream was created, so a failure while opening the
			// asset leaves nothing on disk to remove.
			CommonUtils.closeQuietly(out);
			if (out != null)
				this.context.getDatabasePath(type == 1 ? "language_v1.db" : "country_v2.db").delete();
			return false;
		} finally {
			// Both streams are closed again here on every path; the catch block has already closed
			// the output on failure.
			CommonUtils.closeQuietly(in);
			CommonUtils.closeQuietly(out);
		}
	}

	public MediaDatabaseHelper(Context context, int kind) {
		// Example: kind 2 gives the video file at version 1, while kind 0, or any value other than
		// 1, 2 or 3, gives the music file at version 13. Raising 13 makes the framework run
		// onUpgrade for existing kind 0 files.
		super(context, kind == 1 ? "language_v1.db" : kind == 2 ? "videoPlayer_video.db" : kind == 3 ? "country_v2.db" : "videoPlayer_music.db", null, kind == 1 || kind == 2 || kind == 3 ? 1 : 13);
		this.kind = kind;
		this.context = context;
	}

	/**
	 * For kinds 1 and 3 this returns null, not the database, when the asset copy fails, so callers
	 * of those kinds must check for null.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		int type = this.kind;
		switch (type) {
			case 1:
				if (!ensureDatabaseCopied())
					return null;
				return super.getReadableDatabase();
			case 3:
				if (!ensureDatabaseCopied())
					return null;
				return super.getReadableDatabase();
			default:
				return super.getReadableDatabase();
		}
	}

	/**
	 * Mirrors getReadableDatabase: kinds 1 and 3 get null after a failed copy, and other kinds go
	 * straight to the framework.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		int type = this.kind;

		switch (type) {
			case 1:
				if (!ensureDatabaseCopied())
					return null;
				return super.getWritableDatabase();
			case 3:
				if (!ensureDatabaseCopied())
					return null;
				return super.getWritableDatabase();
			default:
				return super.getWritableDatabase();
		}
	}

	/**
	 * Reads every row of the video table into MediaItem objects, storing each column in a field of
	 * that class whatever its name. The upgrade step for version 1 reads these fields back in the
	 * same pairing, so changing either side means changing the other.
	 */
	public ArrayList<MediaItem> loadVideoItems() {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		// Cursor indices below follow this array's order; index 2 is duration, index 8 is
		// recentPlayTime.
		final String[] colunm = new String[]{"_id", "name", "duration", "size", "path", "datetaken", "width", "height", "recentPlayTime", "rememberTime"};
		ArrayList<MediaItem> RESULT = new ArrayList<MediaItem>();
		try {
			database = getReadableDatabase();
			cursor = database.query("videotbl", colunm, null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MediaItem model = new MediaItem();
					// Pairing: _id→trackNumber, name→displayName, duration→bucketId,
					// size→fileSize, path→title, datetaken→modifiedTime, width→channels,
					// height→sampleRate, recentPlayTime→duration, rememberTime→bitsPerSample.
					model.trackNumber = cursor.getInt(0);
					model.displayName = cursor.getString(1);
					model.bucketId = cursor.getInt(2);
					model.fileSize = cursor.getLong(3);
					model.title = cursor.getString(4);
					model.modifiedTime = cursor.getLong(5);
					model.channels = cursor.getInt(6);
					model.sampleRate = cursor.getInt(7);
					model.duration = cursor.getLong(8);
					model.bitsPerSample = cursor.getInt(9);
					RESULT.add(model);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// the items read so far are returned
		} finally {
			// This closes the database as well as the cursor, so a helper used only for this read
			// leaves no open connection behind.
			AppUtils.closeCursorAndDatabase(cursor, database);
		}
		return RESULT;
	}

	/**
	 * Builds the schema only for kinds 2 and 0; no other kind runs a statement here.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		int type = this.kind;
		switch (type) {
			case 2:
				database.execSQL("create table if not exists videotbl ("
						+ "_id integer primary key ,"
						+ "name text not null ,"
						+ "duration int not null ,"
						+ "size long ,"
						+ "path text not null ,"
						+ "resolution long ,"
						+ "datetaken long ,"
						+ "bucketId integer ,"
						+ "bucketName text ,"
						+ "width integer ,"
						+ "height integer ,"
						+ "recentPlayTime long ,"
						+ "rememberTime integer"
						+ ")");
				// Without this break the video case would fall into the kind 0 case and create the
				// library tables in the video file as well.
				break;
			// Creates the full current schema, so a fresh install matches an upgraded version 13
			// file. It then fills in default playlists and both sets of equalizer presets.
			case 0:
				database.execSQL("create table if not exists mediatbl (" +
						"_id integer primary key autoincrement," +
						"o_id integer not null default 0 ," +
						"title text not null ," +
						"duration int not null ," +
						"size long ," +
						"path text unique not null ," +
						"date long ," +
						"album_id integer ," +
						"album text ," +
						"artist text ," +
						"genres text default 'Unknow' ," +
						"folder_path text ," +
						"play_time integer default 0," +
						"album_pic text," +
						"year integer," +
						"ringtone integer default 0," +
						"count integer default 0," +
						"type integer default 0," +
						"lrc text," +
						"lrc_offset integer default 0," +
						"lrc_position integer default 0," +
						"lrc_margin integer default 0," +
						"show integer default 1," +
						"state_time integer default 0," +
						"track integer default -1," +
						"bit_rate integer default -1," +
						"sample_rate integer default -1," +
						"width integer default 0," +
						"height integer default 0," +
						"start_time integer default 0," +
						"audio_sync_offset float default 0.0," +
						"audio_track_index integer default -100," +
						"decode_type long default -1 ," +
						"media_from integer default 0  " +
						")");
				database.execSQL("create table if not exists download (" +
						"_id integer primary key autoincrement ," +
						"url text unique not null," +
						"download_url text unique not null ," +
						"path text ," +
						"download_size long default 0," +
						"total_size long default 0," +
						"download_date long default 0 ," +
						"download_state integer default 0 " +
						")");
				database.execSQL("create table if not exists watchtb (" +
						"_id integer primary key autoincrement ," +
						"url text unique not null," +
						"name text not null ," +
						"watch_date long default 0 " +
						")");
				database.execSQL("create table if not exists bookmark (" +
						"_id integer primary key autoincrement ," +
						"m_id integer not null," +
						"name text," +
						"position integer default 0 ," +
						"book_time long " +
						")");
				database.execSQL("create table if not exists searchtb (" +
						"_id integer primary key autoincrement ," +
						"name text unique not null ," +
						"date long default 0 " +
						")");
				database.execSQL("create table if not exists playlist (" +
						"_id integer primary key autoincrement ," +
						"name text not null ," +
						"sort integer default 0 ," +
						"type integer default 0 ," +
						"setup_time long " +
						")");
				database.execSQL("create table if not exists playlist_map (" +
						"_id integer primary key autoincrement ," +
						"m_id integer not null ," +
						"p_id integer not null ," +
						"sort integer default 0," +
						"unique(m_id, p_id)" +
						")");
				database.execSQL("create table if not exists album_picture (" +
						"_id integer primary key autoincrement ," +
						"s_id integer not null ," +
						"s_name integer not null ," +
						"s_pic text" +
						")");
				database.execSQL("create table if not exists hide_folder (" +
						"_id integer primary key autoincrement," +
						"folder_path text unique not null" +
						")");
				database.execSQL("create table if not exists equalizer (" +
						"_id integer primary key autoincrement ," +
						"name text unique not null ," +
						"b1 integer not null ," +
						"b2 integer not null ," +
						"b3 integer not null ," +
						"b4 integer not null ," +
						"b5 integer not null ," +
						"preset integer default 0," +
						"sort integer default 0" +
						")");
				database.execSQL("create table if not exists equalizer_ten (" +
						"_id integer primary key autoincrement ," +
						"name text unique not null ," +
						"b1 integer not null ," +
						"b2 integer not null ," +
						"b3 integer not null ," +
						"b4 integer not null ," +
						"b5 integer not null ," +
						"b6 integer not null ," +
						"b7 integer not null ," +
						"b8 integer not null ," +
						"b9 integer not null ," +
						"b10 integer not null ," +
						"preset integer default 0," +
						"sort integer default 0" +
						")");
				// Default playlists take fixed ids starting at 3; the upgrade path renames id 3,
				// which relies on this numbering.
				insertDefaultPlaylist(database);

				// Reads exactly the first 23 rows, each laid out as a name resource id followed by
				// five band values. The returned array must therefore have at least 23 rows, or
				// indexing throws.
				int[][] eqPresets = AppHelper.createEqualizerPresets();
				ContentValues values = new ContentValues();
				Resources resources = context.getResources();
				for (int i = 0; i < 23; i++) {
					int[] preset = eqPresets[i];
					// One ContentValues object is reused for every insert, so it is cleared first
					// to drop the previous row's values.
					values.clear();
					values.put("name", resources.getString(preset[0]));
					values.put("b1", preset[1]);
					values.put("b2", preset[2]);
					values.put("b3", preset[3]);
					values.put("b4", preset[4]);
					values.put("b5", preset[5]);
					values.put("preset", 1);
					database.insert("equalizer", null, values);
				}
				insertTenBandPresets(database);
				break;
		}
	}

	/**
	 * Write-ahead logging is turned on only for the kind 0 library, after the framework's own
	 * configuration has run.
	 */
	@Override
	public void onConfigure(SQLiteDatabase db) {
		int type = kind;
		super.onConfigure(db);
		switch (type) {
			case 0:
				db.enableWriteAheadLogging();
				break;
			default:
				break;
		}
	}

	/**
	 * Each kind 0 step below runs when oldVersion is at or below its threshold, so an old file
	 * passes through every later step in order. Guards of oldVersion > 1 skip ALTERs for columns
	 * that the version 1 step has already created with the full table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		int type = this.kind;
		Cursor cursor = null;
		switch (type) {
			case 2:
				// Kind 2 files open at version 1, the same as this check. Like the other ALTERs
				// here, a second run would fail because the column would already exist.
				if (oldVersion == 1) {
					database.execSQL("ALTER TABLE videotbl ADD rememberTime integer default 0");
				}
				return;
			case 0:
				// The version 1 step builds the current media table and copies rows from the old
				// music table. It then rebuilds playlist links, moves videos out of the separate
				// video database, and copies the old effect rows into the new equalizer table.
				if (oldVersion == 1) {
					Context context = this.context;
					database.execSQL("create table if not exists mediatbl (_id integer primary key autoincrement," + "o_id integer not null default 0 ," + "title text not null ," + "duration int not null ," + "size long ," + "path text unique not null ," + "date long ," + "album_id integer ," + "album text ," + "artist text ," + "genres text default 'Unknow' ," + "folder_path text ," + "play_time integer default 0," + "album_pic text," + "year integer," + "ringtone integer default 0," + "count integer default 0," + "type integer default 0," + "lrc text," + "lrc_offset integer default 0," + "lrc_position integer default 0," + "lrc_margin integer default 0," + "show integer default 1," + "state_time integer default 0," + "track integer default -1," + "bit_rate integer default -1," + "sample_rate integer default -1," + "width integer default 0," + "height integer default 0," + "start_time integer default 0," + "audio_sync_offset float default 0.0," + "audio_track_index integer default -100," + "decode_type long default -1 ," + "media_from integer default 0  )");
					database.execSQL("create table if not exists album_picture (_id integer primary key autoincrement ,s_id integer not null ,s_name integer not null ,s_pic text)");
					// The old row id goes into o_id so that old playlist links, which refer to it,
					// can be matched to the new rows in the next statement.
					database.execSQL("insert or ignore into mediatbl (o_id, title, path, size, duration, album, album_id, folder_path, date, artist, play_time, genres) select _id, title, path, size, duration, album, album_id, folder_path, date, artist, play_time, genres from musictbl");
					database.execSQL("create table if not exists playlist_map (_id integer primary key autoincrement ,m_id integer not null ,p_id integer not null ,sort integer default 0,unique(m_id, p_id))");
					try {
						// Only links with p_id above zero are copied, and each old media id is
						// swapped for the new _id by joining on o_id.
						database.execSQL("insert or ignore into playlist_map (m_id, p_id, sort) select m._id, mp.p_id, mp.sort from music_playlist mp left join mediatbl m on mp.m_id = m.o_id where mp.p_id > 0");
					} catch (SQLException e1) {
						// the old playlist table may be missing
					}
					try {
						// Opens the kind 2 video file, whose read also closes that database; any
						// failure skips the whole video move and the upgrade goes on.
						MediaDatabaseHelper mediaDatabaseHelper = new MediaDatabaseHelper(context, 2);
						ArrayList<MediaItem> list = mediaDatabaseHelper.loadVideoItems();

						// The same ContentValues object is reused without clearing, which works
						// only because every row puts the same twelve keys.
						ContentValues values = new ContentValues();
						for (MediaItem model : list) {
							values.put("o_id", model.trackNumber);
							values.put("title", model.displayName);
							values.put("duration", model.bucketId);
							values.put("size", model.fileSize);
							values.put("path", model.title);
							values.put("date", model.modifiedTime);
							values.put("width", model.channels);
							values.put("height", model.sampleRate);
							values.put("play_time", model.duration);
							values.put("start_time", model.bitsPerSample);
							// folder_path comes from the parent directory of the stored path, e.g.
							// "/a/b/c.mp4" gives "/a/b". type 1 marks the row as video, and the
							// unique path column makes duplicate paths be ignored.
							values.put("folder_path", new File(model.title).getParent());
							values.put("type", 1);
							database.insertWithOnConflict("mediatbl", null, values, SQLiteDatabase.CONFLICT_IGNORE);
						}
					} catch (Exception e2) {
						// video items that cannot be moved are skipped
					}
					database.execSQL("create table if not exists equalizer (_id integer primary key autoincrement ,name text unique not null ,b1 integer not null ," + "b2 integer not null ," + "b3 integer not null ," + "b4 integer not null ," + "b5 integer not null ," + "preset integer default 0," + "sort integer default 0" + ")");
					database.execSQL("insert or ignore into equalizer (name, b1, b2, b3, b4, b5) select name, b1, b2, b3, b4, b5 from effect");
				}
				// Matches oldVersion 2 only; files starting at version 1 already have these
				// columns.
				if (oldVersion <= 2 && oldVersion > 1) {
					database.execSQL("ALTER TABLE mediatbl ADD lrc_offset integer default 0");
					database.execSQL("ALTER TABLE mediatbl ADD lrc_position integer default 0");
				}
				if (oldVersion <= 3) {
					// Adds the column that marks playlists: existing ones read back as type 0,
					// while the default playlists inserted below are type 1.
					database.execSQL("ALTER TABLE playlist ADD type integer default 0");
					try {
						cursor = database.query("playlist", new String[]{"_id"}, "type = ?", new String[]{String.valueOf(0)}, null, null, "sort asc");
						ArrayList<MediaSet> mediaSetList = new ArrayList<MediaSet>();
						if (cursor != null && cursor.moveToFirst()) {
							do {
								MediaSet mediaSet = new MediaSet();
								mediaSet.mediaSetId = cursor.getInt(0);
								mediaSetList.add(mediaSet);
							} while (cursor.moveToNext());
						}
						ContentValues values = new ContentValues();
						// In sort order, the first two type 0 playlists keep their ids and each
						// later one is shifted up by 2, together with its links in playlist_map.
						// Example: ids 1,2,3,4 in that order become 1,2,5,6, with id 4 moved
						// before id 3, which frees ids 3 and 4 for the default playlists.
						if (mediaSetList.size() > 2) {
							for (int i = mediaSetList.size() - 1; i > 1; i--) {
								MediaSet model = mediaSetList.get(i);
								values.put("_id", model.mediaSetId + 2);
								database.update("playlist", values, "_id = ?", new String[]{String.valueOf(model.mediaSetId)});
								values.clear();
								values.put("p_id", model.mediaSetId + 2);
								database.update("playlist_map", values, "p_id = ?", new String[]{String.valueOf(model.mediaSetId)});
								values.clear();
							}
						}
					} catch (Exception e) {
						// playlists keep their ids
					} finally {
						AppUtils.closeCursor(cursor);
					}
					// Runs even when the renumbering failed; then the inserts can hit existing
					// ids, and insert reports that with -1 rather than throwing.
					insertDefaultPlaylist(database);
				}
				if (oldVersion <= 4) {
					database.execSQL("create table if not exists hide_folder (" + "_id integer primary key autoincrement," + "folder_path text unique not null" + ")");
					if (oldVersion > 1) {
						database.execSQL("ALTER TABLE mediatbl ADD state_time integer default 0");
						database.execSQL("ALTER TABLE mediatbl ADD bit_rate integer default -1");
						database.execSQL("ALTER TABLE mediatbl ADD sample_rate integer default -1");
						database.execSQL("ALTER TABLE equalizer ADD preset integer default 0");
						database.execSQL("ALTER TABLE equalizer ADD sort integer default 0");
					}
					// Rewrites preset rows with ids 2 to 23 from preset row i-1, e.g. _id 2 gets
					// row 1 and _id 23 gets row 22. Row 0 is not written, and _id 1 is only marked
					// as a preset below.
					int[][] eqPresets = AppHelper.createEqualizerPresets();
					String[] values = new String[6];
					for (int i = 2; i <= 23; i++) {
						int[] preset = eqPresets[i - 1];
						values[0] = String.valueOf(preset[1]);
						values[1] = String.valueOf(preset[2]);
						values[2] = String.valueOf(preset[3]);
						values[3] = String.valueOf(preset[4]);
						values[4] = String.valueOf(preset[5]);
						// The six strings bind to the placeholders in order: five band values,
						// then the row id.
						values[5] = String.valueOf(i);
						database.execSQL("UPDATE equalizer SET preset = 1, b1 = ?, b2 = ?, b3 = ?, b4 = ?, b5= ? WHERE _id = ?", values);
					}
					database.execSQL("UPDATE equalizer SET preset = 1 WHERE _id = 1");
					database.execSQL("create table if not exists equalizer_ten (_id integer primary key autoincrement ,name text unique not null ,b1 integer not null ," + "b2 integer not null ," + "b3 integer not null ," + "b4 integer not null ," + "b5 integer not null ," + "b6 integer not null ," + "b7 integer not null ," + "b8 integer not null ," + "b9 integer not null ," + "b10 integer not null ," + "preset integer default 0," + "sort integer default 0" + ")");
					insertTenBandPresets(database);
					try {
						ContentValues dbv = new ContentValues();
						dbv.put("name", "My favorite");
						// Renames playlist id 3, the first default playlist id given by
						// insertDefaultPlaylist; a failure here leaves the name as it was.
						database.update("playlist", dbv, "_id = ? ", new String[]{String.valueOf(3)});
					} catch (Exception e) {
						// the playlist keeps its old name
					}
				}
				if (oldVersion <= 6 && oldVersion > 1) {
					database.execSQL("ALTER TABLE mediatbl ADD lrc_margin integer default 0");
				}
				if (oldVersion <= 7) {
					database.execSQL("create table if not exists bookmark (" + "_id integer primary key autoincrement ," + "m_id integer not null," + "name text," + "position integer default 0 ," + "book_time long " + ")");
				}
				if (oldVersion <= 8 && oldVersion > 1) {
					database.execSQL("ALTER TABLE mediatbl ADD audio_track_index integer default -100");
				}
				// Changes the show flag of video rows. Rows with show 0 become 4, except in
				// folders where every type 1 row with show 0 or 1 had show 0; those rows go back
				// to 0.
				if (oldVersion <= 9) {
					try {
						ContentValues dbv = new ContentValues();
						dbv.put("show", 4);
						cursor = database.query("mediatbl", new String[]{"folder_path", "sum(show)"}, "type = 1 and show <= ? ", new String[]{String.valueOf(1)}, "folder_path", null, null);
						ArrayList<MediaSet> list = new ArrayList<MediaSet>();
						if (cursor != null) {
							while (cursor.moveToNext()) {
								MediaSet model = new MediaSet();
								model.name = cursor.getString(0);
								int count = cursor.getInt(1);
								// A zero sum of show means every row counted in that folder had
								// show 0. Example: a folder with show values 0,0 is listed, but
								// one with 0,1 sums to 1 and is not.
								model.pinned = count == 0;
								if (model.pinned) {
									list.add(model);
								}
							}
						}
						// This update is not limited to video rows, so any row with show 0 moves
						// to 4 before the listed folders are set back.
						database.update("mediatbl", dbv, "show = ? ", new String[]{String.valueOf(0)});
						dbv.clear();
						dbv.put("show", 0);
						for (int i = 0; i < list.size(); i++) {
							database.update("mediatbl", dbv, "folder_path = ? and show = ? ", new String[]{list.get(i).name, String.valueOf(4)});
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						AppUtils.closeCursor(cursor);
					}
				}
				if (oldVersion <= 10 && oldVersion > 1) {
					database.execSQL("ALTER TABLE mediatbl ADD audio_sync_offset float default 0.0");
					database.execSQL("ALTER TABLE mediatbl ADD decode_type long default -1");
				}
				if (oldVersion <= 11) {
					// Files starting at version 1 already got media_from from the full table
					// definition, so only later versions need the ALTER.
					if (oldVersion > 1)
						database.execSQL("ALTER TABLE mediatbl ADD media_from int default 0");
					database.execSQL("create table if not exists download (" + "_id integer primary key autoincrement ," + "url text unique not null," + "download_url text unique not null ," + "path text ," + "download_size long default 0," + "total_size long default 0," + "download_date long default 0 ," + "download_state integer default 0 " + ")");
					database.execSQL("create table if not exists watchtb (" + "_id integer primary key autoincrement ," + "url text unique not null," + "name text not null ," + "watch_date long default 0 " + ")");
				}
				if (oldVersion <= 12) {
					database.execSQL("create table if not exists searchtb (" + "_id integer primary key autoincrement ," + "name text unique not null ," + "date long default 0 " + ")");
				}
				break;
		}
	}

	/**
	 * Gives the playlists from the string array consecutive ids from 3 upward and marks each as
	 * type 1. The ids are fixed, so a second call on the same table meets existing primary keys,
	 * and insert returns -1 for each such row rather than throwing.
	 */
	public void insertDefaultPlaylist(SQLiteDatabase database) {
		int id = 3;
		String[] array = context.getResources().getStringArray(R.array.default_playlist);
		if (array != null) {
			ContentValues values = new ContentValues();
			for (String name : array) {
				values.clear();
				values.put("_id", id++);
				values.put("name", name);
				values.put("setup_time", System.currentTimeMillis());
				values.put("type", 1);
				database.insert("playlist", null, values);
			}
		}
	}

	/**
	 * Inserts 23 ten-band presets, each row holding a name resource id followed by ten band
	 * values, all marked as presets. Because names are unique, running it on a table that already
	 * holds these names makes those inserts return -1 without throwing.
	 */
	public void insertTenBandPresets(SQLiteDatabase database) {
		int[][] eqPresetsTen = new int[][]{{AppHelper.effectNameResIds[0], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{AppHelper.effectNameResIds[1], 200, 0, 0, 0, 0, 0, 0, 0, -100, 100},
				{AppHelper.effectNameResIds[2], 0, 0, 0, 0, 0, 0, -600, -600, -600, -700},
				{AppHelper.effectNameResIds[3], 800, 600, 200, 0, 0, -400, -600, -600, 0, 0},
				{AppHelper.effectNameResIds[4], 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
				{AppHelper.effectNameResIds[5], 0, 300, 0, 0, 100, 400, 500, 600, 0, 0},
				{AppHelper.effectNameResIds[6], -200, 500, 400, -200, -200, -100, 200, 300, 100, 400},
				{AppHelper.effectNameResIds[7], 600, 500, 800, 200, 0, 0, 0, 0, 0, 0},
				{AppHelper.effectNameResIds[8], 300, 300, 100, 200, -100, -100, 0, 100, 200, 400},
				{AppHelper.effectNameResIds[9], -100, 0, 0, 100, 400, 300, 100, 0, -100, 100},
				{AppHelper.effectNameResIds[10], 500, 200, -300, -600, -300, 300, 600, 800, 800, 800},
				{AppHelper.effectNameResIds[11], 400, 400, 200, 200, 0, 100, 200, 300, 100, 300},
				{AppHelper.effectNameResIds[12], 600, 400, 600, 200, 0, 0, 0, 0, 0, 0},
				{AppHelper.effectNameResIds[13], 900, 900, 900, 500, 0, 400, 1100, 1100, 1100, 1100},
				{AppHelper.effectNameResIds[14], 1000, 1000, 500, -500, -300, 200, 800, 1000, 1100, 1200},
				{AppHelper.effectNameResIds[15], 200, 200, 0, 0, 200, 300, 400, 500, 0, 0},
				{AppHelper.effectNameResIds[16], 0, 0, 200, 600, 600, 600, 200, 0, 0, 0},
				{AppHelper.effectNameResIds[17], 400, 400, 300, 200, -100, -100, 0, 100, 300, 400},
				{AppHelper.effectNameResIds[18], 400, 300, -400, -600, 0, 0, 300, 400, 400, 500},
				{AppHelper.effectNameResIds[19], -400, 0, 500, 600, 700, 600, 300, 200, 100, 0},
				{AppHelper.effectNameResIds[20], 200, 0, -200, -400, -200, 200, 500, 700, 800, 900},
				{AppHelper.effectNameResIds[21], 0, 300, 0, 0, 100, 400, 500, 300, 0, 100},
				{AppHelper.effectNameResIds[22], 200, 600, 400, 0, -200, -100, 200, 200, 100, 300}};

		ContentValues values = new ContentValues();
		Resources resources = context.getResources();
		// Row layout: index 0 is the name resource id, indices 1 to 10 fill b1 to b10.
		for (int[] p : eqPresetsTen) {
			values.clear();
			values.put("name", resources.getString(p[0]));
			values.put("b1", p[1]);
			values.put("b2", p[2]);
			values.put("b3", p[3]);
			values.put("b4", p[4]);
			values.put("b5", p[5]);
			values.put("b6", p[6]);
			values.put("b7", p[7]);
			values.put("b8", p[8]);
			values.put("b9", p[9]);
			values.put("b10", p[10]);
			values.put("preset", 1);
			database.insert("equalizer_ten", null, values);
		}
	}
}
