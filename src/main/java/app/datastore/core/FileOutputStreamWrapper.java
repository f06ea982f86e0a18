/*
 * Lets a FileOutputStream be passed to code that closes the stream it is given while the file
 * itself stays open: write and flush go straight to out, and close() returns without touching it.
 * Whoever opened out must close it directly.
 */
package app.datastore.core;

import app.util4.DensityUtils;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// An OutputStream that delegates to a FileOutputStream but ignores close().
public final class FileOutputStreamWrapper extends OutputStream {
    public final FileOutputStream out;

    public FileOutputStreamWrapper(FileOutputStream fileOutputStream) {
        this.out = fileOutputStream;
    }

/*====================== Public Interface ======================*/
    @Override // java.io.OutputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }

    @Override // java.io.OutputStream, java.io.Flushable
    public final void flush() throws IOException {
        this.out.flush();
    }

    @Override // java.io.OutputStream
    public final void write(int b) throws IOException {
        this.out.write(b);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] b) throws IOException {
        // A null array fails checkNotNull here, before anything reaches the file stream.
        DensityUtils.checkNotNull(b, "b");
        this.out.write(b);
    }

    @Override // java.io.OutputStream
    public final void write(byte[] b, int off, int len) throws IOException {
        // The off and len bounds are checked only by FileOutputStream.write, not here.
        DensityUtils.checkNotNull(b, "bytes");
        this.out.write(b, off, len);
    }
}
