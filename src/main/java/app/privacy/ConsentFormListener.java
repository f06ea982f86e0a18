/*
 * When the consent form is dismissed, reports a status to the given LockTimer: 0 if the consent
 * information now allows ad requests, otherwise 2.
 */
package app.privacy;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.views.LockTimer;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentInformation consentInfo;
    public final LockTimer callback;

    public ConsentFormListener(ConsentInformation consentInfo, LockTimer callback) {
        this.consentInfo = consentInfo;
        this.callback = callback;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError e) {
        // The status depends only on canRequestAds; a FormError passed in does not change it.
        int status = consentInfo.canRequestAds() ? 0 : 2;
        callback.onConsentStatus(status);
    }
}
