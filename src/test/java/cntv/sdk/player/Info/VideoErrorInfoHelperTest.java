/*
 * Checks the codes and messages that VideoErrorInfoHelper builds from VDN answers parsed with Gson
 * and from player errors.
 */
package cntv.sdk.player.Info;

import static org.junit.Assert.assertEquals;

import cntv.sdk.player.bean.LiveVdnInfo;
import cntv.sdk.player.bean.VodVdnInfo;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoErrorInfoHelperTest {

    @Test
    public void vdnAnswersAndPlayerErrorsGetTheirCodes() {
        Gson gson = new Gson();
        // A refused VOD answer gives V-4001, and its message comes from videoTips.
        VideoErrorInfo refused = VideoErrorInfoHelper.getVodVDNErrorCodeS(102,
                gson.fromJson("{\"ack\":\"no\",\"status\":\"002\",\"videoTips\":\"not in this region\"}", VodVdnInfo.class));
        assertEquals("V-4001", refused.getCode());
        assertEquals("not in this region", refused.getMessage());
        // An accepted answer with no URL gives V-4006, and its message joins the keys and values
        // with nothing between them: ack:yes then public:1.
        VideoErrorInfo noUrl = VideoErrorInfoHelper.getVodVDNErrorCodeS(102,
                gson.fromJson("{\"ack\":\"yes\",\"status\":\"1\",\"public\":\"1\"}", VodVdnInfo.class));
        assertEquals("V-4006", noUrl.getCode());
        assertEquals("ack:yespublic:1", noUrl.getMessage());
        // A live answer with play "0" gives V_play0 even though it has an HLS URL.
        assertEquals("V_play0", VideoErrorInfoHelper.getLiveVDNErrorCodeS(101,
                gson.fromJson("{\"play\":\"0\",\"hls_url\":{\"hls1\":\"http://live.video.example/1.m3u8\"}}", LiveVdnInfo.class)).getCode());

        assertEquals("C-4042", VideoErrorInfoHelper.getPlayerErrorCode(102, 1, -875574520, "", null).getCode());
        assertEquals("D-2015-3", VideoErrorInfoHelper.getPlayerErrorCode(102, 2015, -3, "", null).getCode());
        // With what -10000 and extra -5 the code is K-10000-5, and the message is built from the
        // two numbers, so the passed text is not used.
        VideoErrorInfo kernel = VideoErrorInfoHelper.getPlayerErrorCode(102, -10000, -5, "ignored", null);
        assertEquals("K-10000-5", kernel.getCode());
        assertEquals("what:-10000-extra:-5", kernel.getMessage());
        // With what 6000, the passed text becomes the message.
        assertEquals("stream lost", VideoErrorInfoHelper.getPlayerErrorCode(102, 6000, 1, "stream lost", null).getMessage());
    }
}
