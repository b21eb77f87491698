package com.renmevex.casttotv.cast;

/**
 * Arithmetic on boxed doubles.
 */
public class UtilitiesDoubler {

    /**
     * For example 45 divided by 100 gives 0.45.
     */
    public static double divide(Double dividend, Double divisor) {
        // A null argument throws on unboxing. A 0.0 divisor gives Infinity or NaN, not an
        // exception.
        return dividend / divisor;
    }
}
