/*
 * Paces a gift interstitial by counting calls to onAdLoaded(ad, fromCache) in static showCount;
 * canShow allows a show only once that count reaches an interval. With an ad it shows it and
 * listens for its callbacks. With no ad but fromCache set, it opens a gift display screen instead;
 * otherwise it runs onClosed. The no-argument onAdLoaded and onAdOpened callbacks reset the count
 * and mark the session started. All pacing state is static, so every instance shares it.
 */
package ads.interstitial;

import app.ads.state.AdController;

import android.app.Activity;
import android.content.Intent;

import app.ads.ConfigPrefs;

import app.video.overlay.MediaDataSource2;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayActivity;

import app.gift.GiftManager;

import app.util2.LogUtil;

import app.picker.InterstitialPicker;

import app.ads2.AdsManager;

import ads.BaseAd;

public class GiftInterstitialAd extends BaseInterstitialAd
{

    /**
     * 用于计算间隔
     */
    public static int showCount;
    public static boolean sessionStarted;
    public static boolean firstLaunch = true;
    /**
     * Threshold used while firstLaunch is true and AdController.hasShownAd is false.
     */
    public int firstInterval;
    /**
     * Negative means unset, so canShow reads the stored interval instead.
     */
    public int cachedInterval;
    /**
     * Used when no stored interval exists.
     */
    public int defaultInterval;

    public GiftInterstitialAd( Activity activity )
    {
        super( activity );
        firstInterval = 1;
        cachedInterval = -1;
        defaultInterval = 20;
    }

    @Override
    public final void onAdLoaded( BaseAd ad, boolean fromCache )
    {
        GiftInterstitialAd.showCount += 1;
        final Activity act = activity;
        if ( ad != null )
        {
            ad.addCallback( this );
            ad.show( act );
        }
        else
        {
            if ( fromCache )
            { // 直接走礼包模式
                final GiftManager manager = GiftManager.getInstance();
                GiftEntity entity = (GiftEntity) ( (MediaDataSource2) manager.shortcutInfo )
                    .query( new InterstitialPicker( (String) adId ) );
                if ( entity != null )
                {
                    Intent intent = new Intent( act, GiftDisplayActivity.class );
                    intent.putExtra( "KEY_GIFT", entity );
                    // The current time in milliseconds is the key under which this object is
                    // stored in GiftDisplayActivity.g and sent in the intent.
                    String listenerKey = String.valueOf( System.currentTimeMillis() );
                    GiftDisplayActivity.g.put( listenerKey, this );
                    intent.putExtra( "KEY_LISTENER", listenerKey );
                    if ( !( act instanceof Activity ) )
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    act.startActivity( intent );
                    return;
                }
            }
            // No ad and no gift entry: onClosed runs at once so the caller can continue.
            if ( onClosed != null )
                onClosed.run();
        }
    }

    @Override
    public final void onAdLoaded()
    {
        boolean inCompany = LogUtil.inCompany;
        GiftInterstitialAd.showCount = 0;
        if ( firstLaunch )
            firstLaunch = false;
        if ( !sessionStarted )
            sessionStarted = true;
    }

    @Override
    public final void onAdOpened()
    {
        boolean inCompany = LogUtil.inCompany;
        GiftInterstitialAd.showCount = 0;
        if ( firstLaunch )
            firstLaunch = false;
        if ( !sessionStarted )
            sessionStarted = true;
    }

    @Override
    public final boolean canShow( String posId )
    {
        boolean inCompany = LogUtil.inCompany;
        boolean isAvailable = RequestBuilder.canRequest( ConfigPrefs.getLimit( "none" ), posId, (String) adId );
        if ( isAvailable )
        {
            AdsManager.getInstance();
            AdController.reset();
            boolean justCold = AdController.hasShownAd;
            int interval;
            // Example: with hasShownAd false and firstLaunch true the threshold is firstInterval
            // 1; after a shown ad with no session yet, cachedInterval -1 falls back to the stored
            // interval or 20.
            if ( justCold )
            {
                if ( !GiftInterstitialAd.sessionStarted )
                {
                    interval = this.cachedInterval;
                    if ( interval < 0 )
                        interval = ConfigPrefs.getInstance()
                            .getInt( "interval_nonemain",
                                this.defaultInterval );
                }
                else
                {
                    interval = ConfigPrefs.getInstance()
                        .getInt( "interval_nonemain", this.defaultInterval );
                }
            }
            else if ( !GiftInterstitialAd.firstLaunch )
            {
                interval = ConfigPrefs.getInstance()
                    .getInt( "interval_nonemain", this.defaultInterval );
            }
            else
            {
                interval = this.firstInterval;
            }
            // Example: showCount 19 against interval 20 gives false; one more counted call gives
            // true.
            isAvailable = GiftInterstitialAd.showCount >= interval;
        }
        return isAvailable;
    }
}
