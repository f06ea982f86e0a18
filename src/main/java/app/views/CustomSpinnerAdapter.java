/*
 * BaseAdapter listing the string entries of a CustomInterfaceSpinner. It reads the spinner's
 * entries array on every call instead of keeping its own copy. Each row reuses or inflates
 * popup_list_item and takes its text color from the current theme's light-text setting via
 * TaskExecutor.
 */
package app.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.view.CustomInterfaceSpinner;

import app.skin.AbstractTheme;
import app.skin.ThemeManager;
import colors.TaskExecutor;

public final class CustomSpinnerAdapter extends BaseAdapter {
    public final CustomInterfaceSpinner spinner;

    public CustomSpinnerAdapter(CustomInterfaceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final int getCount() {
        // Null entries give zero rows, so getView is never asked for a row while entries is null.
        return this.spinner.entries != null ? this.spinner.entries.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.spinner.entries != null ? this.spinner.entries[position] : null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an entry if the array changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A supplied convertView is reused, and a view is inflated only when none is given.
            convertView = View.inflate(parent.getContext(), R.layout.popup_list_item, null);
        }
        TextView textView = convertView.findViewById(R.id.text);
        textView.setText(this.spinner.entries[position]);
        // The color is computed per row, so a theme change shows once rows are redrawn.
        textView.setTextColor(TaskExecutor.textColor(((AbstractTheme) ThemeManager.getInstance().getCurrentTheme()).supportsLightText()));
        return convertView;
    }
}
