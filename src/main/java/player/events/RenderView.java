package player.events;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

import player.surface.SurfaceCallback;

/**
 * Display view for video frames that also receives surface lifecycle callbacks through
 * SurfaceCallback.
 */
public interface RenderView extends SurfaceCallback {

    //准备播放
    void prepare();
    //设置背景
    void setBackground(Drawable randomDrawable);
    //设置渲染表面
    void bindSurface(Object surface, WeakReference viewRef, boolean synchronous);
    //设置显示状态
    void setVisible(boolean visible);
    //获取视图
    View getView();
    //释放视图
    void release();
}
