package com.bytedance.sdk.component.ro.fm;

/**
 * Stand-in for the Pangle (bytedance) ads SDK's HTTP request (its bundled network component,
 * served by no Maven registry): the URL that is fetched.
 */
public class ro_2 {
    public final String url;

    public ro_2(String url) {
        this.url = url;
    }
}
