/*
 * Builds a scrolling text view inside the base layout's content container and hides two of that
 * layout's other views. It then queues a PrivacyLoader on the app executor, with a waiting dialog
 * shown and this activity set as the loader's callback. getConfig offers the English page and
 * address, and onAgreed closes the screen.
 */
package com.prisario.privacy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elift.hdplayer.R;
import com.prisario.music.activity.base.BaseActivity;

import java.util.Locale;

import app.privacy.PrivacyLoader;
import app.privacy.PrivacyPolicyConfig;
import app.progress.ProgressDialog;
import app.schedule.AppHelper;
import app.util2.ObjectStore;
import app.util4.DensityUtils;

/**
 * Shows the privacy policy text. The caller stores a PrivacyPolicyConfig under
 * "PrivacyPolicyParams" in ObjectStore before starting it; PrivacyLoader fetches the page
 * (Chinese for a Chinese locale) and PlaybackTask kind 11 puts the text into textView.
 */
public class PrivacyPolicyActivity extends BaseActivity implements PrivacyCallback {
    public TextView textView;
    public PrivacyPolicyConfig policyConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_file;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // A missing config is replaced by a new default one, so the field reads below never meet
        // null.
        policyConfig = (PrivacyPolicyConfig) ObjectStore.get("PrivacyPolicyParams", false);
        if (policyConfig == null) {
            policyConfig = new PrivacyPolicyConfig();
        }
        // Without a title in the config, the activity keeps its own title.
        if (policyConfig.title != null) {
            setTitle(policyConfig.title);
        }
        view.findViewById(R.id.main_float_button).setVisibility(View.GONE);
        view.findViewById(R.id.recyclerview_location).setVisibility(View.GONE);
        int padding = DensityUtils.dp2px(this, 16);
        textView = new TextView(this);
        // Text and background colors both come from the config.
        textView.setTextColor(policyConfig.textColor);
        textView.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(policyConfig.backgroundColor);
        // The wrap_content height lets the text grow past the screen so the scroll view can scroll
        // it.
        scrollView.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((FrameLayout) view.findViewById(R.id.main_content_container)).addView(scrollView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the language codes are compared, so every Chinese region takes the Chinese page.
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        // The page and the address are chosen by the same locale test, so they match in language.
        PrivacyLoader loader = new PrivacyLoader(chinese ? policyConfig.chinesePage : policyConfig.englishPage,
                chinese ? policyConfig.privacyUrlCn : policyConfig.privacyUrl);
        loader.callback = this;
        // The dialog is shown before the loader is queued.
        ProgressDialog.showMessage(this, getString(R.string.common_waiting));
        AppHelper.getExecutor().execute(loader);
    }

    @Override
    public PrivacyConfig getConfig() {
        // Gives the English page and address whatever the locale is.
        PrivacyConfig config = new PrivacyConfig();
        config.setFileName(policyConfig.englishPage);
        config.setUrl(policyConfig.privacyUrl);
        return config;
    }

    @Override
    public void onAgreed() {
        // Agreeing only closes this screen.
        finish();
    }
}
