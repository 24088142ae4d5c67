/* Stand-in for the Conviva video analytics SDK (not served by the Maven registry here): monitoring
 * sessions are integer keys kept in memory and every call is recorded in getEvents(); nothing is
 * sent to a server. */
package com.conviva.api;

import com.conviva.api.player.PlayerStateManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Session keys count up from 0 and are never reused, and each session keeps a copy of its
 * metadata, or an empty one when given null. Calls on a released client or an unknown session key
 * throw ConvivaException. releasePlayerStateManager does no such check, so it still works after
 * release.
 */
public class Client {
    public enum ErrorSeverity {
        FATAL, WARNING
    }

    public static final int NO_SESSION_KEY = -2;

    private final ClientSettings mSettings;
    private final Map<Integer, ContentMetadata> mSessions = new LinkedHashMap<>();
    private final Map<Integer, PlayerStateManager> mAttached = new LinkedHashMap<>();
    private final List<String> mEvents = new ArrayList<>();
    private int mNextKey = 0;
    private boolean mReleased;

    public Client(ClientSettings settings) {
        mSettings = settings;
    }

    public ClientSettings getSettings() {
        return mSettings;
    }

    public synchronized int createSession(ContentMetadata metadata) throws ConvivaException {
        checkReleased();
        int key = mNextKey++;
        mSessions.put(key, metadata == null ? new ContentMetadata() : new ContentMetadata(metadata));
        record("createSession " + key + " " + metadata);
        return key;
    }

    public synchronized void updateContentMetadata(int sessionKey, ContentMetadata metadata) throws ConvivaException {
        checkSession(sessionKey);
        mSessions.put(sessionKey, metadata == null ? new ContentMetadata() : new ContentMetadata(metadata));
        record("updateContentMetadata " + sessionKey + " " + metadata);
    }

    public synchronized void attachPlayer(int sessionKey, PlayerStateManager playerStateManager) throws ConvivaException {
        checkSession(sessionKey);
        if (playerStateManager == null) {
            throw new ConvivaException("attachPlayer: playerStateManager is null");
        }
        mAttached.put(sessionKey, playerStateManager);
        record("attachPlayer " + sessionKey);
    }

    public synchronized void detachPlayer(int sessionKey) throws ConvivaException {
        checkSession(sessionKey);
        mAttached.remove(sessionKey);
        record("detachPlayer " + sessionKey);
    }

    public synchronized void reportError(int sessionKey, String errorMessage, ErrorSeverity severity) throws ConvivaException {
        checkSession(sessionKey);
        record("reportError " + sessionKey + " " + severity + " " + errorMessage);
    }

    public synchronized void cleanupSession(int sessionKey) throws ConvivaException {
        checkSession(sessionKey);
        mSessions.remove(sessionKey);
        mAttached.remove(sessionKey);
        record("cleanupSession " + sessionKey);
    }

    /** A new state manager for one player; attach it to a session with attachPlayer. */
    public synchronized PlayerStateManager getPlayerStateManager() throws ConvivaException {
        checkReleased();
        record("getPlayerStateManager");
        return new PlayerStateManager();
    }

    public synchronized void releasePlayerStateManager(PlayerStateManager playerStateManager) throws ConvivaException {
        if (playerStateManager != null) {
            mAttached.values().remove(playerStateManager);
            playerStateManager.release();
        }
        record("releasePlayerStateManager");
    }

    public synchronized void release() throws ConvivaException {
        mSessions.clear();
        mAttached.clear();
        mReleased = true;
        record("release");
    }

    /** Every call made on this client, oldest first, e.g. "reportError 0 FATAL msg". */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(mEvents));
    }

    private void record(String event) {
        mEvents.add(event);
    }

    private void checkReleased() throws ConvivaException {
        if (mReleased) {
            throw new ConvivaException("client was released");
        }
    }

    private void checkSession(int sessionKey) throws ConvivaException {
        checkReleased();
        if (!mSessions.containsKey(sessionKey)) {
            throw new ConvivaException("no session with key " + sessionKey);
        }
    }
}
