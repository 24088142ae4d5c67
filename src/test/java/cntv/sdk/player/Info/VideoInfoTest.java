/*
 * Checks under Robolectric how the player's info objects turn request parameters into play state:
 * which play mode a URL request picks and how the modes are ordered, when a request counts as
 * complete, which part of a live channel address is kept as its id, how the program guide follows
 * the playing time, and how a VOD HLS address takes the configured host.
 */
package cntv.sdk.player.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cntv.sdk.player.bean.Definition;
import cntv.sdk.player.bean.LSChannelInfo;
import cntv.sdk.player.bean.PlayMode;
import cntv.sdk.player.bean.TimeShiftEpg;
import cntv.sdk.player.bean.VodVdnInfo;
import cntv.sdk.player.param.LiveParam;
import cntv.sdk.player.param.VodParam;
import cntv.sdk.player.param.VodUrlParam;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoTest {

    /**
     * Builds a VOD play mode with the given definition and URL, so the tests can compare the
     * chosen mode by identity.
     */
    private static PlayMode mode(Definition definition, String url) {
        PlayMode mode = new PlayMode(PlayMode.Type.TYPE_VOD, definition);
        mode.setPlayUrl(url);
        return mode;
    }

    @Test
    public void paramsChooseTheModeAndNeedATitleAndAnId() {
        VodUrlParam param = new VodUrlParam();
        param.setTitle("Demo");
        param.setDefinition(Definition.HD);
        // Marks "HD" as a VIP bitrate, and the test then expects the HD mode to carry BITRATE_VIP.
        param.setVipBitrate(Collections.singletonList("HD"));
        PlayMode sd = mode(Definition.SD, "http://vod.video.example/sd.m3u8");
        PlayMode hd = mode(Definition.HD, "http://vod.video.example/hd.m3u8");
        // The modes are given SD first, but the requested HD mode is expected to be chosen and
        // listed before SD.
        param.setPlayModeList(new ArrayList<>(Arrays.asList(sd, hd)));
        VodVideoInfo info = new VodVideoInfo(param);
        assertTrue(info.checkParam());
        assertSame(hd, info.getPlayMode());
        assertEquals(Arrays.asList(hd, sd), info.getPlayModeList());
        assertEquals(PlayMode.BitrateType.BITRATE_VIP, hd.getBitrateType());

        // An empty title makes checkParam fail even though play modes are set.
        param.setTitle("");
        assertFalse(new VodVideoInfo(param).checkParam());
        VodParam byId = new VodParam();
        byId.setTitle("Demo");
        // A VodParam with a title but no vod id is rejected, and setting the id makes it pass.
        assertFalse(new VodVideoInfo(byId).checkParam());
        byId.setVodId("v42");
        assertTrue(new VodVideoInfo(byId).checkParam());

        LiveParam live = new LiveParam();
        live.setChannelId(" pa://cctv_p2p_hdchannel1 ");
        assertEquals("channel1", new LiveVideoInfo(live).getChannelId());
    }

    @Test
    public void programGuideFollowsThePlayingTime() {
        LiveVideoInfo info = new LiveVideoInfo(new LiveParam());
        // The guide times are in seconds, while updateCurrentProgram takes milliseconds, as the
        // three extra zeros in the calls below show.
        info.setTimeShiftEpg(new Gson().fromJson("{\"code\":0,\"EPG\":["
                + "{\"title\":\"News\",\"startTime\":\"1700000000\",\"endTime\":\"1700003600\"},"
                + "{\"title\":\"Film\",\"startTime\":\"1700003600\",\"endTime\":\"1700010800\"}]}", TimeShiftEpg.class));
        // 1700000100000 ms is 1700000100 s, which falls inside News [1700000000, 1700003600), so
        // the current program changes and the call returns true.
        assertTrue(info.updateCurrentProgram(1700000100000L));
        assertEquals("News", info.getCurrentProgram().getTitle());
        // 1700003599 s is still inside News, so nothing changes and the call returns false.
        assertFalse(info.updateCurrentProgram(1700003599000L));
        // 1700003600 s is both the end of News and the start of Film, and Film is expected, so a
        // program's start counts and its end does not.
        assertTrue(info.updateCurrentProgram(1700003600000L));
        assertEquals("Film", info.getCurrentProgram().getTitle());
    }

    @Test
    public void answersWithoutAnAddressOrAPriorityAreTakenAsSuch() {
        VodParam param = new VodParam();
        // The host is given without a scheme, and the HLS priority is off.
        param.setVodDrmHlsPriority(false);
        param.setPlayerHostUrl("cdn.video.example");
        VodVideoInfo info = new VodVideoInfo(param);
        VodVdnInfo vdn = new VodVdnInfo();
        info.setVodVdnInfo(vdn);
        // Without an hls_url the answer is null, not an address built from the host.
        assertNull(info.getVodHlsUrl());
        vdn.setHls_url("http://vod.video.example/v42/main.m3u8");
        // Only the host is replaced: vod.video.example becomes cdn.video.example, and the scheme
        // and the path /v42/main.m3u8 are kept.
        assertEquals("http://cdn.video.example/v42/main.m3u8", info.getVodHlsUrl());

        LSChannelInfo channel = new LSChannelInfo();
        channel.setBitrate("1200,850");
        // With no priority set, the check is false.
        assertFalse(channel.isBitrateContainsPriority());
        // "850" is one of the comma-separated bitrates "1200,850", so the check turns true.
        channel.setPriority("850");
        assertTrue(channel.isBitrateContainsPriority());
    }
}
