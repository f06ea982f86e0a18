/*
 * Static helpers that hide, unhide, move, rename and delete media items, and that keep the list of
 * hidden items. Each file action builds one operation object per item and wraps the list in a
 * FileOperationTask with a wait dialog and callbacks. AppMediaConfig then executes the task, so
 * results arrive through those callbacks, not as return values. Hidden items come from two
 * sources: a JSON file in hideDir, read by readHiddenList and written with the same keys by
 * saveHiddenList, and a database query in loadMediaItems. getHiddenMusic and getHiddenVideos join
 * the two sources.
 */
package app.hidemedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.work.p_2;

import app.common.AppHelper;
import app.file.operation.CopyFileMover;
import app.file.operation.DocumentTreeMover;
import app.file.operation.FileOperationTask;
import app.file.operation.FileRenameMover;
import app.file.operation.RenameOperation;
import app.media.AppMediaConfig;
import app.media.db.HideDbManager;
import app.media.loader.MediaActionHandler;
import app.media.query.MixedMediaQuery;
import app.media4.HideStorage;
import app.media4.MediaScanner;
import app.move.MoveResultCallback;
import app.network.ResourceAdapter;
import app.playback.PlaybackController;
import app.playback2.PlayerManager;
import app.sort.MediaSorter;
import app.ui.misc.PlayerPrefs;
import app.ui.misc.RequestCodes;
import app.unhide.HideOperationCallback;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util2.ObjectStore;
import app.util3.AppUtils;
import app.util4.CommonUtils;

