/*
 * Builds the "Me" tab. It wires clicks on its rows to screens, styles tagged views in
 * interpretTag, and shows or hides the promotion views according to AppHelper.promotionVisible.
 * That flag is read again whenever a VipChangedEvent arrives. Three feature rows are not opened
 * directly: they go through AppHelper.showFeaturesInterstitial with a VideoMenuAction, which opens
 * the target screen when it runs.
 */
package app.video.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.billing.activity.RemoveAdsActivity;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.video.ActivityFilterDuplicate;
import com.prisario.music.activity.ActivityRecoverVideo;
import com.prisario.music.activity.video.ManagerScanListActivity;
import com.prisario.music.activity.video.SearchVideoActivity;
import com.prisario.music.activity.music.ThemeActivity;
import com.prisario.music.activity.VideoSettingsActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.view.AppWallView;
import com.lb.library.AndroidUtil;
import com.bumptech.glide.e_2;
import app.event.EventHandler;
import app.common.AppHelper;
import app.ads.state.AdController;
import app.util4.CommonUtils;
import app.util2.AppUtils;
import app.util4.DensityUtils;
import app.skin.Theme;
import ui.permission.AudioPermissionDialog;
import vip.VipChangedEvent;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * FLAG_NONE and FLAG_VIDEO_CONVERT share the value 0. VideoMenuAction reads 0 as conversion, 1
     * as the cleaner and any other value as history.
     */
    public static final int FLAG_NONE = 0, FLAG_VIDEO_CONVERT=0,
            FLAG_DELETE_VIDEO = 1, FLAG_VIDEO_HISTORY = 2;
    /**
     * This view and hotItem are shown or hidden together; both depend on onViewCreated having run
     * before onVipChanged.
     */
    public AppWallView appWall;
    public View hotItem;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_fragment_main_me;
    }

    @Override
    public final void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        AppUtils.setStatusBarPadding(view.findViewById(R.id.status_bar_space));
        TextView title = view.findViewById(R.id.main_title_text);
        title.setText(R.string.video_me);
        view.findViewById(R.id.main_title_image_search).setOnClickListener(this);
        view.findViewById(R.id.vip_pro).setOnClickListener(this);
        hotItem = view.findViewById(R.id.hot_item);
        appWall = view.findViewById(R.id.main_title_gift);
        view.findViewById(R.id.videoToMp3Layout).setOnClickListener(this);
        view.findViewById(R.id.deepCleanLayout).setOnClickListener(this);
        view.findViewById(R.id.videoHistoryLayout).setOnClickListener(this);
        view.findViewById(R.id.themeLayout).setOnClickListener(this);
        view.findViewById(R.id.layout_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_manage_deleted_video).setOnClickListener(this);
        view.findViewById(R.id.layout_filter_duplicate).setOnClickListener(this);
        view.findViewById(R.id.layout_manage_hidden_folder).setOnClickListener(this);
        view.findViewById(R.id.layout_manage_equalizer).setOnClickListener(this);
        view.findViewById(R.id.layout_settings_feedback).setOnClickListener(this);
        view.findViewById(R.id.layout_settings_rate_of_us).setOnClickListener(this);
        // Both promotion views are visible when promotionVisible is true and gone when it is
        // false; onVipChanged repeats the same pair of settings.
        hotItem.setVisibility(AppHelper.promotionVisible ? View.VISIBLE:View.GONE);
        appWall.setVisibility(!AppHelper.promotionVisible? View.GONE: View.VISIBLE);
    }

    @Override
    public final boolean interpretTag(Theme theme, Object tag, View view) {
        if ("more_background".equals(tag)) {
            // Rounded ripple background: light themes get an opaque near-white fill, other themes
            // a transparent fill (0), and the ripple is white at alpha 0x33.
            view.setBackground(CommonUtils.createRoundRectRipple(0, theme.isLightMode() ? 0xfff7f7f9 : 0, 0x33ffffff));
            return true;
        } else if ("block_view".equals(tag)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(activity, 8));
            // Card fill has three cases: light mode uses opaque white, a dark theme uses white at
            // alpha 0x0d (about 5%), and any other theme uses white at alpha 0x1a (about 10%).
            gradientDrawable.setColor(theme.isLightMode() ? 0xffffffff : theme.isDarkTheme() ? 0x0dffffff : 0x1affffff);
            view.setBackground(gradientDrawable);
            return true;
        } else if ("settingTitleBackgroundColor".equals(tag)) {
            // On themes that are not light mode, the theme's reset is called before the background
            // is cleared to transparent.
            if (!theme.isLightMode())
                theme.reset();
            view.setBackgroundColor(0);
            return true;
        } else if ("moreItemTextColor".equals(tag)) {
            // A view that is not a TextView is left unchanged, but the tag still counts as
            // handled.
            if (view instanceof TextView)
                ((TextView) view).setTextColor(theme.isLightMode() ? 0xff474747 : 0xccffffff);
            return true;
        } else if ("settingLayout".equals(tag)) {
            view.setBackgroundResource(theme.isLightMode() ? R.drawable.simple_setting_layout_selector_white : R.drawable.simple_setting_layout_selector_black);
            return true;
        } else if ("settingADImage".equals(tag)) {
            // The tint is black or white at alpha 0x99, which is about 60% opacity.
            if (view instanceof ImageView)
                CommonUtils.setImageTint((ImageView) view, theme.isLightMode() ? 0x99000000 : 0x99ffffff);
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoToMp3Layout) {
            // Conversion first checks e_2.q on the activity. When that check fails, the audio
            // permission dialog is shown instead of the interstitial.
            if (e_2.q((BaseActivity) activity))
                AppHelper.showFeaturesInterstitial(activity, new VideoMenuAction(this,FLAG_VIDEO_CONVERT));
            else
                new AudioPermissionDialog().show(getChildFragmentManager(), null);
        } else if (id == R.id.deepCleanLayout) {
            AppHelper.showFeaturesInterstitial(activity, new VideoMenuAction(this,FLAG_DELETE_VIDEO));
        } else if (id == R.id.videoHistoryLayout) {
            AppHelper.showFeaturesInterstitial(activity, new VideoMenuAction(this,FLAG_VIDEO_HISTORY));
        } else if (id == R.id.themeLayout) {
            ThemeActivity.start(activity);
        } else if (id == R.id.layout_setting) {
            AndroidUtil.start(activity, VideoSettingsActivity.class);
        } else if (id == R.id.layout_manage_deleted_video) {
            AndroidUtil.start(activity, ActivityRecoverVideo.class);
        } else if (id == R.id.layout_filter_duplicate) {
            // The duplicate filter screen is started with the extra loadData set to true.
            Intent intent = new Intent(activity, ActivityFilterDuplicate.class);
            intent.putExtra("loadData", true);
            activity.startActivity(intent);
        } else if (id == R.id.layout_manage_hidden_folder) {
            AndroidUtil.start(activity, ManagerScanListActivity.class);
        } else if (id == R.id.layout_manage_equalizer) {
            AndroidUtil.start(activity, ActivityEqualizer.class);
        } else if (id == R.id.layout_settings_feedback) {
            // The feedback screen's class comes from AdController.activityHolder.targetClass;
            // while it is null, this row does nothing.
            Class feedbackActivity = AdController.activityHolder.targetClass;
            if (feedbackActivity != null) {
                activity.startActivity(new Intent(activity, feedbackActivity));
            }
        } else if (id == R.id.layout_settings_rate_of_us) {
            AppHelper.showConsentForm(activity);
        } else if (id == R.id.main_title_image_search) {
            AndroidUtil.start(activity, SearchVideoActivity.class);
        } else if (id == R.id.vip_pro) {
            AndroidUtil.start(activity, RemoveAdsActivity.class);
        }
    }

    @EventHandler
    public void onVipChanged(VipChangedEvent event) {
        hotItem.setVisibility(AppHelper.promotionVisible ? View.VISIBLE:View.GONE);
        appWall.setVisibility(!AppHelper.promotionVisible? View.GONE: View.VISIBLE);
    }
}
