package cn.ixtato.app.baselib.bean;

/**
 * Entry of the stored token list; deadLine is an epoch time in milliseconds after which the entry
 * is dropped.
 */
public class TokenUnit {

    private long deadLine;

    public long getDeadLine() {
        return deadLine;
    }
}
