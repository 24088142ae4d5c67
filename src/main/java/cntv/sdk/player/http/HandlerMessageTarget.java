/* Player SDK: an object that HttpUtils' main-thread handler hands its messages back to. */
package cntv.sdk.player.http;

public interface HandlerMessageTarget {

    void notifyHandler(int what);
}
