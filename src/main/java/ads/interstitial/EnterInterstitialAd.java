/*
 * Drives the splash-screen ad. loadAd shows a cached app-open ad when its checks pass; otherwise
 * it falls back to the base load, first requesting a refresh if the checks passed. Once an ad is
 * shown, timeoutTask is posted three seconds later. It detaches adListener, runs onClosed and
 * calls scheduleMainStart, which runs mainStartTask to finish the welcome activity at once, or
 * three seconds later when useDelay is set. Both tasks run through one main-looper handler.
 */
package ads.interstitial;

import app.ads.state.AdController;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.music.activity.music.WelcomeActivity;

import h0.AdBase;

import app.util2.LogUtil;

import ads.AdCallbackRelay;
import ads.AppOpenAdSlot;
import ads.BaseAd;

import app.preload.AdPreloadManager;
import android.view.View;

public final class EnterInterstitialAd extends AdBase
{

    /**
     * Main-looper handler, so both delayed tasks run on the UI thread.
     */
    public final Handler handler;

    /**
     * 开屏广告已展示时, 延迟结束欢迎页
     */
    public boolean useDelay;

    public final DelayedTask mainStartTask;
    public final DelayedTask timeoutTask;
    public final AdCallbackRelay adListener;

    public Activity activity;
    public Runnable onClosed;
    public BaseAd loadedAd;
    /**
     * 是否允许结束欢迎页
     */
    public boolean enabled;
    /**
     * 强制展示: the ad may show even while the welcome window has no focus or is not visible.
     */
    public boolean forceShow;

    public EnterInterstitialAd( WelcomeActivity act )
    {
        super( 8, 0 );
        enabled = true;
        handler = new Handler( Looper.getMainLooper() );
        useDelay = false;
        mainStartTask = new DelayedTask( this, 0 );
        timeoutTask = new DelayedTask( this, 1 );
        adListener = new AdCallbackRelay( this, 3 );
        activity = act;
        adId = "enter_interstitial_ad";
    }

    public static void scheduleMainStart( EnterInterstitialAd ad )
    {
        if ( !ad.enabled )
            return;
        if ( ad.useDelay )
        {
            if ( LogUtil.inCompany && ad.activity != null
                && ( ad.activity.isFinishing() || ad.activity.isDestroyed() ) )
            {
                throw new IllegalStateException(
                    "WelcomeActivity can not be finished when starting MainActivity!" );
            }
            // Removing first keeps a single pending finish if this runs twice; the three-second
            // wait restarts from the latest call.
            ad.handler.removeCallbacks( ad.mainStartTask );
            ad.handler.postDelayed( ad.mainStartTask, 3000L );
        }
        else
        {
            ad.mainStartTask.run();
        }
    }

    @Override
    public final void onAdLoaded( final BaseAd ad, boolean fromCache )
    {
        boolean inCompany = LogUtil.inCompany;
        if ( ad == null )
        {
            // No ad: timeoutTask runs now, so onClosed and scheduleMainStart are not delayed.
            timeoutTask.run(); // 销毁闪屏
        }
        else
        {
            loadedAd = ad;
            AdController.hasShownAd = true;
            ad.addCallback( adListener );
            ad.show( activity );
            handler.postDelayed( timeoutTask, 3000L );
        }
    }

    @Override
    public final void loadAd( AdPreloadManager preload, String posId )
    {
        final boolean valid = !AdController.skipNext && RequestBuilder
            .canRequest( -1, "ADMOB_APP_OPEN", "enter_app_open_ad" )
            && AppOpenAdSlot.isWindowVisible( activity );
        if ( valid )
        {
            final BaseAd ad;
            if ( !AdController.adsEnabledFlag )
                ad = null;
            else
            {
                ad = preload.selectLoader( "ADMOB_APP_OPEN" ).takeAd( "ADMOB_APP_OPEN" );
            }
            boolean inCompany = LogUtil.inCompany;
            if ( ad != null )
            {
                // A cached app-open ad is being shown, so scheduleMainStart will delay finishing
                // the welcome activity by three seconds.
                useDelay = true;
                onAdLoaded( ad, true );
                return;
            }
            // 刷新开屏广告
            preload.refreshAd( "ADMOB_APP_OPEN" );
        }
        // Reached when a check fails or nothing was cached.
        super.loadAd( preload, posId );
    }

    @Override
    public final boolean canShow( String posId )
    {
        // && binds tighter than ||, so forceShow skips the focus and visibility tests but never
        // the request check.
        return RequestBuilder.canRequest( -1, posId, (String) adId ) && ( forceShow || activity.hasWindowFocus()
            && activity.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE );
    }
}
