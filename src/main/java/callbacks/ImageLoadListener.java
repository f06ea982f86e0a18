/*
 * Callback told, with a Context and FileMover, when an image loads or is updated.
 */
package callbacks;

import android.content.Context;

import app.file.operation.FileMover;

public interface ImageLoadListener {
	void onLoaded(Context context , FileMover briefFile);
	void onUpdated(Context context , FileMover briefFile , boolean flag);
}
