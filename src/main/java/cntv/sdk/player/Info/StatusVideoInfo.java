package cntv.sdk.player.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * The status trail of one playback. Every status the player passes through is added;
 * getCurrentState is the latest and isStatus tells whether one was reached since the last reset.
 * stickStamp marks a new playback attempt (the stamp counts up), so work started for an earlier
 * attempt can tell that it is stale.
 */
public abstract class StatusVideoInfo {

    private final List<Integer> statuses = new ArrayList<>();
    private int currentState;
    private long stamp;

    public synchronized void addStatus(int status) {
        statuses.add(status);
        currentState = status;
    }

    public synchronized boolean isStatus(int status) {
        return statuses.contains(status);
    }

    public synchronized int getCurrentState() {
        return currentState;
    }

    /** Forgets the trail and starts a new one with the given status. */
    public synchronized void reset(int status) {
        statuses.clear();
        addStatus(status);
    }

    /** The statuses since the last reset, oldest first. */
    public synchronized List<Integer> getStatusList() {
        return new ArrayList<>(statuses);
    }

    public synchronized void stickStamp() {
        stamp++;
    }

    public synchronized long getStamp() {
        return stamp;
    }
}
