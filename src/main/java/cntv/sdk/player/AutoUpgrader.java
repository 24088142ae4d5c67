package cntv.sdk.player;

import android.content.Context;

import java.io.File;

import cntv.player.media.player.KooLoadLibraryManager;
import cntv.player.media.player.KooUtils;

/**
 * Checks whether updated player libraries (libkooplayer.so, libxp2p.so) were put into the app's
 * files folder, where KooLoadLibraryManager loads them from. The answer goes to the callback on
 * the calling thread.
 */
final class AutoUpgrader {

    private static final String[] LIBRARIES = {"libkooplayer.so", "libxp2p.so"};

    private AutoUpgrader() {
    }

    static void checkUpgrade(Context context, CNAutoUpgradeCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onUpgradeFailed("no application context");
            return;
        }
        String dir = KooLoadLibraryManager.getSystemFilePath(context);
        boolean found = false;
        for (String lib : LIBRARIES) {
            if (KooUtils.FileIsExists(dir + File.separator + lib)) {
                found = true;
            }
        }
        callback.onUpgradeChecked(found);
    }
}
