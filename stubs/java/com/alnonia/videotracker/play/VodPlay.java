/* Stand-in for the video tracker SDK (not served by the Maven registry here): a on-demand play; keeps
 * its info provider besides what Play keeps. */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.IVodInfoProvider;

public class VodPlay extends Play {
    private final IVodInfoProvider provider;

    public VodPlay(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo,
            IVodInfoProvider provider, Context context) {
        super(playID, vdProfileID, sdProfileID, videoInfo, context);
        this.provider = provider;
    }

    public IVodInfoProvider getProvider() {
        return provider;
    }
}
