package cntv.sdk.player.http;

/**
 * An object that HttpUtils' main-thread handler hands its messages back to.
 */
public interface HandlerMessageTarget {

    void notifyHandler(int what);
}
