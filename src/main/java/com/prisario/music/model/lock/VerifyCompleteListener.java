package com.prisario.music.model.lock;

/**
 * Told by {@link LockView} when a new password (pattern or number) has been stored, and when the
 * user asks for help because the password is forgotten.
 */
public interface VerifyCompleteListener {
    void onPasswordSaved();

    void onForgotPassword();
}
