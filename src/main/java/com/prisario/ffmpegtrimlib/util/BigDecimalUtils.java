package com.prisario.ffmpegtrimlib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact divisions for the seek bar's position maths, rounded half up. A zero divisor gives 0.
 */
public final class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    /**
     * Quotient with 10 decimals.
     */
    public static double divide_long(long dividend, long divisor) {
        return divide(dividend, divisor, 10);
    }

    /**
     * Quotient with 5 decimals.
     */
    public static double divide_5(long dividend, long divisor) {
        return divide(dividend, divisor, 5);
    }

    private static double divide(long dividend, long divisor, int scale) {
        if (divisor == 0) {
            return 0;
        }
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
