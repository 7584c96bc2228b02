/*
 * Told whether a network is available; NetWorkBroadcastReceiver calls it on each connectivity
 * broadcast.
 */
package os.sdk.usersource.usersourcesdk.lintener;

public interface NetWorkStatusListener {
    void netWorkStatus(boolean isAvailable);
}
