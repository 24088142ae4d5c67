package cntv.sdk.player.param;

import java.util.Map;

/**
 * The live-strategy part of a live param (P2P channel config and bitrate maps).
 */
public interface ILiveStrategyParam {

    String getChannelIdConfig();

    Map<String, String> getLSBitrateInfo();

    Map<String, String> getLSCdnBitrateInfo();
}
