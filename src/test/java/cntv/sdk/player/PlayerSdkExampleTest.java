/*
 * Runs the player set-up path end to end with a licence answer that refuses. Building the config
 * sends the authorisation request, and the test waits on the main looper for the answer. It then
 * gives a VOD URL to a video view that has a controller, and checks that playback is refused and
 * that the error is shown to the user. The config must be installed and its answer handled before
 * setVideoInfo, so that the refusal is already known when the view is asked to play.
 */
package cntv.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.new_.VodVideoController;
import cn.ixtato.app.componenthome.ui.widget.VideoGestureRelativeLayout;
import cntv.sdk.player.Info.VodVideoInfo;
import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.config.CNPlayerConfig;
import cntv.sdk.player.param.VodUrlParam;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The README's "Player SDK example": the licence server refuses, so the view does not play. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkExampleTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    /** Lets the main looper run until the licence server's answer has been handled. */
    private static void awaitAnswer(CNPlayerConfig config) throws InterruptedException {
        // The condition only becomes true once an error answer has been recorded, so this wait
        // suits the refused case the test expects.
        Phone.until(() -> config.getAuthErrorInfo() != null);
    }

    @Test
    public void licenceRefusedSoTheViewDoesNotPlay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CNPlayerConfig config = new CNPlayerConfig.Builder()
                .setAppContext(activity.getApplication())
                .build();                                   // sends the authorisation request
        // Installs the config in the CNPlayer singleton, which later reports isAuth and the error
        // info that the assertions read.
        CNPlayer.INSTANCE.setPlayConfig(config);
        awaitAnswer(config);

        CNVideoView videoView = new CNVideoView(activity);
        VodVideoController controller = new VodVideoController(activity, videoView,
                new VideoGestureRelativeLayout(activity), new VideoGestureRelativeLayout(activity), true, true, "");
        videoView.setVideoController(controller);
        VodUrlParam param = new VodUrlParam();
        param.setTitle("Demo");
        param.setMainPlayUrl("http://vod.video.example/demo.m3u8");
        // Reports whether playback was accepted, and after the refusal it is expected to be false.
        boolean plays = videoView.setVideoInfo(new VodVideoInfo(param));

        assertFalse(CNPlayer.INSTANCE.isAuth());
        assertEquals("9010", CNPlayer.INSTANCE.getAuthenErrorInfo().getCode());
        assertEquals("AK鉴权不通过", CNPlayer.INSTANCE.getAuthenErrorInfo().getMessage());
        assertFalse(plays);
        // The view's current info is expected to hold state 68 after the refusal.
        assertEquals(68, videoView.getCurrentVideoInfo().getCurrentState());
        assertEquals(View.VISIBLE, videoView.findViewById(R.id.ly_error).getVisibility());
        // The code from the refused answer, 9010, is expected in the error layout's code text, and
        // that layout is visible.
        assertEquals("错误码：9010", ((TextView) videoView.findViewById(R.id.tv_error_code)).getText().toString());
        assertEquals("播放器SDK鉴权失败", ShadowToast.getTextOfLatestToast());
    }
}
