/*
 * Offers saved playlist backups for restoring. createContentView lists the backup files and builds
 * a parallel list of display names from each file's modification time, which MusicAddAdapter
 * shows. Tapping a row closes the dialog, shows a progress message and restores the file at that
 * position on the IO executor. getDialogHeight reads the adapter's count, so it depends on the
 * adapter that createContentView creates.
 */
package app.dialog;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import app.dialog2.BaseDialogFragment;
import com.prisario.music.view.square.CornerFrameLayout;

import app.common.BaseSingleDbQuery;
import app.locale.LocaleHelper;
import app.progress.ProgressDialog;
import app.schedule.AppHelper;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.video.ui.TaskRunnable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class RecoveryListDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Parallel to displayNames: position i in both lists refers to the same backup, and
     * onItemClick relies on that.
     */
    public final ArrayList backupFiles = new ArrayList();
    public final ArrayList displayNames = new ArrayList();
    public MusicAddAdapter adapter;

    @Override
    public final int getDialogHeight(Configuration configuration) {
        // Allows 44 dp per row plus two extra rows, converts that to pixels, then adds one pixel
        // per row. For example, 3 rows give 220 dp in pixels plus 3.
        int dpi = DensityUtils.dpToPx(activity, (this.adapter.getCount() + 2) * 44);
        dpi += adapter.getCount();
        // In landscape the computed height is returned only when it is below the screen height. In
        // portrait, a height at or above the cap returns the cap, which is two thirds of the
        // screen height (half when isLandscape is true), so 1800 gives 1200. Every other case
        // returns -2, the value of WRAP_CONTENT.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (dpi < CommonUtils.getScreenHeight(activity, false)) {
                return dpi;
            }
        } else {
            int maxHeight = CommonUtils.getScreenHeight(activity, false) * 2 / (CommonUtils.isLandscape(activity) ? 4 : 3);
            if (dpi >= maxHeight) {
                return maxHeight;
            }
        }
        return -2;
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, CornerFrameLayout cornerFrameLayout) {
        View view = layoutInflater.inflate(R.layout.dialog_recovery_list, null);
        TextView textView = (TextView) view.findViewById(R.id.music_add_empty);
        ListView musicAddListView = (ListView) view.findViewById(R.id.music_add_listview);
        // The adapter is bound to displayNames while that list is still empty, so the
        // notifyDataSetChanged call below is what makes the names appear.
        this.adapter = new MusicAddAdapter(this, this.activity, this.displayNames);
        musicAddListView.setAdapter(this.adapter);
        musicAddListView.setOnItemClickListener(this);
        ArrayList backupFileList = BaseSingleDbQuery.listBackupFiles(this.activity);
        this.backupFiles.clear();
        this.backupFiles.addAll(backupFileList);
        this.displayNames.clear();
        // Each name is the list_backup string, then " - ", then the modification time formatted
        // with the time_format pattern.
        String prefix = this.activity.getString(R.string.list_backup) + " - ";
        String timeFormat = this.activity.getString(R.string.time_format);
        // Loading the locale also stores it in LocaleHelper.currentLocale. A null result falls
        // back to the system locale for the date format.
        Locale currentLocale = LocaleHelper.loadLocale();
        LocaleHelper.currentLocale = currentLocale;
        Locale locale = currentLocale == null ? LocaleHelper.systemLocale : currentLocale;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeFormat, locale);
        Iterator it = backupFileList.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            this.displayNames.add(prefix + simpleDateFormat.format(new Date(file.lastModified())));
        }
        this.adapter.notifyDataSetChanged();
        // With no backups, the empty-state text view is shown in place of the list.
        musicAddListView.setEmptyView(textView);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Dismisses first, then picks the file at the tapped position. The restore runs off the UI
        // thread as TaskRunnable task 11, which receives this dialog and the file.
        dismiss();
        File file = (File) this.backupFiles.get(position);
        ProgressDialog.showMessage(this.activity, this.activity.getString(R.string.list_recovering));
        AppHelper.getIoExecutor().execute(new TaskRunnable(11, this, file));
    }
}