import com.bumptech.glide.e_2;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.LockActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HideMediaUtils {
    /**
     * Built from the external storage root with a trailing separator; both list files,
     * .vlc_hide_music and .vlc_hide_video, live directly inside it.
     */
    public static final String hideDir = Environment.getExternalStorageDirectory() + "/VideoPlayer/VLC_Hide_File/";

    /**
     * 将位于指定目录下的媒体项的路径和文件夹信息改为目标文件夹
     *
     * @param sourceDir    原始目录路径（匹配此目录下的文件）
     * @param targetDir 目标文件夹路径
     * @param items        需要处理的媒体项列表
     */
    public static void moveItemsToFolder(String sourceDir, String targetDir, List items) {
        // Only items whose parent directory string equals sourceDir exactly are rewritten, and
        // only the object fields change. TextUtils.equals also counts two nulls as equal. The file
        // name is kept and placed under targetDir, and folderName receives the full targetDir.
        for (Object obj : items) {
            MediaItem item = (MediaItem) obj;
            // 1. 检查文件是否位于原始目录
            String currentDir = FileUtils.getParentDirectory(item.path);
            if (TextUtils.equals(sourceDir, currentDir)) {
                // 2. 更新文件夹与路径（仅修改对象字段）
                item.folderName = targetDir;
                item.path = targetDir + File.separator + FileUtils.getFileName(item.path, true);
            }
        }
    }

    /**
     * 根据路径匹配媒体项对象
     *
     * @param path 需要查找的媒体项路径
     * @param list 媒体项集合
     * @return 匹配的媒体项对象，未找到返回null
     */
    public static MediaItem findItemByPath(String path, List list) {
        // 1. 遍历集合中的每个媒体项
        for (Object obj : list) {
            // The first match wins. The comparison uses the title field, which readHiddenList
            // fills from the JSON "path" key, the hidden file's location. Every item's title must
            // be non-null, because equals is called on it.
            MediaItem item = (MediaItem) obj;
            // 2. 使用equals方法比较路径
            if (item.title.equals(path)) {
                return item;
            }
        }
        // 3. 未找到匹配项，返回null
        return null;
    }

    /**
     * One operation is built per item, in list order. The three empty lists, together with i and
     * the original list, go to MoveResultCallback. The same arrayList3 instance also goes to
     * HideResultCallback, so both callbacks see one shared list.
     */
    public static void runMediaAction(Activity activity, int i, ArrayList list) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        for (int i2 = 0; i2 < list.size(); i2++) {
            MediaItem mediaItem = (MediaItem) list.get(i2);
            String str = mediaItem.path;
            // A path is rewritten only when it is non-null and HideStorage finds no matching entry
            // for it. Example: "/storage/vol/Movies/a.mp4" split with limit 4 gives ["",
            // "storage", "vol", "Movies/a.mp4"], which becomes <external root>/Movies/a.mp4.
            if (!(str == null || !TextUtils.isEmpty(HideStorage.findMatchingEntry(activity, str)))) {
                // 无法匹配时，将 /storage/xxx/ 开头的路径改到外部存储根目录下
                String[] split = str.split("/", 4);
                if (split.length >= 4 && "storage".equals(split[1])) {
                    str = Environment.getExternalStorageDirectory() + File.separator + split[3];
                }
            }
            // The path is written back even when it is unchanged, so the operations built next
            // read the possibly rewritten value.
            mediaItem.path = str;
            if (!AppHelper.isNougatOrLater()) {
                arrayList4.add(new RenameOperation(mediaItem));
            } else {
                String str2 = mediaItem.title;
                String str3 = HideStorage.hideDir;
                // CopyFileMover is chosen only when path is non-null and outside the external
                // storage root, and title is null or inside that root. Every other combination,
                // including a null path, uses FileRenameMover.
                if ((str2 != null && !str2.contains(Environment.getExternalStorageDirectory().getPath())) || (str = mediaItem.path) == null || str.contains(Environment.getExternalStorageDirectory().getPath())) {
                    arrayList4.add(new FileRenameMover(mediaItem));
                } else {
                    arrayList4.add(new CopyFileMover(mediaItem));
                }
            }
        }
        FileOperationTask fileOperationTask = new FileOperationTask(activity, arrayList4);
        fileOperationTask.requestScope = true;
        fileOperationTask.waitDialog = new MediaActionHandler(27);
        fileOperationTask.callback = new MoveResultCallback(arrayList, arrayList2, i, list, arrayList3);
        fileOperationTask.imageManager = new HideResultCallback(1, arrayList3, activity);
        AppMediaConfig.getInstance().execute(fileOperationTask);
    }

    /**
     * Each item gets a DocumentTreeMover. The progress and result callbacks share the fresh
     * arrayList and the items list, and z reaches only DeleteProgressCallback.
     */
    public static void runTaskForItems(Activity activity, List items, boolean z) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : items) {
            arrayList2.add(new DocumentTreeMover((MediaItem) obj));
        }

        FileOperationTask fileOperationTask = new FileOperationTask(activity, arrayList2);
        fileOperationTask.waitDialog = new MediaActionHandler(27);
        fileOperationTask.callback = new DeleteProgressCallback(items, arrayList, z);
        fileOperationTask.imageManager = new DeleteResultCallback(activity, items, arrayList);

        AppMediaConfig.getInstance().execute(fileOperationTask);
    }

    /**
     * Calls e_2.u on the list with false, then sets the playback queue to the same list and
     * reports player status. Last, it posts a DispatchRunnable with code 0 for the given context.
     */
    public static void deleteItems(Context context, List list) {
        e_2.u(list, false);
        PlaybackController.getInstance().setQueue(list);
        PlayerManager.getInstance().getClass();
        PlayerManager.reportStatus();
        MultiTargetHandler.getInstance().post2(new DispatchRunnable(context, 0));
    }

    /**
     * Items from the music list file come first, followed by the database items; no sorting is
     * applied.
     */
    public static ArrayList getHiddenMusic(boolean z) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(readHiddenList(0));
        arrayList.addAll(loadMediaItems(0, z));
        return arrayList;
    }

    public static ArrayList getHiddenVideos(boolean z) {
        int mediaTypeVideo = 1, reversedOrder = -14;
        // Unlike getHiddenMusic, the joined video list is sorted in place by a sorter built from
        // type 1 and order code -14 before it is returned.
        MediaSorter createSorter = MediaSorter.createSorter(mediaTypeVideo, reversedOrder);
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(readHiddenList(mediaTypeVideo));
        arrayList.addAll(loadMediaItems(mediaTypeVideo, z));
        createSorter.sort(arrayList);
        return arrayList;
    }

    public static List loadMediaItems(int i, boolean z) {
        // The query runs inside a database transaction, and a null target yields an empty list
        // instead of null.
        Object value = HideDbManager.getInstance().runInTransaction(new MixedMediaQuery(i, 2)).target;
        List list;
        if (value == null) {
            list = new ArrayList();
        } else {
            list = (List) value;
        }
        ArrayList arrayList = new ArrayList();
        // For videos only, the names of the pinned sets returned by e_2.g0(1, 4, false) are
        // collected. Each item whose parent directory equals one of those names then gets mode 0.
        if (i == 1) {
            List<MediaSet> loadItemsByType = e_2.g0(1, 4, false);
            for (int i2 = 0; i2 < loadItemsByType.size(); i2++) {
                if (loadItemsByType.get(i2).pinned) {
                    arrayList.add(loadItemsByType.get(i2).name);
                }
            }
        }
        if (i == 1 && !CommonUtils.isEmptyCollection(arrayList)) {
            for (int i3 = 0; i3 < list.size(); i3++) {
                MediaItem mediaItem = (MediaItem) list.get(i3);
                if (arrayList.contains(new File(mediaItem.path).getParent())) {
                    mediaItem.mode = 0;
                }
            }
        }
        ArrayList arrayList2 = new ArrayList();
        // When z is true, list is passed to CommonUtils.moveMatching with predicate p_2(6) and a
        // fresh list; the method returns list itself.
        if (z) {
            CommonUtils.moveMatching(list, arrayList2, new p_2(6));
        }
        return list;
    }

    public static ArrayList readHiddenList(int i) {
        JSONArray jSONArray;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // This is the same pinned-folder lookup as in loadMediaItems, so items from both sources
        // get mode 0 by one rule.
        if (i == 1) {
            List<MediaSet> loadItemsByType = e_2.g0(1, 4, false);
            for (int i2 = 0; i2 < loadItemsByType.size(); i2++) {
                if (loadItemsByType.get(i2).pinned) {
                    arrayList2.add(loadItemsByType.get(i2).name);
                }
            }
        }
        // A type of 0 reads the music file, and any other value reads the video file, matching
        // saveHiddenList.
        String str = i == 0 ? ".vlc_hide_music" : ".vlc_hide_video";
        String readFileText = CommonUtils.readFileText(new File(hideDir, str));
        try {
            // Any failure, such as a missing file, non-JSON text or a non-object entry, ends the
            // loop. The catch then returns the items collected before the failure.
            jSONArray = new JSONArray(readFileText);
            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i3);
                MediaItem mediaItem = new MediaItem();
                // A missing or non-positive _id is replaced by the hash of the stored path.
                // Example: _id -1 with path "x" gives "x".hashCode() = 120. Without a path the
                // stored value is kept.
                int optInt = jSONObject.optInt("_id", 0);
                if (optInt <= 0) {
                    String str2 = jSONObject.optString("path", null);
                    if (str2 != null) {
                        optInt = str2.hashCode();
                    }
                }
                mediaItem.trackNumber = optInt;
                mediaItem.trackNumber = mediaItem.trackNumber;
                // local_id falls back to the id just derived, so mediaId is positive whenever
                // trackNumber is.
                int optInt2 = jSONObject.optInt("local_id", 0);
                if (optInt2 <= 0) {
                    optInt2 = mediaItem.trackNumber;
                }
                mediaItem.mediaId = optInt2;
                mediaItem.displayName = jSONObject.optString("title", "unknown");
                mediaItem.artist = jSONObject.optString("artist", "unknown");
                // The keys map to fields with other names, mirroring saveHiddenList: "path" goes
                // to title, "source_path" to path, "duration" to bucketId, "width" to channels and
                // "height" to sampleRate.
                mediaItem.title = jSONObject.optString("path", "unknown");
                mediaItem.fileSize = jSONObject.optLong("size", 0);
                mediaItem.bucketId = jSONObject.optInt("duration", 0);
                mediaItem.album = jSONObject.optString("album", "unknown");
                mediaItem.addedTime = jSONObject.optLong("albumId", 0);
                mediaItem.genre = jSONObject.optString("genres", "unknown");
                mediaItem.path = jSONObject.optString("source_path", null);
                mediaItem.hidden = jSONObject.optBoolean("oldHidden", true);
                mediaItem.rotation = jSONObject.optInt("year", 0);
                mediaItem.folderName = jSONObject.optString("albumNetPath");
                mediaItem.lyricPath = jSONObject.optString("lrcPath", null);
                mediaItem.orderIndex = jSONObject.optInt("track");
                mediaItem.modifiedTime = jSONObject.optLong("dateTaken", 0);
                mediaItem.channels = jSONObject.optInt("width", 0);
                mediaItem.sampleRate = jSONObject.optInt("height", 0);
                mediaItem.duration = jSONObject.optLong("recentPlayTime", 0);
                mediaItem.bitsPerSample = jSONObject.optInt("rememberTime", 0);
                // Every item read here is marked online and starts with the requested type, which
                // the checks below may refine.
                mediaItem.online = true;
                mediaItem.mediaType = i;
                // A missing source_path, including one dropped on save because it was null, is
                // replaced by a newly generated path from HideStorage.
                if (mediaItem.path == null) {
                    mediaItem.path = HideStorage.newPhotoFilePath();
                }
                // A video keeps type 1 only with positive width and height. A music item keeps
                // type 0 only with a non-blank album and artist.
                if (mediaItem.isVideo() && mediaItem.channels > 0 && mediaItem.sampleRate > 0) {
                    mediaItem.mediaType = 1;
                } else if (mediaItem.isMusic() && !CommonUtils.isBlank(mediaItem.album) && !CommonUtils.isBlank(mediaItem.artist)) {
                    mediaItem.mediaType = 0;
                }
                if (!arrayList2.isEmpty() && mediaItem.isVideo() && mediaItem.path != null && arrayList2.contains(new File(mediaItem.path).getParent())) {
                    mediaItem.mode = 0;
                }
                // Entries whose hidden file, held in title, no longer exists on disk are dropped
                // from the result without an error.
                if (FileUtils.fileExists(mediaItem.title)) {
                    arrayList.add(mediaItem);
                }
            }
        } catch (Exception unused) {
            boolean inCompany = LogUtil.inCompany;
        }
        return arrayList;
    }

    public static void unhideItems(Activity activity, List items, int position, boolean z) {
        // The file operations run only when a lock password exists and either a security question
        // is set or the QUESTION_SKIP preference is true. Otherwise both passwords are cleared and
        // the lock screen is opened.
        if (AppUtils.hasLockPassword() && (AppUtils.hasSecurityQuestion() || PlayerPrefs.getInstance().prefs.getBoolean("QUESTION_SKIP", false))) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            for (int i = 0; i < items.size(); i++) {
                MediaItem mediaItem = (MediaItem) items.get(i);
                if (!AppHelper.isNougatOrLater()) {
                    arrayList4.add(new RenameOperation(mediaItem));
                } else {
                    arrayList4.add(new FileRenameMover(mediaItem));
                }
            }
            FileOperationTask fileOperationTask = new FileOperationTask(activity, arrayList4);
            fileOperationTask.waitDialog = new MediaActionHandler(27);
            fileOperationTask.requestScope = true;
            fileOperationTask.callback = new HideOperationCallback(activity, arrayList, arrayList2, position, items, arrayList3);
            fileOperationTask.imageManager = new HideResultCallback(activity, arrayList3);
            AppMediaConfig.getInstance().execute(fileOperationTask);
            return;
        }
        PlayerPrefs.getInstance().setSafePassword("");
        PlayerPrefs.getInstance().setHidePassword("");
        Intent intent = new Intent(activity, LockActivity.class);
        // A copy of the list is stored, so later changes to the caller's list do not alter what is
        // stored under "hide_list". The item objects themselves are shared.
        ObjectStore.put(new ArrayList(items), "hide_list");
        activity.startActivityForResult(intent, RequestCodes.lockRequest);
        // z is applied only on the lock-screen path; the file-operation path never touches
        // AppHelper.isInitialized.
        if (z) {
            AppHelper.isInitialized = true;
        }
    }

    public static void changeItemFolder(Context context, MediaItem mediaItem, String str, boolean z) {
        // The one-element array gives the cancel handler and RenameTask one shared, mutable
        // boolean.
        boolean[] zArr = {false};
        ArrayList arrayList = new ArrayList();
        // The new value is set before the operation is built, so RenameOperation sees it (as the
        // target it reads through getLabel, like hideItems).
        mediaItem.path = str;
        arrayList.add(new RenameOperation(mediaItem));
        FileOperationTask fileOperationTask = new FileOperationTask(context, arrayList);
        fileOperationTask.waitDialog = new MediaActionHandler(27);
        // Unlike the other helpers, requestScope here comes from the caller's z.
        fileOperationTask.requestScope = z;
        fileOperationTask.cancelFlag = new ResourceAdapter(zArr, 13);
        fileOperationTask.callback = new MediaScanner(mediaItem, str, 14);
        fileOperationTask.imageManager = new RenameTask(zArr, context, mediaItem, str);
        AppMediaConfig.getInstance().execute(fileOperationTask);
    }

    /**
     * Overwrites the file for the type: 0 writes the music file, any other value writes the video
     * file. Keys must match readHiddenList. The online, mediaType and mode fields are not saved.
     * Answers whether the file was written.
     */
    public static boolean saveHiddenList(int mediaType, List items) {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                MediaItem mediaItem = (MediaItem) it.next();
                JSONObject jSONObject = new JSONObject();
                int i = mediaItem.mediaId;
                int i2 = 0;
                // A non-positive mediaId is stored as 0, which readHiddenList later replaces with
                // the derived _id.
                if (i <= 0) {
                    i = 0;
                }
                jSONObject.put("local_id", i);
                int i3 = mediaItem.trackNumber;
                String str = "_id";
                // A non-zero trackNumber, including a negative one, is stored as is;
                // readHiddenList rehashes any value of zero or below. A zero becomes the title's
                // hash, or 0 when title is null.
                if (!(i3 == 0)) {
                    jSONObject.put(str, i3);
                } else {
                    if (mediaItem.title != null) {
                        i2 = mediaItem.title.hashCode();
                    }
                    jSONObject.put(str, i2);
                }
                // JSONObject.put with a null value removes the key. On reading, a null string
                // field therefore comes back as "unknown", and a null source_path comes back as a
                // newly generated path.
                jSONObject.put("title", mediaItem.displayName);
                jSONObject.put("artist", mediaItem.artist);
                jSONObject.put("path", mediaItem.title);
                jSONObject.put("source_path", mediaItem.path);
                jSONObject.put("oldHidden", mediaItem.hidden);
                jSONObject.put("size", mediaItem.fileSize);
                jSONObject.put("duration", mediaItem.bucketId);
                jSONObject.put("album", mediaItem.album);
                jSONObject.put("albumId", mediaItem.addedTime);
                jSONObject.put("genres", mediaItem.genre);
                jSONObject.put("year", mediaItem.rotation);
                jSONObject.put("albumNetPath", mediaItem.folderName);
                jSONObject.put("lrcPath", mediaItem.lyricPath);
                jSONObject.put("track", mediaItem.orderIndex);
                jSONObject.put("recentPlayTime", mediaItem.duration);
                jSONObject.put("rememberTime", mediaItem.bitsPerSample);
                jSONObject.put("dateTaken", mediaItem.modifiedTime);
                jSONObject.put("width", mediaItem.channels);
                jSONObject.put("height", mediaItem.sampleRate);
                jSONArray.put(jSONObject);
            }
            String str = mediaType == 0 ? ".vlc_hide_music" : ".vlc_hide_video";
            File file = new File(hideDir, str);
            // The file is created first, and the whole array then replaces its contents, so the
            // list passed in becomes the complete hidden list for that type.
            FileUtils.createFile(file.getAbsolutePath(), false);
            return CommonUtils.writeStringToFile(file, jSONArray.toString());
        } catch (Exception unused) {
            boolean inCompany = LogUtil.inCompany;
            return false;
        }
    }
}
