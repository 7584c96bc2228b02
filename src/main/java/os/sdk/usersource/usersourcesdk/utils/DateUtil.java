/*
 * Formats a Date as text in the device's default time zone, with the US locale fixed so that
 * digits and names do not change with the user's language.
 */
package os.sdk.usersource.usersourcesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers.
 */
public class DateUtil {
    /**
     * The date in the device's time zone, as yyyy-MM-dd HH:mm:ss when the pattern is null.
     */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on every call because that class is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }
}
