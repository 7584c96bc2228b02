/*
 * Turns connectivity broadcasts into a boolean and passes it to the listener registered on the
 * AppsFlyerProxy singleton. Nothing is sent unless that listener is set.
 */
package os.sdk.usersource.usersourcesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.lintener.NetWorkStatusListener;

/**
 * Tells AppsFlyerProxy's network status listener, on each connectivity broadcast, whether a
 * network is up.
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetWorkStatusListener listener = AppsFlyerProxy.getsInstance().getNetWorkStatusListener();
        // With no listener registered, the broadcast is ignored and the connectivity service is
        // not queried.
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is not yet connected all report
        // false.
        listener.netWorkStatus(info != null && info.isConnected());
    }
}
