/*
 * Builds event name strings by putting a static game name in front of fixed suffixes, and keeps a
 * separate, optional event version. Both values are static and shared by the whole process, so
 * setGameName must run before any getter; otherwise the names begin with the "appName" default.
 */
package os.sdk.usersource.usersourcesdk.params;

/**
 * Attribution event names: the game name followed by the event's suffix.
 */
public class EventName {
    private static String gameName = "appName";
    /**
     * Null until setEventVersion runs, and checkEventVersion reports exactly that.
     */
    private static String eventVersion;

    private static final String _Af_Fail = "_af_fail";
    private static final String _Af_Succ = "_af_succ";
    private static final String _Af_Safe_Channel = "_af_safe_channel";
    private static final String _Af_Channel_Buy = "_af_channel_buy";
    private static final String _Level = "_level";
    private static final String _Luck_Balance = "_luck_balance";

    public static void setGameName(String name) {
        gameName = name;
    }

    public static void setEventVersion(String version) {
        eventVersion = version;
    }

    public static String getEventVersion() {
        return eventVersion;
    }

    public static boolean checkEventVersion() {
        return eventVersion != null;
    }

    public static String getAfFail() {
        return gameName + _Af_Fail;
    }

    public static String getAfSucc() {
        return gameName + _Af_Succ;
    }

    public static String getAfSafeChannel() {
        return gameName + _Af_Safe_Channel;
    }

    public static String getAfChannelBuy() {
        return gameName + _Af_Channel_Buy;
    }

    public static String getLEVEL() {
        return gameName + _Level;
    }

    public static String getLuckBalance() {
        return gameName + _Luck_Balance;
    }

    /**
     * The suffix is appended as given, so the caller supplies any underscore: with the game name
     * "numbermerge", getLang("_kr") gives "numbermerge_kr".
     */
    public static String getLang(String suffix) {
        return gameName + suffix;
    }

    /**
     * For example "numbermerge_luck_balance_003_015".
     */
    public static String getLuckBalance_balance(String max, String level) {
        // Nothing is padded here: "3" and "15" give "..._luck_balance_3_15", so any fixed width
        // must come from the caller.
        return gameName + _Luck_Balance + "_" + max + "_" + level;
    }
}
