/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the cache
 * stuffer for rich (Spanned) danmaku text. Without a renderer it only carries the Proxy hook of
 * BaseCacheStuffer. */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
