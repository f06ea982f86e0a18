/*
 * Shows the lyric line at currentTime wrapped into at most maxLines rows, filling any rows left
 * over with the lines that follow. relayoutLines rebuilds the cached primaryLines and
 * secondaryLines whenever time, bounds, size, spacing, typeface or maxLines change. draw only
 * paints those rows as one block centred vertically, with the current line in primaryPaint and the
 * rest in secondaryPaint.
 */
package app.lyric2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;

import app.util4.CommonUtils;
import app.util4.DensityUtils;

import com.prisario.music.model.lrc.view.LyricView;

import java.util.ArrayList;

import player.lyric.LyricLine;
import player.lyric.LyricText;

public final class MultiLineLyricDrawer implements LyricDisplay {
   public final Rect bounds;
   public final TextPaint primaryPaint;
   public final TextPaint secondaryPaint;
   public final ArrayList<String> primaryLines;
   public final ArrayList<String> secondaryLines;
   /**
    * Reused output buffer for each wrap in relayoutLines.
    */
   public final ArrayList<String> scratchLines;
   public LyricView lyricView;
   public final LyricText lyrics;
   /**
    * Row budget shared by the current line and the lines after it.
    */
   public int maxLines = 1;
   public float lineSpacing;
   /**
    * Set to 8 dp on the first attach; relayoutLines also uses it as the smallest text size tried.
    */
   public float padding = 0.0f;
   /**
    * Largest text size tried for primaryPaint in relayoutLines, set through setNormalTextSize.
    */
   public float secondaryTextSize;
   public long currentTime;

   public MultiLineLyricDrawer(LyricText lyrics) {
      this.lyrics = lyrics;
      this.bounds = new Rect();
      this.primaryPaint = new TextPaint(1);
      this.primaryPaint.setTextAlign(Paint.Align.CENTER);
      this.secondaryPaint = new TextPaint(1);
      this.secondaryPaint.setTextAlign(Paint.Align.CENTER);
      this.primaryLines = new ArrayList<>();
      this.secondaryLines = new ArrayList<>();
      this.scratchLines = new ArrayList<>();
   }

   @Override
   public void setBounds(int width, int height, int left, int top, int right, int bottom) {
      // Same inset rule as ClickableTextDrawer; a new width changes the wrapping, hence the
      // relayout.
      this.bounds.set(left, top, width - right, height - bottom);
      this.relayoutLines();
   }

   @Override
   public void setNormalColor(int normaltextcolor) {
      this.primaryPaint.setColor(normaltextcolor);
   }

   @Override
   public void setShadowColor(int maxlines) {
      // Zero or negative values are ignored and keep the previous limit.
      if(maxlines > 0) {
         this.maxLines = maxlines;
         this.relayoutLines();
      }

   }

   @Override
   public boolean onTouchEvent(LyricView view, MotionEvent event) {
      return false;
   }

   @Override
   public void detach() {
      this.lyricView = null;
   }

   @Override
   public void draw(Canvas canvas) {
      if(!this.primaryLines.isEmpty() || !this.secondaryLines.isEmpty()) {
         int m = this.primaryLines.size();
         int n = this.secondaryLines.size();
         int primaryLineHeight = DensityUtils.textHeight(this.primaryPaint);
         int secondaryLineHeight = DensityUtils.textHeight(this.secondaryPaint);
         float spacing = this.lineSpacing;
         float centerX = (float)this.bounds.centerX();
         // Example: height 200, one primary row 40 high, two secondary rows 30 high, spacing 10:
         // text 100, spacing 20, leftover 80, top margin 40.
         float totalTextHeight = primaryLineHeight * m + secondaryLineHeight * n;
         float totalSpacingHeight = spacing * (m + n - 1);
         float remainingSpace = (float)this.bounds.height() - (totalTextHeight + totalSpacingHeight);
         // The top margin is at least half a primary row plus 0.5, so with overflowing text, e.g.
         // a leftover of -60 halved to -30 and a row of 40, the block still starts 20.5 below the
         // top.
         remainingSpace = Math.max(primaryLineHeight / 2.0f + 0.5f, remainingSpace / 2.0f);
         float y = DensityUtils.baselineY(this.primaryPaint, this.bounds.top + remainingSpace);

         // Following lines come after the current one, each row advancing by its own paint's
         // height plus spacing.
         for(String text : this.primaryLines) {
            canvas.drawText(text, centerX, y, this.primaryPaint);
            y += primaryLineHeight + spacing;
         }

         for(String text : this.secondaryLines) {
            canvas.drawText(text, centerX, y, this.secondaryPaint);
            y += secondaryLineHeight + spacing;
         }
      }

   }

