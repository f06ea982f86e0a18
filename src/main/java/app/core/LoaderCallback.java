/*
 * Receives AssetLoader results as an entry index plus value, and a separate notice when an asset
 * could not be opened because it is compressed.
 */
package app.core;

public interface LoaderCallback {
    public void onResult(int entryIndex, Object result);

    public void onCompressedAsset();
}
