/*
 * A FileMover that renames or moves one file described by a LabeledItem: getName holds the current
 * path, getLabel the new path and getSubtitle an optional MIME type. It offers three independent
 * routes: document-provider move and rename, plain File.renameTo, and a MediaStore display-name
 * update. Each route returns false rather than throwing. The two file-based routes also stop early
 * when the owning task is cancelled.
 */
package app.file.operation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.media.MediaStoreHelper;
import app.media.scan.DocumentFileUtils;
import app.tasks.ColorMath;
import app.ui2.LabeledItem;
import app.util2.AppUtils;
import app.util2.LogUtil;

import java.io.File;

public final class RenameOperation extends FileMover {
    public RenameOperation(LabeledItem item) {
        super(item);
    }

    /**
     * A prefix test on the source path and on the target path. Both are textual, so "/a/b" also
     * matches "/a/bc".
     */
    @Override
    public final boolean isInsidePath(String parentPath) {
        LabeledItem item = (LabeledItem) this.source;
        return item.getName().startsWith(parentPath) || item.getLabel().startsWith(parentPath);
    }

    @Override
    public final boolean moveViaDocumentProvider(Context context, FileOperationTask task) {
        LabeledItem item = (LabeledItem) this.source;
        try {
            String sourcePath = item.getName();
            String targetPath = item.getLabel();
            File sourceFile = new File(sourcePath);
            // A missing source fails before the cancellation check, so that check can block on a
            // paused task only when there is work to do.
            if (!sourceFile.exists()) {
                return false;
            }
            File targetFile = new File(targetPath);
            String targetName = targetFile.getName();
            if (FileOperationTask.checkCancelled(task)) {
                return false;
            }
            // A target path with no parent directory makes getParentFile return null; the
            // exception is caught and the method returns false.
            if (!targetFile.getParentFile().exists()) {
                createDocumentDirs(context, targetFile.getParentFile());
            }
            ContentResolver resolver = context.getContentResolver();
            Uri sourceDoc = Uri.parse(DocumentFileUtils.getDocumentUri(context, sourcePath));
            Uri sourceParentDoc = Uri.parse(DocumentFileUtils.getDocumentUri(context, sourceFile.getParent()));
            Uri targetParentDoc = Uri.parse(DocumentFileUtils.getDocumentUri(context, targetFile.getParent()));
            // The document is moved only when the parent folders differ, and only on Android 7.0
            // and later. On older versions it is just renamed inside its source folder.
            // moveDocument returns the moved document's new URI, which the rename then uses.
            if (!sourceParentDoc.equals(targetParentDoc) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sourceDoc = DocumentsContract.moveDocument(resolver, sourceDoc, sourceParentDoc, targetParentDoc);
            }
            DocumentsContract.renameDocument(resolver, sourceDoc, targetName);
            // Success is judged by whether the target exists on disk, not by the provider's return
            // values.
            return new File(targetPath).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates missing ancestors top-down, recursing before creating. Example: with /a present and
     * dir /a/b/c, b is created under /a, then c under /a/b.
     */
    private static void createDocumentDirs(Context context, File dir) throws Exception {
        if (dir == null || dir.exists()) {
            return;
        }
        createDocumentDirs(context, dir.getParentFile());
        Uri parentDoc = Uri.parse(DocumentFileUtils.getDocumentUri(context, dir.getParent()));
        DocumentsContract.createDocument(context.getContentResolver(), parentDoc, DocumentsContract.Document.MIME_TYPE_DIR, dir.getName());
    }

    @Override
    public final boolean moveViaFile(Context context, FileOperationTask task) {
        File sourceFile = new File(getSourcePath());
        if (!sourceFile.exists()) {
            return false;
        }
        LabeledItem item = (LabeledItem) this.source;
        String targetPath = item.getLabel();
        if (FileOperationTask.checkCancelled(task)) {
            return false;
        }
        // renameTo failing, for instance across volumes, ends the attempt without any fallback.
        if (!sourceFile.renameTo(new File(targetPath))) {
            return false;
        }
        return new File(targetPath).exists();
    }

    @Override
    public final boolean moveViaMediaStore(Context context, FileOperationTask task) {
        LabeledItem item = (LabeledItem) this.source;
        Uri contentUri = item.getUri();
        if (contentUri == null) {
            String sourcePath = item.getName();
            long mediaId = MediaStoreHelper.queryMediaId(context, sourcePath);
            // A media id of 0 means no MediaStore row was found for the path.
            if (mediaId != 0) {
                contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(AppUtils.getStorageVolumeName(context, sourcePath)), mediaId);
            } else {
                contentUri = null;
            }
        }
        // With no MediaStore row, this route falls back to a plain file rename and returns its
        // result directly.
        if (contentUri == null) {
            boolean inCompany = LogUtil.inCompany;
            return new File(item.getName()).renameTo(new File(item.getLabel()));
        }
        String mimeType = item.getSubtitle();
        String targetPath = item.getLabel();
        int updated = 0;
        try {
            ContentValues values = new ContentValues();
            // Only the display name derived from the target path, and the MIME type when present,
            // are written; no folder or path column is set.
            values.put("_display_name", ColorMath.toDisplayName(targetPath));
            if (!TextUtils.isEmpty(mimeType)) {
                values.put("mime_type", mimeType);
            }
            updated = context.getContentResolver().update(contentUri, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts as done if any row changed or the target path exists; an update that throws
        // leaves updated at 0.
        return updated > 0 || new File(targetPath).exists();
    }
}
