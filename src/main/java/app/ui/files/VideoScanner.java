/*
 * Builds the children of a folder node by listing either a Storage Access Framework tree or a
 * plain filesystem directory. Subfolders become unloaded GroupNodes, and files whose extension is
 * in VIDEO_TYPES become ItemNodes; other files are left out. Each video reuses the MediaItem
 * stored in the media database for that folder when the item's title equals the file's URI or
 * absolute path. Otherwise a MediaItem is built from the file's own metadata. The folder's
 * subfolder and video counts are updated, and the list is sorted with comparator and set as the
 * node's children. DirectoryViewHolder.run calls loadFolder on a background executor.
 */
package app.ui.files;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.document.AdBase;
import app.documentfile.TreeDocumentFile;
import app.media.db.MediaDbManager;
import app.playlist.tree.GroupNode;
import app.playlist.tree.ItemNode;
import app.playlist.tree.PlaylistNode;
import app.util2.ActivityLifecycleTracker;
import app.video.FolderVideoQuery;

public abstract class VideoScanner {
    /**
     * Both listing branches share this comparator, so the same instance orders every folder's
     * children.
     */
    public static final androidx.coordinatorlayout.widget.FileListComparator comparator =
            new androidx.coordinatorlayout.widget.FileListComparator(5);

    /**
     * Keys are lowercase extensions without the dot, so getVideoType lowercases the suffix before
     * lookup; every entry maps to type 1.
     */
    public static final HashMap VIDEO_TYPES;

    static {
        VIDEO_TYPES = new HashMap();
        Integer videoType = Integer.valueOf(1);
        VIDEO_TYPES.put("3gp", videoType);
        VIDEO_TYPES.put("3gpp", videoType);
        VIDEO_TYPES.put("3g2", videoType);
        VIDEO_TYPES.put("3gpp2", videoType);
        VIDEO_TYPES.put("mp4", videoType);

        VIDEO_TYPES.put("mpg4", videoType);
        VIDEO_TYPES.put("mpe", videoType);
        VIDEO_TYPES.put("mpeg", videoType);
        VIDEO_TYPES.put("mpg", videoType);
        VIDEO_TYPES.put("mov", videoType);
        VIDEO_TYPES.put("m4u", videoType);
        VIDEO_TYPES.put("m4v", videoType);
        VIDEO_TYPES.put("asf", videoType);
        VIDEO_TYPES.put("avi", videoType);
        VIDEO_TYPES.put("mkv", videoType);
        VIDEO_TYPES.put("flv", videoType);
        VIDEO_TYPES.put("swf", videoType);
        VIDEO_TYPES.put("vob", videoType);
        VIDEO_TYPES.put("wmv", videoType);
        VIDEO_TYPES.put("rmvb", videoType);

    }

    /**
     * Takes the text after the last dot as the extension: "Clip.MP4" gives "mp4" and returns 1,
     * while "notes" and "file." return -1. The dot may sit in a folder name, so "/a.b/movie" looks
     * up "b/movie" and also returns -1.
     */
    public static int getVideoType(String filePath) {
        int index = filePath.lastIndexOf(".");
        if (index >= 0) {
            index++;
            String suffix = filePath.substring(index).toLowerCase();
            Integer type = (Integer) VIDEO_TYPES.get(suffix);
            if (type != null) {
                return type.intValue();
            }
        }
        return -1;
    }

