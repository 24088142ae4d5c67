/* Stand-in for the video tracker SDK (not served by the Maven registry here): what a live play asks
 * the player for. */
package com.alnonia.videotracker.provider;

public interface ILiveInfoProvider {
    double getFramesPerSecond();

    double getBitrate();
}
