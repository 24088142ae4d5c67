/*
 * Lazily creates one shared wrapper over a private preferences file and writes the push device
 * token into it.
 */
package cn.ixtato.app.baselib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in preferences; holds the push device token.
 */
public class MyPreferences {

    private static MyPreferences instance;
    private final SharedPreferences preferences;

    private MyPreferences(Context context) {
        // The application context is kept, so the singleton does not hold the screen or service
        // that first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences("my_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized MyPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreferences(context);
        }
        return instance;
    }

    public void setLocalDeviceToken(String token) {
        // apply writes to disk asynchronously, while reads in the same process see the new value
        // at once.
        preferences.edit().putString("device_token", token).apply();
    }
}
