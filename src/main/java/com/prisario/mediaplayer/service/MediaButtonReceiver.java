/*
 * Turns media-button broadcasts into playback commands, and counts play/pause or headset-hook
 * presses into click sequences. onReceive aborts ordered broadcasts and passes the intent to the
 * static handleMediaButton. That method acts only on key-down events, and only once the app is
 * initialized; during a call any button stops playback. handleHeadsetClick keeps its click count
 * in the pending messages 0 and 1 of a shared MessageHandler, using 600 ms windows.
 */
package com.prisario.mediaplayer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.prisario.music.activity.base.MyApplication;

import app.playback.PlaybackController;

import handler.MessageHandler;

import app.ui.misc.PreferenceHelper;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Created on first use in handleHeadsetClick; its queued messages carry the click count
     * between calls.
     */
    public static MessageHandler handler;

    @Override
    public final void onReceive(Context context, @Nullable Intent intent) {
        // abortBroadcast is only valid on an ordered broadcast; if it throws, the error is printed
        // and the key is still handled.
        if (isOrderedBroadcast()) {
            try {
                abortBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handleMediaButton(context, intent);
    }

    public static void handleMediaButton(Context context, @Nullable Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }

        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return;
        }

        if (!MyApplication.isInitialized()) return;

        // Key-up events are dropped.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int state;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                state = telephonyManager != null ? telephonyManager.getCallState() : 0;
            } catch (Exception e) {
                e.printStackTrace();
                // When the call state cannot be read, it is treated as idle.
                state = 0;
            }

            // 电话正在通话
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                // While the phone is ringing or in a call, any media key stops playback instead of
                // doing its mapped action.
                PlaybackController.getInstance().stop();
                return;
            }

            int keyCode = keyEvent.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                PlaybackController.getInstance().moveToNext(false);
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                PlaybackController.getInstance().moveToPrevious();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                PlaybackController.getInstance().toggleLoop();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                PlaybackController.getInstance().resumePlayback();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                PlaybackController.getInstance().stop();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                handleHeadsetClick();
            }
        }
    }

    public static void handleHeadsetClick() {
        if (handler == null) {
            handler = new MessageHandler(0);
        }
        boolean isMusic = PlaybackController.getInstance().getCurrentItem().isMusic();
        // When headset control is turned off and the item is music, every press sends message 0 at
        // once and skips the multi-click window.
        if (!PreferenceHelper.getPreferences().getBoolean("preference_headset_control_allow", true) && isMusic) {
            handler.sendEmptyMessage(0);
            return;
        }
        // Trace: the first press posts 0 after 600 ms. A second press within that window removes
        // it and posts 1 after 600 ms. A third press within the next 600 ms removes 1 and sends 2
        // at once. If a window runs out, its message is delivered and the next press starts again
        // from zero.
        if (handler.hasMessages(1)) { // 第三次点击
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        } else if (handler.hasMessages(0)) { // 第二次点击
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(1, 600);
        } else { // 第一次点击
            handler.sendEmptyMessageDelayed(0, 600);
        }
    }
}
