/*
 * Android Handler that turns each incoming Message into a HandlerMessage, copying its ints, its
 * object and an optional "json" string from the data bundle. It then passes the result to the
 * subclass's handlerMessage on this handler's looper thread.
 */
package cn.ixtato.app.baselib.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * UI 消息回调
 */
public abstract class HandlerListener extends Handler {

    public HandlerListener() {
    }

    public HandlerListener(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandlerMessage handlerMessage = new HandlerMessage();
        handlerMessage.what = msg.what;
        handlerMessage.obj = msg.obj;
        // msg.arg1 lands in whatTag, so HandlerMessage.arg1 stays 0.
        handlerMessage.whatTag = msg.arg1;
        handlerMessage.arg2 = msg.arg2;
        // 处理数据
        if (msg.getData() != null) {
            String json = msg.getData().getString("json");
            handlerMessage.json = json;
        }
        handlerMessage(handlerMessage);
    }

    // 回调
    public abstract void handlerMessage(HandlerMessage message);

}
