/*
 * Shows a diagnostics screen that puts the app's ad, app-wall, and Firebase setup into one text
 * block. onCreate wires three buttons to ConfigCheckClickListener with indexes 0 to 2. It then
 * appends sections to a StringBuilder in a fixed order: SDK versions from manifest metadata,
 * app-wall properties, ad setup from AdsManager, the three run-info records in PoolManager, ad
 * unit ids, and Firebase resources. The finished text is set on the info view once. Back press
 * returns the flipper from page 1 to page 0 before it closes the activity.
 */
package com.prisario.test;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.billingclient.api.i0_2;
import com.elift.hdplayer.R;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.BaseGiftActivity;

import app.ads.state.AdActivityHolder;
import app.ads.state.AdLimitConfig;
import app.ads.state.AdTagCollector;
import app.ads.state.AppOpenConfig;
import app.ads2.AdsManager;
import adstrategy.IntervalStrategy;
import app.check.ConfigCheckClickListener;
import app.check.PoolManager;
import app.util4.CommonUtils;
import enterad.AdRunInfo;
import app.privacy.ValueHolder;
import app.gift.AppLinkInfo;
import app.gift.GiftManager;
import app.gift.ShortcutFlags;
import interstitial.InterstitialRunInfo;
import app.util2.ActivityLifecycleTracker;
import app.util2.AppUtils;
import app.util2.LogUtil;

import java.util.Map;

public class ActivityAdvTest extends BaseGiftActivity {
	/**
	 * Assigned in onCreate and read by onBackPressed to decide whether back only switches pages.
	 */
	public ViewFlipper flipper;
	public TextView resultView;

	/**
	 * The flipper page that back returns to.
	 */
	public static final int DEFAULT_INDEX = 0;

