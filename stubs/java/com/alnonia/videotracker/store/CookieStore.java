/* Stand-in for the video tracker SDK's cookie store (not served by the Maven registry here): string
 * values kept in the app's SharedPreferences file of the given name, one instance per name. */
package com.alnonia.videotracker.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CookieStore {
    private static final Map<String, CookieStore> STORES = new HashMap<>();

    private final SharedPreferences prefs;

    private CookieStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized CookieStore getInstance(String name, Context context) {
        CookieStore store = STORES.get(name);
        if (store == null) {
            Context app = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            store = new CookieStore(app.getSharedPreferences(name, Context.MODE_PRIVATE));
            STORES.put(name, store);
        }
        return store;
    }

    /** Null when nothing is stored under the key. */
    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    /** A null value removes the key. */
    public void addOrSetValue(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }
}
