/*
 * Runnable that writes a gift through GiftDbManager.updateGift on whichever thread runs it; task
 * type 0, used by GiftManager.openGift, passes a MediaActionHandler(19), and every other type
 * passes an m_2 built with "list".
 */
package app.gift;

import com.android.billingclient.api.m_2;
import com.prisario.appwall.GiftEntity;

import app.gift2.GiftDbManager;
import app.media.loader.MediaActionHandler;

public final class GiftOpenTask implements Runnable {
    public final int taskType;
    public final GiftEntity gift;

    public GiftOpenTask(GiftEntity wallGift, int i) {
        this.taskType = i;
        this.gift = wallGift;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskType;
        GiftEntity wallGift = this.gift;
        switch (i) {
            case 0:
                GiftDbManager.getInstance().updateGift(wallGift, new MediaActionHandler(19));
                return;
            default:
                GiftDbManager.getInstance().updateGift(wallGift, new m_2("list"));
                return;
        }
    }
}
