/*
 * Shows used and total sizes for internal storage, an SD card and a USB volume, and opens
 * FileBrowserFragment on the one the user taps. On Marshmallow or later, loadInBackground collects
 * the storage paths and the removable path, reads USB sizes through reflection on hidden
 * StorageManager APIs, and moves storageState forward. onLoadFinished fills the rows from the
 * returned list. USB attach and detach and storage changes restart the load. A granted
 * document-tree result stores a USB uri and opens the browser on it.
 */
package app.ui.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lb.library.CollectionUtil;
import app.common.BaseSingleDbQuery;
import app.common.AppHelper;
import app.dialog.UsbPermissionDialog;
import app.ui.misc.PlayerPrefs;
import app.skin.ThemeManager;
import storage.StorageListener;
import storage.StorageMonitor;
import app.video.ui.UiActionTask;
import app.util2.AppUtils;
import app.util2.FileUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.music.activity.video.ActivityFile;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;

import usb.UsbListener;
import usb.UsbMonitor;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FileInfoFragment extends BaseFragment implements View.OnClickListener, StorageListener, UsbListener {
    public static final int DEFAULT_TYPE = 0;
    public TextView usbSizeView;
    public ConstraintLayout sdcardLayout;
    public TextView sdcardSizeView;
    public ConstraintLayout usbLayout;
    public String currentPath = "";
    /**
     * -1 before any device event or path, 1 after attach, 2 once a removable path is in use, and 3
     * after detach. In state 3 the path stays out of the list until the next attach.
     */
    public int storageState = -1;
    public List storageList = new ArrayList();
    /**
     * Used and total bytes of the first USB volume found, or {0, 0} when there is none or
     * reflection fails.
     */
    public long[] storageSizes;
    public TextView storageSizeView;
    public TextView usbLabelView;

    public static String formatTotalSize(BActivity activity, String s) {
        StatFs stat = new StatFs(s);
        // The block count is widened to long before multiplying: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000, which would overflow an int.
        return Formatter.formatFileSize(activity, (long) stat.getBlockCount() * stat.getBlockSize());
    }

    public static String formatUsedSize(BActivity activity, String s) {
        StatFs stat = new StatFs(s);
        // Used space is the total blocks minus the available blocks, times the block size.
        return Formatter.formatFileSize(activity,
                ((long) stat.getBlockCount() - stat.getAvailableBlocks()) * stat.getBlockSize());
    }

    @Override
    public final void onStorageChanged() {
        startLoad(null);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_file_info;
    }

    @Override
    public final Object loadInBackground(Object data) {
        BActivity host = activity;
        Object lock = FileUtils.lock;
        ArrayList list = StorageMonitor.getStoragePaths(host);
        if (AppHelper.isMarshmallowOrLater()) {
            // currentPath is replaced on every Marshmallow-or-later load, which undoes the empty
            // value set by onDeviceDetached.
            currentPath = BaseSingleDbQuery.getRemovableStoragePath(activity);
            Context context = activity;
            long[] sizes = {0L, 0L};
            // "storage" is the Context.STORAGE_SERVICE name.
            StorageManager systemService = (StorageManager) context.getSystemService("storage");
            // Hidden StorageManager APIs are used to find the size of the first USB volume.
            try {
                Class<?> volumeInfoClass = Class.forName("android.os.storage.VolumeInfo");
                Class<?> diskInfoClass = Class.forName("android.os.storage.DiskInfo");
                Method volumesMethod = Class.forName("android.os.storage.StorageManager").getMethod("getVolumes");
                Method diskMethod = volumeInfoClass.getMethod("getDisk");
                Method pathMethod = volumeInfoClass.getMethod("getPath");
                Method isUsbMethod = diskInfoClass.getMethod("isUsb");
                Method isSdMethod = diskInfoClass.getMethod("isSd");
                List volumes = (List) volumesMethod.invoke(systemService);
                for (int i = 0; i < volumes.size(); i++) {
                    Object volume = volumes.get(i);
                    Object disk = diskMethod.invoke(volume);
                    if (disk != null) {
                        ((Boolean) isSdMethod.invoke(disk)).booleanValue();
                        boolean isUsb = (Boolean) isUsbMethod.invoke(disk);
                        File file = (File) pathMethod.invoke(volume);
                        if (true == isUsb && file != null) {
                            // Used space is total minus usable. The first USB disk with a path
                            // wins, and the loop stops there.
                            sizes[0] = file.getTotalSpace() - file.getUsableSpace();
                            sizes[1] = file.getTotalSpace();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // On any reflection failure, sizes stays {0, 0}, and onLoadFinished then shows the
                // volume's folder name instead of sizes.
                boolean inCompany = LogUtil.inCompany;
            }
            storageSizes = sizes;
            // The removable path is taken out here, so it ends up at the end of the list, and only
            // when the state rules below add it back.
            if (list.contains(currentPath)) {
                list.remove(currentPath);
            }
            boolean hasPath = !TextUtils.isEmpty(currentPath);
            int state = this.storageState;
            // State 1 is set by onDeviceAttached, which loads with non-null data. That load keeps
            // state 1 and the path; the next plain load moves to state 2.
            if (state == 1) {
                list.add(currentPath);
                if (data == null) {
                    this.storageState = 2;
                }
            } else if (hasPath && state != 3) {
                list.add(currentPath);
                this.storageState = 2;
            }
        }
        return list;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle bundle) {
        view.findViewById(R.id.layout_file_storage).setOnClickListener(this);
        (sdcardLayout = (ConstraintLayout) view.findViewById(R.id.layout_file_sdcard)).setVisibility(View.GONE);
        sdcardLayout.setOnClickListener(this);
        storageSizeView = (TextView) view.findViewById(R.id.tv_file_storage_size);
        sdcardSizeView = (TextView) view.findViewById(R.id.tv_file_sdcard_size);
        (usbLayout = (ConstraintLayout) view.findViewById(R.id.layout_file_usb)).setVisibility(View.GONE);
        usbLayout.setOnClickListener(this);
        usbSizeView = (TextView) view.findViewById(R.id.tv_file_usb_size);
        usbLabelView = (TextView) view.findViewById(R.id.tv_file_usb);
        startLoad(null);
        onThemeChanged(ThemeManager.getInstance().getCurrentTheme());
        StorageMonitor.addListener(this);
        UsbMonitor.addListener(this);
    }

    @Override
    public final void onLoadFinished(Object loader, Object data) {
        this.storageList = (List) data;
        if (AppHelper.isMarshmallowOrLater()) {
            // Entry 0 is internal storage. An entry equal to currentPath shows the USB row. Any
            // other entry shows the SD row, using the sizes of entry 1.
            int count = CollectionUtil.size(this.storageList);
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    storageSizeView.setText(formatUsedSize(activity, (String) this.storageList.get(0)) + " / " + formatTotalSize(activity, (String) this.storageList.get(0)));
                } else if (TextUtils.equals((String) this.storageList.get(i), currentPath)) {
                    usbLayout.setVisibility(View.VISIBLE);
                    long[] sizes = this.storageSizes;
                    // Only when both sizes are nonzero does the row show "used / total"; otherwise
                    // it shows the last segment of currentPath.
                    if (sizes[0] != 0L && sizes[1] != 0L) {
                        TextView usbSize = this.usbSizeView;
                        BActivity host = activity;
                        usbSize.setText(Formatter.formatFileSize(host, sizes[0]) + " / " + Formatter.formatFileSize(host, sizes[1]));
                    } else {
                        this.usbSizeView.setText(new File(currentPath).getName());
                    }
                    // With more than two entries, for example internal, SD and USB, the label gets
                    // a "1" suffix.
                    usbLabelView.setText(count > 2 ? getResources().getString(R.string.file_manage_sdcard) + "1"
                            : getResources().getString(R.string.file_manage_sdcard));
                } else {
                    sdcardLayout.setVisibility(View.VISIBLE);
                    this.sdcardSizeView.setText(formatUsedSize(activity, (String) this.storageList.get(1)) + " / " + formatTotalSize(activity, (String) this.storageList.get(1)));
                }
            }
            // Runs after the loop, so a just-detached device or an empty path hides the USB row
            // even if the loop showed it.
            if (storageState == 3 || TextUtils.isEmpty(currentPath)) {
                usbLayout.setVisibility(View.GONE);
            }
        } else {
            // Before Marshmallow, positions are fixed: 0 is internal, 1 is SD and 2 is USB, which
            // also becomes currentPath. Entries past index 2 are not shown.
            int count = CollectionUtil.size(this.storageList);
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    storageSizeView.setText(formatUsedSize(activity, (String) this.storageList.get(0)) + " / " + formatTotalSize(activity, (String) this.storageList.get(0)));
                } else if (i == 1) {
                    sdcardLayout.setVisibility(View.VISIBLE);
                    this.sdcardSizeView.setText(formatUsedSize(activity, (String) this.storageList.get(1)) + " / " + formatTotalSize(activity, (String) this.storageList.get(1)));
                } else if (i == 2) {
                    usbLayout.setVisibility(View.VISIBLE);
                    currentPath = (String) this.storageList.get(2);
                    this.usbSizeView.setText(formatUsedSize(activity, (String) this.storageList.get(2)) + " / " + formatTotalSize(activity, (String) this.storageList.get(2)));
                    usbLabelView.setText(getResources().getString(R.string.file_manage_sdcard) + "1");
                }
            }
        }
    }

    @Override
    public final boolean isBackHandled() {
        return false;
    }

    @Override
    public final void onDeviceDetached() {
        // Detach marks state 3 and clears both the path and the saved USB uri before reloading.
        storageState = 3;
        currentPath = "";
        PlayerPrefs.getInstance().setUsbUri("");
        startLoad(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 42) {
            // Flags 3 combine the read and write URI permission flags. A failed grant is logged,
            // and the uri is still checked.
            Uri data = intent != null ? intent.getData() : null;
            if (data != null) {
                try {
                    BActivity host = activity;
                    ((BaseActivity) host).grantUriPermission(((BaseActivity) host).getPackageName(), data, 3);
                    ((BaseActivity) activity).getContentResolver().takePersistableUriPermission(data, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String name = new File(currentPath).getName();
                // The expected suffix is built from the volume's folder name and "%3A", an encoded
                // colon. It falls back to "%3A" alone when the name is empty.
                String suffix = !TextUtils.isEmpty(name) ? android.support.v4.media.b_2.i(name, "%3A") : "%3A";
                // The uri is saved and opened only if it ends with that suffix.
                if (data.toString().endsWith(suffix)) {
                    PlayerPrefs.getInstance().setUsbUri(data.toString());
                    ((ActivityFile) activity).openFragment(FileBrowserFragment.newUriInstance(currentPath, PlayerPrefs.getInstance().getUsbUri()), true);
                }
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Taps inside the throttle window are dropped.
        if (!AppUtils.isThrottleElapsed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_file_sdcard:
                ((ActivityFile) activity).openFragment(FileBrowserFragment.newInstance(1, (String) storageList.get(1)), true);
                break;
            case R.id.layout_file_storage:
                ((ActivityFile) activity).openFragment(FileBrowserFragment.newInstance(0, (String) storageList.get(0)), true);
                break;
            case R.id.layout_file_usb:
                if (AppHelper.isMarshmallowOrLater()) {
                    // On Marshmallow or later, the USB row acts only in state 2. If currentPath
                    // cannot be reached as a file and no uri is saved, the permission dialog is
                    // shown; otherwise a uri-based browser opens.
                    if (storageState == 2) {
                        if (!FileUtils.fileExists(currentPath) && TextUtils.isEmpty(PlayerPrefs.getInstance().getUsbUri())) {
                            new UsbPermissionDialog().show(((BaseActivity) activity).getSupportFragmentManager(), null);
                            break;
                        }
                        ((ActivityFile) activity).openFragment(FileBrowserFragment.newUriInstance(currentPath, PlayerPrefs.getInstance().getUsbUri()), true);
                    }
                    break;
                }
                ((ActivityFile) activity).openFragment(FileBrowserFragment.newInstance(1, currentPath), true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        StorageMonitor.removeListener(this);
        UsbMonitor.removeListener(this);
    }

    @Override
    public final void onDeviceAttached() {
        // Loading with non-null data keeps state 1 for that load, as loadInBackground describes; a
        // UiActionTask is then posted 2000 ms later.
        storageState = 1;
        startLoad(1);
        MultiTargetHandler.getInstance().postDelayed2(new UiActionTask(this, 5), 2000L);
    }
}
