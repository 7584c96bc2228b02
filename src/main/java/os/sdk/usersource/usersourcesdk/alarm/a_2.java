package os.sdk.usersource.usersourcesdk.alarm;

public class a_2 {
    /**
     * Called when an alarm goes off, with the code it was set under.
     */
    public interface c {
        void a(int typeCode);
    }
}
