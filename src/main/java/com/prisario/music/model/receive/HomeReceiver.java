package com.prisario.music.model.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.event.EventBus;

import model.PlayEvent;

/**
 * Registered by the video player while it is open. When the user presses Home or opens the recent
 * apps (ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" or "recentapps"), it posts a PlayEvent so
 * the player applies the background-play setting.
 */
public final class HomeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            EventBus.getInstance().post(new PlayEvent());
        }
    }
}
