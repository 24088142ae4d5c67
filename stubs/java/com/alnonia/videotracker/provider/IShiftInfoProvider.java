/* Stand-in for the video tracker SDK (not served by the Maven registry here): what a time-shift
 * play asks the player for. No app class implements it; it has the on-demand members, as a
 * time-shifted stream has a position too. */
package com.alnonia.videotracker.provider;

public interface IShiftInfoProvider {
    double getPosition();

    double getFramesPerSecond();

    double getBitrate();
}
