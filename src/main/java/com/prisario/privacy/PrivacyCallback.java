package com.prisario.privacy;

/**
 * Supplies the policy source to PrivacyPolicy.show and hears when the user agrees.
 */
public interface PrivacyCallback {

    PrivacyConfig getConfig();

    void onAgreed();
}
