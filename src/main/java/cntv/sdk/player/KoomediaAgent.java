/*
 * Static entry point that passes the application context held by CNPlayer.INSTANCE and the
 * caller's callback to AutoUpgrader.checkUpgrade.
 */
package cntv.sdk.player;

import cntv.sdk.player.config.CNPlayer;

public class KoomediaAgent {

    /**
     * 检测版本升级
     */
    public static void autoUpgrade(final CNAutoUpgradeCallback callback) {

        AutoUpgrader.checkUpgrade(CNPlayer.INSTANCE.getAppContext(), callback);

    }
}
