/*
 * Builds the policy panel in code inside a container the caller supplies, and records the user's
 * agreement in private shared preferences. isNeedShow reads the same flag that the agree button
 * writes, so a caller can check isNeedShow before calling show. The text comes from readAsset;
 * when the asset cannot be read, the config's address is shown as a link instead.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elift.hdplayer.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The privacy policy shown inline on a screen until the user agrees. The agreement is kept in the
 * preferences "privacy_policy", so the policy shows once.
 */
public class PrivacyPolicy {
    /**
     * isNeedShow and the agree button both use this preference file and key, so they must stay in
     * step.
     */
    private static final String PREFS = "privacy_policy";
    private static final String KEY_AGREED = "agreed";

    public static boolean isNeedShow(Context context) {
        // An absent key reads as false, so the policy is needed until agreement has been stored.
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /**
     * Fills container with the policy text (the asset named by the callback's config; the
     * published address when the asset is missing) and the buttons, and shows it. Agreeing stores
     * the agreement, hides the container and calls onAgreed; with exitOnDecline the exit button
     * closes the activity.
     */
    public static void show(final Activity activity, final ViewGroup container, boolean exitOnDecline, int color, final PrivacyCallback callback) {
        // The callback must return a non-null config, because its file name and address are read
        // below.
        PrivacyConfig config = callback.getConfig();
        // At a density of 2.0 this gives 48 pixels.
        int padding = dp(activity, 24);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding / 2);

        TextView title = new TextView(activity);
        title.setText(R.string.privacy_policy_title);
        title.setTextColor(color);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(title);

        TextView content = new TextView(activity);
        content.setTextColor(0xDE000000);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Null here covers a missing file name, an asset that fails to open and a read error.
        String text = readAsset(activity, config.getFileName());
        if (text == null) {
            content.setText(config.getUrl());
            // Turns the address into a tappable web link.
            Linkify.addLinks(content, Linkify.WEB_URLS);
        } else {
            content.setText(text);
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setPadding(0, padding / 2, 0, padding / 2);
        scrollView.addView(content);
        // Zero height with weight 1 lets the scroll view take the space left between the title and
        // the buttons, so long text scrolls while the buttons stay visible.
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        // Without exitOnDecline the only way out of the panel is the agree button.
        if (exitOnDecline) {
            Button exit = new Button(activity);
            exit.setText(R.string.exit);
            exit.setTextColor(color);
            exit.setBackgroundColor(Color.TRANSPARENT);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is stored here, so isNeedShow stays true on the next launch.
                    activity.finish();
                }
            });
            buttons.addView(exit);
        }
        Button agree = new Button(activity);
        agree.setText(R.string.privacy_policy_agree);
        agree.setTextColor(color);
        agree.setBackgroundColor(Color.TRANSPARENT);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before onAgreed runs, so a callback that calls isNeedShow
                // already gets false.
                activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
                container.removeAllViews();
                container.setVisibility(View.GONE);
                callback.onAgreed();
            }
        });
        buttons.addView(agree);
        layout.addView(buttons);

        // Clears earlier content so that repeated calls do not stack panels.
        container.removeAllViews();
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    private static String readAsset(Context context, String fileName) {
        if (fileName == null) {
            // A null name is treated like a missing asset.
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop ends when read returns 0 or -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8, whatever encoding the file uses.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static int dp(Context context, int value) {
        // The result is truncated: 24 dp at density 1.5 is 36 pixels.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
