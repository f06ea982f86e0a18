/*
 * Mutable holder for a single TextView reference, set by the code that uses it.
 */
package app.ui4;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textView;
}
