/*
 * Repeats a TimerTask on the main thread with a fixed gap between runs; the first run comes one
 * delay after start.
 */
package os.sdk.ad.med.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Runs the task on the main looper after the delay, then again every delay.
 */
public class TimeTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int delay;
    private final TimerTask task;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            task.run();
            // Rescheduling after the task has run measures the gap from the end of each run; an
            // exception from the task skips this line and stops further runs.
            handler.postDelayed(this, delay);
        }
    };

    public TimeTask(int delay, TimerTask task) {
        this.delay = delay;
        this.task = task;
    }

    /**
     * Calling start twice posts tick twice, and the task then runs twice per delay.
     */
    public void start() {
        handler.postDelayed(tick, delay);
    }
}
