/*
 * A ConstraintLayout whose width is forced, ignoring the parent's width spec. In portrait it is
 * 80% of the screen's short side, and in landscape half the screen width; height follows the
 * parent's spec. Example: a 1080 px short side gives 864 px, and a 2400 px landscape width gives
 * 1200 px.
 */
package com.prisario.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util4.CommonUtils;

public class ScaleConstraintLayout extends ConstraintLayout {

  public ScaleConstraintLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScaleConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = (int) (CommonUtils.getScreenShortSide(getContext()) * 0.8f);
    if (CommonUtils.isLandscape(getContext())) {
      width = (int) (CommonUtils.getScreenWidth(getContext()) * 0.5f);
    }
    // EXACTLY means the children are measured against this fixed width.
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
