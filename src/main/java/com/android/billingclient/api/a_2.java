package com.android.billingclient.api;

/**
 * A named marker object, compared by identity (a state or "no value" token); the billing code
 * also uses it bare to carry the purchase token of an acknowledgement in {@link #b}.
 */
public final class a_2 {

    public final String symbol;

    /** Purchase token to acknowledge. */
    public String b;

    public a_2() {
        this(null);
    }

    public a_2(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
