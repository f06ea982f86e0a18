package com.android.billingclient.api;

/**
 * What one download notification shows: a the title, b the progress out of 100, c the message.
 */
public final class i_2 {

    public final String a;
    public final int b;
    public final String c;

    public i_2(String a, int b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
