package app.audio.frame;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of an edit field. With a positive maxLength it keeps the text within that many
 * characters (a name field); with 0 it is the filter of a time field in seconds and keeps at most
 * two digits after the decimal point.
 */
public final class TimeInputFilter implements InputFilter {
    public final Object owner;
    public final int maxLength;

    public TimeInputFilter(Object owner, int maxLength) {
        this.owner = owner;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (maxLength > 0) {
            // Same cut as InputFilter.LengthFilter: only what still fits is kept.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            }
            if (keep >= end - start) {
                return null;
            }
            keep += start;
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                keep--;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
        // The text as it would be after this edit; more than two decimals is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > 2)) {
            return "";
        }
        return null;
    }
}
