/* Player SDK: creates the analyzer for a player. */
package cntv.sdk.player.f;

public final class VideoAnalyzerFactory {

    private VideoAnalyzerFactory() {
    }

    public static VideoAnalyzer create(VideoAnalyzer.AnalyzeCallback callback) {
        return new PlayUrlVideoAnalyzer(callback);
    }
}
