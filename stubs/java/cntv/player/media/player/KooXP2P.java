/* Stand-in for the native XP2P library of the CNTV player SDK (libxp2p, not available here): no
 * P2P engine runs; it only records how often playback asked it to resume. */
package cntv.player.media.player;

public final class KooXP2P {

    private static int resumeCount;

    private KooXP2P() {
    }

    public static synchronized void resume() {
        resumeCount++;
    }

}
