package app.gift.request;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.gift.AppLinkInfo;
import app.gift.model.GiftListData;
import app.schedule.AppHelper;

/**
 * Downloads the gift list of one version from the gift server named by the request
 * configuration (see VersionTask for the servers tried) and parses its gift entries; the group of
 * each gift is the country tag. Answers null when no server gave the list.
 */
public final class GiftListTask implements Callable<GiftListData> {
    public final AppLinkInfo config;
    public final String tag;
    public final String version;

    public GiftListTask(AppLinkInfo config, String tag, String version) {
        this.config = config;
        this.tag = tag;
        this.version = version;
    }

    @Override
    public GiftListData call() throws Exception {
        String[] answer = VersionTask.download(config, tag);
        if (answer == null) {
            return null;
        }
        GiftListData data = new GiftListData();
        ArrayList gifts = AppHelper.parseGiftList(answer[1], answer[0], config.getMarketUrlSuffix(), tag);
        for (Object gift : gifts) {
            ((GiftEntity) gift).version = version;
            data.gifts.add((GiftEntity) gift);
        }
        return data;
    }
}
