/*
 * Receives the attribution channel result as two flags, or an error message when it fails.
 */
package os.sdk.usersource.usersourcesdk.lintener;

public interface AppsFlyerReturnListener {
    void onAppsFlyerReturnChannel(boolean isAfOrganic, boolean isAfNoOrganic);

    void onAppsFlyerReturnFailure(String error);
}
