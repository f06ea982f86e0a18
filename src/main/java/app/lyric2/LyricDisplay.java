/*
 * Declares what a lyric view needs from its engine. attach and detach bracket the engine's use of
 * a view. setBounds and the appearance setters feed the layout, and setCurrentTime moves the
 * current line. draw, onTouchEvent and computeScroll carry the rendering, touch and
 * scroll-animation work.
 */
package app.lyric2;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.prisario.music.model.lrc.view.LyricView;

import player.lyric.LyricText;

/**
 * 歌词视图所用的排版、绘制与触摸处理接口。
 */
public interface LyricDisplay {

    // ---- 生命周期 ----
    /** 将引擎挂到歌词视图上 */
    void attach(LyricView view);

    void detach();

    // ---- 渲染 ----
    void draw(Canvas canvas);

    /**
     * LyricRenderer reads the last four values as padding on the left, top, right and bottom, not
     * as edge coordinates.
     */
    void setBounds(int width, int height, int left, int top, int right, int bottom);

    // ---- 播放进度 ----
    void setCurrentTime(long time);

    // ---- 交互 ----
    boolean onTouchEvent(LyricView view, MotionEvent event);

    void computeScroll();

    // ---- 外观 ----
    void setEnabled(boolean enabled);

    void setAutoScroll(boolean autoScroll);

    void setAlignment(int alignment);

    void setWrapMode(int wrapMode);

    void setTypeface(Typeface typeface);

    void setNormalTextSize(float normalTextSize);

    void setHighlightTextSize(float textSize);

    void setIndicatorTextSize(float textSize);

    void setNormalColor(int color);

    void setHighlightColor(int color);

    void setShadowColor(int color);

    void setIndicatorColor(int color);

    void setLineSpacing(int spacing);

    void setFadeLength(int length);

    // ---- 模型 ----
    LyricText getModel();
}
