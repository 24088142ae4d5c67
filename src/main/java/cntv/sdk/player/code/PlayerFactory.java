package cntv.sdk.player.code;

import android.content.Context;
import android.view.ViewGroup;

import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.config.PlayerConfig;

/**
 * Creates the player for a CNVideoView and the per-playback PlayerConfig.
 */
public final class PlayerFactory {

    private PlayerFactory() {
    }

    /**
     * A new CNMediaPlayer that renders into viewParent and reports to callBack. A player still
     * held in old is stopped first without reporting.
     */
    public static ICNMediaPlayer createCNMediaPlayer(ICNMediaPlayer old, CNVideoInfo videoInfo, Context context,
                                                     ViewGroup viewParent, ICNMediaPlayer.CallBack callBack) {
        if (old != null) {
            old.justStopPlayer();
        }
        return new CNMediaPlayer(context, viewParent, callBack);
    }

    /** Takes the global player settings in force now into a PlayerConfig kept on the info. */
    public static PlayerConfig createPlaeyConfig(CNVideoInfo videoInfo) {
        CNPlayer player = CNPlayer.INSTANCE;
        PlayerConfig config = new PlayerConfig(
                videoInfo.isKernelType(),
                player.isHardDecoding(),
                player.getPlayerBufferSize(),
                player.getProgramPollingTime(),
                videoInfo.isEnableProgramPolling(),
                player.isDebug());
        videoInfo.setPlayerConfig(config);
        return config;
    }
}
