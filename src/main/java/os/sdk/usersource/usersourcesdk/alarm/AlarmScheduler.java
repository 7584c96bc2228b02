/*
 * Schedules one-shot and repeating callbacks on the main looper, keyed by an integer code so that
 * setting or cancelling a code touches only its own alarm. The alarms map keeps the live Runnable
 * for each code, and cancelAlarm uses it to remove pending posts. A shared held flag, set by
 * AlarmManager, mutes the repeating alarms while the app is paused.
 */
package os.sdk.usersource.usersourcesdk.alarm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Alarms on the main looper, each under its own code.
 */
public class AlarmScheduler {
    private static AlarmScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both callers and the alarm runnables on the main thread change this map, and SparseArray has
     * no locking of its own.
     */
    private final SparseArray<Runnable> alarms = new SparseArray<>();
    private boolean held = false;

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    /**
     * Calls the callback with the code after the delay and, when repeating, every period after
     * that; a repeating alarm skips its calls while held. Replaces an alarm of the same code.
     */
    public void setAlarm(final int code, long delayMs, final long periodMs, final boolean repeat, final Alarm.Callback callback) {
        // Cancelling first removes any pending runnable for this code, so two alarms never fire
        // under one code.
        cancelAlarm(code);
        Runnable alarm = new Runnable() {
            @Override
            public void run() {
                // One-shot alarms ignore held and fire even while the app is paused.
                if (!repeat) {
                    // The entry is dropped before the callback runs, so a callback that sets a new
                    // alarm under the same code keeps it.
                    alarms.remove(code);
                    callback.onAlarm(code);
                    return;
                }
                // The next tick is posted before the callback, which keeps the period steady.
                // While held, the ticks go on but nothing is delivered: an alarm with a 30 s delay
                // and a 60 s period that is held at 30 s delivers next at 90 s.
                handler.postDelayed(this, periodMs);
                if (!held) {
                    callback.onAlarm(code);
                }
            }
        };
        alarms.put(code, alarm);
        handler.postDelayed(alarm, delayMs);
    }

    /**
     * Cancels the alarm of that code.
     */
    public void cancelAlarm(int code) {
        Runnable alarm = alarms.get(code);
        if (alarm != null) {
            handler.removeCallbacks(alarm);
            alarms.remove(code);
        }
    }

    /**
     * Holds the repeating alarms, or lets them run again.
     */
    void setHeld(boolean hold) {
        held = hold;
    }
}