	@Override
	public final void onBackPressed() {
		// On page 1, back only flips to the default page and consumes the event; on any other page
		// the activity closes as usual.
		if (flipper.getDisplayedChild() == 1) {
			flipper.setDisplayedChild(DEFAULT_INDEX);
			return;
		}
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AppUtils.applyFullscreenBars(getWindow(), false, true, true, 0);
		setContentView(R.layout.activity_adv_test);
		// The three clickable views share one listener class and are told apart only by the index
		// 0, 1 or 2.
		findViewById(R.id.adv_test_back).setOnClickListener(new ConfigCheckClickListener(this, 0));
		findViewById(R.id.adv_test_more).setOnClickListener(new ConfigCheckClickListener(this, 1));
		flipper = findViewById(R.id.adv_test_flipper);
		findViewById(R.id.adv_test_btn).setOnClickListener(new ConfigCheckClickListener(this, 2));

		TextView infoView = findViewById(R.id.adv_test_info);
		PoolManager pm = PoolManager.getInstance();
		StringBuilder builder = new StringBuilder();

		builder.append("广告版本");
		Application c = ActivityLifecycleTracker.getInstance().getApplication();
		builder.append("\n  ").append(c.getString(R.string.ad_version));
		// If the package lookup fails or the manifest has no metadata bundle, the exception is
		// caught; the SDK versions are left out but the ad_version line stays.
		try {
			ApplicationInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
			Bundle data = info.metaData;
			String fbVer = data.getString("com.prisario.ads.fb.version");
			// Each SDK version is appended only when its key exists; with only the fb key set, the
			// line reads "version & fb:x".
			if (fbVer != null)
				builder.append(" & fb:").append(fbVer);
			String ptVer = data.getString("com.prisario.ads.pangle.version");
			if (ptVer != null)
				builder.append(" & pangle:").append(ptVer);
		} catch (Exception e) {
			boolean debug = LogUtil.inCompany;
		}
		builder.append("\n\nAppWall初始化参数");
		// The gift handler must be a ShortcutFlags, or this cast throws and the screen fails to
		// open.
		builder.append("\n  enable:").append(((ShortcutFlags) GiftManager.getInstance().handler).enabled);
		// Two properties files are read; for the game file only its icon URL field is shown.
		AppLinkInfo appProperty = AppUtils.loadConfigProperties(c, "pop.properties");
		AppLinkInfo gameProperty = AppUtils.loadConfigProperties(c, "pop_game.properties");
		builder.append("\n  app config file:").append(appProperty.iconUrl);
		builder.append("\n  app config campaign source:").append(appProperty.utmSource);
		builder.append("\n  app config campaign:").append(appProperty.utmCampaign);
		builder.append("\n  game config file:").append(gameProperty.iconUrl);
		builder.append("\n\n");

		// With no advConfigure, this whole section becomes a single notice to exit and retry.
		if (AdsManager.getInstance().advConfigure != null) {
			i0_2 configureBuilder = AdsManager.getInstance().getAdConfig();
			builder.append("广告初始化参数");
			for (String s : configureBuilder.b()) {
				// The type_fs_ check comes first because those keys also start with type_; for
				// example "type_fs_2" becomes the interstitial label plus the first-launch marker.
				// Keys matching neither prefix print unchanged.
				if (s.startsWith("type_fs_"))
					s = s.replace("type_fs_4", "所有原生广告" + "(首次启动)").replace("type_fs_1", "所有Banner广告" + "(首次启动)")
							.replace("type_fs_2", "所有插页广告" + "(首次启动)").replace("type_fs_5", "所有视频激励广告" + "(首次启动)")
							.replace("type_fs_6", "所有开屏广告" + "(首次启动)").replace("type_fs_8", "所有列表原生广告" + "(首次启动)");
				else if (s.startsWith("type_"))
					s = s.replace("type_4", "所有原生广告").replace("type_1", "所有Banner广告")
							.replace("type_2", "所有插页广告").replace("type_5", "所有视频激励广告")
							.replace("type_6", "所有开屏广告").replace("type_8", "所有列表原生广告");
				builder.append("\n  开关:").append(s);
			}
			// These casts require each field of the configure object to hold exactly the type
			// named.
			AdTagCollector preloadConfig = (AdTagCollector) configureBuilder.c;
			builder.append("\n  预加载:count:").append(preloadConfig.level);
			for (Object groupName : preloadConfig.tags) {
				builder.append("\n  预加载:groupName:").append(groupName);
			}
			AppOpenConfig appOpenConfig = (AppOpenConfig) configureBuilder.d;
			// Milliseconds are shown as seconds; for example, 30000 prints "30.0s".
			builder.append("\n  开屏:appOpenAdTime:").append(appOpenConfig.intervalMillis / 1000.0F).append("s");
			builder.append("\n  开屏:useAsEnterAd:").append(appOpenConfig.enabled);
			Class<?> loadingClass = appOpenConfig.activityClass;
			builder.append("\n  开屏:loadingActivityClass:").append(loadingClass == null ? "null" : loadingClass.getSimpleName());
			AdLimitConfig upgradeInfo = (AdLimitConfig) configureBuilder.f;
			// A one-element list gives a single line, such as "betaUpgradeValid:true" when the tag
			// is non-null.
			for (Object s : CommonUtils.listOf("betaUpgradeValid:" + (upgradeInfo.tag != null))) {
				builder.append("\n  线上开启:").append(s);
			}
			AdActivityHolder feedbackConfig = (AdActivityHolder) configureBuilder.e;
			Class<?> feedbackClass = feedbackConfig.targetClass;
			builder.append("\n  反馈:feedback:").append(feedbackClass != null ? feedbackClass.getName() : "null");
			for (String s : configureBuilder.c()) {
				builder.append("\n  其他:").append(s);
			}
			builder.append("\n\n");
		} else
			builder.append("应用重启，请退出重试!");

		builder.append("进入广告运行参数");
		AdRunInfo info = (AdRunInfo) pm.adRunInfo;
		// Each of the three run-info sections prints its fields when PoolManager holds a record,
		// and otherwise a not-yet-called line.
		if (info != null) {
			builder.append("\n  groupName:").append(info.groupName);
			builder.append("\n  finishActivityWhenAdOpened:").append(info.finishActivityWhenAdOpened);
			builder.append("\n  enterAdExecuted:").append(info.enterAdExecuted);
		} else builder.append("\n  尚未调用");

		builder.append("\n\n应用内跳转广告运行参数");
		InterstitialRunInfo info2 = (InterstitialRunInfo) pm.interstitialRunInfo;
		if (info2 != null) {
			builder.append("\n  groupName:").append(info2.groupName);
			// These two values are printed as fixed literals, not read from info2.
			builder.append("\n  finishActivityWhenAdOpened:false");
			builder.append("\n  showGiftAdWhenFailed:true");
			builder.append("\n  showInterstitialAd:").append(info2.showInterstitialAd);
			String intervalClassify = info2.intervalClassify;
			builder.append("\n  intervalClassify:").append(intervalClassify);
			builder.append("\n  intervalType:").append(info2.intervalType);
			builder.append("\n  defaultIntervalCount:").append(info2.defaultIntervalCount);
			builder.append("\n  firstIntervalCount:").append(info2.firstIntervalCount);
			builder.append("\n  firstIntervalCountIfEnterAdShown:").append(info2.firstIntervalCountIfEnterAdShown);
			builder.append("\n  incrementIntervalCount:").append(info2.incrementIntervalCount);
			// -1: local configuration, 0: disabled online, otherwise enabled online
			int strategy = IntervalStrategy.getOnlineStrategy(intervalClassify);
			// For example, strategy 3 prints the online-enabled label and 0 prints the
			// online-disabled label.
			builder.append("\n  firstOnlineStrategy:").append(strategy != -1
					? strategy != 0 ? "使用线上开启" : "使用线上禁止"
					: "使用本地配置");
		} else builder.append("\n  尚未调用");
		builder.append("\n\n退出广告运行参数");
		ValueHolder valueHolder = (ValueHolder) pm.rateRunInfo;
		if (valueHolder != null) {
			builder.append("\n  groupName:").append(valueHolder.value);
			builder.append("\n  showRateDialog:").append(valueHolder.enabled);
			builder.append("\n  showRateGift:true");
			builder.append("\n  showExitDialog:true");
			builder.append("\n  blackTheme:").append(valueHolder.flag);
		} else builder.append("\n  尚未调用");

		builder.append("\n\n广告Id\n appId: ").append(c.getString(R.string.admob_app_id));
		// The AdMob app id is printed first, then one key:id line per entry from RequestBuilder's
		// id groups.
		for (Map.Entry<String, AdmobIdGroup> entry : RequestBuilder.getIdGroups().entrySet()) {
			builder.append("\n  ").append(entry.getKey()).append(":").append(entry.getValue().getId());
		}
		builder.append("\n\nFirebase");
		// Set to 1 only when the manifest's provider list contains FirebaseInitProvider; a lookup
		// error leaves it at 0.
		int condition = 0;
		try {
			PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_PROVIDERS);
			if (packageInfo != null && packageInfo.providers != null) {
				for (ProviderInfo info3 : packageInfo.providers) {
					if ("com.google.firebase.provider.FirebaseInitProvider".equals(info3.name)) {
						condition = 1;
						break;
					}
				}
			}
		} catch (Exception e) {
			boolean debug = LogUtil.inCompany;
		}
		// The four Firebase values are looked up by resource name only when the init provider was
		// found; otherwise a none marker is printed.
		if (condition == 1) {
			builder.append("\n project_number: ").append(PoolManager.getStringResource(c, "gcm_defaultSenderId"));
			builder.append("\n project_id: ").append(PoolManager.getStringResource(c, "project_id"));
			builder.append("\n storage_bucket: ").append(PoolManager.getStringResource(c, "google_storage_bucket"));
			builder.append("\n mobilesdk_app_id: ").append(PoolManager.getStringResource(c, "google_app_id"));
		} else
			builder.append("\n 无");
		builder.append("\n\n");
		// The text is built once in onCreate; nothing here refreshes it later.
		infoView.setText(builder.toString());

		// Looked up here but not written anywhere in this class.
		resultView = findViewById(R.id.adv_test_result);
	}
}
