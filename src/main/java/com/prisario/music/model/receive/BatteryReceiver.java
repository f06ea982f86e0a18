package com.prisario.music.model.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.event.EventBus;
import app.model.PositionFlag;

/**
 * Registered by the video player for ACTION_BATTERY_CHANGED. Posts the battery level in percent
 * with whether the device is charging, as a PositionFlag, for the player's battery display.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = scale > 0 ? level * 100 / scale : level;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        EventBus.getInstance().post(new PositionFlag(percent, charging));
    }
}
