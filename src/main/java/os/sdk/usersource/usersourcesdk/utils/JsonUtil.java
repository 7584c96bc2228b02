/*
 * Serializes a map to a JSON string with a new default Gson instance.
 */
package os.sdk.usersource.usersourcesdk.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Map to JSON.
 */
public class JsonUtil {
    public static String toJson(Map map) {
        return new Gson().toJson(map);
    }
}
