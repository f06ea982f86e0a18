/*
 * Drives the About section of the settings screen. Six rows get this object as click listener and
 * open sharing, the gift wall, the consent form, feedback, subscription management or language
 * selection. The constructor also shows the label of the saved language and sets up a red round
 * badge for the gift count. The badge stays current through GiftManager: the constructor registers
 * this listener and fills the badge once, onDataChanged refreshes it, and onDestroy must run to
 * unregister it.
 */
package app.settings;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ads.state.AdController;
import app.ads2.AdsManager;
import app.common.AppHelper;
import app.gift.GiftManager;
import app.gift3.DataChangeListener;
import app.ui.misc.PlayerPrefs;
import app.views.PreferenceSwitchListener;

import com.elift.hdplayer.R;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.billing.activity.SubscriptionManagerActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.view.PreferenceItemView;
import com.prisario.video.activity.LanguageActivity;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.Locale;

public final class AboutSettings extends PreferenceController implements PreferenceSwitchListener, View.OnClickListener, DataChangeListener {
    public final TextView hotAppCountText;
    public final TextView languageText;

    public AboutSettings(BaseActivity activity) {
        super(activity);
        activity.findViewById(R.id.preference_share).setOnClickListener(this);
        activity.findViewById(R.id.preference_hot_app).setOnClickListener(this);
        activity.findViewById(R.id.preference_rate_for_us).setOnClickListener(this);
        activity.findViewById(R.id.preference_feedback).setOnClickListener(this);
        activity.findViewById(R.id.layout_settings_manager_scription).setOnClickListener(this);
        activity.findViewById(R.id.layout_settings_language).setOnClickListener(this);

        languageText = activity.findViewById(R.id.select_language_text);

        String localLanguage = PlayerPrefs.getInstance().getLocalLanguage();
        String localCountry = PlayerPrefs.getInstance().getLocalCountry();
        // The saved language picks the first locale in this list whose language matches and whose
        // country also matches, unless no country is saved; e.g. language "pt" with no country
        // takes the first Portuguese entry. The list is expected to hold at least one locale,
        // since entry 0 is the fallback.
        ArrayList<Locale> supportedLocales = com.bumptech.glide.c_2.w(true);

        Locale targetLocale = null;
        if (!TextUtils.isEmpty(localLanguage)) {
            for (Locale locale : supportedLocales) {
                if (localLanguage.equals(locale.getLanguage()) && (TextUtils.isEmpty(localCountry) || localCountry.equals(locale.getCountry()))) {
                    targetLocale = locale;
                    break;
                }
            }
        } else {
            targetLocale = supportedLocales.get(0);
        }
        // Covers a saved language with no matching locale, which leaves the loop with null.
        if (targetLocale == null) {
            targetLocale = supportedLocales.get(0);
        }
        languageText.setText(com.bumptech.glide.c_2.J(targetLocale));

        hotAppCountText = activity.findViewById(R.id.preference_hot_app_count);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xfffe2626);
        hotAppCountText.setBackground(background);

        GiftManager.getInstance().addListener(this);
        // Called once here so the badge is correct before GiftManager reports any change.
        onDataChanged();
    }

    @Override
    public void onSwitchChanged(PreferenceItemView v, boolean isSwitchOn) {
    }

    @Override
    public void onDestroy() {
        // Pairs with the addListener call in the constructor; without it GiftManager keeps a
        // reference to this controller and its activity.
        GiftManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = this.activity;
        if (v.getId() == R.id.preference_hot_app) {
            GiftManager.getInstance().getClass();
            GiftActivity.open(activity);
        } else if (v.getId() == R.id.preference_rate_for_us) {
            AppHelper.showConsentForm(activity);
        } else if (v.getId() == R.id.preference_share) {
            // Failures while building or starting the share chooser are printed and otherwise
            // dropped.
            try {
                String shareTitle = activity.getResources().getString(R.string.common_share_title);
                String shareContent = activity.getResources().getString(R.string.common_share_prefix_msg)
                        + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(shareIntent, shareTitle));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.preference_feedback) {
            AdsManager.getInstance().getClass();
            Class<?> feedbackActivityCls = AdController.activityHolder.targetClass;
            // The feedback screen class comes from AdController and may be unset, in which case
            // the tap does nothing.
            if (feedbackActivityCls != null) {
                activity.startActivity(new Intent(activity, feedbackActivityCls));
            }
        } else if (v.getId() == R.id.layout_settings_manager_scription) {
            AndroidUtil.start(activity, SubscriptionManagerActivity.class);
        } else if (v.getId() == R.id.layout_settings_language) {
            Intent languageIntent = new Intent(activity, LanguageActivity.class);
            languageIntent.putExtra("isFromWelcome", false);
            activity.startActivity(languageIntent);
        }
    }

    @Override
    public void onDataChanged() {
        // The badge shows the value returned by countOpenedGifts; at zero it turns INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        int unOpenGiftCount = GiftManager.getInstance().countOpenedGifts();
        hotAppCountText.setText(String.valueOf(unOpenGiftCount));
        hotAppCountText.setVisibility(unOpenGiftCount == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
