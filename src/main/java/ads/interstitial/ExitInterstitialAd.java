/*
 * Handles the exit step rather than showing an interstitial, since canShow always returns false.
 * onAdLoaded compares the time against AdController.lastTimeMillis and runs exitAction within two
 * seconds. Otherwise it shows a tap-again toast, a rate dialog on selected launch counts, or the
 * exit dialog from showRateDialog built from a native ad, a gift entry or both. Each toast stamps
 * lastTimeMillis, which links consecutive calls.
 */
package ads.interstitial;

import app.ads.state.AdController;
import app.ads.state.AdFilter;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;

import androidx.activity.DispatchRunnable;
import androidx.appcompat.app.v_2;

import app.ads.ConfigPrefs;

import app.video.overlay.MediaDataSource2;

import com.elift.hdplayer.R;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;

import app.gift.GiftManager;

import h0.AdBase;

import app.core.LoadOptions;

import app.util2.AppUtils;
import app.util2.LogUtil;

import app.picker.SlotPicker;

import app.thread.CommonUtils;

import app.ads2.AdsManager;

import ads.BaseAd;

import app.rate.ExitDialog;
import app.rate.RateDialog;

import app.callback.RateCallback;

import y4.RateGiftContent;
import y4.RateGiftOnlyContent;
import y4.RateSimpleContent;

public final class ExitInterstitialAd extends AdBase
{

    public Runnable onClosed;
    public final LoadOptions rateListener;
    public final DispatchRunnable exitAction;

    public final Activity activity;

    public ExitInterstitialAd( Activity activity )
    {
        super( 8, 0 );
        rateListener = new LoadOptions();
        exitAction = new DispatchRunnable( this, 17 );
        this.activity = activity;
        adId = "exit_interstitial_ad";
    }

    @Override
    public final void onAdLoaded( BaseAd ad, boolean fromCache )
    {
        final Activity act = activity;
        final AdFilter filter = AdController.policy;
        // 避免误操作
        final boolean avoid = SystemClock.elapsedRealtime() - AdController.lastTimeMillis < 2000L;
        if ( avoid )
        {
            exitAction.run();
            return;
        }
        // Hidden ads and a missing network both end with only the toast and a fresh stamp, so a
        // repeat within two seconds exits.
        if ( filter.hideAll )
        { // 只提示再按一次退出
            AdController.lastTimeMillis = SystemClock.elapsedRealtime();
            CommonUtils.showToastResId( R.string.adv_quit_tap_again, act );
            return;
        }
        else if ( !AppUtils.isNetworkConnected( act ) )
        {
            AdController.lastTimeMillis = SystemClock.elapsedRealtime();
            CommonUtils.showToastResId( R.string.adv_quit_tap_again, act );
            return;
        }
        boolean alright = AdController.enabled && ConfigPrefs.getInstance()
            .getBoolean( "preference_key_adv_rate", true );
        if ( alright )
        {
            final int appCount = ConfigPrefs.getAppCount();
            final int lastRate = ConfigPrefs.getInstance()
                .getInt( "app_count_rate", -1 );
            // Launches since the stored baseline; e.g. appCount 10 with baseline 7 gives 3, which
            // qualifies, while 4 would not.
            final int dynamicCount;
            if ( lastRate >= 0 )
                dynamicCount = appCount - lastRate;
            else
            {
                // No baseline yet: storing appCount - 1 makes this launch count as 1, so the
                // prompt can show now.
                dynamicCount = 1;
                ConfigPrefs.getInstance()
                    .putInt( appCount - 1, "app_count_rate" );
            }
            alright = dynamicCount == 1 || dynamicCount == 3 || dynamicCount == 6
                || dynamicCount == 9 || dynamicCount == 13 || dynamicCount == 17;
        }
        if ( alright )
        { // 弹出评价框
            RateCallback callback = new RateCallback( this, 6 );
            // Only a dialog that actually shows clears AdController.enabled and bumps the stored
            // count; if it does not show, this call ends with no exit dialog or toast.
            if ( RateDialog.showDialog( act, rateListener, true, true, callback ) )
            {
                // 只弹一次
                AdController.enabled = false;
                int num = 1 + ConfigPrefs.getInstance()
                    .getInt( "preference_key_adv_rate_count", 0 );
                ConfigPrefs.getInstance()
                    .putInt( num, "preference_key_adv_rate_count" );
            }
        }
        else
        {
            // true asks showRateDialog to fall back to the tap-again toast when no exit dialog can
            // be shown.
            showRateDialog( true );
        }
    }

    /**
     * Picks the layout from what is available: ad plus gift gives the combined layout, ad alone
     * the simple one, and gift alone the gift-only one. When neither exists or the layout stays
     * empty, any stored dialog is cleared and param decides whether the toast follows.
     */
    public final void showRateDialog( final boolean param )
    {
        final Activity act = activity;
        // A finishing or destroyed activity cannot host a dialog, so the exit action runs instead.
        if ( act.isFinishing() || act.isDestroyed() )
        {
            exitAction.run();
            return;
        }
        String posId = "ADMOB_NATIVE_EXIT";
        // Falls back to the generic native position when RequestBuilder.getIdGroup yields null for the exit
        // position.
        if ( RequestBuilder.getIdGroup( "ADMOB_NATIVE_EXIT" ) == null )
            posId = "ADMOB_NATIVE";
        final AdsManager adsManager = AdsManager.getInstance();
        boolean adValid = adsManager.canShowAd( posId, null );
        // No native ad ready: a refresh is requested here, and the gift-only branch below requests
        // one again.
        if ( !adValid )
            adsManager.adRegistry.refreshAd( posId );
        final GiftManager giftManager = GiftManager.getInstance();
        final GiftEntity giftEntity = (GiftEntity) ( (MediaDataSource2) giftManager.shortcutInfo )
            .query( new SlotPicker( true, 2 ) );
        final boolean downloadAnyEntity = giftEntity != null;
        if ( adValid || downloadAnyEntity )
        {
            final v_2 rateLayout;
            if ( adValid )
            {
                if ( downloadAnyEntity )
                {
                    rateLayout = new RateGiftContent( act, posId, giftEntity );
                }
                else
                {
                    rateLayout = new RateSimpleContent( act, posId );
                }
            }
            else
            {
                adsManager.adRegistry.refreshAd( posId );
                rateLayout = new RateGiftOnlyContent( act, giftEntity );
            }
            ExitDialog.current = new ExitDialog( act, rateListener, exitAction, rateLayout );
            // An empty container means the layout added nothing, so the dialog is not shown and
            // the cleanup below runs.
            if ( ExitDialog.current.container.getChildCount() > 0 )
            {
                ExitDialog.current.show();
                return;
            }
        }
        try
        {
            Dialog dialog = ExitDialog.current;
            if ( dialog != null )
                dialog.dismiss();
        }
        catch ( Exception e )
        {
            LogUtil.error( "RateDialog", e );
        }
        finally
        {
            ExitDialog.current = null;
        }
        if ( param )
        {
            AdController.lastTimeMillis = SystemClock.elapsedRealtime();
            CommonUtils.showToastResId( R.string.adv_quit_tap_again, act );
        }
    }

    @Override
    public final boolean canShow( final String posId )
    {
        return false;
    }
}
