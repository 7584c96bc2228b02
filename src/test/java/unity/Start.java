/*
 * Runs the app for a person rather than asserting anything. start brings up the time server on the
 * port of the URL the app calls, launches, then feeds each step of the calls property to run, one
 * app-second apart. run handles the built-in step names itself and otherwise finds a public method
 * by name and argument count on the activity, AlMaxMgr or AppsFlyerProxy, with convert turning
 * each text argument into the parameter's type. Every idle advances the looper, then prints only
 * the log lines, started intents and vibrator changes that are new since the last print.
 */
package unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.appsflyer.AppsFlyerLib;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import os.sdk.ad.med.ad.AlMaxMgr;
import os.sdk.usersource.usersourcesdk.AppsFlyer.AppsFlyerProxy;
import os.sdk.usersource.usersourcesdk.utils.HttpUtil;
import timeserver.TimeServer;

/**
 * The app's start. Robolectric stands in for Android: it creates UnityApplication from the
 * manifest, then this starts the activity that the launcher intent resolves to, with the stubs/
 * time server running at the address the app is set to call. It runs the main looper and prints
 * what the app sends to Unity and to AppsFlyer, and what it asks Android to do.
 *
 * -Dsim=XX sets the SIM country once the application has started (EU consent, the phone language
 * sent to Unity; not the application's own launch events). -Dcalls="step;step" runs steps in
 * order, one second of app time apart: Unity's calls on the activity by name, as "Name(arg,arg)";
 * a caller's calls as "AlMaxMgr.name(args)" or "AppsFlyerProxy.name(args)"; "idle(seconds)";
 * "pause"; "resume"; "network(on|off)"; "tap" (taps the open ad window, else the visible ad
 * views); "close" (closes the open ad window as a back press does); "conversion(key=value ...)"
 * and "conversionFail(message)", the attribution server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private ActivityController<? extends Activity> controller;
    /**
     * Index into ShadowLog's cumulative list of lines already printed; this only works because
     * clear is never called here.
     */
    private int printedLogs;
    /**
     * The last vibrator state printed, so an unchanged state is not printed again.
     */
    private String lastVibration;

    @Test
    public void start() throws Exception {
        // The port comes from the URL the app will call, so the server listens where the app
        // points; finally stops it even if a step throws.
        HttpServer timeServer = TimeServer.start(URI.create(HttpUtil.getInstance().getTimeServerUrl()).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Applied after the application has started but before the launch, so it affects the
            // activity and later checks, not the application's launch events.
            String sim = System.getProperty("sim", "");
            if (!sim.isEmpty()) {
                shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(sim.toLowerCase());
            }
            controller = AppRun.launch();
            System.out.println("> launched " + controller.get().getClass().getName());
            idle(3);
            // With no property, split gives one empty string, which the blank check skips.
            for (String step : System.getProperty("calls", "").split(";")) {
                if (!step.isBlank()) {
                    System.out.println("> " + step.trim());
                    run(step.trim());
                    idle(1);
                }
            }
            idle(3);
        } finally {
            timeServer.stop(0);
        }
    }

    private void run(String step) throws Exception {
        // For "Name(a,b)" this gives name "Name" and args "a,b"; lastIndexOf keeps inner
        // parentheses in args, and a step with "(" but no ")" makes the substring throw.
        int open = step.indexOf('(');
        String name = open < 0 ? step : step.substring(0, open);
        String args = open < 0 ? "" : step.substring(open + 1, step.lastIndexOf(')'));
        Activity activity = controller.get();
        // The built-in steps return here, so the reflective lookup is skipped for them.
        switch (name) {
            case "idle": idle(Integer.parseInt(args)); return;
            case "pause": controller.pause(); return;
            case "resume": controller.resume(); return;
            // The open ad window is tapped if there is one; otherwise the visible ad views in the
            // activity are.
            case "tap": if (!AppRun.tapAdWindow()) tap(activity.getWindow().getDecorView()); return;
            case "close": AppRun.closeAdWindow(); return;
            case "network": AppRun.network(activity, args.equals("on")); return;
            case "conversionFail": AppsFlyerLib.getInstance().getConversionListener().onConversionDataFail(args); return;
            case "conversion":
                Map<String, Object> data = new HashMap<>();
                // "a=1 b=x=y" gives a→"1" and b→"x=y", splitting at the first "=", and every value
                // stays a String; a pair without "=" makes substring throw.
                for (String pair : args.trim().split("\\s+")) {
                    data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                AppsFlyerLib.getInstance().getConversionListener().onConversionDataSuccess(data);
                return;
        }
        Object target = activity;
        if (name.startsWith("AlMaxMgr.")) {
            target = AlMaxMgr.getsInstance(activity);
        } else if (name.startsWith("AppsFlyerProxy.")) {
            target = AppsFlyerProxy.getsInstance();
        }
        // "AlMaxMgr.showMaxMrecAd" becomes "showMaxMrecAd"; a name without "." is kept whole,
        // since indexOf gives -1.
        name = name.substring(name.indexOf('.') + 1);
        // getMethods includes inherited public methods, and the first whose name and argument
        // count match is called, so among same-arity overloads the order getMethods returns
        // decides.
        for (Method method : target.getClass().getMethods()) {
            int count = method.getParameterCount();
            // The limit keeps any extra commas in the last argument: "a,b,c" with two parameters
            // gives "a" and "b,c"; one parameter with no args still matches, receiving "".
            String[] values = count == 0 ? new String[0] : args.split(",", count);
            if (method.getName().equals(name) && values.length == count) {
                Object[] params = new Object[count];
                for (int i = 0; i < count; i++) {
                    params[i] = convert(method.getParameterTypes()[i], values[i].trim(), activity);
                }
                Object result = method.invoke(target, params);
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
                return;
            }
        }
        // Reached only when no public method matched both name and argument count.
        throw new IllegalArgumentException("no such call: " + step);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, String value, Activity activity) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        // Space-separated numbers, as in "Vibrator(0 100 50 100,-1)".
        if (type == long[].class) return Arrays.stream(value.split("\\s+")).mapToLong(Long::parseLong).toArray();
        // Takes the enum constant's exact name, such as Top for AlMaxMgr.AdBannerPos.
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, value);
        // Any parameter the launched activity can fill receives it, whatever the text says.
        if (type.isInstance(activity)) return activity;
        if (type.isInterface()) {
            // Prints each callback with its arguments and returns null for every method.
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                System.out.println("  callback " + method.getName() + (args == null ? "()" : Arrays.toString(args)));
                return null;
            });
        }
        // Any other type, String included, gets the raw trimmed text.
        return value;
    }

    private static void tap(View view) {
        // Hidden subtrees are skipped; a MaxAdView is clicked and not searched further.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof MaxAdView) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Runs the main looper for that much app time, giving the app's network calls real time to
     * answer, and prints what came out.
     */
    private void idle(int seconds) throws InterruptedException {
        // seconds × 10 slices of 100 ms; the 5 ms real sleep per slice gives network threads wall
        // time, so idle(3) is 3 seconds of app time and about 150 ms of real time.
        for (int i = 0; i < seconds * 10; i++) {
            AppRun.idle(100);
            Thread.sleep(5);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem item = logs.get(printedLogs);
            // Only Unity and AppsFlyer lines are printed, but the index still advances past every
            // other tag.
            if (item.tag.equals(UnityPlayer.TAG) || item.tag.equals(AppsFlyerLib.TAG)) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Drains the queue of started intents, so each one is printed once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("  Android: start " + started.getAction() + " " + started.getData() + " " + started.getExtras());
        }
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        // null until a pattern is set; "cancelled" takes precedence over any pattern once the
        // vibrator has been cancelled.
        String vibration = vibrator.isCancelled() ? "cancelled" : vibrator.getPattern() == null ? null
                : "pattern " + Arrays.toString(vibrator.getPattern()) + " repeat " + vibrator.getRepeat();
        if (vibration != null && !vibration.equals(lastVibration)) {
            lastVibration = vibration;
            System.out.println("  Android: vibrator " + vibration);
        }
    }
}
