/*
 * Runnable owned by EnterInterstitialAd whose mode picks the action. Mode 0 finishes the ad's
 * welcome activity and drops the reference. Any other mode detaches the callback relay from the
 * loaded ad, runs onClosed and then calls scheduleMainStart.
 */
package ads.interstitial;

import android.app.Activity;

import app.util2.LogUtil;

import ads.BaseAd;

public final class DelayedTask implements Runnable
{

    public final int mode;

    public final EnterInterstitialAd ad;

    public DelayedTask( EnterInterstitialAd ad, int mode )
    {
        this.mode = mode;
        this.ad = ad;
    }

    @Override
    public final void run()
    {
        switch ( mode )
        {
            case 0:
                Activity act = ad.activity;
                if ( act != null )
                {
                    if ( !act.isFinishing() && !act.isDestroyed() )
                    {
                        try
                        {
                            ad.activity.finish();
                        }
                        catch ( Exception e )
                        {
                            boolean inCompany = LogUtil.inCompany;
                        }
                    }
                    // Clearing the field makes a repeat run of mode 0 do nothing, because the null
                    // check above then fails.
                    ad.activity = null;
                }
                break;
            default:
                BaseAd loadedAd = ad.loadedAd;
                if ( loadedAd != null ) loadedAd.callbacks.remove( ad.adListener );
                if ( ad.onClosed != null ) ad.onClosed.run();
                EnterInterstitialAd.scheduleMainStart( ad );
                break;
        }
    }
}
