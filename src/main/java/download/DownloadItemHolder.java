package download;

/**
 * A view that shows download rows and is registered in DownloadManager.listeners, so that
 * download state and progress changes are posted to it.
 */
public interface DownloadItemHolder {
}
