/*
 * Drives the launched app and reads back what it emitted. launch resolves and starts the launcher
 * activity, and idle and network advance the main looper or change connectivity. tapAdWindow and
 * closeAdWindow act on the most recently shown dialog, while unity, events, count and clear read
 * or reset ShadowLog. Every reader sees all lines captured since the last clear, so tests clear
 * before a step and read after it. Anything the app posts to the main looper appears only once the
 * looper has been idled.
 */
package unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as Android starts it, and what it sends to Unity and to AppsFlyer (the stand-ins log each
 * message), for the start and the tests.
 */
public final class AppRun {
    /**
     * Private, so the class is used only through its static helpers.
     */
    private AppRun() {
    }

    /**
     * Starts the activity that the launcher intent resolves to; the application is already up.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so the test starts whichever activity the
        // manifest names; with no launcher entry this is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start, postCreate, resume and visible, so it
        // is fully resumed when the controller is returned.
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    }

    public static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that window, which is
        // how the app's delayed posts and repeating timers fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Connects or drops the network; the connectivity broadcast is delivered.
     */
    public static void network(Context context, boolean on) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Offline is modelled as a null active network, which is what ConnectivityManager reports
        // when nothing is connected.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is only queued; idling the looper next delivers it to registered receivers
        // before this method returns.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the open full-screen ad window; false when none is open.
     */
    public static boolean tapAdWindow() {
        Dialog window = ShadowDialog.getLatestDialog();
        if (window == null || !window.isShowing()) {
            return false;
        }
        ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Closes the open full-screen ad window, if any, as the user's back press does.
     */
    public static void closeAdWindow() {
        Dialog window = ShadowDialog.getLatestDialog();
        if (window != null && window.isShowing()) {
            window.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Unity's messages as "method text", in order.
     */
    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (String message : logs(UnityPlayer.TAG)) {
            // Drops everything up to and including the first space; a line with no space is kept
            // whole, since indexOf gives -1 and the substring then starts at 0.
            messages.add(message.substring(message.indexOf(' ') + 1));
        }
        return messages;
    }

    /**
     * AppsFlyer's events as "name" or "name {values}", in order.
     */
    public static List<String> events() {
        return logs(AppsFlyerLib.TAG);
    }

    public static long count(List<String> lines, String start) {
        // Matches by prefix, so "numbermerge_ad_banner_load" also counts
        // "numbermerge_ad_banner_load_al" lines; tests append " {" to count only events that carry
        // values.
        return lines.stream().filter(line -> line.startsWith(start)).count();
    }

    public static void clear() {
        // Clears the captured lines of every tag, not only the two read here.
        ShadowLog.clear();
    }

    /**
     * Keeps only the message text, in logged order.
     */
    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
