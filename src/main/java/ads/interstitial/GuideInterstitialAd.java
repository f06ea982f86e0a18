/*
 * Guide-screen interstitial that a full-screen native ad can replace. loadAd first checks whether
 * the native enter position can show and, if so, opens it with onClosed. Otherwise the base load
 * runs, and onAdLoaded shows the ad or calls onClosed when none arrived. The static shown flag
 * records either display, and LanguageInterstitialAd reads it.
 */
package ads.interstitial;

import android.app.Activity;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.adv.shower.ui.SimpleNativeAdActivity;

import h0.AdBase;

import app.util2.LogUtil;

import app.ads2.AdsManager;

import ads.AdCallbackRelay;
import ads.BaseAd;

import app.preload.AdPreloadManager;

/**
 * 引导页插屏广告, 可展示原生进入广告代替
 */
public final class GuideInterstitialAd extends AdBase
{

    public static boolean shown;
    public Runnable onClosed;
    public final AdCallbackRelay listener;

    public final Activity activity;

    public GuideInterstitialAd( Activity activity )
    {
        super( 8, 0 );
        listener = new AdCallbackRelay( this, 1 );
        this.activity = activity;
        adId = "enter_guide_interstitial_ad";
    }

    @Override
    public final void onAdLoaded( final BaseAd ad, boolean fromCache )
    {
        boolean inCompany = LogUtil.inCompany;
        if ( ad == null )
        {
            // onClosed must be set before a null ad arrives; it is run without a null check.
            onClosed.run();
        }
        else
        {
            shown = true;
            ad.addCallback( listener );
            ad.show( activity );
        }
    }

    @Override
    public final void loadAd( AdPreloadManager preload, String posId )
    {
        // Outside LogUtil.inCompany mode any position id is accepted; in that mode only the main
        // interstitial id is, and any other id throws.
        if ( !LogUtil.inCompany || "ADMOB_INTERSTITIAL_MAIN".equals( posId ) )
        {
            // A native enter ad shown full screen replaces the interstitial and skips the normal
            // load; onClosed runs when that screen closes.
            if ( AdsManager.getInstance()
                    .canShowAd( "ADMOB_NATIVE_ENTER", "enter_full_native_ad" ) )
            {
                SimpleNativeAdActivity.open( activity, "ADMOB_NATIVE_ENTER", onClosed );
                shown = true;
                return;
            }
            super.loadAd( preload, posId );
        }
        else
        {
            throw new IllegalArgumentException( "请使用广告id:NAME_ADMOB_INTERSTITIAL_MAIN!" );
        }
    }

    @Override
    public final boolean canShow( String posId )
    {
        return RequestBuilder.canRequest( -1, posId, (String) adId );
    }
}
