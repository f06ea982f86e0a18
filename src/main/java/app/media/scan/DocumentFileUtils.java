/*
 * Deletes files on the second storage volume through the Storage Access Framework by turning
 * filesystem paths into document URIs under a tree URI kept in preferences. getDocumentUri does
 * that mapping. deleteDocumentFile uses it to delete one file and then its parent if that is left
 * empty. deleteWithCancel applies deleteDocumentFile to a plain file, or to each path listed for a
 * directory. deleteDocumentTree instead walks the tree by name from the root of the SD card path.
 */
package app.media.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.document.AdBase;
import app.documentfile.TreeDocumentFile;
import app.file.operation.FileOperationTask;
import app.media.MediaStoreHelper;
import app.schedule.AppHelper;
import app.util2.LogUtil;

import java.io.File;
import java.util.List;

public abstract class DocumentFileUtils {
    public static final int TYPE_EXTERNAL = 0;
    private static final String TAG = "robin_" + DocumentFileUtils.class.getSimpleName();

    /**
     * Maps a path on the secondary storage volume to a document URI under the stored tree URI.
     */
    public static String getDocumentUri(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        List<String> volumes = AppHelper.getStorageVolumes(context);
        String documentUri = MediaHelper.getInstance().preferences.getString("key_document_uri", null);
        // The second entry of the volume list is the volume mapped here; with fewer than two
        // volumes or no stored tree URI there is nothing to map to.
        if (volumes == null || volumes.size() < 2 || TextUtils.isEmpty(documentUri)) {
            return null;
        }
        // The volume root on its own would otherwise leave an empty remainder and be rejected by
        // the emptiness check below.
        if (volumes.get(1).equals(path)) {
            path = android.support.v4.media.b_2.p(path).append(File.separator).toString();
        }
        try {
            // Strips the volume prefix by length and encodes each separator as %2F, so volume "/v"
            // and path "/v/Music/a.mp3" give "%2FMusic%2Fa.mp3"; a path shorter than the volume
            // path throws here and keeps its original value.
            path = path.substring(volumes.get(1).length()).replaceAll(File.separator, "%2F");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // One part covers a tree URI with no encoded colon or one ending in it, since split drops
        // trailing empty strings; two parts give the granted folder in split[1]; more are
        // rejected.
        String[] split = documentUri.split("%3A");
        if (split.length == 0) {
            return null;
        }
        boolean debug = LogUtil.debug;
        if (split.length == 1) {
            // The whole encoded remainder follows the tree id: tree "VOL%3A" and "%2Fa.mp3" give
            // ".../tree/VOL%3A/document/VOL%3A%2Fa.mp3".
            return "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + path;
        }
        if (split.length != 2) {
            return null;
        }
        String subPath = split[1];
        // For subPath "Music" and path "%2FMusic%2Fa.mp3", the match is at 3, leaving
        // "%2Fa.mp3". Only a match right after the leading separator counts.
        int index = path.startsWith("%2F" + subPath) ? "%2F".length() : -1;
        if (index >= 0) {
            // The folder name is cut from the front, so tree "VOL%3AMusic" and "%2FMusic%2Fa.mp3"
            // give ".../document/VOL%3AMusic%2Fa.mp3".
            return "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + path.substring(subPath.length() + index);
        }
        // A path outside the granted folder has no document URI.
        return null;
    }

    /**
     * path must begin with the SD card path plus a separator, because that prefix is removed by
     * length before splitting on "/".
     */
    public static void deleteDocumentTree(Context context, String path) {
        String string = AppHelper.getSdCardPath(context) + File.separator;
        String[] split = path.substring(string.length()).split("/");
        String documentUri = getDocumentUri(context, string);
        AdBase dFile = null;
        try {
            Uri uri = Uri.parse(documentUri);
            // Only the tree part of the mapped URI is used: its tree document id becomes the
            // starting directory of the walk.
            dFile = new TreeDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri)), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or unparsable URI throws above, leaving dFile null, and nothing is deleted.
        if (dFile != null) {
            for (String str : split) {
                if (!TextUtils.isEmpty(str) && dFile != null) {
                    AdBase[] dFiles = dFile.listFiles();
                    AdBase dFileNext = null;
                    int length = dFiles.length;
                    int index = 0;
                    // Linear search of the current directory's children for an exact name match.
                    while (true) {
                        if (index >= length) {
                            break;
                        }
                        AdBase child = dFiles[index];
                        if (!str.equals(child.getName())) {
                            index++;
                        } else {
                            dFileNext = child;
                            break;
                        }
                    }
                    // A missing segment is created as a directory so the walk can go on; if that
                    // yields null, the remaining segments are skipped and nothing is deleted.
                    if (dFileNext == null) {
                        dFileNext = dFile.createDirectory(str);
                    }
                    dFile = dFileNext;
                }
            }
            if (dFile != null) {
                // The node reached for the last segment is removed; an empty remainder leaves the
                // walk at the tree root, which is then the target.
                dFile.deleteQuietly();
            }
        }
    }

