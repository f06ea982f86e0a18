/*
 * Deletes the item at the source path instead of moving it, through the same FileMover status
 * logic: the file route uses the cancellable delete and the document route the provider delete,
 * both given the task. The media-store route is not overridden, so it returns false.
 */
package app.file.operation;

import android.content.Context;

import app.media.scan.DocumentFileUtils;
import app.ui2.ItemInfo;
import app.util3.AppUtils;

public final class DocumentTreeMover extends FileMover {
    @Override
    public final boolean moveViaDocumentProvider(Context context, FileOperationTask fileOperationTask) {
        return DocumentFileUtils.deleteWithCancel(context, getSourcePath(), fileOperationTask);
    }

    @Override
    public final boolean moveViaFile(Context context, FileOperationTask fileOperationTask) {
        return AppUtils.deleteFilesCancellable(getSourcePath(), fileOperationTask);
    }

    protected DocumentTreeMover() {
        super(null);
    }

    public DocumentTreeMover(ItemInfo source) {
        super(source);
    }
}
