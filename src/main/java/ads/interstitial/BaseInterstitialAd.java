/*
 * Common base for interstitials shown from a given activity; it forwards each ad-closed event to
 * an optional onClosed hook that the owner sets.
 */
package ads.interstitial;

import android.app.Activity;

import h0.AdBase;

import app.util2.LogUtil;

import ads.AdListener2;

public abstract class BaseInterstitialAd extends AdBase implements AdListener2
{

    /**
     * Optional; onAdClosed runs it on every close and skips it when null.
     */
    public Runnable onClosed;

    public final Activity activity;

    public BaseInterstitialAd( Activity activity )
    {
        super( 8, 0 );
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged( boolean b )
    {
        boolean inCompany = LogUtil.inCompany;
    }

    @Override
    public final void onAdClosed()
    {
        if ( onClosed != null )
            onClosed.run();
        boolean inCompany = LogUtil.inCompany;
    }

}
