/* Stand-in for the video tracker SDK's video description (not served by the Maven registry here):
 * the fields a play is created with. "-" marks an unset web channel, which VideoTracker fills from
 * its channel levels. */
package com.alnonia.videotracker.entity;

public class VideoInfo {
    public String VideoID = null;
    public String VideoWebChannel = "-";
}
