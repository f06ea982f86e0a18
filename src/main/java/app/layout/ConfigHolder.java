package app.layout;

import android.content.Context;

import com.bytedance.sdk.component.ro.fm.ku;

import java.util.concurrent.TimeUnit;

public abstract class ConfigHolder {
    public static Context appContext;
    public static ku config;
    public static String configTag;
    public static int mode = 1;

    public static ku getConfig() {
        if (config == null) {
            config = new ku.fm("v_config").fm(10000, TimeUnit.MILLISECONDS).ro(10000, TimeUnit.MILLISECONDS).lb(10000, TimeUnit.MILLISECONDS).fm();
        }
        return config;
    }
}
