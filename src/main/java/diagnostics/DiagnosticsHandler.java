package diagnostics;

/**
 * Receives the profile installer's diagnostics: the notice that the profile asset is compressed,
 * and the result code of an install with its payload.
 */
public interface DiagnosticsHandler {
    void onCompressedAsset();

    void onResult(int code, Object data);
}
