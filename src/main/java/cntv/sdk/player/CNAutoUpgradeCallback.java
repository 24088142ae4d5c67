package cntv.sdk.player;

/**
 * Result of AutoUpgrader.checkUpgrade.
 */
public interface CNAutoUpgradeCallback {

    /**
     * The check ran; hasUpgrade tells whether updated player libraries are waiting in the app's
     * files folder (they are loaded at the next start).
     */
    void onUpgradeChecked(boolean hasUpgrade);

    void onUpgradeFailed(String reason);
}
