/*
 * Single callback that reports a share status as an int.
 */
package cn.ixtato.app.baselib.listener;

public interface ShareListener {
    void onShareState(int shareStatus);
}
