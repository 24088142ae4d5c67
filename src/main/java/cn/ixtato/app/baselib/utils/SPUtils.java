/*
 * Stores and reads values in named SharedPreferences files of the application instance, and reads
 * strings and numbers from manifest meta-data. Every preference key is passed through MD5Utils.md5
 * before it reaches the file, so callers must use the same plain key to write, read and delete.
 * String and list values also go through Tools.encodeNumber on write and Tools.decodeNumber on
 * read, each with the plain key as its second argument. Long, boolean and int values are stored as
 * they are. Every preference method holds the shared LOCK, and each write is committed before the
 * method returns.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.bean.TokenUnit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SPUtils {
    /**
     * Single monitor for every preference method, so one thread's edit and commit is not
     * interleaved with another thread's read or write through this class; getSharedPreferences is
     * called before the lock is taken.
     */
    private static final Object LOCK = new Object();

    public static void setStringPreferences(String perference, String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE, as in every preference method here.
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            SharedPreferences.Editor editor = settings.edit();
            try {
                // If hashing or encoding throws, nothing is put but the empty edit is still
                // committed, so the previous value under this key stays.
                editor.putString(MD5Utils.md5(key), Tools.encodeNumber(value, key));
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

    public static void setStringPreferences(String perference, String[] keys, String[] values) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            SharedPreferences.Editor editor = settings.edit();
            // Keys and values are paired by index, and each pair has its own try, so one failing
            // pair is skipped while the rest go into the single commit; e.g. three keys with two
            // values store the first two pairs and skip the third through the caught index
            // exception.
            for (int i = 0; i < keys.length; i++) {
                try {
                    editor.putString(MD5Utils.md5(keys[i]), Tools.encodeNumber(values[i], keys[i]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            editor.commit();
        }
    }

    public static String getStringPreference(String perference, String key, String defaultValue) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            // A missing key reads as "" here, so together with the isEmpty check a missing key
            // returns defaultValue untouched.
            String des = settings.getString(MD5Utils.md5(key), "");
            if (!TextUtils.isEmpty(des)) {
                try {
                    defaultValue = Tools.decodeNumber(des, key);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A stored value that fails to decode returns "" rather than the caller's
                    // defaultValue.
                    defaultValue = "";
                }
            }
            return defaultValue;
        }

    }

    /**
     * 存储List；
     *
     * @param preference
     * @param key
     * @param datalist
     * @param <T>
     */
    public static <T> void setDataList(String preference, String key, List<T> datalist) {
        // A null or empty list writes nothing, so whatever list was stored under this key before
        // is left in place.
        if (null == datalist || datalist.size() <= 0) {
            return;
        }

        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                preference, 0);
        synchronized (LOCK) {
            SharedPreferences.Editor editor = settings.edit();
            try {
                Gson gson = new Gson();
                // The whole list becomes one JSON string that is encoded and stored like a single
                // string value; getDataList reads it back only as TokenUnit items.
                String strJson = gson.toJson(datalist);
                editor.putString(MD5Utils.md5(key), Tools.encodeNumber(strJson, key));
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

    /**
     * 获取List，并移除已过期的项
     *
     * @param preference
     * @param key
     * @param defaultValue
     */
    public static List<TokenUnit> getDataList(String preference, String key, String defaultValue) {
        // Returns the stored TokenUnit list without items whose deadline has passed, and writes
        // the shorter list back when something was dropped. A missing key, or an exception while
        // decoding or parsing, gives an empty list.
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                preference, 0);
        synchronized (LOCK) {
            List<TokenUnit> resultList = new ArrayList<TokenUnit>();

            String des = settings.getString(MD5Utils.md5(key), "");
            if (!TextUtils.isEmpty(des)) {
                try {
                    des = Tools.decodeNumber(des, key);
                    if (!TextUtils.isEmpty(des)) {
                        Gson gson = new Gson();
                        resultList = gson.fromJson(des, new TypeToken<List<TokenUnit>>() {
                        }.getType());
                        // Expired items are collected first and removed after the loop, because
                        // removing from resultList while the for-each walks it would throw
                        // ConcurrentModificationException.
                        List<TokenUnit> removeUnits = new ArrayList<TokenUnit>();
                        for (TokenUnit tokenUnit : resultList) {
                            // Deadlines are compared with System.currentTimeMillis; e.g. deadlines
                            // 1000 and 5000 at time 3000 drop the first and keep the second, and a
                            // deadline equal to now is kept.
                            if (tokenUnit.getDeadLine() < System.currentTimeMillis())
                                removeUnits.add(tokenUnit);
                        }
                        if (!removeUnits.isEmpty()) {
                            resultList.removeAll(removeUnits);
                            // setDataList takes LOCK again, which works because Java monitors are
                            // reentrant for the thread that already holds them.
                            setDataList(preference, key, resultList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultList;
        }
    }

    public static void setLongPreference(String perference, String key, long value) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            SharedPreferences.Editor editor = settings.edit();
            // Stored unencoded under the same md5 key form as strings, so a later write of another
            // type under the same plain key replaces this value.
            editor.putLong(MD5Utils.md5(key), value);
            editor.commit();
        }
    }

    public static long getLongPreference(String perference, String key, long defaultValue) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            return settings.getLong(MD5Utils.md5(key), defaultValue);
        }
    }

    public static void setBooleanPreferences(String perference, String key, boolean value) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(MD5Utils.md5(key), value);
            editor.commit();
        }
    }

    public static boolean getBooleanPreference(String perference, String key, boolean defaultValue) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            return settings.getBoolean(MD5Utils.md5(key), defaultValue);
        }
    }

    /**
     * 设置Int键值
     *
     * @param perference 设置文件名
     * @param key
     * @param value
     */
    public static void setIntPreferences(String perference, String key, int value) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(MD5Utils.md5(key), value);
            editor.commit();
        }
    }

    /**
     * 取得Int存储键值
     *
     * @param perference 设置文件名
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getIntPreference(String perference, String key, int defaultValue) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            int value = defaultValue;
            try {
                // getInt throws ClassCastException when the value under this key is not an int,
                // for example after setStringPreferences with the same plain key; the empty catch
                // then returns defaultValue.
                value = settings.getInt(MD5Utils.md5(key), defaultValue);
            } catch (Exception e) {
            }
            return value;
        }
    }

    /**
     * 删除数据项
     *
     * @param perference
     * @param key
     */
    public static void deletePrefereceKey(String perference, String key) {
        SharedPreferences settings = BaseApplication.getInstance().getSharedPreferences(
                perference, 0);
        synchronized (LOCK) {
            SharedPreferences.Editor editor = settings.edit();
            // Removes the entry for the plain key whatever type was written under it, since every
            // setter uses the same md5 key form.
            editor.remove(MD5Utils.md5(key));
            editor.commit();
        }
    }


    /**
     * Reads integer meta-data named ChannelId from a fixed other package's manifest, not this
     * app's, and returns it as decimal text. Returns null when that package is not installed or
     * has no meta-data; when the meta-data lacks the key, getInt gives 0 and the result is "0".
     */
    public static String getChannelId(Context context) {
        String channelId = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    "com.ponshine.gprspush1", PackageManager.GET_META_DATA);

            if (ai.metaData != null) {
                channelId = String.valueOf(ai.metaData.getInt("ChannelId"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * Returns the string meta-data publickey010 from this app's own manifest, or null when that
     * key is absent.
     */
    public static String getPublickey010(Context context) {
        String key = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            key = ai.metaData.getString("publickey010");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 从manifest的meta-data中读取keypart02
     *
     * @return
     */
    public static String getKeyPart02() {
        String key = null;
        Context context = BaseApplication.getInstance();
        // Returns "" when there is no application instance, but null when the key is absent from
        // meta-data, so callers can get two different empty results.
        if (context == null) return "";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            key = ai.metaData.getString("keypart02");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 从manifest的meta-data中读取keypart03
     *
     * @return
     */
    public static String getKeyPart03() {
        String key = null;
        Context context = BaseApplication.getInstance();
        // Same lookup and same "" or null results as getKeyPart02; only the meta-data name
        // differs.
        if (context == null) return "";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            key = ai.metaData.getString("keypart03");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 从manifest的meta-data中读取keypart04
     *
     * @return
     */
    public static String getKeyPart04() {
        String key = null;
        Context context = BaseApplication.getInstance();
        // Same lookup and same "" or null results as getKeyPart02; only the meta-data name
        // differs.
        if (context == null) return "";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            key = ai.metaData.getString("keypart04");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }


    /**
     * Same own-manifest string lookup as getPublickey010, for privatekey010, returning null when
     * it is absent.
     */
    public static String getPrivatekey010(Context context) {
        String key = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            key = ai.metaData.getString("privatekey010");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }
}
