package com.prisario.appwall.display;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.DispatchRunnable;

import com.elift.hdplayer.R;
import com.prisario.appwall.GiftEntity;

import java.util.HashMap;

import ads.AdListener2;
import app.util4.DensityUtils;

/**
 * A whole-screen gift shown in place of an interstitial ad (GiftInterstitialAd) when no ad is
 * ready: the gift's content with a skip button. The flow that opened it waits under the key the
 * intent carries (KEY_LISTENER) in g; it is told when the gift shows and when the screen closes.
 */
public class GiftDisplayActivity extends Activity {
    /** Flows waiting for a gift screen, by key. */
    public static final HashMap<String, AdListener2> g = new HashMap<>();

    public View rootView;
    public AdListener2 listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GiftEntity gift = getIntent().getParcelableExtra("KEY_GIFT");
        listener = g.remove(getIntent().getStringExtra("KEY_LISTENER"));
        if (gift == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        androidx.appcompat.view.menu.GiftDialogContent content = new app.giftdialog.GiftDialogView(this, gift);
        View view = content.createView(false);
        view.setBackgroundColor(Color.WHITE);
        root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(this);
        skip.setId(R.id.adv_gift_skip);
        skip.setText(R.string.gift_skip);
        skip.setTextColor(Color.WHITE);
        int padding = DensityUtils.dpToPx(this, 12.0f);
        skip.setPadding(padding, padding, padding, padding);
        skip.setOnClickListener(v -> finish());
        root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        rootView = root;
        // Keeps the skip button clear of a display cutout once the window is laid out.
        rootView.post(new DispatchRunnable(this, 23));
        if (listener != null && savedInstanceState == null) {
            listener.onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && listener != null) {
            AdListener2 closed = listener;
            listener = null;
            closed.onAdClosed();
        } else if (listener != null) {
            g.put(getIntent().getStringExtra("KEY_LISTENER"), listener);
        }
    }
}
