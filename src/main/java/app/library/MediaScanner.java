/*
 * Contract for scanning media for an application and reporting counts.
 */
package app.library;

import android.app.Application;

public interface MediaScanner {

    ScanResult scan(Application context, boolean fullScan, boolean enableAudioCheck);
}
