/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the flag
 * holder a DanmakuContext shares with every item it creates (BaseDanmaku.flags). The renderer that
 * reads these flags is not rebuilt, so it carries no values. */
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
}
