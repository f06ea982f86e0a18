/*
 * Immutable settings, which the Builder copies once at build; an unset request stays null and an
 * unset buffer size stays 0.
 */
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdRequest;

/**
 * Stands in for Google Mobile Ads' PreloadConfiguration: the ad unit, request and buffer size of
 * a preloader.
 */
public final class PreloadConfiguration {
    private final String adUnitId;
    private final AdRequest adRequest;
    private final int bufferSize;

    private PreloadConfiguration(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adRequest = builder.adRequest;
        this.bufferSize = builder.bufferSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /** Builds a PreloadConfiguration for one ad unit. */
    public static final class Builder {
        private final String adUnitId;
        private AdRequest adRequest;
        private int bufferSize;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setAdRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(this);
        }
    }
}
