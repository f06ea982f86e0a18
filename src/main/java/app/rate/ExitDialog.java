/*
 * Bottom dialog with layout adv_exit_dialog that hosts a view supplied by contentProvider and runs
 * onExit when the confirm button is tapped. bindContent wires the container and confirm button,
 * styles the views and fills the container once; after that, each configuration change reported by
 * the container refills it for the new orientation. Showing and dismissing raise and lower the
 * shared AdController.pendingDialogCount, and dismissal clears the static current reference.
 */
package app.rate;

import app.ads.AdViewStyler;
import app.ads.state.AdController;
import app.config.ConfigurationListener;
import app.core.LoadOptions;
import app.dialog3.BaseBottomDialog;
import app.util2.LogUtil;
import app.util2.MultiTargetHandler;
import app.util4.CommonUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.DispatchRunnable;
import androidx.appcompat.app.v_2;

import com.elift.hdplayer.R;
import com.lb.library.configuration.ConfigurationFrameLayout;

public final class ExitDialog
        extends BaseBottomDialog
        implements DialogInterface.OnDismissListener,
        View.OnClickListener,
        DialogInterface.OnShowListener,
        ConfigurationListener {

    /**
     * Shared static reference; onClick dismisses whatever instance is stored here and onDismiss
     * clears it. Nothing in this class assigns it.
     */
    public static ExitDialog current;
    public final Runnable onExit;
    public final v_2 contentProvider;
    public final Activity activity;
    public ConfigurationFrameLayout container;

    public ExitDialog(Activity activity, LoadOptions options, DispatchRunnable onExit, v_2 contentProvider) {
        super(activity, options);
        this.onExit = onExit;
        this.activity = activity;
        this.contentProvider = contentProvider;
        setupContent();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    @Override
    public int getNavigationBarColor() {
        return config.verbose ? 0xff3a3a42 : 0xffffffff;
    }

    @Override
    public void bindContent(View view) {
        container = view.findViewById(R.id.appwall_layout_container);
        container.setOnConfigurationChangeListener(this);
        CommonUtils.traverseViews(contentView, new AdViewStyler(2, this, config.verbose));

        // Called directly so the container is filled for the current orientation before any change
        // is reported; container must already be assigned above.
        onConfigurationChanged(activity.getResources().getConfiguration());

        View confirm = view.findViewById(R.id.appwall_exit_confirm);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Cleared first so repeated changes replace the hosted view rather than stacking copies.
        container.removeAllViews();
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        View nativeAdView = contentProvider.m(landscape);
        // A null result from contentProvider leaves the container empty.
        if (nativeAdView != null) {
            container.addView(nativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The styler runs again over the container's parent so the newly added view is styled
            // like the rest.
            CommonUtils.traverseViews((ViewGroup) container.getParent(), new AdViewStyler(2, this, this.config.verbose));
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.appwall_exit_confirm == v.getId()) {
            try {
                if (current != null) {
                    current.dismiss();
                }
            } catch (Exception e) {
                LogUtil.error("RateDialog", e);
            } finally {
                // current is cleared in finally, so a failing dismiss is only logged and the exit
                // still proceeds.
                current = null;
            }
            // Posted 50 ms later instead of run inline, so onExit runs after this click handler
            // and the dismiss call have returned.
            MultiTargetHandler.getInstance().postDelayed2(this.onExit, 50);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_exit_dialog;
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

}
