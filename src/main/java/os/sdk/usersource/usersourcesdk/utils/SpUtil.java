/*
 * A singleton over one private SharedPreferences file. It stores the conversion data map as JSON
 * under a fixed key, and also plain string pairs. The context given to the first getInstance call
 * decides the file, and later contexts are ignored.
 */
package os.sdk.usersource.usersourcesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The SDK's SharedPreferences store.
 */
public class SpUtil {
    private static final String PREFS = "usersource_sdk";
    private static final String KEY_CONVERSION = "sp_conversion_data";
    private static SpUtil instance;
    private final SharedPreferences prefs;

    private SpUtil(Context context) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held for the life of the process.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    /**
     * Stores the conversion data; true when it was written.
     */
    public boolean saveConversionData(Map<String, Object> conversionData) {
        // commit writes synchronously and returns whether it succeeded, unlike putString below,
        // which uses apply and reports nothing.
        return prefs.edit().putString(KEY_CONVERSION, JsonUtil.toJson(conversionData)).commit();
    }

    /**
     * Whether conversion data is stored.
     */
    public boolean hasConversionData() {
        return prefs.contains(KEY_CONVERSION);
    }

    /**
     * The stored conversion data.
     */
    public Map<String, Object> getConversionData() {
        // Missing data reads as the "{}" default and gives an empty map. Gson reads JSON numbers
        // in an Object map as Double, so a stored 5 comes back as 5.0.
        return new Gson().fromJson(prefs.getString(KEY_CONVERSION, "{}"),
                new TypeToken<Map<String, Object>>() {
                }.getType());
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
