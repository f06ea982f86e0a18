/*
 * Bottom dialog asking the user to rate with stars, optionally offering a gift. showDialog creates
 * it, stores it in current and shows it. The constructor may pick a gift and, while the shared
 * MediaScanner holds no ReviewManager, requests an in-app review flow whose owner and target
 * fields requestReview reads later. A rating at or above limitConfig.count - 1, reached through
 * the rate button or directly through RatingStars, dismisses the dialog and starts a review; a
 * lower one opens a feedback activity or shows a toast. Each path ends by posting callback with
 * the outcome.
 */
package app.rate;

import app.ads.ConfigPrefs;
import app.ads.RateCompleteListener;
import app.ads.state.AdController;
import app.ads2.AdsManager;
import app.core.LoadOptions;
import app.dialog3.BaseBottomDialog;
import app.config.ConfigurationListener;
import app.gift.GiftManager;
import app.gift.ShortcutFlags;
import app.media4.MediaScanner;
import app.picker.SlotPicker;
import app.tasks.TaskCompleteListener;
import app.util2.AppUtils;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;
import app.util4.DensityUtils;
import app.video.overlay.MediaDataSource2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationLinearLayout;

public final class RateDialog
        extends BaseBottomDialog
        implements DialogInterface.OnDismissListener,
                   View.OnClickListener,
                   DialogInterface.OnShowListener,
                   ConfigurationListener {

    /**
     * Set by showDialog and cleared on dismissal and by both rating paths before they dismiss;
     * RatingStars reads it too.
     */
    public static RateDialog current;

    /**
     * Indexed by the selected star; entry 4 is also shown when no star is selected.
     */
    public final int[] emojiIds = {
            R.drawable.adv_emoji_0,
            R.drawable.adv_emoji_1,
            R.drawable.adv_emoji_2,
            R.drawable.adv_emoji_3,
            R.drawable.adv_emoji_4
    };

    public final Activity activity;
    public final boolean rateOnly;
    public final RateCallback callback;
    /**
     * Null unless allowGift is set, the gift handler is enabled and the query finds an entry;
     * bindContent shows the gift card only when non-null.
     */
    public final GiftEntity gift;

    public ImageView emojiView;

    public RatingStars stars;
    public TextView rateButton;
    public ScaleAnimation scaleAnimation;

    /**
     * Picks the layout in getLayoutId and is compared on configuration and focus changes, so
     * content is rebuilt only when orientation actually flips.
     */
    public boolean landscape;

    public RateDialog(Activity activity, LoadOptions config, boolean allowGift, boolean rateOnly, RateCallback callback) {
        super(activity, config);
        this.activity = activity;
        this.rateOnly = rateOnly;
        this.callback = callback;
        if (allowGift && ((ShortcutFlags) GiftManager.getInstance().handler).enabled) {
            this.gift = (GiftEntity) ((MediaDataSource2) GiftManager
                    .getInstance().shortcutInfo).query(new SlotPicker(true, 2));
        } else {
            this.gift = null;
        }
        // Set before setupContent; getLayoutId reads it to choose between the portrait and
        // landscape layouts.
        this.landscape = CommonUtils.isLandscape(activity.getResources().getConfiguration());
        setupContent();
        setOnDismissListener(this);
        setOnShowListener(this);

        // Prepare the in-app review flow ahead of time
        MediaScanner ct = AdsManager.getInstance().threadPool;
        Context appContext = activity.getApplicationContext();
        // The review flow is requested only while no ReviewManager is stored; target is reset so
        // requestReview treats the flow as not ready until target holds a ReviewInfo.
        if (ct.owner == null) {
            ct.target = null;
            ReviewManager reviewManager = ReviewManagerFactory.create(appContext);
            ct.owner = reviewManager;
            Task<ReviewInfo> reviewTask = reviewManager.requestReviewFlow();
            reviewTask.addOnCompleteListener(new TaskCompleteListener(ct, 7));
        }
    }

    public static boolean showDialog(Activity activity, LoadOptions config, boolean allowGift, boolean rateOnly, RateCallback callback) {
        // A finishing or destroyed activity gets no dialog; the method returns false and leaves
        // current unchanged.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // A previous current is replaced without being dismissed.
        current = new RateDialog(activity, config, allowGift, rateOnly, callback);
        current.show();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (LogUtil.inCompany) {
        }
        // Rebuilds only when the orientation differs from the one the content was built for; other
        // configuration changes are ignored.
        if (this.landscape != isLandscape) {
            this.landscape = isLandscape;
            setupContent();
        }
    }

    @Override
    public int getLayoutId() {
        if (landscape) {
            return R.layout.adv_rate_dialog_land;
        }
        return R.layout.adv_rate_dialog;
    }

    @Override
    public void bindContent(View contentView) {
        emojiView = contentView.findViewById(R.id.adv_rate_emoji);
        // The listener is a RateStyler bound to this dialog, through which RatingStars reaches
        // emojiView, rateButton and requestReview.
        stars = new RatingStars((ViewGroup) findViewById(R.id.adv_rate_star_container));
        stars.listener = new RateStyler(this);
        rateButton = contentView.findViewById(R.id.adv_rate_rate);
        // Stays disabled until RatingStars enables it for a selected star.
        rateButton.setEnabled(false);
        rateButton.setOnClickListener(this);
        ((ConfigurationLinearLayout) contentView.findViewById(R.id.adv_rate_container)).setOnConfigurationChangeListener(this);
        onConfigurationChanged(activity.getResources().getConfiguration());

        if (gift != null) {
            ViewStub stub = (ViewStub) contentView.findViewById(R.id.adv_rate_stub);
            // A ViewStub loses its parent once inflated, so this check keeps an already inflated
            // stub from being inflated again.
            if (stub != null && stub.getParent() != null) {
                View giftView = stub.inflate();
                if (giftView != null) {
                    ImageView icon = giftView.findViewById(R.id.adv_gift_icon);
                    TextView title = giftView.findViewById(R.id.adv_gift_title);
                    TextView des = giftView.findViewById(R.id.adv_gift_des);
                    AppUtils.loadGiftIcon(icon, gift.icon);
                    title.setText(gift.title);
                    des.setText(gift.description);

                    // The gift is stored as a tag under the adv_gift_icon id; onClick reads it
                    // back for any view other than the rate button.
                    giftView.setTag(R.id.adv_gift_icon, gift);
                    giftView.setOnClickListener(this);
                }
            }
        }

        // Runs after the gift card is inflated so the card is styled too.
        CommonUtils.traverseViews(this.contentView, new RateStyler(this));
    }

    /**
     * Does nothing without a callback; otherwise CallbackRunnable delivers animated to
     * callback.onResult after delay milliseconds on MultiTargetHandler.
     */
    public void scheduleCallback(boolean animated, long delay) {
        if (callback != null) {
            MultiTargetHandler.getInstance().postDelayed2(new CallbackRunnable(this, animated), delay);
        }
    }

    public void requestReview() {
        MediaScanner ct = AdsManager.getInstance().threadPool;
        ReviewManager owner = (ReviewManager) ct.owner;
        Activity activity = this.activity;
        boolean rateOnly = this.rateOnly;
        Task flowTask;
        // The review flow is launched only when both a ReviewManager and a ReviewInfo are stored;
        // otherwise DensityUtils.openMarket is used.
        if (owner == null || (ReviewInfo) ct.target == null) {
            // No prepared review flow: fall back to the store page
            if (rateOnly) {
                // With rateOnly the preference is forced to true and init scheduled; otherwise
                // init is scheduled only if the preference is true, which is also its default.
                ConfigPrefs.getInstance().putBoolean("preference_key_adv_rate", true);
                AdController.scheduleInit();
            } else if (ConfigPrefs.getInstance().getBoolean("preference_key_adv_rate", true)) {
                AdController.scheduleInit();
            }
            DensityUtils.openMarket(activity);
        } else {
            // The preference is cleared and the launch time recorded; RateCompleteListener
            // receives that time together with rateOnly and the activity.
            ConfigPrefs.getInstance().putBoolean("preference_key_adv_rate", false);
            long startUptime = SystemClock.elapsedRealtime();
            flowTask = ((ReviewManager) ct.owner).launchReviewFlow(activity, (ReviewInfo) ct.target);
            if (LogUtil.inCompany) {
            }
            flowTask.addOnCompleteListener(new RateCompleteListener(startUptime, rateOnly, activity));
            // The ReviewInfo is used once: the next call takes the fallback branch unless target
            // is set again.
            ct.target = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back reports false to the callback after 50 ms.
        scheduleCallback(false, 50);
    }

    @Override
    public void onClick(View v) {
        if (R.id.adv_rate_rate == v.getId()) {
            int index = stars.selectedIndex;
            try {
                if (current != null) {
                    current.dismiss();
                }
            } catch (Exception e) {
                LogUtil.error("RateDialog", e);
            } finally {
                current = null;
            }
            // A top rating leads to the review flow, a lower one to the feedback screen
            if (index >= AdController.limitConfig.count - 1) {
                AdController.enabled = false;
                requestReview();
                scheduleCallback(true, 1500);
            } else {
                boolean feedbackOpened = false;
                AdsManager.getInstance().getClass();
                Class<?> target = AdController.activityHolder.targetClass;
                // Without a target activity class the user gets a toast instead of the feedback
                // screen.
                if (target != null) {
                    activity.startActivity(new Intent(activity, target));
                    feedbackOpened = true;
                }
                if (!feedbackOpened) {
                    app.thread.CommonUtils.showToastResId(R.string.adv_rate_tip_2, getContext());
                }
                // A pending initTask is removed from the handler and scheduled is reset, so init
                // does not run after a low rating.
                if (AdController.scheduled) {
                    AdController.scheduled = false;
                    MultiTargetHandler.getInstance().removeCallbacks2(AdController.initTask);
                }
                scheduleCallback(false, 1500);
            }
        } else {
            Object giftObj = v.getTag(R.id.adv_gift_icon);
            // Only a view tagged with a GiftEntity, the gift card, opens a gift.
            if (giftObj instanceof GiftEntity) {
                GiftEntity gift = (GiftEntity) giftObj;
                GiftManager.getInstance().openGift(gift);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdController.pendingDialogCount--;
        current = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdController.pendingDialogCount++;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Orientation is also rechecked when focus returns; content is rebuilt only if it differs
        // from landscape.
        if (hasFocus && this.activity != null) {
            boolean isLandscape = CommonUtils.isLandscape(this.activity);
            if (LogUtil.inCompany) {
            }
            if (isLandscape != this.landscape) {
                this.landscape = isLandscape;
                setupContent();
            }
        }
    }
}
