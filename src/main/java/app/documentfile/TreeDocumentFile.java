/*
 * Wraps a Storage Access Framework document URI as an AdBase node, so callers can read its
 * metadata, list and create children, and delete it through the ContentResolver of the held
 * context. The metadata getters each run a single-column lookup through ColorMath against the URI,
 * so every call is a fresh provider query with no caching. Children come from querying the tree's
 * child-document URI and are returned as new kind 1 nodes, so listing from a tree keeps producing
 * tree nodes.
 */
package app.documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import app.document.AdBase;

import app.tasks.ColorMath;

import java.util.ArrayList;

public final class TreeDocumentFile extends AdBase {
    // 0 marks a single document that cannot list or create children; other values a tree document
    public final int kind;
    public final Context context;
    public final Uri uri;

    /**
     * The AdBase argument goes to the superclass; listFiles and createDirectory pass this node as
     * that argument for every child they build.
     */
    public TreeDocumentFile(AdBase adBase, Context context, Uri uri, int kind) {
        super(adBase);

        this.kind = kind;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public long getLastModified() {
        // Kind does not change the lookup: both branches ask for the last_modified column with 0L
        // as the final argument, as getSize does for _size.
        switch (this.kind) {
            case 0:
                return ColorMath.queryForLong(this.context, this.uri, "last_modified", 0L);
            default:
                return ColorMath.queryForLong(this.context, this.uri, "last_modified", 0L);
        }
    }

    @Override
    public long getSize() {
        switch (this.kind) {
            case 0:
                return ColorMath.queryForLong(this.context, this.uri, "_size", 0L);
            default:
                return ColorMath.queryForLong(this.context, this.uri, "_size", 0L);
        }
    }

    @Override
    public AdBase[] listFiles() {
        switch (this.kind) {
            case 0:
                // A single document has no child listing, so callers must check kind before
                // listing or handle this exception.
                throw new UnsupportedOperationException();
            default:
                final ContentResolver resolver = this.context.getContentResolver();
                // The child URI is built from the tree URI and this document's ID, outside the
                // try, so a URI without a document ID makes getDocumentId throw out of listFiles.
                final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(this.uri,
                        DocumentsContract.getDocumentId(this.uri));
                final ArrayList<Uri> results = new ArrayList<>();
                Cursor c = null;
                try {
                    // Only the document ID column is requested; names, sizes and types are fetched
                    // later, per child, by the getters.
                    c = resolver.query(childrenUri, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null,
                            null, null);
                    // Any exception in this loop, including one from a null cursor, is caught and
                    // logged below, so the method returns the children gathered before it,
                    // possibly none.
                    while (c.moveToNext()) {
                        final String documentId = c.getString(0);
                        final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(this.uri, documentId);
                        results.add(documentUri);
                    }
                } catch (Exception e) {
                    Log.w("DocumentFile", "Failed query: " + e);
                } finally {
                    if (c != null) {
                        try {
                            c.close();
                        } catch (RuntimeException rethrown) {
                            throw rethrown;
                        } catch (Exception ignored) {}
                    }
                }

                final Uri[] result = results.toArray(new Uri[results.size()]);
                final AdBase[] resultFiles = new AdBase[result.length];
                for (int i = 0; i < result.length; i++) {
                    // Each child is kind 1, so it can in turn list children and create
                    // directories.
                    resultFiles[i] = new TreeDocumentFile(this, this.context, result[i], 1);
                }
                return resultFiles;
        }
    }

    /**
     * Any exception from the provider is swallowed and reported as false, so false covers both a
     * refused and a failed delete; both kinds behave the same.
     */
    public boolean deleteQuietly() {
        switch (this.kind) {
            case 0:
                boolean deleteSuccess0 = false;
                try {
                    deleteSuccess0 = DocumentsContract.deleteDocument(this.context.getContentResolver(), this.uri);
                } catch (Exception e) {
                    ;
                }
                return deleteSuccess0;
            default:
                boolean deleteSuccess1 = false;
                try {
                    deleteSuccess1 = DocumentsContract.deleteDocument(this.context.getContentResolver(), this.uri);
                } catch (Exception e) {
                    ;
                }
                return deleteSuccess1;
        }
    }

    @Override
    public boolean exists() {
        switch (this.kind) {
            case 0:
                return ColorMath.exists(this.context, this.uri);
            default:
                return ColorMath.exists(this.context, this.uri);
        }
    }

    @Override
    public TreeDocumentFile createDirectory(String displayName) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                Uri result = null;
                try {
                    // Creates a child with the directory MIME type under this URI; an exception or
                    // a null result from the provider makes the method return null.
                    result = DocumentsContract.createDocument(this.context.getContentResolver(), this.uri,
                            "vnd.android.document/directory", displayName);
                } catch (Exception ignored) {}
                return (result != null) ? new TreeDocumentFile(this, this.context, result, 1) : null;
        }
    }

    @Override
    public String getName() {
        switch (this.kind) {
            case 0:
                return ColorMath.queryForString(this.context, this.uri, "_display_name");
            default:
                return ColorMath.queryForString(this.context, this.uri, "_display_name");
        }
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public boolean isDirectory() {
        switch (this.kind) {
            case 0:
                // The constant sits on the left of equals, so a null string from the query gives
                // false rather than a NullPointerException.
                return "vnd.android.document/directory".equals(ColorMath.queryForString(this.context, this.uri, "mime_type"));
            default:
                return "vnd.android.document/directory".equals(ColorMath.queryForString(this.context, this.uri, "mime_type"));
        }
    }
}
