/*
 * Callbacks a video player reports to its host: int statuses for its controls, the seek bar when a
 * drag ends, and the quality choice as a string.
 */
package cn.ixtato.app.baselib.listener;

import android.widget.SeekBar;

public interface VideoListener {
    void clickStartIcon(int action);

    void onStopTrackingTouch(SeekBar seekBar);

    void windowFullscreenState(int fullScreenStauts);

    void onLockTouchState(int lockTouchStatus);

    void onVolumeState(int volumeStatus);

    void onQualityState(String qualityStatus);

    void onShareState(int shareStatus);

    void onCollectState(int collectStatus);

    void onCutPicState(int cutPicStatus);

    void onIsForeground();

}
