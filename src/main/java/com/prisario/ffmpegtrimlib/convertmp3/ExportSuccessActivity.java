/*
 * Result screen for an exported file: open() passes the path and duration as extras, and bindView
 * reads them to show a thumbnail, the formatted duration, the file size and the path. It also
 * fills a four-column grid of share targets from two parallel resource arrays. Tapping a target
 * maps its title to an app package and shares straight to that app, or uses the system chooser
 * when there is no mapping. play() and goHome() are the hooks for the preview, trim and home
 * buttons.
 */
package com.prisario.ffmpegtrimlib.convertmp3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elift.hdplayer.R;
import com.prisario.ffmpegtrimlib.util.TimeUtils;
import com.prisario.ffmpegtrimlib.util.Utils;
import com.prisario.ffmpegtrimlib.view.EditItem;
import com.prisario.ffmpegtrimlib.view.ShareAdapter;
import com.prisario.ffmpegtrimlib.view.ShareUtils;
import com.prisario.mediaplayer.view.commen.CustomToolbarLayout;
import com.prisario.music.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;

public class ExportSuccessActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView mVideoPreview;
    protected String mFilePath;

    /**
     * Share targets built by loadEditItems, in resource-array order, and shown by the grid
     * adapter.
     */
    protected final List<EditItem> mEditItems = new ArrayList<>();

    /**
     * The extra keys here must match the ones bindView reads back.
     */
    public static void open(Context context, String avaPath, long duration) {
        Intent intent = new Intent(context, ExportSuccessActivity.class);
        intent.putExtra("FilePath", avaPath);
        intent.putExtra("FileDuration", duration);
        context.startActivity(intent);
    }

    @Override
    public void bindView(View contentView, Bundle savedInstanceState) {
        CustomToolbarLayout customToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.initToolbar(this, getResources().getString(R.string.vt_successfully));
        customToolbarLayout.getToolbar().setTitleTextColor(Color.WHITE);
        mFilePath = getIntent().getStringExtra("FilePath");
        // A missing duration defaults to 0, which is formatted like any other value.
        long duration = getIntent().getLongExtra("FileDuration", 0L);
        findViewById(R.id.rl_video).setOnClickListener(this);
        findViewById(R.id.trim_btn).setOnClickListener(this);
        findViewById(R.id.go_home).setOnClickListener(this);
        mVideoPreview = findViewById(R.id.murge_video_preview);
        // Loads a 200x200 thumbnail straight from the file path.
        Glide.with(getApplicationContext()).load(mFilePath).override(200, 200).into(mVideoPreview);
        ((TextView) findViewById(R.id.video_size)).setText(TimeUtils.format(duration, "mm:ss.S") + "(" +
                Utils.getAutoFileOrFilesSize(mFilePath) + ")");
        ((TextView) findViewById(R.id.video_path)).setText(mFilePath);
        loadEditItems();
        RecyclerView shareRecycler = findViewById(R.id.share_recycler);
        shareRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        ShareAdapter adapter = new ShareAdapter(this, mEditItems);
        shareRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShareAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position, EditItem item) {
                // Taps do nothing without a path or while the throttle has not elapsed, so rapid
                // repeat taps do not launch several shares.
                if (TextUtils.isEmpty(mFilePath)) {
                    return;
                }
                if (!AppUtils.isThrottleElapsed()) {
                    return;
                }
                // Titles that are not in the switch, including the localized "Share" entry, give
                // an empty package and fall through to the system chooser.
                String sharePackage = getSharePackageName(item.getTitle());
                if (TextUtils.isEmpty(sharePackage)) {
                    shareMore();
                } else {
                    ShareUtils.shareToThird(ExportSuccessActivity.this, getFileMimeType(),
                            sharePackage, mFilePath);
                }
            }
        });
    }

    /**
     * Compares exact, case-sensitive English titles; any other title, including a localized one,
     * returns an empty string rather than null.
     */
    public String getSharePackageName(String title) {
        String sharePackage;
        switch (title) {
            case "Facebook":
                sharePackage = "com.facebook.katana";
                break;
            case "Messenger":
                sharePackage = "com.facebook.orca";
                break;
            case "Whatsapp":
                sharePackage = "com.whatsapp";
                break;
            case "Instagram":
                sharePackage = "com.instagram.android";
                break;
            case "Youtube":
                sharePackage = "com.google.android.youtube";
                break;
            case "Twitter":
                sharePackage = "com.twitter.android";
                break;
            case "Gmail":
                sharePackage = "com.google.android.gm";
                break;
            default:
                sharePackage = "";
                break;
        }
        return sharePackage;
    }

    public void goHome() {
    }

    public void play() {
    }

    /**
     * MIME type used by both the direct share and the chooser.
     */
    public String getFileMimeType() {
        return "video/*";
    }

    public void loadEditItems() {
        // Parallel arrays: icons[i] belongs to names[i], so icons must have at least as many
        // entries as names.
        String[] names = getResources().getStringArray(R.array.share_name);
        String[] icons = getResources().getStringArray(R.array.share_icon);
        for (int i = 0; i < names.length; i++) {
            // getIdentifier returns 0 when there is no drawable with that name; the item is still
            // added.
            int id = getResources().getIdentifier(icons[i], "drawable", getPackageName());
            // Only the "Share" entry gets a localized title, which makes its click path go to
            // shareMore.
            if ("Share".equals(names[i])) {
                mEditItems.add(new EditItem(getResources().getString(R.string.vt_share), id));
            } else {
                mEditItems.add(new EditItem(names[i], id));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vt_activity_export_success;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The preview area and the trim button both call play().
        if (id == R.id.rl_video || id == R.id.trim_btn) {
            play();
        } else if (id == R.id.go_home) {
            goHome();
        }
    }

    public void shareMore() {
        File file = new File(mFilePath);
        // From Android N on, the file is shared through a FileProvider whose authority must be the
        // package name plus ".fileprovider"; older versions use a plain file Uri.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(ExportSuccessActivity.this,
                getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.putExtra(Intent.EXTRA_STREAM, uri);
        mIntent.setType(getFileMimeType());
        mIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.vt_share_to));
        mIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.vt_share_to));
        // Replaces all flags with NEW_TASK rather than adding it to existing ones.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Wraps the send intent in a chooser whose title is the EXTRA_TITLE set just above.
        Intent sendIntent = Intent.createChooser(mIntent, mIntent.getStringExtra(Intent.EXTRA_TITLE));
        startActivity(sendIntent);
    }
}
