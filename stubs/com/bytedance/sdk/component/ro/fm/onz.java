package com.bytedance.sdk.component.ro.fm;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the Pangle (bytedance) ads SDK's HTTP response: yz() tells a 2xx status, lb() is
 * the status code, jnr() the status message and ajl() the body.
 */
public class onz implements Closeable {
    private final int code;
    private final String message;
    private final fhx body;

    public onz(int code, String message, fhx body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public boolean yz() {
        return code >= 200 && code < 300;
    }

    public int lb() {
        return code;
    }

    public String jnr() {
        return message;
    }

    public fhx ajl() {
        return body;
    }

    @Override
    public void close() throws IOException {
        if (body != null) {
            body.close();
        }
    }
}
