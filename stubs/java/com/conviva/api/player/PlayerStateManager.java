/* Stand-in for the Conviva video analytics SDK (not served by the Maven registry here): holds the
 * player state, bitrate and seek marks a player reports, and records each report in getEvents();
 * nothing is sent to a server. */
package com.conviva.api.player;

import com.conviva.api.ConvivaException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerStateManager {
    public enum PlayerState {
        STOPPED, PLAYING, BUFFERING, PAUSED, UNKNOWN, NOT_MONITORED
    }

    private PlayerState mState = PlayerState.UNKNOWN;
    private int mBitrateKbps = -1;
    private long mSeekTarget = -1;
    private boolean mSeeking;
    private boolean mReleased;
    private final List<String> mEvents = new ArrayList<>();

    public synchronized void setPlayerState(PlayerState state) throws ConvivaException {
        checkReleased();
        mState = state;
        mEvents.add("state " + state);
    }

    public synchronized PlayerState getPlayerState() {
        return mState;
    }

    public synchronized void setBitrateKbps(int bitrateKbps) throws ConvivaException {
        checkReleased();
        mBitrateKbps = bitrateKbps;
        mEvents.add("bitrate " + bitrateKbps);
    }

    /** A seek to the given position (milliseconds) began. */
    public synchronized void setPlayerSeekStart(long seekToPosition) throws ConvivaException {
        checkReleased();
        mSeeking = true;
        mSeekTarget = seekToPosition;
        mEvents.add("seekStart " + seekToPosition);
    }

    /** The seek begun with setPlayerSeekStart finished. */
    public synchronized void setPlayerSeekEnd() throws ConvivaException {
        checkReleased();
        mSeeking = false;
        mEvents.add("seekEnd");
    }

    public synchronized void release() {
        mReleased = true;
        mEvents.add("release");
    }

    /** Every report made on this manager, oldest first, e.g. "state PLAYING", "bitrate 850". */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(mEvents));
    }

    private void checkReleased() throws ConvivaException {
        if (mReleased) {
            throw new ConvivaException("player state manager was released");
        }
    }
}
