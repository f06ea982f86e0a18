package com.android.billingclient.api;

/**
 * The file behind a content URI, as resolved from the media store: its path, its display name and
 * "Succeed" in {@link #status} once a path was found.
 */
public final class PathResult {

    public String path;
    public String status;
    public String displayName;
}
