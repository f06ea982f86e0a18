/*
 * Writes the app name and version, joined by a space, into the first child of about_main, and only
 * when that child is a TextView.
 */
package com.prisario.hdplayer.gui.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elift.hdplayer.R;

import app.util4.CommonUtils;

/**
 * Fills the about page: its text shows the app name and version.
 */
public class ViewHelper {

    public static void setupView(View v) {
        View main = v.findViewById(R.id.about_main);
        // The checks make the method do nothing when about_main is missing, is not a group, or
        // starts with another view.
        if (main instanceof ViewGroup && ((ViewGroup) main).getChildAt(0) instanceof TextView) {
            TextView text = (TextView) ((ViewGroup) main).getChildAt(0);
            text.setText(v.getContext().getString(R.string.app_name) + " " + CommonUtils.getVersionName());
        }
    }
}
