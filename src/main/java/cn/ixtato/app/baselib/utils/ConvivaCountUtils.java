/*
 * Wraps the Conviva client in static state so that one playback session is open at a time.
 * sessionKey holds the open session, or NO_SESSION_KEY when there is none. Most calls check it
 * first and do nothing without a session. createSession comes before attach, detach, metadata or
 * error calls, and destroyActiveSessions resets the key and the state manager. Client exceptions
 * are printed and swallowed, so callers never see them.
 */
package cn.ixtato.app.baselib.utils;

import com.conviva.api.Client;
import com.conviva.api.ClientSettings;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;

/**
 * Playback quality reporting: one session at a time, with the player state manager attached to
 * it while a video plays.
 */
public class ConvivaCountUtils {

    private static final String CUSTOMER_KEY = "YOUR_CONVIVA_CUSTOMER_KEY";

    /**
     * Error code of the last failed stream request, sent with the next error report.
     */
    public static String ERROR_CODE = "";

    public static ContentMetadata mContentMetadata = new ContentMetadata();

    private static Client client;
    private static PlayerStateManager playerStateManager;
    /**
     * isExitSession compares against this value to tell whether a session is open.
     */
    private static int sessionKey = Client.NO_SESSION_KEY;

    private static Client getClient() {
        // Built on first use and then kept in the static field.
        if (client == null) {
            client = new Client(new ClientSettings(CUSTOMER_KEY));
        }
        return client;
    }

    public static boolean isExitSession() {
        return sessionKey != Client.NO_SESSION_KEY;
    }

    /**
     * Ends any session and starts one for the metadata, with the player attached.
     */
    public static void createSession(ContentMetadata metadata) {
        // Closing the old session first keeps at most one session open and releases its state
        // manager.
        destroyActiveSessions();
        try {
            // The metadata is stored even if the client throws afterwards; sessionKey then stays
            // NO_SESSION_KEY, because destroyActiveSessions has just reset it.
            mContentMetadata = metadata;
            sessionKey = getClient().createSession(metadata);
            playerStateManager = getClient().getPlayerStateManager();
            getClient().attachPlayer(sessionKey, playerStateManager);
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    public static void destroyActiveSessions() {
        if (!isExitSession()) {
            return;
        }
        try {
            // The session is cleaned up before its state manager is released.
            getClient().cleanupSession(sessionKey);
            if (playerStateManager != null) {
                getClient().releasePlayerStateManager(playerStateManager);
            }
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
        // Reset even when cleanup threw, so the next call sees no session.
        sessionKey = Client.NO_SESSION_KEY;
        playerStateManager = null;
    }

    /**
     * The state manager of the current session, or null without one.
     */
    public static PlayerStateManager getPlayerStateManager() {
        return playerStateManager;
    }

    public static void attachPlayerToSession() {
        // Attaches again only when a session is open and a state manager is still held, for
        // example after detachPlayerToSession.
        if (isExitSession() && playerStateManager != null) {
            try {
                getClient().attachPlayer(sessionKey, playerStateManager);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    public static void detachPlayerToSession() {
        if (isExitSession()) {
            try {
                getClient().detachPlayer(sessionKey);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    public static void updataMetaData(ContentMetadata metadata) {
        if (isExitSession()) {
            try {
                getClient().updateContentMetadata(sessionKey, metadata);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendError(String message, Client.ErrorSeverity severity) {
        if (isExitSession()) {
            try {
                getClient().reportError(sessionKey, message, severity);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failure before playback: a session is made for the metadata just to carry the fatal error,
     * then closed.
     */
    public static void reportErrorWithNewSession(ContentMetadata metadata, String message) {
        createSession(metadata);
        // If createSession failed, no session exists and this error is not sent.
        sendError(message, Client.ErrorSeverity.FATAL);
        destroyActiveSessions();
    }

    public static void seekTo(long position) {
        // Seek calls go straight to the state manager, with no session check.
        if (playerStateManager != null) {
            try {
                playerStateManager.setPlayerSeekStart(position);
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }

    public static void onSeekComplete() {
        if (playerStateManager != null) {
            try {
                playerStateManager.setPlayerSeekEnd();
            } catch (ConvivaException e) {
                e.printStackTrace();
            }
        }
    }
}
