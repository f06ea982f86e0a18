package asset;

/**
 * Told when the profile asset read from the APK turns out to be compressed.
 */
public interface CompressionListener {
    void onCompressedAsset();
}
