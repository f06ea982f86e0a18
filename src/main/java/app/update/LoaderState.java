/*
 * Mutable settings shared by LoadTask and OnlineTask: enabled chooses posted or direct dispatch,
 * and finished stops LoadTask before any online check.
 */
package app.update;

import app.common.AppHelper;

import com.bumptech.glide.e_2;

import app.callback.RateCallback;

public final class LoaderState {
    public boolean enabled = true;

    public String name;

    public e_2 assetsSource;
    public e_2 sdcardSource;

    public AppHelper versionStore;

    public VersionChecker versionValidator;

    public RateCallback callback;

    public boolean finished;
    public boolean cancelled;
}
