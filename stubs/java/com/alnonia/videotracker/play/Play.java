/* Stand-in for the video tracker SDK's play session (not served by the Maven registry here): keeps
 * what the play was created with, the user id and the results of ended child plays; nothing is
 * sent. */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Play {
    private final String playID;
    private final String vdProfileID;
    private final String sdProfileID;
    private final VideoInfo videoInfo;
    private final Context context;
    private String userId;
    private final Map<String, Boolean> childPlayEnds = new LinkedHashMap<>();

    protected Play(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo,
            Context context) {
        this.playID = playID;
        this.vdProfileID = vdProfileID;
        this.sdProfileID = sdProfileID;
        this.videoInfo = videoInfo;
        this.context = context;
    }

    public synchronized void updateUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void notifyChildPlayEnd(String childPlayID, Boolean success) {
        childPlayEnds.put(childPlayID, success);
    }

    public String getPlayID() {
        return playID;
    }

    public String getVdProfileID() {
        return vdProfileID;
    }

    public String getSdProfileID() {
        return sdProfileID;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public Context getContext() {
        return context;
    }

    public synchronized String getUserId() {
        return userId;
    }

    /** Ended child plays in the order they ended: child play id to its success flag. */
    public synchronized Map<String, Boolean> getChildPlayEnds() {
        return new LinkedHashMap<>(childPlayEnds);
    }
}
