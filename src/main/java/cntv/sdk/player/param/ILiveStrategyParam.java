/* Player SDK: the live-strategy part of a live param (P2P channel config and bitrate maps). */
package cntv.sdk.player.param;

import java.util.Map;

public interface ILiveStrategyParam {

    String getChannelIdConfig();

    Map<String, String> getLSBitrateInfo();

    Map<String, String> getLSCdnBitrateInfo();
}
