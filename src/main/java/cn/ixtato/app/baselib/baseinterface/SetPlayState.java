/*
 * Callback contract for video play state: implementers handle pause, resume and destroy, and
 * onPlayDestroy returns an int.
 */
package cn.ixtato.app.baselib.baseinterface;

/**
 * 视频播放状态记录
 */

public interface SetPlayState {
    int onPlayDestroy();

    void onPlayPause();

    void onPlayResume();

}
