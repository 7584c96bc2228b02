package os.sdk.usersource.usersourcesdk.utils;

/**
 * Number helpers.
 */
public class c {
    /**
     * The number of decimal digits: 7 gives 1, 15 gives 2.
     */
    public static int a(int number) {
        return String.valueOf(Math.abs((long) number)).length();
    }
}
