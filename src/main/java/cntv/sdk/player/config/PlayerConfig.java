package cntv.sdk.player.config;

/**
 * The settings one playback runs with, taken from CNPlayer when it starts.
 */
public class PlayerConfig {

    private final boolean exoKernel;
    private final boolean hardDecoding;
    private final long bufferSize;
    private final int programPollingTime;
    private final boolean programPolling;
    private final boolean debug;

    public PlayerConfig(boolean exoKernel, boolean hardDecoding, long bufferSize, int programPollingTime,
                        boolean programPolling, boolean debug) {
        this.exoKernel = exoKernel;
        this.hardDecoding = hardDecoding;
        this.bufferSize = bufferSize;
        this.programPollingTime = programPollingTime;
        this.programPolling = programPolling;
        this.debug = debug;
    }

    /** True for the Exo kernel, false for the Koo kernel. */
    public boolean isExoKernel() {
        return exoKernel;
    }

    public boolean isHardDecoding() {
        return hardDecoding;
    }

    /** Maximum buffer size in bytes; 0 leaves the kernel's default. */
    public long getBufferSize() {
        return bufferSize;
    }

    /** Program guide polling interval in milliseconds. */
    public int getProgramPollingTime() {
        return programPollingTime;
    }

    public boolean isProgramPolling() {
        return programPolling;
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public String toString() {
        return "PlayerConfig{exoKernel=" + exoKernel + ", hardDecoding=" + hardDecoding
                + ", bufferSize=" + bufferSize + ", programPollingTime=" + programPollingTime
                + ", programPolling=" + programPolling + ", debug=" + debug + '}';
    }
}
