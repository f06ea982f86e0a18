/*
 * Runnable for the video play activity with three modes. Mode 0 shows the floating player window
 * when overlay permission is granted and clears the activity's overlayPermissionResult flag. Mode
 * 1 refreshes the native ad container and reveals its parent once the container has children. Any
 * other value releases the container.
 */
package app.ui;

import android.provider.Settings;
import android.view.View;

import com.prisario.music.activity.video.VideoPlayActivity;

import app.playback2.PlayerController;

/**
 * 视频播放任务类，用于处理视频播放相关的任务。
 * <p>
 * 该类实现了Runnable接口，执行特定的视频播放相关操作，
 * 包括悬浮窗权限检查后显示悬浮窗、刷新播放控制和清除播放控制。
 * </p>
 */
public final class VideoPlayTask implements Runnable {

    // 模式常量，用于区分不同的执行路径
    public final int mode;

    // 视频播放Activity
    public final VideoPlayActivity activity;

    /**
     * 构造视频播放任务。
     * <p>
     * @param activity 视频播放Activity实例
     * @param mode 任务执行模式，用于决定执行哪种逻辑
     */
    public VideoPlayTask(VideoPlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // implements Runnable
    /**
     * 执行视频播放任务。
     * <p>
     * 根据不同的模式执行相应的视频播放操作，包括显示悬浮窗权限检查、刷新播放控制、清除播放控制等。
     * </p>
     */
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // 检查是否有悬浮窗权限，如果有则显示悬浮窗
                if (Settings.canDrawOverlays(activity)) {
                    PlayerController.getInstance().showFloatingWindow(true);
                    // The flag is cleared only when permission is present; without it, nothing
                    // changes.
                    activity.overlayPermissionResult = false;
                }
                break;
            }
            case 1: {
                // 刷新视频控制，并根据控制数量显示提示
                activity.nativeAdsContainer.refreshAd();
                // The parent is only ever made visible here, never hidden, so an empty container
                // leaves its visibility unchanged.
                if (activity.nativeAdsContainer.getChildCount() > 0) {
                    activity.nativeAdParent.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Every mode other than 0 and 1 lands here.
            default: {
                // 清除视频控制
                activity.nativeAdsContainer.release();
            }
        }
    }
}
