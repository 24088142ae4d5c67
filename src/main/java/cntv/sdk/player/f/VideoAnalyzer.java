package cntv.sdk.player.f;

import cntv.sdk.player.Info.CNVideoInfo;

/**
 * Works out what to play for the current video info (play modes, paths, copyright) and keeps the
 * live program guide position up to date while playing.
 */
public interface VideoAnalyzer {

    /** Analyses the callback's current info; the result arrives through the callback. */
    void analyze();

    void startPollingLiveTimeShiftProgramAndCopyright();

    void stopPollingLiveTimeShiftProgramAndCopyright();

    interface AnalyzeCallback {

        CNVideoInfo getCurrentVideoInfo();

        /** Absolute time reached in a time-shift stream, in milliseconds. */
        long getLiveTimeShiftCurrentPosition();

        /** The info can be played. */
        void onAnalyzeTargetVideoSuccess();

        /** The info cannot be played; its error info and status are set. */
        void onAnalyzeTargetVideoError();

        /** The info's status changed. */
        void onAnalyzeTargetVideoSync();

        /** A VDN answer could not be read. */
        void onVdnJsonError(String url, Exception errorMsg, String resultJsonStr);
    }
}
