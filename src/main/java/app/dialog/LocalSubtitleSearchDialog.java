/*
 * Lets the user browse device storage for subtitle files to use with a media item, showing folders
 * and files whose names end in a supported subtitle extension. onCreateView takes the item from
 * the arguments, starts in the item's parent folder, builds a separate list of storage roots and
 * starts a load. loadInBackground lists currentPath into a FileData tree, and onLoadFinished swaps
 * its children into the shared adapter. ParentFolderHolder moves currentPath up a level or shows
 * the root list, so currentPath, storagePaths, rootData and the adapter are all shared with it.
 */
package app.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.mediaplayer.entity.FileData;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.skin.Theme;
import app.sort.FileComparator;
import storage.StorageMonitor;
import app.util2.ActivityLifecycleTracker;
import app.util2.FileUtils;
import app.subtitle.SubtitleLoader;
import app.ui.misc.MusicLoader;
import app.util4.CommonUtils;
import app.util4.DensityUtils;

public class LocalSubtitleSearchDialog extends BaseDialogFragment {
    public static final int defaultMode = 0;
    public RecyclerView recyclerView; // scrollable dir list
    /**
     * Absolute storage root paths; ParentFolderHolder compares currentPath against them with exact
     * string equality to know when it cannot climb any higher.
     */
    public ArrayList storagePaths = new ArrayList<>(); // storage root paths
    public SubtitleSearchAdapter adapter; // file browser adapter
    /**
     * Holds the storage volumes as children, with visible false so the adapter hides its header
     * row at this level.
     */
    public FileData rootData; // root of file dataset
    public String currentPath; // current directory
    /**
     * Read from the "data" argument; its parent path becomes the starting folder.
     */
    public MediaItem mediaItem;
    public TextView pathView; // current path display

    @Override
    public final Drawable getBackgroundDrawable() {
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(activity.getResources().getColor(R.color.play_dialog_background_color));
        // Uses the play dialog background color with 12 dp rounded corners, converted with the
        // application's density.
        drawable2.setCornerRadius(DensityUtils.dp2px(ActivityLifecycleTracker.getInstance().getApplication(), 12.0F));
        return drawable2;
    }

    @Override
    public final int getDialogWidth(Configuration configuration) {
        // 90 percent of the screen's shorter side, so the width is the same in both orientations;
        // for example, a 1080 px short side gives 972 px.
        return (int) (CommonUtils.getScreenShortSide(activity) * 0.9f);
    }

    @Override
    public final Object loadInBackground(Object nulled) {
        // Here name holds the full path and path holds the display label, which is the reverse of
        // what the field names suggest; the child entries below follow the same convention.
        FileData parentData = new FileData();
        String name = this.currentPath;
        parentData.name = name;
        parentData.path = FileUtils.getFileName(name, true);
        String directory = this.currentPath;
        ArrayList items = new ArrayList<>();
        // A null currentPath, or a directory that listFiles cannot read, still returns a directory
        // node, but with an empty children list.
        if (directory != null) {
            File[] files = new File(directory).listFiles();
            if (files != null) {
                Arrays.sort(files, new FileComparator(2));
                HashMap decoders = SubtitleLoader.SUBTITLE_DECODERS;
                ArrayList subs = new ArrayList<>();

                for (String ext : SubtitleLoader.SUBTITLE_DECODERS.keySet()) {
                    "xml".equals(ext);
                    // Turns each decoder key into a dot-prefixed suffix for name matching.
                    subs.add("." + ext);
                }

                for (int idx = 0; idx < files.length; ++idx) {
                    FileData fd = new FileData();
                    File realFile = files[idx];
                    fd.name = realFile.getAbsolutePath();
                    fd.directory = realFile.isDirectory();
                    fd.path = realFile.getName();
                    if (fd.directory) {
                        items.add(fd);
                    } else {
                        for (String s : (ArrayList<String>) subs) {
                            // Matching uses endsWith on the full path, so it is case-sensitive and
                            // looks only at the end of the name.
                            if (fd.name.endsWith(s)) {
                                items.add(fd);
                            }
                        }
                    }
                }
            }
        }

        parentData.children = items;
        parentData.directory = true;
        return parentData;
    }

    @Override
    public final void onLoadFinished(Object nulled, Object obj) {
        FileData fileData = (FileData) obj;
        SubtitleSearchAdapter listAdapter = this.adapter;
        listAdapter.getClass();
        // The adapter's list is replaced whole and fully refreshed; showHeader comes from the
        // loaded node's visible flag.
        listAdapter.files = fileData.children;
        listAdapter.showHeader = fileData.visible;
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean interpretTag(Theme theme, Object obj, View view) {
        // Handles two theme tags itself and returns true for both; every other tag goes to the
        // base class. itemBackground gets a ripple with 20 percent white on a transparent base.
        if (!"itemBackground".equals(obj)) {
            if (!"itemTextExtraColor".equals(obj)) {
                return super.interpretTag(theme, obj, view);
            } else if (!(view instanceof TextView)) {
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    // itemTextExtraColor is about 80 percent white (0xCC out of 0xFF). It is
                    // applied as text color on a TextView or as a tint on an ImageView, and the
                    // tag is reported as handled even when the view is neither.
                    CommonUtils.setImageTint(imageView, 0xCCFFFFFF);
                }

                return true;
            } else {
                TextView textView = (TextView) view;
                int color = 0xCCFFFFFF;
                textView.setTextColor(color);
                return true;
            }
        } else {
            view.setBackground(CommonUtils.createRectRipple(0, 0x33FFFFFF));
            return true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        // The arguments must exist and carry a MediaItem under "data"; otherwise the calls below
        // throw.
        this.mediaItem = (MediaItem) args.getParcelable("data");
        View root = layoutInflater.inflate(R.layout.layout_dialog_local_subtitle_search, null);
        this.pathView = (TextView) root.findViewById(R.id.path);
        // The item's title is treated as a file path here, and its parent directory becomes the
        // first folder listed.
        String path = MusicLoader.getParentPath(this.mediaItem.title);
        this.currentPath = path;
        TextView pathLabel = this.pathView;

        pathLabel.setText(path);
        RecyclerView v2 = (RecyclerView) root.findViewById(R.id.recyclerview);
        recyclerView = v2;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SubtitleSearchAdapter(this);
        RecyclerView list = recyclerView;
        SubtitleSearchAdapter adapter = this.adapter;
        list.setAdapter(adapter);
        storagePaths = StorageMonitor.getStoragePaths(activity);

        rootData = new FileData();
        ArrayList roots = new ArrayList<>();

        for (int idx = 0; idx < storagePaths.size(); ++idx) {
            FileData fd = new FileData();
            String s = (String) storagePaths.get(idx);
            fd.name = s;

            // The primary external storage directory gets the localized internal storage label;
            // every other volume is labeled by its last path segment.
            if (TextUtils.equals(s, Environment.getExternalStorageDirectory().getAbsolutePath()))
                fd.path = activity.getResources().getString((R.string.internal_storage));
            else
                fd.path = FileUtils.getFileName(s, false);
            fd.directory = true;
            roots.add(fd);
        }

        FileData rootData = this.rootData;
        rootData.directory = true;
        rootData.children = roots;
        rootData.visible = false;
        // The first load lists currentPath; the root list in rootData is shown only after the user
        // climbs past a storage root.
        startLoad(null);
        return root;
    }
}
