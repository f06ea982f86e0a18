package player.events;

import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Display view for video frames that also receives surface lifecycle callbacks through
 * SurfaceHolder.Callback and TextureView.SurfaceTextureListener.
 */
public interface RenderView extends SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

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
