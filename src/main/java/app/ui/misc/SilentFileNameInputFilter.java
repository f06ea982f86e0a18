package app.ui.misc;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.elift.hdplayer.R;
import com.prisario.base.activity.BActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SilentFileNameInputFilter implements InputFilter {
    public final Context context;

    public SilentFileNameInputFilter(BActivity context) {
        this.context = context;
    }

    @Override
    public final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        String pattern = "[\\\\/:*?\"\\.<>|\\n]";
        Matcher matcher = Pattern.compile(pattern).matcher(source.toString());

        // Returning null accepts the text. A single listed character on its own, or any text
        // containing a listed character other than a dot, is dropped, and the pattern is shown in a toast.
        if (!matcher.matches() && !Pattern.compile("[\\\\/:*?\"<>|\\n]").matcher(source).find() && (source.toString() == null || !source.toString().contains("\"")))
            return null;

        app.thread.CommonUtils.showToastSafe(context, 0, String.format(context.getString(R.string.rename_input_fliter), pattern));
        return "";
    }
}
