/*
 * A text view that can style its text as a large bold lead word followed by a smaller remainder.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CleanTextView extends AppCompatTextView {

    public CleanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CleanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // The part before the first space is shown bold and enlarged, the rest shrunk
    public void setCustomText(String text) {
        // Null leaves the current text unchanged, and text without a space is shown plain.
        if (text == null) return;
        int index = text.indexOf(" ");
        if (index == -1) {
            setText(text);
        } else {
            // For "12 songs" the index is 2, so "12" is bold at 1.5 times the size, "songs" is at
            // half size, and the space keeps the default style.
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), index + 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setText(spannableString);
        }
    }
}
