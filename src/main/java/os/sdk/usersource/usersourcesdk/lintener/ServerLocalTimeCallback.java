/*
 * A single-method callback that returns a time string fetched asynchronously.
 */
package os.sdk.usersource.usersourcesdk.lintener;

public interface ServerLocalTimeCallback {
    /**
     * The server time in the device's zone, or null when it could not be had.
     */
    void localTime(String time);
}
