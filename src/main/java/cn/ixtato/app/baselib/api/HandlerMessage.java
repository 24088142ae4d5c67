/*
 * Plain mutable holder that HandlerListener fills from an Android Message.
 */
package cn.ixtato.app.baselib.api;

public class HandlerMessage {

    public int what;
    public Object obj;
    public int whatTag;
    public int arg1;
    public int arg2;
    public String json;

}
