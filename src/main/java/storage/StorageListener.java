package storage;

/**
 * Told by StorageMonitor when a storage volume (SD card, USB disk) is mounted or removed.
 */
public interface StorageListener {

    void onStorageChanged();
}
