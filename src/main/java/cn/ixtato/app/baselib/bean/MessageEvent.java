/*
 * Immutable event holding one string, set once in the constructor and read directly through the
 * public final field.
 */
package cn.ixtato.app.baselib.bean;

public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
