package cntv.sdk.player.code;

/**
 * Base of the DRM licence checks run before an encrypted source is prepared; the result goes to
 * the listener set with setMDRMAgentCheckListener.
 */
public abstract class AbstractDRMAgent {

    protected DRMAgentCheckListener mDRMAgentCheckListener;

    public void setMDRMAgentCheckListener(DRMAgentCheckListener listener) {
        mDRMAgentCheckListener = listener;
    }

    /** Checks the licence of contentId (url is the stream, isLocal a downloaded file). */
    public abstract void check(String contentId, String url, boolean isLocal);

    /** Stops reporting to the listener. */
    public abstract void release();
}
