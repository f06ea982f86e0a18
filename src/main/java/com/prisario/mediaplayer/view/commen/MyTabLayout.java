/*
 * Extends TabLayout to tell a registered callback when its window becomes visible. It remembers
 * the last window visibility, so only a change to 0 (View.VISIBLE) acts. On such a change it sets
 * appWallEnabled on the PrivacyTabsFragment held by the callback.
 */
package com.prisario.mediaplayer.view.commen;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import app.crop.CropCompleteCallback;

import app.ui.click.WindowVisibilityCallback;

import app.video.ui.PrivacyTabsFragment;

public class MyTabLayout extends TabLayout {
    public WindowVisibilityCallback windowVisibilityCallback;
    /**
     * Starts at 8 (View.GONE), so the first visible report counts as a change and fires the
     * callback.
     */
    public int windowVisibility = 8;

    public MyTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        if (windowVisibility != i) {
            windowVisibility = i;
            if (i == 0) {
                WindowVisibilityCallback callback = windowVisibilityCallback;
                if (callback != null) {
                    // The registered callback must be a CropCompleteCallback whose target is a
                    // PrivacyTabsFragment, or these casts throw.
                    CropCompleteCallback callback1 = (CropCompleteCallback) callback;
                    ((PrivacyTabsFragment) callback1.target).appWallEnabled = true;
                }
            }
        }
    }

    public void setOnWindowVisibilityCallback(WindowVisibilityCallback callback) {
        windowVisibilityCallback = callback;
    }
}
