/*
 * Moves one item to a new path, using the LabeledItem's name as the source path and its label as
 * the target path. FileMover.determineMoveStatus picks among the three routes: the file and
 * document-provider routes copy the bytes and then delete the original, while the media-store
 * route updates the media database entry and can fall back to a plain rename or to moveViaFile.
 * Each route checks the task for cancellation between steps and reports success as a boolean.
 */
package app.file.operation;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.media.MediaStoreHelper;
import app.media.MimeTypes;
import app.media.scan.DocumentFileUtils;
import app.schedule.AppHelper;
import app.tasks.ColorMath;
import app.ui2.LabeledItem;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util3.AppUtils;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class CopyFileMover extends FileMover {
    public CopyFileMover(MediaItem item) {
        super(item);
    }

    // Copies the file into the target folder through the document provider, then deletes the source
    @Override
    public final boolean moveViaDocumentProvider(Context context, FileOperationTask fileOperationTask) {
        // The cast assumes source is a LabeledItem; getName() is the current path and getLabel()
        // the target path.
        LabeledItem lrcPath = (LabeledItem) this.source;
        File oldLrcFile = new File(lrcPath.getName());
        File newLrcFile = new File(lrcPath.getLabel());

        if (oldLrcFile.exists()) {

            if (FileOperationTask.checkCancelled(fileOperationTask)) return false;

            ContentResolver contentResolver = context.getContentResolver();

            int typeExternal = DocumentFileUtils.TYPE_EXTERNAL;
            String finalPath = null;

            // Only a move to a different folder does any work here; when both paths share a
            // parent, finalPath stays null and the method returns false.
            if (oldLrcFile.exists() && !oldLrcFile.getParent().equals(newLrcFile.getParent())) {
                String newFileName = ColorMath.getFileName(newLrcFile.getPath());
                String mimeType = MimeTypes.getMimeTypeForFile(newLrcFile.getPath()).mimeType;

                if (mimeType.equals("*/*")) {
                    newFileName = ColorMath.getFileName(oldLrcFile.getPath());
                    mimeType = MimeTypes.getMimeTypeForFile(oldLrcFile.getPath()).mimeType;
                }

                String newParentUri = DocumentFileUtils.getDocumentUri(context, newLrcFile.getParent());

                // The parent's document URI is resolved before a missing target folder is created
                // in its own parent folder.
                if (!newLrcFile.getParentFile().exists()) {
                    if (FileOperationTask.checkCancelled(fileOperationTask)) return false;
                    try {
                        String grandParentUri = DocumentFileUtils.getDocumentUri(context, newLrcFile.getParentFile().getParent());
                        DocumentsContract.createDocument(contentResolver, Uri.parse(grandParentUri), DocumentsContract.Document.MIME_TYPE_DIR, newLrcFile.getParentFile().getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Uri createdFileUri;
                try {
                    if (FileOperationTask.checkCancelled(fileOperationTask)) return false;
                    // A null URI or any exception from creating the target document ends the move
                    // with false before the source is touched.
                    createdFileUri = DocumentsContract.createDocument(contentResolver, Uri.parse(newParentUri), mimeType, newFileName);
                    if (createdFileUri == null) return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

                boolean copied = false;
                InputStream in = null;
                OutputStream out = null;

                try {
                    in = new FileInputStream(oldLrcFile);
                    out = contentResolver.openOutputStream(createdFileUri);

                    // Cancellation is checked before each 1024-byte chunk is written, so a cancel
                    // leaves a partial target document, copied false and the source kept.
                    boolean cancelled = false;
                    if (out != null) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = in.read(buffer, 0, 1024)) != -1) {
                            if (fileOperationTask != null && FileOperationTask.checkCancelled(fileOperationTask)) {
                                cancelled = true;
                                break;
                            }
                            out.write(buffer, 0, bytesRead);
                        }
                    }
                    copied = !cancelled;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Flush and each close sit in their own try blocks so a failure in one still
                    // lets the other streams close.
                    try {
                        if (out != null) {
                            out.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (out != null) out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (in != null) in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (copied) {
                    // The direct file delete is tried first and the document-provider delete is
                    // the fallback; finalPath is set whenever the copy succeeded, whatever the
                    // deletes return.
                    if (!AppUtils.deleteFilesCancellable(oldLrcFile.getPath(), null)) {
                        DocumentFileUtils.deleteWithCancel(context, oldLrcFile.getPath(), null);
                    }

                    finalPath = newLrcFile.getPath();
                }
            }

            return !TextUtils.isEmpty(finalPath);
        }
        return false;
    }

    // Copies the file into the target folder, then deletes the source; a failed copy removes the target
    @Override
    public final boolean moveViaFile(Context context, FileOperationTask fileOperationTask) {
        LabeledItem lrcPath = (LabeledItem) this.source;
        File oldLrcFile = new File(lrcPath.getName());
        File newLrcFile = new File(lrcPath.getLabel());

        // The target file is created before any check, which is why the existence test below sees
        // it; a missing source still makes the method return false.
        FileUtils.createFile(lrcPath.getLabel(), false);

        if (oldLrcFile.exists() && newLrcFile.exists()) {

            if (FileOperationTask.checkCancelled(fileOperationTask)) return false;

            boolean success = false;
            String finalDestPath = null;

            if (oldLrcFile.exists() && newLrcFile.exists()) {
                String sourcePath = oldLrcFile.getPath();
                String destPath = newLrcFile.getPath();

                // As in the document route, a target in the source's own folder gets no copy and a
                // false result.
                if (!oldLrcFile.getParent().equals(newLrcFile.getParent())) {
                    InputStream in = null;
                    OutputStream out = null;

                    try {
                        in = new FileInputStream(sourcePath);
                        out = new FileOutputStream(destPath);

                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        boolean cancelled = false;

                        // Cancellation is checked before each 8192-byte chunk; a cancel or an I/O
                        // error leaves success false, and then the partly written target is
                        // deleted while the source is kept.
                        while ((bytesRead = in.read(buffer)) != -1) {
                            if (FileOperationTask.checkCancelled(fileOperationTask)) {
                                cancelled = true;
                                break;
                            }
                            out.write(buffer, 0, bytesRead);
                        }

                        success = !cancelled;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) out.flush();
                            if (out != null) out.close();
                            if (in != null) in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (success) {
                        // Here the fallback delete receives the task, so it can be cancelled,
                        // unlike the direct delete before it.
                        if (!AppUtils.deleteFilesCancellable(sourcePath, null)) {
                            DocumentFileUtils.deleteWithCancel(context, sourcePath, fileOperationTask);
                        }
                        finalDestPath = destPath;
                    } else {
                        AppUtils.deleteFile(destPath);
                    }
                }
            }

            return !TextUtils.isEmpty(finalDestPath);
        }
        return false;
    }

    @Override
    public final boolean moveViaMediaStore(Context context, FileOperationTask fileOperationTask) {
        // The item's own URI is preferred; otherwise the entry is looked up by the source path,
        // and with no entry at all the move is a plain File rename.
        Uri mediaStoreUri = ((LabeledItem) this.source).getUri();
        
        if (mediaStoreUri == null) {
            mediaStoreUri = MediaStoreHelper.getContentUriForPath(context, ((LabeledItem) this.source).getName());
        }
        
        if (mediaStoreUri == null) {
            boolean inCompany = LogUtil.inCompany;
            return new File(((LabeledItem) this.source).getName()).renameTo(new File(((LabeledItem) this.source).getLabel()));
        }
        
        // Without all-files access, a source outside the primary storage root is moved by copying
        // instead; for root /storage/emulated/0 and source /storage/ABCD-1234/a.lrc the prefix
        // test fails and moveViaFile runs.
        boolean isExternalStorage = Environment.isExternalStorageManager();
        if (!isExternalStorage) {
            String oldPath = ((LabeledItem) this.source).getName();
            // Lazily cache the primary external storage path
            if (FileUtils.cachedRoot == null) {
                // Double-checked locking on FileUtils.lock lets concurrent callers compute the
                // root only once.
                synchronized (FileUtils.lock) {
                    if (FileUtils.cachedRoot == null) {
                        FileUtils.cachedRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                    }
                }
            }
            String storagePath = FileUtils.cachedRoot;
            boolean isOnSdcard = storagePath != null && !oldPath.startsWith(storagePath);
            if (isOnSdcard) {
                return moveViaFile(context, fileOperationTask);
            }
        }
        
        String label = ((LabeledItem) this.source).getLabel();
        
        int updateResult = 0;
        try {
            String displayName = ColorMath.getFileName(label);
            ContentValues values = new ContentValues();
            // The update sets the entry's display name and relative folder, both derived from the
            // target path, so the media store relocates the file itself.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            String parentDir = AppHelper.getRelativeParentPath(context, label);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, parentDir);
            updateResult = context.getContentResolver().update(mediaStoreUri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Zero updated rows or an exception still count as success when a file already exists at
        // the target path.
        if (updateResult <= 0) {
            return new File(label).exists();
        }
        return true;
    }

    @Override
    public final boolean isInsidePath(String path) {
        LabeledItem labeledItem = (LabeledItem) this.source;
        // Either the source or the target must start with the path.
        return labeledItem.getName().startsWith(path) || labeledItem.getLabel().startsWith(path);
    }
}
