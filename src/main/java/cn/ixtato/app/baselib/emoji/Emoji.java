package cn.ixtato.app.baselib.emoji;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

/**
 * Entry point of the emoji module: keeps the application context, converts dp sizes and names the
 * folder that downloaded sticker catalogues and images are saved in.
 */
public class Emoji {
    private static final String STICKER_DIR = "sticker";

    private static Context sContext;

    /**
     * Keeps the application context and starts loading the emoji catalogue, which happens on a
     * background thread inside EmojiSourceManager.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EmojiSourceManager.getInstance();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Before init the system density is used, so sizes computed in static initialisers still come
     * out right.
     */
    public static int dip2px(float dpValue) {
        Resources resources = sContext != null ? sContext.getResources() : Resources.getSystem();
        float scale = resources.getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The folder is named like the bundled asset folder ("sticker") and lives in the app's private
     * files directory. It is not created here; EmojiSourceManager.saveEmojis makes it on first save.
     */
    public static String getStickerPath() {
        return sContext.getFilesDir().getAbsolutePath() + File.separator + STICKER_DIR;
    }
}
