package cn.ixtato.app.componenthome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Keeps one object per class in SharedPreferences as Gson JSON, under the class name. The draft box
 * stores its whole DraftList this way.
 */
public class DraftSpUtils {

    private static final String SP_NAME = "draft_box";
    private static final Gson gson = new Gson();

    /**
     * Returns the stored object of this class, or null when nothing was saved or the JSON no longer
     * matches the class.
     */
    public static <T> T getObject(Context context, Class<T> clazz) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(clazz.getName(), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the stored object of the same class. A null object is ignored.
     */
    public static void putObject(Context context, Object object) {
        if (object == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(object.getClass().getName(), gson.toJson(object)).commit();
    }
}
