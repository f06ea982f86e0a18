package com.android.billingclient.api;

import app.callback.RateCallback;

/**
 * Collects the answers of one purchases refresh, one query per product type: a counts the answers
 * still missing, b keeps the last failure state (0 while every answer succeeded), and c is the
 * callback (a RateCallback of kind 10) told once the last answer is in.
 */
public final class k_2 {
    public int a;
    public int b;
    public final Object c;

    public k_2(int pending, RateCallback callback) {
        this.a = pending;
        this.c = callback;
    }
}