    public static void loadFolder(Context context, GroupNode node) {
        // media items stored for this folder
        List<MediaItem> list;
        // Serializes database reads when several folder rows are scanned at once on the executor.
        synchronized (VideoScanner.class) {
            Object result = MediaDbManager.getInstance().runInTransaction(new FolderVideoQuery(node.path)).target;
            // A null query result is treated as no stored items, so every video then gets a
            // freshly built MediaItem.
            list = result == null ? new ArrayList<>() : (List<MediaItem>) result;
        }
        List<PlaylistNode> nodeList = new ArrayList<>();

        // Storage Access Framework tree URI or plain file path
        if (node.path.contains("com.android.externalstorage.documents/tree/")) {

            AdBase documentFile = node.documentFile;
            // Subfolder nodes made below carry their own document file. Only a node created from a
            // bare tree URI string needs one built here, from the tree URI and its root document
            // id.
            if (documentFile == null) {
                Uri uri = Uri.parse(node.path);
                uri = DocumentsContract.buildDocumentUriUsingTree(uri,
                        DocumentsContract.getTreeDocumentId(uri));

                documentFile = new TreeDocumentFile(null, context, uri, 1);
            }

            if (documentFile.isDirectory()) {
                AdBase[] listFiles = documentFile.listFiles();
                if (listFiles != null) {
                    // Counts are written back only when the listing succeeds; otherwise the node
                    // keeps its previous counts.
                    int dirCount = 0, listSize = 0;
                    for (AdBase child : listFiles) {
                        if (child.isDirectory()) {
                            dirCount++;
                            GroupNode groupNode = new GroupNode(node);
                            groupNode.path = child.getUri().toString();
                            groupNode.setTitle(child.getName());
                            // New subfolders start unloaded, so their own rows queue a scan when
                            // bound.
                            groupNode.loaded = false;
                            groupNode.documentFile = child;
                            nodeList.add(groupNode);

                        } else if (getVideoType(child.getName()) != -1) {

                            listSize++;
                            ItemNode itemNode = new ItemNode(node);
                            itemNode.path = child.getUri().toString();
                            itemNode.setTitle(child.getName());

                            MediaItem item = null;
                            for (MediaItem mediaItem1 : list) {
                                // Matching is by exact string equality between the child's URI and
                                // the stored item's title.
                                if (child.getUri().toString().equals(mediaItem1.title)) {
                                    item = mediaItem1;
                                    break;
                                }
                            }

                            if (item == null) {
                                // Items not found in the stored list are assembled from the
                                // document's size, name and modification time, with the parent's
                                // URI as folderName when it has one.
                                item = new MediaItem();
                                item.mediaId = -6;
                                item.fileSize = child.getSize();
                                item.displayName = child.getName();
                                item.modifiedTime = child.getLastModified();
                                if (documentFile.getUri() != null) {
                                    item.folderName = documentFile.getUri().toString();
                                }
                                item.album = "Unknown";
                                item.artist = "Unknown";
                                item.genre = "Unknown";

                                item.title = child.getUri().toString();

                                // duration is read by preparing the file; 1 when that fails
                                Uri uri = child.getUri();
                                // Preparing the file synchronously yields its duration in
                                // milliseconds, which is stored in bucketId. If setting the source
                                // or preparing throws, bucketId stays 1. release runs in finally
                                // so the player is freed on both paths.
                                int length = 1;
                                MediaPlayer mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.setDataSource(ActivityLifecycleTracker.getInstance().getApplication(), uri);
                                    mediaPlayer.prepare();
                                    length = mediaPlayer.getDuration();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    mediaPlayer.release();
                                }

                                item.bucketId = length;
                                item.mediaType = getVideoType(child.getName());
                            }
                            itemNode.item = item;
                            nodeList.add(itemNode);
                        }
                    }
                    node.folderCount = dirCount;
                    node.videoCount = listSize;
                }
            }
            Collections.sort(nodeList, comparator);
        } else {

            File parentFile = new File(node.path);
            // A hidden folder is not listed at all and ends with an empty child list. Hidden
            // children are skipped below, unlike in the tree branch, which has no such check.
            if (!parentFile.isHidden()) {
                if (parentFile.isDirectory()) {
                    String[] listNames = parentFile.list();
                    if (listNames != null) {
                        int dirCount = 0, listSize = 0;
                        for (String fileName : listNames) {
                            File child = new File(parentFile, fileName);
                            if (!child.isHidden()) {
                                if (child.isDirectory()) {
                                    dirCount++;
                                    GroupNode groupNode = new GroupNode(node);
                                    groupNode.path = child.getAbsolutePath();
                                    groupNode.setTitle(child.getName());
                                    groupNode.loaded = false;
                                    nodeList.add(groupNode);

                                } else if (getVideoType(child.getName()) != -1) {

                                    listSize++;
                                    ItemNode itemNode = new ItemNode(node);
                                    itemNode.path = child.getAbsolutePath();
                                    itemNode.setTitle(child.getName());

                                    MediaItem item = null;
                                    for (MediaItem mediaItem1 : list) {
                                        // Uses the same exact-title match as the tree branch,
                                        // keyed on the absolute path.
                                        if (child.getAbsolutePath().equals(mediaItem1.title)) {
                                            item = mediaItem1;
                                            break;
                                        }
                                    }

                                    if (item == null) {
                                        item = new MediaItem();
                                        item.mediaId = -6;
                                        item.fileSize = child.length();
                                        item.displayName = child.getName();
                                        item.modifiedTime = child.lastModified();
                                        item.album = "Unknown";
                                        item.artist = "Unknown";
                                        item.genre = "Unknown";

                                        // Plain files are not prepared, so their bucketId is
                                        // always 1 rather than a duration.
                                        int bucketId = 1;

                                        item.bucketId = bucketId;
                                        item.mediaType = getVideoType(child.getName());

                                        item.title = child.getAbsolutePath();
                                    }

                                    itemNode.item = item;
                                    nodeList.add(itemNode);
                                }
                            }
                        }
                        node.folderCount = dirCount;
                        node.videoCount = listSize;
                    }
                }
                Collections.sort(nodeList, comparator);
            }
        }

        // Replaces the children in both branches, including with an empty list when the folder
        // could not be read.
        node.setChildren(nodeList);
    }
}
