/*
 * A singleton that passes activity lifecycle events to the shared AlarmScheduler: pausing holds
 * the repeating alarms and resuming releases them.
 */
package os.sdk.usersource.usersourcesdk.alarm;

import android.app.Activity;
import android.app.Application;

/**
 * Ties the SDK's alarms to the app: repeating alarms hold while the app is in the background.
 */
public class AlarmManager {
    private static AlarmManager instance;

    public static synchronized AlarmManager getInstance() {
        if (instance == null) {
            instance = new AlarmManager();
        }
        return instance;
    }

    public void onStart(Application application) {
        // Creates the scheduler early so alarms can be set before any activity pauses; the
        // scheduler keeps only its first instance.
        AlarmScheduler.getInstance(application);
    }

    public void onPause(Activity activity) {
        // The held flag is shared by every activity, so with several activities the latest pause
        // or resume call decides.
        AlarmScheduler.getInstance(activity.getApplication()).setHeld(true);
    }

    public void onResume(Activity activity) {
        AlarmScheduler.getInstance(activity.getApplication()).setHeld(false);
    }
}
