package org.pririfen.util;

public class MathUtil {

    /**
     * Rounds a float to the nearest whole number
     *
     * @param value a value
     * @return round float
     */
    public static float round010(float value) {
        // Adds or subtracts one half, then truncates toward zero, so halves round away from zero.
        // Example: 2.5 gives 3.0 and -2.5 gives -3.0.
        if (value >= 0) {
            return (int) ((value * 10 + 5) / 10);
        } else {
            return (int) ((value * 10 - 5) / 10);
        }
    }

    /**
     * Rounds a float to the nearest tenth
     *
     * @param value a value
     * @return round float
     */
    public static float roundDixieme(float value) {
        // Math.round sends halves toward positive infinity, so -0.25 gives -0.2. It returns an
        // int, so large inputs saturate.
        int rounded = Math.round(value * 10);
        return (float) rounded / 10;
    }

    /**
     * Rounds a float to the nearest hundredth
     *
     * @param value a value
     * @return round float
     */
    public static float roundCentieme(float value) {
        int rounded = Math.round(value * 100);
        return (float) rounded / 100;
    }

    /**
     * Rounds a float to the nearest millieme
     *
     * @param value a value
     * @return round float
     */
    public static float roundMillieme(float value) {
        int rounded = Math.round(value * 1000);
        return (float) rounded / 1000;
    }

    /**
     * Rounds a double to the nearest millionth
     *
     * @param value a value
     * @return round double
     */
    public static double round000001(double value) {
        // Values beyond about 9.2e12 saturate at Long.MAX_VALUE / 1e6.
        long rounded = Math.round(value * 1000000);
        return (double) rounded / 1000000;
    }

    /**
     * Truncates a float to its integer part
     *
     * @param value a value
     * @return truncated float
     */
    public static float round1(float value) {
        // Multiplying and dividing by 10 cancel out; the int cast truncates toward zero, so -2.7
        // gives -2.
        return (int) ((value * 10) / 10);
    }

    /**
     * Rounds a float to the nearest half-unit
     *
     * @param value a value
     * @return round float
     */
    public static float round05(float value) {
        // Works in tenths: shift by 2.5, round down (up below zero) to a multiple of 5, then add
        // 5. Example: 1.3 gives 10.5, then 10, then 15, so 1.5; 1.2 gives 9.5, then 5, then 10,
        // so 1.0; 0.1 gives -1.5, then -5, then 0.
        float tenths = value * 10;
        float offset = -2.5f;
        float add = 5;
        if (tenths < 0) {
            offset = 2.5f;
            add = -5f;
        }
        float multipleOf5 = (float) (tenths < 0 ? Math.ceil((tenths + offset) / 5) : Math.floor((tenths + offset) / 5)) * 5;
        float round = multipleOf5 + add;
        return round / 10;
    }

}
