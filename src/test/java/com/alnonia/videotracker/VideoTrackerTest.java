/*
 * Checks VideoTracker. The same profile pair always gives the same instance, which is registered
 * with SendQueue as "vdTest--sdTest". The web channel and user id are applied to plays, a child
 * play's end is recorded on its parent, and the cookie id is persisted in CookieStore.
 */
package com.alnonia.videotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.VodPlay;
import com.alnonia.videotracker.store.CookieStore;
import com.alnonia.videotracker.util.SendQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixtato.app.baselib.bean.LiveInfoProvider;
import cn.ixtato.app.baselib.bean.VodInfoProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoTrackerTest {

    @Test
    public void tracksPlaysUserAndCookie() {
        Application app = RuntimeEnvironment.getApplication();
        VideoTracker tracker = VideoTracker.getInstance("vdTest", "sdTest", app);
        assertSame(tracker, VideoTracker.getInstance("vdTest", "sdTest", app));
        assertTrue(SendQueue.getInstance().getInitializedProfiles().contains("vdTest--sdTest"));

        // The level-1 web channel is static, so it is reset to "-" at the end so that later tests
        // do not see "News".
        VideoTracker.setWebChannelLevel1("News");
        tracker.setUserId("u1");
        VideoInfo live = new VideoInfo();
        live.VideoID = "channel1";
        LivePlay livePlay = tracker.newLivePlay(live, new LiveInfoProvider());
        // Level 1 "News" is joined with "-" for the two unset levels by "~".
        assertEquals("News~-~-", livePlay.getVideoInfo().VideoWebChannel);
        assertEquals("u1", livePlay.getUserId());

        VideoInfo vod = new VideoInfo();
        vod.VideoID = "v42";
        VodPlay vodPlay = tracker.newVodPlay(vod, new VodInfoProvider());
        tracker.setUserId("u2");
        // The user id is changed after the live play was created and the play still reports it, so
        // the play reads the id from the tracker.
        assertEquals("u2", livePlay.getUserId());
        // The VOD play is the child and the live play the parent, and true is recorded on the
        // parent under the child's play id.
        tracker.notifyPlayEnd(vodPlay.getPlayID(), livePlay.getPlayID(), true);
        assertEquals(Boolean.TRUE, livePlay.getChildPlayEnds().get(vodPlay.getPlayID()));

        assertFalse(tracker.getCookieID().isEmpty());
        // The cookie id is stored under "TRACKER_CookieIDKey" in the "com.alnonia" store.
        assertEquals(tracker.getCookieID(), CookieStore.getInstance("com.alnonia", app).getValue("TRACKER_CookieIDKey"));
        VideoTracker.setWebChannelLevel1("-");
    }
}
