/*
 * Moves one item by renaming it in place or into another folder, with the LabeledItem's name as
 * the source path and its label as the target path. FileMover.determineMoveStatus picks the route:
 * moveViaMediaStore updates the media database entry or renames directly, moveViaFile renames on
 * the file system, and moveViaDocumentProvider moves and renames through DocumentsContract. No
 * route copies bytes or deletes the source.
 */
package app.file.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.media.MediaStoreHelper;
import app.media.scan.DocumentFileUtils;
import app.media.scan.MediaScanListener;
import app.schedule.AppHelper;
import app.tasks.ColorMath;
import app.ui2.ItemInfo;
import app.ui2.LabeledItem;
import app.util2.AppUtils;
import app.util2.LogUtil;

import com.prisario.mediaplayer.entity.MediaItem;

import java.io.File;

public final class FileRenameMover extends FileMover {
    public FileRenameMover(MediaItem item) {
        super(item);
    }

    @Override
    public final boolean moveViaDocumentProvider(Context context, FileOperationTask fileOperationTask) {
        ItemInfo info = source;
        try {
            String str = ((LabeledItem) info).getName();
            String newPath = ((LabeledItem) info).getLabel();

            File sourceFile = new File(str);
            // A missing source fails before any provider call; cancellation is checked once,
            // before any folder or document is changed.
            if (!sourceFile.exists()) return false;

            File destFile = new File(newPath);
            String newName = destFile.getName();

            if (FileOperationTask.checkCancelled(fileOperationTask)) return false;

            // A missing target folder is created in its own parent folder before its document URI
            // is resolved.
            if (!destFile.getParentFile().exists()) {
                DocumentsContract.createDocument(context.getContentResolver(), Uri.parse(DocumentFileUtils.getDocumentUri(context, destFile.getParentFile().getParent())), DocumentsContract.Document.MIME_TYPE_DIR, destFile.getParentFile().getName());
            }

            ContentResolver resolver = context.getContentResolver();
            // Each path becomes a document URI; comparing the two parent URIs decides whether the
            // document has to change folders before it is renamed.
            Uri sourceUri = Uri.parse(DocumentFileUtils.getDocumentUri(context, str));
            Uri parentSource = Uri.parse(DocumentFileUtils.getDocumentUri(context, sourceFile.getParent()));
            Uri parentDest = Uri.parse(DocumentFileUtils.getDocumentUri(context, destFile.getParent()));

            if (!parentSource.equals(parentDest)) {
                // moveDocument exists only from Android 7.0, so on older releases the document
                // stays in its folder and only the rename below runs; the result then rests on the
                // final existence check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sourceUri = DocumentsContract.moveDocument(
                            resolver,
                            sourceUri,
                            parentSource,
                            parentDest
                    );
                }
            }

            // Success is judged by the target existing on disk afterwards, and any exception along
            // the way, including from creating the folder, gives false.
            DocumentsContract.renameDocument(resolver, sourceUri, newName);
            return new File(newPath).exists();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean moveViaFile(Context context, FileOperationTask fileOperationTask) {
        File sourceFile = new File(getSourcePath());
        if (!sourceFile.exists())
            return false;

        String destPath = ((LabeledItem) this.source).getLabel();
        if (FileOperationTask.checkCancelled(fileOperationTask))
            return false;

        File destFile = new File(destPath);
        File parent = destFile.getParentFile();
        // Missing target folders are created first because File.renameTo does not create them; the
        // mkdirs result is not checked, so a failure shows up as a false rename.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        return sourceFile.renameTo(new File(destPath)) && new File(destPath).exists();
    }

    @Override
    public final boolean moveViaMediaStore(Context context, FileOperationTask fileOperationTask) {
        LabeledItem labeledItem = (LabeledItem) this.source;
        Uri uri = labeledItem.getUri();
        int updatedRows = 0;

        if (uri == null) {
            String path = labeledItem.getName();
            long id = MediaStoreHelper.queryMediaId(context, path);
            // An id of 0 means no entry was found, so uri stays null and the item falls back to a
            // plain File rename below.
            if (id != 0L) {
                uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(AppUtils.getStorageVolumeName(context, path)), id);
            }
        }

        if (uri == null) {
            boolean inCompany = LogUtil.inCompany;
            return new File(labeledItem.getName()).renameTo(new File(labeledItem.getLabel()));
        }

        try {
            String name = ColorMath.getFileName(labeledItem.getLabel());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, AppHelper.getRelativeParentPath(context, labeledItem.getLabel()));
            updatedRows = context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the old and the new paths are scanned whatever the update returned, so the media
        // database can drop the old entry and index the new one.
        MediaScannerConnection.scanFile(
                context,
                new String[]{labeledItem.getName(), labeledItem.getLabel()},
                null,
                new MediaScanListener()
        );

        // Success needs either at least one updated row or a file present at the target path.
        return updatedRows > 0 || new File(labeledItem.getLabel()).exists();
    }

    @Override
    public final boolean isInsidePath(String path) {
        LabeledItem labeledItem = (LabeledItem) this.source;
        // Either the source or the target must start with the path.
        return labeledItem.getName().startsWith(path) || labeledItem.getLabel().startsWith(path);
    }
}
