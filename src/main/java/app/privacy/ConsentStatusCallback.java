/*
 * Callback that receives a single integer consent status.
 */
package app.privacy;

public interface ConsentStatusCallback {
    void onConsentStatus(int status);
}
