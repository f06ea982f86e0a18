package app.util4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import functions.SuspendFunction2;

/**
 * Static helpers shared by the screens: dp and sp to pixels, text baselines and heights, device
 * brand checks, opening other apps, links and the store page, the visualizer's bar smoothing, and
 * the null and equality checks that compiled Kotlin code calls.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel for positive values, so 10dp at density 2.625 gives 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpOffset(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Unrounded pixels, for comparisons finer than one pixel.
     */
    public static float dipToPixelsFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Scaled pixels follow the user's font size setting as well as the density.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int sp(Context context, float sp) {
        return spToPx(context, sp);
    }

    /**
     * The baseline that draws one line of text vertically centred on centerY.
     */
    public static float getTextBaseline(Paint paint, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return centerY - (metrics.ascent + metrics.descent) / 2f;
    }

    public static float baselineY(Paint paint, float centerY) {
        return getTextBaseline(paint, centerY);
    }

    public static float getBaselineY(Paint paint, float centerY) {
        return getTextBaseline(paint, centerY);
    }

    public static float textBaseline(Paint paint, float centerY) {
        return getTextBaseline(paint, centerY);
    }

    /**
     * Height of one line of the paint's text, from ascent to descent, rounded up.
     */
    public static int textHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public static int getLineHeight(Paint paint) {
        return textHeight(paint);
    }

    public static boolean isBrand(String brand) {
        return Build.BRAND != null && Build.BRAND.equalsIgnoreCase(brand);
    }

    public static boolean matchesBrand(String brand) {
        return isBrand(brand);
    }

    public static boolean isManufacturer(String manufacturer) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the app's launcher activity; false when the app is missing or cannot be started.
     */
    public static boolean launchApp(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the url in whatever app handles it; a url nothing handles is ignored.
     */
    public static void openUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is there.
     */
    public static void openMarket(Context context) {
        String packageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Hides the status bar of the activity's window.
     */
    public static void setFullscreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Scales the levels down so that the highest is 1 when one is above 1.
     */
    public static void normalize(float[] values) {
        float max = 0f;
        for (float value : values) {
            max = Math.max(max, value);
        }
        if (max > 1f) {
            for (int i = 0; i < values.length; i++) {
                values[i] /= max;
            }
        }
    }

    /**
     * Replaces each inner value by the mean of itself and its two neighbours, so bars next to each
     * other differ less.
     */
    public static void smoothValues(float[] values) {
        if (values.length < 3) {
            return;
        }
        float previous = values[0];
        for (int i = 1; i < values.length - 1; i++) {
            float current = values[i];
            values[i] = (previous + current + values[i + 1]) / 3f;
            previous = current;
        }
    }

    /**
     * Sorts by name, so lookups over the methods run in the same order on every runtime.
     */
    public static void sortMethods(Method[] methods) {
        Arrays.sort(methods, new Comparator<Method>() {
            @Override
            public int compare(Method a, Method b) {
                return a.getName().compareTo(b.getName());
            }
        });
    }

    /**
     * Runs the block with its receiver and the completion; its result is the value, or the
     * suspended marker when the block suspended.
     */
    @SuppressWarnings("unchecked")
    public static Object startUninterceptedOrReturn(Object receiver, Object completion, SuspendFunction2 block) {
        return block.invoke(receiver, completion);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equal(Object first, Object second) {
        return areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * For the result of an expression that must not be null, named by its source text.
     */
    public static void checkNotNullExpression(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        checkNotNullExpression(value, expression);
    }

    /**
     * For a parameter that must not be null, named by the parameter's name.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkNotNullParam(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }

    public static void checkParameter(Object value, String paramName) {
        checkNotNullParameter(value, paramName);
    }
}
