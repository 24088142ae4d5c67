package cntv.sdk.player.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receiver for the screen-off and close-system-dialogs broadcasts that a video view registers; a
 * close-system-dialogs broadcast with reason "homekey" (the home button) is reported to every
 * callback as onHomeClick.
 */
public class VideoBroadcast extends BroadcastReceiver {

    private static final String REASON_HOME_KEY = "homekey";

    public interface VideoBroadcastCallback {
        void onHomeClick();
    }

    private final List<VideoBroadcastCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(VideoBroadcastCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(VideoBroadcastCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && REASON_HOME_KEY.equals(intent.getStringExtra("reason"))) {
            for (VideoBroadcastCallback c : callbacks) {
                c.onHomeClick();
            }
        }
    }
}
