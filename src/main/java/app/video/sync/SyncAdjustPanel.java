/*
 * Panel for entering a sync offset in seconds. The offset can be typed into an edit field or
 * stepped by 0.01 with add and reduce buttons. Both paths update the shared offset field. A type 3
 * SyncAdjustAction posted 300 ms later sends the value to the player and saves it, and a type 0
 * action on the handler hides the panel 12 s after an applied change. b() loads the saved value
 * through updateOffsetText, which needs the editText that f() assigns. g() removes the layout
 * listener and the repeat tasks.
 */
package app.video.sync;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import androidx.appcompat.app.v_2;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.playback.PlaybackController;

import app.schedule.DelayedTaskHandler;

import app.ui.misc.VisibilityListener;
import app.ui.misc.ViewVisibilityWatcher;

public final class SyncAdjustPanel extends v_2
    implements View.OnClickListener, View.OnTouchListener, TextWatcher, VisibilityListener
{

    public AppCompatEditText editText;
    /**
     * One-shot flag, set just before the code writes the text itself. The next afterTextChanged
     * consumes it, so that write is not parsed back into offset.
     */
    public boolean ignoreTextChange;
    public AppCompatImageView addButton;
    public AppCompatImageView reduceButton;
    /**
     * Current offset in seconds. It is stepped by 0.01 and read by SyncAdjustAction types 3 and 4.
     */
    public float offset;
    /**
     * True while an edit is waiting for a type 3 action to apply it. The auto-hide action does
     * nothing while it is set.
     */
    public boolean offsetChanged;
    public final Handler handler;
    /**
     * Type 0 action. It is posted 12 s after each applied change and removed whenever a new change
     * is scheduled.
     */
    public final SyncAdjustAction autoHideTask;
    public final SyncAdjustAction increaseTask;
    public final SyncAdjustAction decreaseTask;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a hold.
     */
    public long touchDownTime;
    /**
     * Kept so g() can remove the global layout listener that b() adds.
     */
    public ViewVisibilityWatcher layoutListener;

    public SyncAdjustPanel(VideoPlayActivity activity)
    {
        super((LayoutInflater.Factory2)activity);
        offset = 0.0F;
        handler = new Handler();
        autoHideTask = new SyncAdjustAction(this, 0);
        increaseTask = new SyncAdjustAction(this, 1);
        decreaseTask = new SyncAdjustAction(this, 2);
    }

    /**
     * Uses one decimal when offset is exactly zero and two otherwise, so 0 shows "0.0s" and -0.1
     * shows "-0.10s". Locale.US keeps the decimal separator a dot, which parseFloat in
     * afterTextChanged can read. With schedule true, the pending auto-hide is cancelled and a type
     * 3 action is posted after 300 ms.
     */
    public final void updateOffsetText(boolean schedule)
    {
        TextView textview = editText;
        String format;
        if (offset == 0.0F)
        {
            format = "%.1fs";
        } else
        {
            format = "%.2fs";
        }
        textview.setText(String.format(Locale.US, format, new Object[] {
            Float.valueOf(offset)
        }));
        if (schedule)
        {
            handler.removeCallbacks(autoHideTask);
            DelayedTaskHandler.postKeyed("syncAudio", new SyncAdjustAction(this, 3), 300L);
        }
    }

    /**
     * Rewrites shorthand prefixes, then parses the text into offset. Calling replace on the
     * Editable makes Android run this watcher again with the new text. value is read after the
     * replace, so ".5" becomes "0.5" and parses as 0.5, and "-s" becomes "0.0s".
     */
    public final void afterTextChanged(Editable editable)
    {
        if (ignoreTextChange)
        {
            ignoreTextChange = false;
            return;
        }
        String text = editText.getText().toString();
        if (text.startsWith("."))
        {
            editable.replace(0, 1, "0.");
        } else
        if (text.startsWith("+."))
        {
            editable.replace(0, 2, "+0.");
        } else
        if (text.startsWith("-."))
        {
            editable.replace(0, 2, "-0.");
        } else
        if (text.startsWith("s"))
        {
            editable.replace(0, 1, "0.0s");
        } else
        if (text.startsWith("-s") || text.startsWith("+s"))
        {
            editable.replace(0, 2, "0.0s");
        }
        String value = editable.toString();
        offsetChanged = true;
        // Incomplete input such as "", "-", "+" or "1." sets offset to 0 but posts no type 3
        // action, so nothing is sent to the player yet.
        if (TextUtils.isEmpty(value) || value.endsWith(".") || TextUtils.equals("-", value) || TextUtils.equals("+", value))
        {
            offset = 0.0F;
        } else
        {
            // Only one trailing "s" is accepted. "1.5s" parses as 1.5, while "1ss" or "1s5"
            // reaches the final branch and gives 0.
            if (value.endsWith("s") && value.indexOf("s") == value.length() - 1)
            {
                String number = value.replace("s", "");
                if (TextUtils.isEmpty(number))
                {
                    offset = 0.0F;
                } else
                {
                    try
                    {
                        offset = Float.parseFloat(number);
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                        offset = 0.0F;
                    }
                }
            } else
            if (!value.contains("s"))
            {
                try
                {
                    // Float.parseFloat accepts a leading sign, so "+0.25" and "-0.25" both parse.
                    offset = Float.parseFloat(value);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    offset = 0.0F;
                }
            } else
            {
                offset = 0.0F;
            }
            handler.removeCallbacks(autoHideTask);
            DelayedTaskHandler.postKeyed("syncAudio", new SyncAdjustAction(this, 3), 300L);
        }
    }

    public final void b()
    {
        super.b();
        // The offset comes from the item's volume field, where type 4 actions store it.
        offset = PlaybackController.getInstance().getCurrentItem().volume;
        offsetChanged = false;
        // Written with schedule false, and any pending auto-hide is then cancelled.
        updateOffsetText(false);
        handler.removeCallbacks(autoHideTask);
        View view = rootView;
        // The watcher reports to onVisibilityChanged. Its reference is kept so g() can unregister
        // it.
        layoutListener = new ViewVisibilityWatcher(view, this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final View f()
    {
        // Add and reduce get touch listeners rather than click listeners, so onTouch can tell a
        // tap from a hold. Close uses onClick.
        View view = ((VideoPlayActivity)b).getLayoutInflater().inflate(R.layout.layout_sync_adjust, null);
        addButton = (AppCompatImageView)view.findViewById(R.id.image_add);
        reduceButton = (AppCompatImageView)view.findViewById(R.id.image_reduce);
        editText = (AppCompatEditText)view.findViewById(R.id.adjust_edit);
        editText.addTextChangedListener(this);
        ((AppCompatImageView)view.findViewById(R.id.close)).setOnClickListener(this);
        addButton.setOnTouchListener(this);
        reduceButton.setOnTouchListener(this);
        return view;
    }

    public final void g()
    {
        super.g();
        // layoutListener is null until b() has run once.
        if (layoutListener != null)
        {
            layoutListener.view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // Stops both repeat tasks so a held button cannot keep stepping after the panel goes away.
        handler.removeCallbacks(decreaseTask);
        handler.removeCallbacks(increaseTask);
    }

    public final Drawable i()
    {
        return null;
    }

    public final void onClick(View view)
    {
        if (view.getId() == R.id.close)
        {
            g();
            return;
        }
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Holding for 500 ms starts the 100 ms repeat.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchDownTime = System.currentTimeMillis();
            if (view.getId() == R.id.image_reduce)
            {
                handler.postDelayed(decreaseTask, 500L);
            } else
            if (view.getId() == R.id.image_add)
            {
                handler.postDelayed(increaseTask, 500L);
            }
            return true;
        }
        if (motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // a short press counts as a single step
            boolean tap;
            // Worked cases: a release after 80 ms gives one 0.01 step. A release after 300 ms
            // gives none, because the repeat has not started and the press is too long for a tap.
            // A release after 650 ms comes after repeat steps at 500 and 600 ms.
            if (System.currentTimeMillis() - touchDownTime < 120L)
            {
                tap = true;
            } else
            {
                tap = false;
            }
            if (view.getId() == R.id.image_reduce)
            {
                if (tap)
                {
                    ignoreTextChange = true;
                    offset = offset - 0.01F;
                    offsetChanged = true;
                    updateOffsetText(true);
                }
                // Removed on every release, so the repeat never starts after a short press and
                // stops after a long one.
                handler.removeCallbacks(decreaseTask);
            } else
            if (view.getId() == R.id.image_add)
            {
                if (tap)
                {
                    ignoreTextChange = true;
                    offset = 0.01F + offset;
                    offsetChanged = true;
                    updateOffsetText(true);
                }
                handler.removeCallbacks(increaseTask);
            }
            return true;
        } else
        {
            return false;
        }
    }

    public final void onVisibilityChanged(boolean visible)
    {
        if (!visible)
        {
            // Drops the edit field's focus once the watcher reports the panel hidden.
            editText.clearFocus();
        }
    }
}
