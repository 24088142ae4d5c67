package cntv.sdk.player.f;

/**
 * Creates the analyzer for a player.
 */
public final class VideoAnalyzerFactory {

    private VideoAnalyzerFactory() {
    }

    public static VideoAnalyzer create(VideoAnalyzer.AnalyzeCallback callback) {
        return new PlayUrlVideoAnalyzer(callback);
    }
}
