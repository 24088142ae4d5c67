/*
 * Static helpers that read the active network, package versions, installed packages, device
 * identifiers and addresses, the screen scale and time text, plus a double-tap guard. The guard
 * shares lastClickTime and handlingTap between isFastDoubleClick and a message it posts to the
 * main looper. Every network check goes through activeNetwork, and getNetworkType turns
 * getNetworkState's number into a word.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.ixtato.app.baselib.base.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Common helpers: network state, versions, device info, dates and double-click guard.
 */
public class FunctionUtils {

    /**
     * Time in ms of the last tap that was let through. Rejected taps leave it unchanged, so the
     * window counts from the accepted tap.
     */
    private static long lastClickTime;

    /** True while the main looper still handles the tap that passed last; a message after it clears this. */
    private static boolean handlingTap;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    /**
     * True when called again within the given milliseconds of the last call that returned false.
     * A call made while that tap is still being handled counts as the same tap, so a click handler
     * may check again inside a click that passed.
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long time = System.currentTimeMillis();
        // Trace with 500 ms: a tap at 1000 passes and posts a clear. A check at 1000 inside the
        // same click still sees handlingTap and returns false. A tap at 1300, after the clear has
        // run, returns true, and a tap at 1600 passes. A clock moved back, with time below
        // lastClickTime, also counts as a new tap.
        if (time - lastClickTime < interval && time >= lastClickTime) {
            return !handlingTap;
        }
        lastClickTime = time;
        handlingTap = true;
        // Because the clear is posted to the main looper, it runs only after the current
        // main-thread message, such as the click in progress, finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tapHandled();
            }
        });
        return false;
    }

    /**
     * Synchronized on the same class lock as isFastDoubleClick, so the flag is read and written
     * under one lock.
     */
    private static synchronized void tapHandled() {
        handlingTap = false;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, which every
        // caller reads as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetworkInfo() {
        NetworkInfo info = activeNetwork(BaseApplication.getInstance());
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkNetworkMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 0 no network, 1 wifi, 2 2g, 3 3g, 4 4g, 5 other.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // A network that is connected but is neither wifi nor mobile, such as ethernet, counts as
        // 5.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        // Groups mobile subtypes by generation. Any subtype not listed here, such as
        // NETWORK_TYPE_NR or an unknown value, falls to 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }

    public static String getNetworkType(Context context) {
        // 0, and any value not listed, falls to "none".
        switch (getNetworkState(context)) {
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 5:
                return "other";
            default:
                return "none";
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Both a missing package and a null versionName give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The integer versionCode as text, so 42 becomes "42"; the result is empty when the
        // package is not found.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Scans the installed package list for an exact name match. packageName must not be null,
     * because equals is called on it.
     */
    public static boolean isClientAvilible(Context context, String packageName) {
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWeixinAvilible(Context context) {
        // Checks one fixed package name through isClientAvilible.
        return isClientAvilible(context, "com.tencent.mm");
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getIMEI(Context context) {
        // Returns the Settings.Secure ANDROID_ID value, or an empty string when it is null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            // Takes the first interface, in enumeration order, that reports a non-empty hardware
            // address.
            while (all != null && all.hasMoreElements()) {
                byte[] mac = all.nextElement().getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02x prints a negative byte as its unsigned value, so the bytes 0x02 and
                        // 0xAB give "02:ab".
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No interface with an address, or any exception, gives an empty string.
        return "";
    }

    public static String getIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all != null && all.hasMoreElements()) {
                Enumeration<InetAddress> addresses = all.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Skips loopback and IPv6 addresses and returns the first IPv4 address found
                    // across the interfaces, in enumeration order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Screen width against the 1080 px design width.
     */
    public static float calculateProportion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A screen 720 px wide gives 0.667, and one 1440 px wide gives 1.333.
        return dm.widthPixels / 1080f;
    }

    /**
     * A time in seconds (as text) in the given pattern.
     */
    public static String convertDatewith000(String seconds, String pattern) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            // Seconds are scaled to milliseconds and formatted in the default locale and time
            // zone. Only a NumberFormatException is caught, so an invalid pattern still throws.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (NumberFormatException e) {
            // Text that is not a whole number, such as "abc", is returned unchanged.
            return seconds;
        }
    }

    public static String convertDatewith000(String seconds) {
        return convertDatewith000(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * A time in milliseconds (as text) in the given pattern.
     */
    public static String convertDate(String millis, String pattern) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            // Works like convertDatewith000, but the value is already in milliseconds, so there is
            // no scaling.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or milliseconds) to "yyyy-MM-dd".
     */
    public static String convertDateymdhMs2ymd(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // Digits only, such as "1500000000000", is taken as milliseconds. A sign or spaces fail
        // the match and send the text down the substring path.
        if (date.matches("\\d+")) {
            return convertDate(date, "yyyy-MM-dd");
        }
        // Keeps the first ten characters, which is the yyyy-MM-dd part of "yyyy-MM-dd HH:mm:ss";
        // shorter text comes back whole.
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }
}
