/*
 * Chooses a p_2 value from the Android version and, on Android 8.x, from the device brand.
 */
package app.vendor;

import android.os.Build;

import androidx.work.p_2;

import app.common.BaseSingleDbQuery;

public final class VendorHelper {
    public static final VendorHelper instance = new VendorHelper();

    public VendorHelper() {
        resolveRomLevel();
    }

    /**
     * Android 9 and later always get 23, whatever the brand. On Android 8.x, huawei and vivo get
     * 24, oppo gets 26 and xiaomi gets 25, matched exactly in lowercase. Any other brand, or any
     * version below 8, gets null.
     */
    public static p_2 resolveRomLevel() {
        p_2 result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0
            result = new p_2(23);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0
            if ("huawei".equals(BaseSingleDbQuery.getRomInfo().brand)) {
                result = new p_2(24);
            } else if ("oppo".equals(BaseSingleDbQuery.getRomInfo().brand)) {
                result = new p_2(26);
            } else if ("vivo".equals(BaseSingleDbQuery.getRomInfo().brand)) {
                result = new p_2(24);
            } else if ("xiaomi".equals(BaseSingleDbQuery.getRomInfo().brand)) {
                result = new p_2(25);
            }
        }

        return result;
    }
}
