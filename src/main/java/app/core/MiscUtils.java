/*
 * Stateless static helpers with no shared fields. They map small 1-based numbers to names and
 * back, append text into caller-supplied buffers, build single-element coroutine service
 * iterators, and do some Android glue. Some number lookups throw NullPointerException for unknown
 * input. The name lookups that return String give the text "null" instead.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import app.util3.AppUtils;
import errors.FormatException;
import errors.ReadException;
import errors.StateException;
import frame.FrameState;
import audio.effect.AppContext;
import app.skin.ThemeManager;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import javax.xml.namespace.QName;

abstract public class MiscUtils {

    /**
     * Defined for 1 to 8 only. It is true just for 2, 3 and 5, which under methodName(int) are
     * POST, PUT and PATCH. Anything outside 1 to 8 throws.
     */
    public static boolean isAllowed(int method) {
        return switch (method) {
            case 1 -> false;
            case 2 -> true;
            case 3 -> true;
            case 4 -> false;
            case 5 -> true;
            case 6 -> false;
            case 7 -> false;
            case 8 -> false;
            default -> throw new NullPointerException();
        };
    }

    /**
     * Only 1 to 5 are accepted, so 6 to 8 throw here even though methodName accepts them. Only 4
     * and 5 return true.
     */
    public static boolean isRepeatable(int method) {
        return switch (method) {
            case 1 -> false;
            case 2 -> false;
            case 3 -> false;
            case 4 -> true;
            case 5 -> true;
            default -> throw new NullPointerException();
        };
    }

    /**
     * Logs prefix followed by the number at debug level. For example, ("choice=", 3, tag) logs
     * "choice=3".
     */
    public static void logDebug(String prefix, int cat_choice, String tag) {
        Log.d(tag, new StringBuilder(prefix).append(cat_choice).toString());
    }

    /**
     * Yields exactly one AndroidDispatcherFactory. Any failure while creating it is rethrown as
     * ServiceConfigurationError, the error type ServiceLoader uses.
     */
    public static Iterator createServiceIterator() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Only an exact 0 throws. Every nonzero value, negatives included, passes.
     */
    public static void checkArgument(int x, String s) {
        if (x == 0) {
            throw new IllegalArgumentException(s);
        }
    }

    /**
     * A null prefix makes the StringBuffer constructor throw. A null action is appended as the
     * text "null".
     */
    public static String concat2(String prefix, String action) {
        StringBuffer sb0 = new StringBuffer(prefix);
        sb0.append(action);
        String msg = sb0.toString();
        return msg;
    }

    public static int currentId() {
        // A null current theme would make this chained call throw NullPointerException.
        int id = ThemeManager.getInstance().getCurrentTheme().getId();
        return id;
    }

    /**
     * Returns position minus one for 1 to 5, so 3 gives 2L. Other values throw.
     */
    public static long toLongValue(int position) {
        long lV = switch (position) {
            case 1 -> 0L;
            case 2 -> 1L;
            case 3 -> 2L;
            case 4 -> 3L;
            case 5 -> 4L;
            default -> throw new NullPointerException();
        };
        return lV;
    }

    /**
     * Appends onto the caller's builder, so the result keeps any earlier content and the builder
     * stays extended.
     */
    public static String appendFour(StringBuilder builder, String token1, int number, String token2, int value) {
        builder.append(token1);
        builder.append(number);
        builder.append(token2);
        builder.append(value);
        String result = builder.toString();
        return result;
    }

    // lets the frame state consume input, then restores the reader's position
    public static void consumeFrame(AppContext reader, FrameState state) throws FormatException, StateException, ReadException {
        // The position is restored only when consume returns normally. If it throws, the reader
        // keeps wherever consume left it.
        int savedPos = reader.getPosition();
        state.consume();
        reader.setPosition(savedPos);
    }

    /**
     * Mutates the caller's builder, like appendFour.
     */
    public static String appendIntAndString(StringBuilder sb0, int number, String str) {
        sb0.append(number);
        sb0.append(str);
        String result = sb0.toString();
        return result;
    }

    /**
     * For example, ("a", 1, "b", 2) gives "a1b2".
     */
    public static String concat4(String a, int idx1, String b, int idx2) {
        String result = new StringBuilder(a).append(idx1).append(b).append(idx2).toString();
        return result;
    }

    /**
     * Same pattern as createServiceIterator, with one AndroidExceptionPreHandler.
     */
    public static Iterator createSecondaryIterator() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Unknown numbers throw NullPointerException, while httpMethodName uses the same numbering but
     * returns "null".
     */
    public static String methodName(int index) {
        String name = switch (index) {
            case 1 -> "GET";
            case 2 -> "POST";
            case 3 -> "PUT";
            case 4 -> "DELETE";
            case 5 -> "PATCH";
            case 6 -> "HEAD";
            case 7 -> "OPTIONS";
            case 8 -> "TRACE";
            default -> throw new NullPointerException();
        };
        return name;
    }

    /**
     * For example, a=10, b=4, fraction=0.5 and offset=1 gives (6 × 0.5) + 1 = 4.0.
     */
    public static float lerp(float a, float b, float fraction, float offset) {
        float result = (a - b) * fraction + offset;
        return result;
    }

    /**
     * c1 builds the service intent and ctx goes to the pending-intent helper. The result is bound
     * as the click action of viewId. The return value is the wall-clock time taken after binding.
     */
    public static long updateClickIntent(Context c1, String serviceClassName, Context ctx, int reqCode, int flags, RemoteViews rv, int viewId) {
        Intent service = AppUtils.createServiceIntent(c1, serviceClassName);
        PendingIntent pending = com.bumptech.glide.d_2.w(ctx, reqCode, service, flags);
        rv.setOnClickPendingIntent(viewId, pending);
        long now = System.currentTimeMillis();
        return now;
    }

    public static String qualifiedName(Number n, String suffix) {
        // Uses the runtime class, so an Integer gives "java.lang.Integer" followed by the suffix.
        String name = n.getClass().getName();
        String result = name.concat(suffix);
        return result;
    }

    public static int methodName(String name) {
        // Checked first because a switch on a null String would throw without this message.
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        // Matching is exact and case-sensitive, so "get" falls to the default and throws
        // IllegalArgumentException.
        return switch (name) {
            case "GET" -> 1;
            case "POST" -> 2;
            case "PUT" -> 3;
            case "DELETE" -> 4;
            case "PATCH" -> 5;
            case "HEAD" -> 6;
            case "OPTIONS" -> 7;
            case "TRACE" -> 8;
            default -> throw new IllegalArgumentException("No enum constant org.jsoup.Connection.Method.".concat(name));
        };
    }

    /**
     * Covers 1 to 10. Any other number returns the four-letter text "null", not a null reference.
     */
    public static String jsonTokenName(int num) {
        return switch (num) {
            case 1 -> "BEGIN_ARRAY";
            case 2 -> "END_ARRAY";
            case 3 -> "BEGIN_OBJECT";
            case 4 -> "END_OBJECT";
            case 5 -> "NAME";
            case 6 -> "STRING";
            case 7 -> "NUMBER";
            case 8 -> "BOOLEAN";
            case 9 -> "NULL";
            case 10 -> "END_DOCUMENT";
            default -> "null";
        };
    }

    /**
     * Covers 1 to 5, with "null" text otherwise.
     */
    public static String mergeModeName(int num) {
        return switch (num) {
            case 1 -> "MERGE";
            case 2 -> "ADD";
            case 3 -> "SUBTRACT";
            case 4 -> "INTERSECT";
            case 5 -> "EXCLUDE_INTERSECTIONS";
            default -> "null";
        };
    }

    /**
     * Covers 1 to 7. Note that 4 returns the name "NULL" while unknown numbers return lowercase
     * "null".
     */
    public static String layerTypeName(int value) {
        return switch (value) {
            case 1 -> "PRE_COMP";
            case 2 -> "SOLID";
            case 3 -> "IMAGE";
            case 4 -> "NULL";
            case 5 -> "SHAPE";
            case 6 -> "TEXT";
            case 7 -> "UNKNOWN";
            default -> "null";
        };
    }

    public static String httpMethodName(int code) {
        return switch (code) {
            case 1 -> "GET";
            case 2 -> "POST";
            case 3 -> "PUT";
            case 4 -> "DELETE";
            case 5 -> "PATCH";
            case 6 -> "HEAD";
            case 7 -> "OPTIONS";
            case 8 -> "TRACE";
            default -> "null";
        };
    }

    /**
     * Writes in place and returns nothing. The caller reads the builder afterwards.
     */
    public static void appendWithLong(StringBuilder sb1, String prefix, long value, String suffix) {
        sb1.append(prefix);
        sb1.append(value);
        sb1.append(suffix);
    }

    public static String appendQName(String namespaceUri, String localPart, StringBuffer buffer) {
        // QName's text form is "{namespaceUri}localPart" when the namespace is non-empty, and just
        // localPart otherwise. A null localPart makes the constructor throw
        // IllegalArgumentException.
        QName qname = new QName(namespaceUri, localPart);
        buffer.append(qname);
        String result = buffer.toString();
        return result;
    }

    /**
     * The append order is lastName, secondary, firstName, then middlePart.
     */
    public static void appendStrings(StringBuilder sb0, String lastName, String secondary, String firstName, String middlePart) {
        sb0.append(lastName);
        sb0.append(secondary);
        sb0.append(firstName);
        sb0.append(middlePart);
    }
}
