/* Stand-in for the video tracker SDK (not served by the Maven registry here): what an on-demand
 * play asks the player for; the position is in seconds. */
package com.alnonia.videotracker.provider;

public interface IVodInfoProvider {
    double getPosition();

    double getFramesPerSecond();

    double getBitrate();
}
