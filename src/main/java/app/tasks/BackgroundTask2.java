package app.tasks;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The player's window-insets listener, chosen by kind. Kind 16: the A-B repeat bar keeps clear of
 * the system bars and the display cutout at its sides. Kind 17: the feedback screen's message
 * observer, which shows each non-empty message as a toast.
 */
public final class BackgroundTask2 implements OnApplyWindowInsetsListener, androidx.lifecycle.Observer {
    public final Object target;
    public final int kind;

    public BackgroundTask2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 16: {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                view.setPadding(bars.left, view.getPaddingTop(), bars.right, view.getPaddingBottom());
                return insets;
            }
            default:
                return insets;
        }
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 17 && value != null && !value.toString().isEmpty()) {
            android.widget.Toast.makeText((android.content.Context) target, value.toString(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
