package cntv.sdk.player.trackers;

import java.util.List;

import cntv.sdk.player.OnCNVideoListener;

/**
 * Makes the video trackers each video view reports its playback to.
 */
public abstract class CNVideoTrackerFactory {

    public abstract List<OnCNVideoListener> createVideoTrackers();
}
