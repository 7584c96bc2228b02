/*
 * Counts decimal digits, ignoring the sign. Widening to long first means abs of Integer.MIN_VALUE
 * gives 2147483648, which counts as 10 digits rather than staying negative.
 */
package os.sdk.usersource.usersourcesdk.utils;

/**
 * Number helpers.
 */
public class NumberUtil {
    /**
     * The number of decimal digits: 7 gives 1, 15 gives 2.
     */
    public static int digitCount(int number) {
        return String.valueOf(Math.abs((long) number)).length();
    }
}
