package app.ui.misc;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileNameInputFilter implements InputFilter {
    public final Context context;

    public FileNameInputFilter(BActivity context) {
        this.context = context;
    }

    @Override
    public final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        String pattern = "[\\\\/:*?\"\\.<>|\\n]";
        Matcher matcher = Pattern.compile(pattern).matcher(source.toString());

        // Rejects input when the inserted text is exactly one listed character, or contains a
        // listed character other than a dot. Returning null keeps the input; "" drops it after a toast
        // showing the pattern.
        if (!matcher.matches() && !Pattern.compile("[\\\\/:*?\"<>|\\n]").matcher(source).find() && (source.toString() == null || !source.toString().contains("\"")))
            return null;

        app.thread.CommonUtils.showToastSafe(this.context, 0, String.format(this.context.getString(R.string.rename_input_fliter), pattern));
        return "";
    }
}
