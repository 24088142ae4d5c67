/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): network type watcher
 * built on ConnectivityManager and the CONNECTIVITY_ACTION broadcast. */
package com.shuyu.gsyvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetInfoModule {

    public interface NetChangeListener {
        void changed(String newState);
    }

    private final Context context;

    private final NetChangeListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String type = getCurrentConnectionType();
            if (!TextUtils.equals(type, lastType)) {
                lastType = type;
                if (listener != null) {
                    listener.changed(type);
                }
            }
        }
    };

    private boolean registered;

    private String lastType;

    public NetInfoModule(Context context, NetChangeListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /** Starts listening; the current type is remembered so only real changes are reported. */
    public void onHostResume() {
        if (!registered) {
            lastType = getCurrentConnectionType();
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void onHostPause() {
        if (registered) {
            registered = false;
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered by the system
            }
        }
    }

    /** "NONE", "WIFI", "MOBILE", "ETHERNET" or "UNKNOWN". */
    public String getCurrentConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            // Any connected type other than Wi-Fi, mobile or Ethernet gives "UNKNOWN" in this
            // stub, while the library's watcher reports the platform's upper-cased type name for
            // every valid network type.
            default:
                return "UNKNOWN";
        }
    }
}
