/*
 * Draws one text as a LyricDisplay, centred in its bounds and shrunk until it fits maxLines, and
 * acts as a button. draw records the drawn area in textBounds, and onTouchEvent calls the click
 * listener when a press that started inside that area is released, so presses can only land after
 * a draw has run. Most setters of the interface do nothing; setShadowColor sets maxLines,
 * setWrapMode sets the spacing, and the highlight setters set the paint.
 */
package app.lyric2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.prisario.music.model.lrc.view.LyricView;

import java.util.ArrayList;

import player.lyric.LyricText;

public final class ClickableTextDrawer implements LyricDisplay {
   public final Paint paint;
   public final View.OnClickListener clickListener;
   public final ArrayList<String> lines;
   /**
    * Zero or negative means no line limit.
    */
   public int maxLines;
   public float lineSpacing;
   /**
    * Area of the last drawn text grown by lineSpacing above and below; this is the hit area for
    * presses.
    */
   public final RectF textBounds;
   public final Rect bounds;
   public float textSize;
   public String text;
   public boolean pressed;

   public ClickableTextDrawer(String text, androidx.appcompat.widget.ActionClickListener clicklistener) {
      this.maxLines = -1;
      this.textSize = 32.0F;
      this.text = text;
      this.clickListener = clicklistener;
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.paint = new Paint(1);
      this.lines = new ArrayList<>();
      this.lineSpacing = this.paint.getFontSpacing();
      this.textBounds = new RectF();
      this.bounds = new Rect();
   }

   @Override
   public void setBounds(int width, int height, int left, int top, int right, int bottom) {
      // right and bottom are insets from width and height, e.g. width 500 with left 20 and right
      // 20 gives x from 20 to 480.
      this.bounds.set(left, top, width - right, height - bottom);
   }

   @Override
   public void setNormalColor(int color) {
   }

   @Override
   public void setShadowColor(int maxlines) {
      this.maxLines = maxlines;
   }

   @Override
   public boolean onTouchEvent(LyricView view, MotionEvent event) {
      // Consumes only the gesture it claims: a down must land in textBounds with a listener set,
      // an up then clicks wherever the finger is, and a cancel only clears the press. Events
      // outside a claimed gesture return false.
      boolean handled = false;
      if(!TextUtils.isEmpty(this.text) && view.isEnabled()) {
         int action = event.getAction();
         // Every action other than down, up and cancel is left unconsumed.
         if(action != MotionEvent.ACTION_DOWN) {
            if(action != MotionEvent.ACTION_UP) {
               if(action != MotionEvent.ACTION_CANCEL) {
                  return false;
               }
            } else if(this.pressed && this.clickListener != null) {
               this.clickListener.onClick(view);
            }

            if(!this.pressed) {
               return false;
            }

            this.pressed = false;
            view.postInvalidate();
         } else {
            this.pressed = false;
            if(this.clickListener != null) {
               this.pressed = this.textBounds.contains(event.getX(), event.getY());
            }

            if(!this.pressed) {
               return false;
            }

            view.postInvalidate();
         }

         handled = true;
      }

      return handled;
   }

   @Override
   public void detach() {
   }

   @Override
   public void draw(Canvas canvas) {
      if(this.bounds != null && this.bounds.width() > 0) {
         ArrayList<String> lines = this.lines;
         // Five sizes from textSize toward 12, e.g. 32 gives step 4 and tries 32, 28, 24, 20 and
         // 16; 12 itself is never reached.
         float textSizeStep = (this.textSize - 12.0F) / 5.0F;

         // shrink the text step by step until it fits in maxLines
         for(int step = 0; step < 5; ++step) {
            this.paint.setTextSize(this.textSize - step * textSizeStep);
            lines.clear();
            CommonUtils.wrapTextWithNewlines(this.paint, this.text, this.bounds.width(), lines, true);
            // If no size fits, the smallest size's lines are kept and cut to maxLines just below.
            if(this.maxLines <= 0 || lines.size() <= this.maxLines) {
               break;
            }
         }

         int lineCount = lines.size();
         if(this.maxLines > 0 && lineCount > this.maxLines) {
            lineCount = this.maxLines;
         }

         // Rows are laid out with textSize, the unshrunk size, e.g. 3 rows at 32 with spacing 10
         // give 10 * 2 + 32 * 3 = 116.
         float blockHeight = this.lineSpacing * (float)(lineCount - 1) + this.textSize * lineCount;
         float top = (float)this.bounds.centerY() - blockHeight / 2.0F;
         float maxWidth = 0.0F;

         for(int index = 0; index < lineCount; ++index) {
            String line = lines.get(index);
            float lineWidth = this.paint.measureText(line);
            if(maxWidth < lineWidth) {
               maxWidth = lineWidth;
            }

            float lineSize = this.textSize;
            // Centre of row index, e.g. with top 0, size 32 and spacing 10 the rows sit at 16, 58
            // and 100.
            float lineCenterY = (lineSize + this.lineSpacing) * (float)index + (lineSize / 2.0F + top);
            canvas.drawText(line, (float)this.bounds.centerX() - lineWidth / 2.0F, DensityUtils.baselineY(this.paint, lineCenterY), this.paint);
         }

         // With no text drawn, maxWidth is 0, textBounds stays empty at the origin, and no press
         // can land in it.
         this.textBounds.set(0.0F, 0.0F, maxWidth, blockHeight);
         if(!this.textBounds.isEmpty()) {
            this.textBounds.inset(0.0F, -this.lineSpacing);
            this.textBounds.offsetTo((float)this.bounds.centerX() - this.textBounds.width() / 2.0F, (float)this.bounds.centerY() - this.textBounds.height() / 2.0F);
         }

      }
   }

   @Override
   public void setCurrentTime(long time) {
   }

   @Override
   public void setHighlightColor(int color) {
      this.paint.setColor(color);
   }

   @Override
   public void setHighlightTextSize(float textSize) {
      this.textSize = textSize;
      this.paint.setTextSize(textSize);
   }

   @Override
   public void setFadeLength(int length) {
   }

   @Override
   public void setIndicatorColor(int color) {
   }

   @Override
   public void setIndicatorTextSize(float textSize) {
   }

   @Override
   public void setLineSpacing(int value) {
   }

   @Override
   public void setWrapMode(int spacing) {
      // A negative value goes back to the paint's font spacing at its current text size.
      if(spacing >= 0) {
         this.lineSpacing = (float)spacing;
      } else {
         this.lineSpacing = this.paint.getFontSpacing();
      }

   }

   @Override
   public LyricText getModel() {
      return null;
   }

   @Override
   public void setTypeface(Typeface typeface) {
   }

   @Override
   public void computeScroll() {
   }

   @Override
   public void setEnabled(boolean enabled) {
   }

   @Override
   public void setAutoScroll(boolean autoScroll) {
   }

   @Override
   public void setAlignment(int alignment) {
   }

   @Override
   public void setNormalTextSize(float textSize) {
   }

   @Override
   public void attach(LyricView view) {
   }
}
