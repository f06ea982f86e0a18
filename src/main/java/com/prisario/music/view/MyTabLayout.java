/*
 * TabLayout that calls an optional callback each time its window becomes visible. It remembers the
 * last window visibility so that only changes are reported, and because it starts from GONE, the
 * first VISIBLE report fires the callback.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {

    private int lastVisibility = GONE;
    private OnWindowVisibilityCallback callback;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Repeated reports of the same visibility are ignored, and only a change to VISIBLE
        // notifies.
        if (lastVisibility != visibility) {
            lastVisibility = visibility;
            if (visibility == VISIBLE && callback != null) {
                callback.onShown();
            }
        }
    }

    public void setOnWindowVisibilityCallback(OnWindowVisibilityCallback callback) {
        this.callback = callback;
    }

    public interface OnWindowVisibilityCallback {
        void onShown();
    }
}
