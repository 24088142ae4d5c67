/*
 * Callbacks a live player reports to its host; each passes an int status for one control, except
 * onIsForeground.
 */
package cn.ixtato.app.baselib.listener;

public interface LiveListener {
    void clickStartIcon(int action);

    void windowFullscreenState(int fullScreenStauts);

    void onLockTouchState(int lockTouchStatus);

    void onVolumeState(int volumeStatus);

    void onShareState(int shareStatus);

    void onCutPicState(int cutPicStatus);

    void onIsForeground();
}
