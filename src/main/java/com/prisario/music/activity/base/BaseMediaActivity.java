package com.prisario.music.activity.base;

/**
 * Base of the media screens (main tabs, lists, playlists, settings, lock): a BaseActivity whose
 * screens free their players, receivers and listeners in onRelease when they are destroyed.
 */
public abstract class BaseMediaActivity extends BaseActivity {

    /** Frees what the screen holds; called from onDestroy. */
    protected void onRelease() {
    }

    @Override
    protected void onDestroy() {
        onRelease();
        super.onDestroy();
    }
}
