/* Player SDK: makes the video trackers each video view reports its playback to. */
package cntv.sdk.player.trackers;

import java.util.List;

import cntv.sdk.player.OnCNVideoListener;

public abstract class CNVideoTrackerFactory {

    public abstract List<OnCNVideoListener> createVideoTrackers();
}
