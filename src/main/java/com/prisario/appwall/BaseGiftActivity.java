package com.prisario.appwall;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.gift.GiftManager;
import app.video.overlay.MediaDataSource2;

/**
 * Base of the gift (app wall) screens: they show the app's gift list, so the list is checked
 * for an update from the gift server whenever such a screen opens.
 */
public class BaseGiftActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MediaDataSource2) GiftManager.getInstance().shortcutInfo).checkUpdate();
    }
}
