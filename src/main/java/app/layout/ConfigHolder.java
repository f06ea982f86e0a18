/*
 * Static holders shared across the app. getConfig builds one OkHttpClient with 10-second connect,
 * read and write timeouts on its first call and returns that same instance afterwards.
 */
package app.layout;

import android.content.Context;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public abstract class ConfigHolder {
    public static Context appContext;
    public static OkHttpClient config;
    public static String configTag;
    public static int mode = 1;

    public static OkHttpClient getConfig() {
        if (config == null) {
            config = new OkHttpClient.Builder().connectTimeout(10000, TimeUnit.MILLISECONDS).readTimeout(10000, TimeUnit.MILLISECONDS).writeTimeout(10000, TimeUnit.MILLISECONDS).build();
        }
        return config;
    }
}