   @Override
   public void setCurrentTime(long time) {
      // Unchanged times skip the relayout, and the view is only invalidated while attached.
      if(this.currentTime != time) {
         this.currentTime = time;
         this.relayoutLines();
         if(this.lyricView != null) {
            this.lyricView.postInvalidate();
         }
      }

   }

   @Override
   public void setHighlightColor(int color) {
      this.secondaryPaint.setColor(color);
   }

   @Override
   public void setHighlightTextSize(float textSize) {
      this.secondaryPaint.setTextSize(textSize);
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
      // Unlike ClickableTextDrawer, negative values are stored as they are.
      this.lineSpacing = (float)spacing;
      this.relayoutLines();
   }

   @Override
   public LyricText getModel() {
      return this.lyrics;
   }

   @Override
   public void setTypeface(Typeface typeface) {
      this.primaryPaint.setTypeface(typeface);
      this.relayoutLines();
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
   public void setNormalTextSize(float normaltextsize) {
      this.secondaryTextSize = normaltextsize;
      this.relayoutLines();
      if(this.lyricView != null) {
         this.lyricView.postInvalidate();
      }

   }

   @Override
   public void attach(LyricView lyricview) {
      this.lyricView = lyricview;
      // padding is computed only while it is still 0, so a later attach keeps the first value.
      if(lyricview != null && this.padding == 0.0F) {
         this.padding = DensityUtils.dipToPixels(lyricview.getContext(), 8.0F);
      }

   }

   public void relayoutLines() {
      // Both lists are cleared first, so empty bounds, lyric state 5 or no line at currentTime
      // leave nothing to draw.
      this.primaryLines.clear();
      this.secondaryLines.clear();
      if(!this.bounds.isEmpty() && this.lyrics.state != 5) {
         LyricLine currentLine = this.lyrics.findLineAt(this.currentTime, false);
         if(currentLine != null) {
            TextPaint textPaint = this.primaryPaint;
            int size = this.maxLines;
            // Five sizes from secondaryTextSize down to exactly padding, e.g. 40 and 8 give 40,
            // 32, 24, 16 and 8; with maxLines 1 the first size is always used.
            float textSizeStep = (this.secondaryTextSize - this.padding) / 4.0F;

            // shrink the text step by step until the current line fits in maxLines
            for(int i = 0; i < 5; ++i) {
               textPaint.setTextSize(this.secondaryTextSize - textSizeStep * i);
               this.scratchLines.clear();
               CommonUtils.wrapTextWithNewlines(textPaint, currentLine.text, this.bounds.width(), this.scratchLines, false);
               if(this.maxLines == 1 || this.scratchLines.size() <= this.maxLines) {
                  break;
               }
            }

            // size counts the rows still free; e.g. maxLines 3 and a current line of 2 rows leaves
            // 1 row for the next line. Rows past the budget are dropped, even when no size fit.
            for(String line : this.scratchLines) {
               this.primaryLines.add(line);
               size--;
               if(size <= 0) {
                  return;
               }
            }

            int nextLineIndex = currentLine.index + 1;

            // Following lines are wrapped with primaryPaint at the size just chosen, though draw
            // paints them with secondaryPaint.
            for(int i = nextLineIndex; i < this.lyrics.getLineCount(); ++i) {
               this.scratchLines.clear();
               CommonUtils.wrapTextWithNewlines(textPaint, this.lyrics.getLine(i).text, this.bounds.width(), this.scratchLines, false);

               for(String line : this.scratchLines) {
                  this.secondaryLines.add(line);
                  size--;
                  if(size <= 0) {
                     return;
                  }
               }
            }

         }
      }
   }
}
