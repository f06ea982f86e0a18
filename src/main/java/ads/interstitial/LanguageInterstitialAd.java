/*
 * Language-screen interstitial offered only while no other ad is marked shown. canShow requires
 * both AdController.hasShownAd and GuideInterstitialAd.shown to be false after AdController.reset.
 */
package ads.interstitial;

import app.ads.state.AdController;

import android.app.Activity;

import com.prisario.adv.request.RequestBuilder;

import h0.AdBase;

import app.util2.LogUtil;

import ads.AdCallbackRelay;
import ads.BaseAd;

import app.preload.AdPreloadManager;

public final class LanguageInterstitialAd extends AdBase
{

    public final AdCallbackRelay listener;

    public final Activity activity;
    public Runnable onClosed;

    public LanguageInterstitialAd( Activity activity )
    {
        super( 8, 0 );
        listener = new AdCallbackRelay( this, 2 );
        this.activity = activity;
        adId = "enter_language_interstitial_ad";
    }

    @Override
    public final void onAdLoaded( BaseAd ad, boolean fromCache )
    {
        boolean inCompany = LogUtil.inCompany;
        if ( ad == null )
        {
            // No ad arrived: a true hasShownAd is kept only when the guide ad was shown, so a
            // failed load here leaves later hasShownAd checks passing; onClosed must be set.
            AdController.reset();
            if ( AdController.hasShownAd && !GuideInterstitialAd.shown )
                AdController.hasShownAd = false;
            onClosed.run();
        }
        else
        {
            // Marking before show makes canShow false for any later request.
            AdController.hasShownAd = true;
            ad.addCallback( listener );
            ad.show( activity );
        }
    }

    @Override
    public final void loadAd( AdPreloadManager preload, String posId )
    {
        // Same position rule as GuideInterstitialAd: strict only in LogUtil.inCompany mode.
        if ( !LogUtil.inCompany || "ADMOB_INTERSTITIAL_MAIN".equals( posId ) )
        {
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
        AdController.reset();
        return !AdController.hasShownAd && !GuideInterstitialAd.shown
            && RequestBuilder.canRequest( -1, posId, (String) adId );
    }
}
