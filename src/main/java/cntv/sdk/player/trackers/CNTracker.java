package cntv.sdk.player.trackers;

import cntv.sdk.player.config.CNPlayerConfig;

/**
 * The app's tracker for SDK-level events: start-up with the built config and the result of a
 * failed authorisation. Implemented outside the SDK.
 */
public interface CNTracker {

    void startUp(CNPlayerConfig config);

    void authenticate(String code, String message, String url, String utdid);
}
