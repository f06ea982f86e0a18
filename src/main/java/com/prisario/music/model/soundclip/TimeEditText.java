/*
 * Takes a time typed in seconds and commits it on Done, Enter, or on losing focus after an edit.
 * commitInput parses it to milliseconds, clamps it to minTime..maxTime and rewrites the text with
 * two decimals. When a listener is set, cast to ActivityAudioEditor, the value becomes the clip
 * start or end, depending on which of the editor's two fields this is. Then the editor's length
 * label is refreshed. textChanged tracks uncommitted edits so a focus loss commits only when
 * something was typed.
 */
package com.prisario.music.model.soundclip;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.music.activity.ActivityAudioEditor;

import app.thread.CommonUtils;

import app.audio.frame.ClipChangeListener;
import app.audio.frame.TimeInputFilter;

import app.util3.AppUtils;

public class TimeEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        TextView.OnEditorActionListener {
    public int maxTime = 0x7fffffff;
    public int minTime = 0;
    /**
     * Set by every text change, including setText, and cleared around each commit.
     */
    public boolean textChanged;
    public ClipChangeListener timeChangeListener;

    public TimeEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setOnFocusChangeListener(this);
        setOnEditorActionListener(this);
        // The length filter and TimeInputFilter are appended after any filters already set, so
        // those stay in effect.
        final InputFilter[] filters;
        final InputFilter lenFilter = new InputFilter.LengthFilter(8);
        final InputFilter timeFilter = new TimeInputFilter(this, 0);
        final InputFilter[] oldFilters = getFilters();
        if (oldFilters != null && oldFilters.length != 0) {
            filters = new InputFilter[oldFilters.length + 2];
            System.arraycopy(oldFilters, 0, filters, 0, oldFilters.length);
            filters[filters.length - 2] = lenFilter;
            filters[filters.length - 1] = timeFilter;
        } else {
            filters = new InputFilter[]{lenFilter, timeFilter};
        }
        setFilters(filters);
    }

    public final void commitInput() {
        String input = CommonUtils.getTrimmedText(this, false);
        int milliseconds = 0;
        try {
            if (!TextUtils.isEmpty(input)) {
                // Seconds times 1000, truncated: "1.239" becomes 1239. Empty or unparsable input
                // leaves 0, which is then clamped to minTime.
                milliseconds = (int) (Float.parseFloat(input) * 1000);
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        if (milliseconds < minTime) {
            milliseconds = minTime;
        } else if (milliseconds > maxTime) {
            milliseconds = maxTime;
        }
        textChanged = false;
        if (isFocused()) {
            AppUtils.hideKeyboard(getContext(), this);
            clearFocus();
        }
        // Two decimals from the hundredths: 12345 ms gives "12.34", 12050 gives "12.05", 12005
        // gives "12.00".
        int sec = milliseconds / 1000;
        int decimal = (milliseconds % 1000) / 10;
        setText(sec + (decimal < 10 ? ".0" : ".") + decimal);
        // setText fired onTextChanged, so the flag is reset again to avoid a repeat commit on
        // focus loss.
        textChanged = false;
        if (timeChangeListener != null) {
            ActivityAudioEditor editor = (ActivityAudioEditor) timeChangeListener;
            // The start field is capped at the clip's right edge and moves the left edge there.
            // The end field falls back to the left edge when empty, is raised to it when below,
            // and then moves the right edge.
            if (editor.startTimeEdit == this) {
                if (milliseconds > editor.waveView.getClipRightMilliseconds()) {
                    milliseconds = editor.waveView.getClipRightMilliseconds();
                    setText(AppUtils.formatScaled(milliseconds));
                }
                editor.waveView.scrollToMilliseconds(milliseconds);
                editor.audioPlayer.setStartTime(milliseconds);
            } else if (editor.endTimeEdit == this) {
                if (TextUtils.isEmpty(input)) {
                    milliseconds = editor.waveView.getClipLeftMilliseconds();
                    setText(AppUtils.formatScaled(milliseconds));
                } else if (milliseconds < editor.waveView.getClipLeftMilliseconds()) {
                    milliseconds = editor.waveView.getClipLeftMilliseconds();
                    setText(AppUtils.formatScaled(milliseconds));
                }
                editor.waveView.setClipRight(milliseconds);
                editor.audioPlayer.endPosition = milliseconds;
            }
            // Clip length shown is right minus left, never less than the minimum range time.
            int clipDuration = editor.waveView.getClipRightMilliseconds() - editor.waveView.getClipLeftMilliseconds();
            clipDuration = (int) Math.max(editor.waveView.getMinRangeTime(), clipDuration);
            editor.lengthText.setText(AppUtils.formatScaled(clipDuration));
        }

    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            textChanged = false;
            commitInput();
        }
        // Returning false lets the default Done handling run as well.
        return false;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus commits only if the text was edited since the last commit.
        if (!hasFocus && textChanged) {
            commitInput();
        }
        textChanged = false;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        textChanged = true;
    }

    public void setMaxTime(int milliseconds) {
        maxTime = milliseconds;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setOnInputTimeChangedListener(ClipChangeListener listener) {
        this.timeChangeListener = listener;
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
