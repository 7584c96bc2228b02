/*
 * A singleton owning one OkHttpClient. It sends asynchronous GET requests and reads the time
 * server address from a system property, with a built-in default.
 */
package os.sdk.usersource.usersourcesdk.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP requests to the SDK's servers.
 */
public class HttpUtil {
    /**
     * The setting that holds the time server's address.
     */
    public static final String TIME_SERVER_PROPERTY = "usersource.timeServer";
    private static final String DEFAULT_TIME_SERVER = "http://localhost:18231/time";
    private static HttpUtil instance;
    /**
     * One shared client lets connections and threads be pooled across requests.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * The time server's address.
     */
    public String getTimeServerUrl() {
        // A value set for the property wins; otherwise the built-in default address is returned.
        return System.getProperty(TIME_SERVER_PROPERTY, DEFAULT_TIME_SERVER);
    }

    /**
     * A GET of the url, answered on the callback.
     */
    public void get(String url, Callback callback) {
        // enqueue returns at once; the callback runs later on an OkHttp worker thread, not on the
        // main thread.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }
}
