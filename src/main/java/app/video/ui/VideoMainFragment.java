/*
 * Video home screen that hosts either the folder view or the full video list in fl_container,
 * chosen by the isFolder argument from newInstance. A horizontal row of five shortcut entries is
 * built in loadInBackground and copied into the TopOptionAdapter in onLoadFinished, after
 * onViewCreated has created the adapter and called startLoad. A permission banner appears while
 * media permission is needed, and its message highlights one phrase in a colour that is rebuilt on
 * theme changes. Title-bar clicks open search, the remove-ads screen, a menu or the permission
 * request.
 */
package app.video.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;
import com.prisario.billing.activity.RemoveAdsActivity;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.video.SearchVideoActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.AndroidUtil;

import app.dialog.PermissionGuideDialog;
import app.dialog.VideoMenuDialog;
import app.model.PermissionEvent;
import app.library.MediaScanManager;
import app.skin.Theme;
import app.util2.AppUtils;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.core.MiscUtils;
import adapter.TopOptionAdapter;
import model.group.TagEntry;
import video.MediaSetMenu;
import permission.PermissionRequest;
import androidx.core.app.ActivityCompat;
import app.event.Subscribe;

import java.util.ArrayList;

public class VideoMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by loadInBackground and then copied into the adapter's own list.
     */
    public ArrayList topItems;
    public TopOptionAdapter topAdapter;
    public RecyclerView topRecyclerView;
    public View permissionTipView;
    public TextView permissionMessage;
    /**
     * Read from the isFolder argument in onViewCreated. It decides the child fragment, the title,
     * the more-menu type and whether permission changes refresh the scan state.
     */
    public boolean isFolderMode;

    /**
     * The screen with the given "isFolder" argument: folders (true) or all videos (false).
     */
    public static VideoMainFragment newInstance(boolean isFolder) {
        VideoMainFragment fragment = new VideoMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFolder", isFolder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_fragment_video_main;
    }

    @Override
    public final Object loadInBackground(Object extra) {
        Context context = getContext();
        ArrayList list = new ArrayList<>();
        // Entry ids 0 to 4 map to labels: 0 recently added, 1 directory, 2 network, 3 privacy, 4
        // cleaner. Each call builds a fresh list of five entries.
        for (int i = 0; i < 5; i++) {
            TagEntry tagEntry = new TagEntry(i);
            String tag = i == 0 ? context.getString(R.string.video_recent_add) : i == 1 ? context.getString(R.string.video_left_menu_directory) :
                    i == 2 ? context.getString(R.string.video_menu_network) :
                            i == 3 ? context.getString(R.string.video_left_menu_privacy) : i == 4 ? context.getString(R.string.video_cleaner) : context.getString(R.string.video_left_menu_privacy);
            tagEntry.tag = tag;
            list.add(tagEntry);
        }
        topItems = list;
        return list;
    }

    @Override
    public final void onLoadFinished(Object extra, Object data) {
        // The adapter's existing list is cleared and refilled rather than replaced, so a repeated
        // load leaves five items, not ten.
        ArrayList items = topAdapter.items;
        items.clear();
        items.addAll(topItems);
        topAdapter.notifyDataSetChanged();
    }

    public final void updatePermissionMessage(){
        if(permissionMessage != null){
            String tip = getResources().getString(R.string.video_allow_permission_for_all_tip);
            String videoTip = getResources().getString(R.string.video_all_video_tip);
            tip = String.format(tip,videoTip);
            SpannableString spannableString = new SpannableString(tip);
            // Requires the formatted tip to contain videoTip. For example, a tip of 'Allow access
            // to show %s' and a videoTip of 'all videos' give 'Allow access to show all videos',
            // with the span covering 21 to 31.
            int startIndex = tip.indexOf(videoTip);
            int endIndex = startIndex + videoTip.length();
            // The colour comes from MiscUtils.currentId(), and onThemeChanged calls this method
            // again so the highlight is rebuilt.
            int color = MiscUtils.currentId();
            spannableString.setSpan(new ForegroundColorSpan(color),startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            permissionMessage.setText(spannableString);
        }
    }

    @Override
    public final void onViewCreated(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // getArguments() must already be set, which newInstance ensures; a fragment created
        // without arguments fails here.
        isFolderMode = getArguments().getBoolean("isFolder");
        AppUtils.setStatusBarPadding(rootView.findViewById(R.id.status_bar_space));
        rootView.findViewById(R.id.main_title_image_search).setOnClickListener(this);
        rootView.findViewById(R.id.main_title_image_more).setOnClickListener(this);
        rootView.findViewById(R.id.vip_pro).setOnClickListener(this);
        ((TextView)rootView.findViewById(R.id.main_title_text)).setText(isFolderMode ? R.string.folder : R.string.video_left_menu_video);
        permissionMessage = rootView.findViewById(R.id.msg);
        rootView.findViewById(R.id.allow).setOnClickListener(this);
        permissionTipView = rootView.findViewById(R.id.permission_tip_view);
        // Visible only while app.util3.AppUtils reports that media permission is needed;
        // onPermissionChanged toggles it afterwards.
        permissionTipView.setVisibility(app.util3.AppUtils.needsMediaPermission(activity) ? View.VISIBLE : View.GONE);
        updatePermissionMessage();
        if(isFolderMode){
            VideoFolderFragment videoFolderFragment = new VideoFolderFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            // The child is tagged with its class name. commitAllowingStateLoss lets the commit go
            // through even after the host state is saved, at the cost of that change not being
            // restored.
            fragmentManager.beginTransaction().replace(R.id.fl_container,videoFolderFragment,
                    VideoFolderFragment.class.getName()).commitAllowingStateLoss();
        }else {
            // All-videos mode lists a MediaSet(-1, "default") of type 0, with selector_state false
            // and showLastPlay true.
            MediaSet mediaSet = new MediaSet(-1, "default");
            mediaSet.type = 0;
            VideoListFragment videoListFragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("set",mediaSet);
            bundle.putBoolean("selector_state",false);
            bundle.putBoolean("showLastPlay",true);
            videoListFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fl_container,videoListFragment,
                    VideoListFragment.class.getName()).commitAllowingStateLoss();
        }

        topRecyclerView = rootView.findViewById(R.id.top_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topRecyclerView.setLayoutManager(linearLayoutManager);
        topAdapter  = new TopOptionAdapter(getActivity());
        topRecyclerView.setAdapter(topAdapter);
        // Started only after topAdapter exists, because onLoadFinished writes into its list.
        startLoad(null);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onPermissionChanged(PermissionEvent event){
        // The banner follows the event's granted flag; in folder mode the scan state is refreshed
        // as well.
        permissionTipView.setVisibility(event.granted ? View.GONE : View.VISIBLE);
        if(isFolderMode){
            MediaScanManager.getInstance().refreshState();
        }
    }


    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        // Only 'top_view' is reported as handled: light themes get opaque 0xffefefef and dark ones
        // white at alpha 0x1a. 'tButton' gets a 12 dp rounded ripple in the accent colour but
        // still returns false.
        if ("top_view".equals(tag)) {
            if (theme.isLightMode()) view.setBackgroundColor(0xffefefef);
            else view.setBackgroundColor(0x1affffff);
            return true;
        } else if ("tButton".equals(tag)) {
            view.setBackground(
                    CommonUtils.createRoundRectRipple(DensityUtils.dipToPixels(activity, 12), theme.getAccentColor(), 0x1affffff));
        }
        return false;
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // topAdapter is null until onViewCreated creates it.
        if(topAdapter != null){
            topAdapter.notifyDataSetChanged();
        }
        updatePermissionMessage();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_pro:
                AndroidUtil.start(activity, RemoveAdsActivity.class);
                break;
            case R.id.main_title_image_more:
                // Folder mode opens a VideoMenuDialog. Otherwise a MediaSetMenu for the media set
                // returned on the next line is anchored to the tapped icon.
                if(isFolderMode){
                    new VideoMenuDialog((BaseActivity) activity,6).show(v);
                }else {
                    MediaSet mediaSet = com.bumptech.glide.c_2.x(1, activity);
                    MediaSetMenu mediaSetMenu = new MediaSetMenu((BaseActivity) activity,mediaSet,3);
                    mediaSetMenu.show(v);
                }
                break;
            case R.id.main_title_image_search:
                AndroidUtil.start(activity,SearchVideoActivity.class);
                break;
            case R.id.allow: {
                // The permission flow runs only on API 34 and above; older versions do nothing on
                // this click, and a null permission list also ends it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                    BActivity activity = this.activity;
                    boolean requestNeeded = false;
                    PermissionGuideDialog dialog = new PermissionGuideDialog();
                    String[] permissions = app.util3.AppUtils.getMediaPermissions();
                    if(permissions == null){
                        break;
                    }
                    // Stops at the first permission for which a rationale should be shown. In that
                    // case the request goes out at once with code 10001; otherwise it is sent from
                    // the guide dialog's callback.
                    for(String permission : permissions){
                        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                            requestNeeded = true;
                            break;
                        }
                    }
                    // Ask directly when possible, otherwise show the guide dialog
                    if(!requestNeeded){
                        dialog.show(activity, () -> ActivityCompat.requestPermissions(activity, permissions, 10001));
                    }else {
                        ActivityCompat.requestPermissions(activity,permissions,10001);
                    }
                }
            }
                break;
        }
    }
}