    /**
     * Returns false for a missing path, on cancellation, and when nothing was deleted.
     */
    public static boolean deleteWithCancel(Context context, String path, FileOperationTask task) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return deleteDocumentFile(context, path);
        }
        // The directory is emptied from the paths MediaStoreHelper returns for it, not from a
        // filesystem listing, so files it does not return stay in place.
        List<String> paths = MediaStoreHelper.getInstance().getFilePathsInBucket(path);
        if (paths.isEmpty()) {
            return false;
        }
        int deleted = 0;
        for (String filePath : paths) {
            // Cancellation is polled before each file and returns false even if some files were
            // already deleted.
            if (FileOperationTask.checkCancelled(task)) {
                return false;
            }
            if (deleteDocumentFile(context, filePath)) {
                deleted++;
            }
        }
        // True when at least one file went away, so deleting 3 of 5 still gives true.
        return deleted > 0;
    }

    /**
     * The argument is used as a filesystem path. True means the file existed when called and no
     * longer exists afterwards.
     */
    public static boolean deleteDocumentFile(Context context, String documentUri) {
        TreeDocumentFile dfPath;
        TreeDocumentFile dfFile = null;
        if (TextUtils.isEmpty(documentUri)) {
            return false;
        }
        // A path that does not exist returns false without touching the tree.
        File uriFile = new File(documentUri);
        if (uriFile.exists()) {
            String treeUri;
            if (TextUtils.isEmpty(documentUri) || TextUtils.isEmpty(treeUri = getDocumentUri(context, documentUri))) {
                dfPath = null;
            } else {
                dfPath = new TreeDocumentFile(null, context, Uri.parse(treeUri), 0);
            }
            // With no document URI (path outside the grant, or no second volume), the tree delete
            // is skipped and only the existence check decides.
            if (dfPath != null) {
                dfPath.deleteQuietly();
            }
            // Only one level up: deleting /v/A/b.mp3 when A held nothing else also removes A, and
            // a parent whose listing returns null counts as empty.
            File parentFile = new File(uriFile.getParent());
            if (parentFile.exists()) {
                File[] files = parentFile.listFiles();
                if (files == null || files.length == 0) {
                    String parentPath = parentFile.getPath();
                    if (!TextUtils.isEmpty(parentPath)) {
                        String parentUri = getDocumentUri(context, parentPath);
                        if (!TextUtils.isEmpty(parentUri)) {
                            dfFile = new TreeDocumentFile(null, context, Uri.parse(parentUri), 0);
                        }
                    }
                    if (dfFile != null) {
                        dfFile.deleteQuietly();
                    }
                }
            }
            // Success is judged by the filesystem; the outcome of the document delete is not read.
            return !uriFile.exists();
        }
        return false;
    }
}
