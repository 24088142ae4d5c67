package cntv.sdk.player.g;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback only weakly, so a pending message does not keep a
 * controller alive; messages arriving after the callback is gone are dropped.
 */
public class WeakHandler<T extends WeakHandler.WeakHandlerCallback> extends Handler {

    public interface WeakHandlerCallback {
        void onWeakHandleMessage(Message msg);
    }

    private final WeakReference<T> callback;

    public WeakHandler(T callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        T c = callback.get();
        if (c != null) {
            c.onWeakHandleMessage(msg);
        }
    }
}
