/* Stand-in for the ijkplayer library (not served by the Maven registry here): the ijk player, here
 * only the state-keeping AbstractMediaPlayer (no native decoder) plus its option categories. */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer extends AbstractMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
}
