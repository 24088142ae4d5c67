/* Stand-in for the video tracker SDK (not served by the Maven registry here): a live play; keeps
 * its info provider besides what Play keeps. */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.ILiveInfoProvider;

public class LivePlay extends Play {
    private final ILiveInfoProvider provider;

    public LivePlay(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo,
            ILiveInfoProvider provider, Context context) {
        super(playID, vdProfileID, sdProfileID, videoInfo, context);
        this.provider = provider;
    }

    public ILiveInfoProvider getProvider() {
        return provider;
    }
}
