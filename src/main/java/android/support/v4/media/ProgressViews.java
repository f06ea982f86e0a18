/*
 * Holds the views of a progress dialog and refreshes them from a current/total pair. The views are
 * the bar, a "current/total" count label and a bold whole-percent label. update() closes the
 * dialog on -1/-1 or once current reaches total, and skips the views when total is 0 or no bar is
 * attached.
 */
package android.support.v4.media;

import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.file.dialog.DialogProgress;

import java.text.NumberFormat;

public final class ProgressViews
{
  public Object a;
  public Object b;
  public Object c;
  public Object percentText;
  public Object countText;
  public Object f;
  public Object progressBar;
  public Cloneable percentFormat;
  
  public ProgressViews()
  {
    // With no fraction digits, 0.456 prints as "46%".
    this.percentFormat = NumberFormat.getPercentInstance();
    ((NumberFormat)this.percentFormat).setMaximumFractionDigits(0);
  }
  
  public final void update(DialogProgress paramDialogProgress, int paramInt1, int paramInt2)
  {
    // -1/-1 signals that the task has ended
    if ((paramInt1 == -1) && (paramInt2 == -1))
    {
      paramDialogProgress.finish();
      return;
    }
    // Total 0 is skipped, which also keeps the percent division below from dividing by zero.
    if ((paramInt2 != 0) && (progressBar != null))
    {
      // The dialog is finished here, but the lines below still run, so the views show the final
      // counts.
      if (paramInt1 >= paramInt2) {
        paramDialogProgress.finish();
      }
      ((ProgressBar)progressBar).setProgress(paramInt1);
      ((ProgressBar)progressBar).setMax(paramInt2);
      ((TextView)countText).setText(String.format("%1d/%2d", new Object[] { Integer.valueOf(paramInt1), Integer.valueOf(paramInt2) }));
      if (percentFormat != null)
      {
        // The double division keeps the fraction: 3 of 8 gives 0.375, printed as "38%".
        SpannableString localSpannableString = new SpannableString(((NumberFormat)percentFormat).format((double)paramInt1 / paramInt2));
        // Style 1 is Typeface.BOLD and flag 33 is SPAN_EXCLUSIVE_INCLUSIVE, covering the whole
        // text.
        localSpannableString.setSpan(new StyleSpan(1), 0, localSpannableString.length(), 33);
        ((TextView)percentText).setText(localSpannableString);
        return;
      }
      ((TextView)percentText).setText("");
    }
  }
}
