/*
 * Holds the callback type that AlarmScheduler calls when an alarm fires.
 */
package os.sdk.usersource.usersourcesdk.alarm;

public class Alarm {
    /**
     * Called when an alarm goes off, with the code it was set under.
     */
    public interface Callback {
        void onAlarm(int typeCode);
    }
}
