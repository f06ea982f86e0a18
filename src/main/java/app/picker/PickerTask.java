package app.picker;

import com.android.billingclient.api.m_2;
import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.gift2.GiftDbManager;

/**
 * Stores the display counts SlotPicker changed, off the main thread: kinds 0, 2 and 4 write one
 * gift's list, rate or sidebar count; kinds 1, 3 and 5 write those counts of a whole list.
 */
public final class PickerTask implements Runnable {
    public final int kind;
    public final SlotPicker picker;
    public final Object data;

    public PickerTask(int kind, SlotPicker picker, Object data) {
        this.kind = kind;
        this.picker = picker;
        this.data = data;
    }

    @Override
    public void run() {
        String place = kind < 2 ? "list" : kind < 4 ? "rate" : "sidebar";
        if (kind % 2 == 0) {
            GiftDbManager.getInstance().updateGift((GiftEntity) data, new m_2(place));
        } else {
            GiftDbManager.getInstance().updateGifts((List) data, new m_2(place));
        }
    }
}
