/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the surface
 * danmaku are laid out on; parsers read its size and density. */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    /** Text drawn with an outline (stroke). */
    int DANMAKU_STYLE_STROKEN = 2;

    int getWidth();

    int getHeight();

    float getDensity();
}
