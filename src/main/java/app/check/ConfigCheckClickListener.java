/*
 * Handles clicks on the ad test screen, where the action value given at construction picks what a
 * click does: go back, open the Mobile Ads inspector, or run a configuration check. The check
 * loads pop.properties and pop_game.properties, compares their fields with fixed expected values
 * and with each other, and adds one message per mismatch to a StringBuilder. It then diffs the
 * results of b() and c() between a new i0_2 and the one held by AdsManager. The report is written
 * to the activity's resultView, and its flipper switches to child 1 to show it.
 */
package app.check;

import android.app.Application;
import android.view.View;

import com.android.billingclient.api.i0_2;
import com.google.android.gms.ads.MobileAds;
import com.prisario.test.ActivityAdvTest;

import java.util.ArrayList;

import app.ads2.AdsManager;
import app.callback.RateCallback;
import app.gift.AppLinkInfo;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util4.CommonUtils;

public final class ConfigCheckClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 calls onBackPressed, 1 opens the ad inspector, and any other value runs
     * the configuration check.
     */
    public final int action;
    public final ActivityAdvTest activity;

    public ConfigCheckClickListener(ActivityAdvTest activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityAdvTest activity = this.activity;
        switch (this.action) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                MobileAds.openAdInspector(activity, new RateCallback(activity, 21));
                break;
            default:
                // Checks the gift wall and ad configuration and shows what differs
                if (activity.flipper.getDisplayedChild() != 1) {
                    PoolManager.getInstance();
                    StringBuilder builder = new StringBuilder();
                    Application application = ActivityLifecycleTracker.getInstance().getApplication();
                    // Both files are read through the Application held by the lifecycle tracker,
                    // so the check does not depend on which activity is on screen.
                    AppLinkInfo popConfig = AppUtils.loadConfigProperties(application, "pop.properties");
                    AppLinkInfo gameConfig = AppUtils.loadConfigProperties(application, "pop_game.properties");
                    if (!CommonUtils.areEqual("https://api.example/", popConfig.baseUrl)) {
                        builder.append("pop.properties:BASE_URL\u9519\u8bef\n");
                    }
                    if (!CommonUtils.areEqual("https://cdn.example/", popConfig.secondBaseUrl)) {
                        builder.append("pop.properties:SECOND_BASE_URL\u9519\u8bef\u9519\u8bef\n");
                    }
                    if (!CommonUtils.areEqual("https://files.example/", popConfig.thirdBaseUrl)) {
                        builder.append("pop.properties:THIRD_BASE_URL\u9519\u8bef\n");
                    }
                    // The game file must use the same three base URLs as the expected values for
                    // the pop file.
                    if (!CommonUtils.areEqual("https://api.example/", gameConfig.baseUrl)) {
                        builder.append("pop_game.properties:BASE_URL\u9519\u8bef\n");
                    }
                    if (!CommonUtils.areEqual("https://cdn.example/", gameConfig.secondBaseUrl)) {
                        builder.append("pop_game.properties:SECOND_BASE_URL\u9519\u8bef\u9519\u8bef\n");
                    }
                    if (!CommonUtils.areEqual("https://files.example/", gameConfig.thirdBaseUrl)) {
                        builder.append("pop_game.properties:THIRD_BASE_URL\u9519\u8bef\n");
                    }
                    if (!CommonUtils.areEqual("giftListGame.xml", gameConfig.listFileName)) {
                        builder.append("pop_game.properties:LIST_FILE_NAME\u9519\u8bef\n");
                    }
                    // The game campaign source is expected to be built from the pop file's
                    // campaign source plus "game", and the two campaign mediums must be equal.
                    if (!CommonUtils.areEqual(android.support.v4.media.b_2.m(new StringBuilder(), popConfig.campaignSource, "game"), gameConfig.campaignSource)) {
                        builder.append("pop.properties:CAMPAIGN_SOURCE\u9519\u8bef\n");
                    }
                    if (!CommonUtils.areEqual(popConfig.campaignMedium, gameConfig.campaignMedium)) {
                        builder.append("pop.properties:CAMPAIGN_MEDIUM\u9519\u8bef\n");
                    }
                    // A null file name is reported as a mismatch too.
                    if (popConfig.listFileName == null || !popConfig.listFileName.startsWith("giftAd")) {
                        builder.append("pop.properties:LIST_FILE_NAME \u5fc5\u987b\u4f7f\u7528giftAdXxx.xml");
                    }
                    if (popConfig.secondListFileName == null || !popConfig.secondListFileName.startsWith("giftAd")) {
                        builder.append("pop_game.properties:SECOND_FILE_NAME \u5fc5\u987b\u4f7f\u7528giftAdXxx.xml");
                    }
                    if (popConfig.thirdListFileName == null || !popConfig.thirdListFileName.startsWith("giftAd")) {
                        builder.append("pop_game.properties:THIRD_FILE_NAME \u5fc5\u987b\u4f7f\u7528giftAdXxx.xml");
                    }
                    // A blank line separates the file messages from the ad section, and is added
                    // only when there is at least one file message.
                    if (builder.length() != 0) {
                        builder.append("\n");
                    }
                    // A freshly built i0_2 is compared with the one in use; mismatches from the
                    // new instance come first, then those found only in the loaded one.
                    i0_2 defaultConfig = new i0_2();
                    i0_2 adConfig = AdsManager.getInstance().getAdConfig();
                    ArrayList<String> list = new ArrayList<>();
                    PoolManager.collectMismatches(defaultConfig.b(), adConfig.b(), list);
                    PoolManager.collectMismatches(defaultConfig.c(), adConfig.c(), list);
                    if (!list.isEmpty()) {
                        // The header appears only when a difference exists, and each differing
                        // entry goes on its own indented line.
                        builder.append("\u5e7f\u544a\u914d\u7f6e\u5dee\u5f02\u53c2\u6570:");
                        for (String mismatch : list) {
                            builder.append("\n  ");
                            builder.append(mismatch);
                        }
                    }
                    String result = builder.toString();
                    boolean inCompany = LogUtil.inCompany;
                    // The text is set before the flipper switches, so the page never shows an
                    // older report; an empty report shows an empty page.
                    activity.resultView.setText(result);
                    activity.flipper.setDisplayedChild(1);
                }
                break;
        }
    }
}
