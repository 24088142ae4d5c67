/*
 * Robolectric tests of the live screens that a push opens. The first test covers the channel
 * screen with its viewer count, comments, praise stars, channel switching and sharing; the second
 * covers the full-screen player, its landscape mode and the not-on-air state. Each test registers
 * the channel streams with the media player shadow first, opens the screen through push(), then
 * polls with runUntil before asserting. The router and Wi-Fi are set before each test, and the tap
 * guard is waited out after it.
 */
package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.Phone.lastToast;
import static cn.ixtato.app.Phone.runUntil;
import static cn.ixtato.app.Phone.tap;
import static cn.ixtato.app.componenthome.ui.HomeScreens.online;
import static cn.ixtato.app.componenthome.ui.HomeScreens.player;
import static cn.ixtato.app.componenthome.ui.HomeScreens.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaFullLiveVideo;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.widget.LikeStar;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.push.Push;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    /**
     * Prefix of every channel stream; stream() appends the channel and the 850 kbps playlist name.
     */
    private static final String HLS = "http://live.video-app.example/hls/";

    /** The router on this test's application, Wi-Fi. */
    @Before
    public void phoneOnWifi() throws Exception {
        Phone.routerOnThisApp();
        online(true);
        Phone.tapped();
    }

    @After
    public void tapGuardPassed() throws InterruptedException {
        Phone.waitForTapGuard(500);
    }

    /** The stream the media player can open (the 850 kbps one of the channel's playlist, picked on Wi-Fi). */
    private static String stream(String channel) {
        return HomeScreens.stream(HLS + channel + "/850.m3u8");
    }

    /** The screen a push of this type opens (after the home screen, which is not needed here). */
    private static Activity push(String type, String id, String title) throws Exception {
        // Push.parsePush needs an activity to start from, so a bare Activity is built and taken
        // through its setup first.
        Activity anyScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Push.parsePush(anyScreen, type, id, title);
        Activity screen = Phone.next();
        // Besides the target screen, the push also starts HomeActivity; reading it here also
        // removes it from the queue before the checks that follow.
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        return screen;
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // screen has no view with that id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void liveChannelPlaysItsStreamSwitchesChannelsCommentsPraisesAndShares() throws Exception {
        String cam1 = stream("panda_cam1");
        String cam2 = stream("panda_cam2");
        // Both streams are registered before the screen opens, because the switch to the second
        // channel happens later in the same screen.
        Activity live = push("8", "panda_cam1", "Panda House");
        // Each star is a view the praise layer adds while it flies.
        AtomicInteger stars = new AtomicInteger();
        ((LikeStar) live.findViewById(R.id.likestar)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Counts each added star; removals are ignored, so the count only grows.
                stars.incrementAndGet();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        playing(live, cam1);
        // The analytics metadata keeps the channel's index playlist, while the player plays the
        // 850 kbps stream chosen from it.
        assertEquals(HLS + "panda_cam1/index.m3u8", ConvivaCountUtils.mContentMetadata.streamUrl);
        // The viewer count and the first comment both arrive after the stream starts, so both are
        // polled together.
        runUntil(() -> text(live, R.id.tv_look_num).equals("19人") && Phone.visibleTexts(live).contains("Mei When is the next feeding?"));
        assertEquals("19人", text(live, R.id.tv_look_num));

        // Signed out, writing a comment asks for the login first.
        tap(live.findViewById(R.id.tv_bottom_look_num));
        // Signed out, the tap starts LoginActivity instead of opening the input; the three
        // settings below make UserManager treat the viewer as signed in.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        SPUtils.setStringPreferences("user", "userSeqId", "u5");
        SPUtils.setStringPreferences("user", "userNickName", "Viewer");
        UserManager.getInstance().setReal(true);
        tap(live.findViewById(R.id.tv_bottom_look_num));
        ((EditText) live.findViewById(R.id.et_chat)).setText("Hello pandas");
        // The comment goes to review, so the toast is the only confirmation and the comment is not
        // expected in the list yet.
        tap(live.findViewById(R.id.btn_half_send));
        runUntil(() -> lastToast().equals("发送成功，请等待审核"));
        assertEquals("发送成功，请等待审核", lastToast());

        int before = stars.get();
        tap(live.findViewById(R.id.iv_mobile_live_praise));
        // One tap adds exactly one star; that one plus the seven from the random praise make at
        // least 8.
        assertEquals(before + 1, stars.get());
        // The random praise sends seven stars at once, 5 s after the screen opened.
        runUntil(() -> stars.get() >= 8);
        assertTrue(stars.get() >= 8);

        // The image-text live channels: another one plays in the same screen.
        tap(live.findViewById(R.id.iv_mobile_live_switch_perspective));
        RecyclerView channels = live.findViewById(R.id.rv_video_list);
        assertEquals(View.VISIBLE, channels.getVisibility());
        // The channel list loads asynchronously with three channels, and position 1 is the second
        // camera.
        runUntil(() -> channels.getAdapter().getItemCount() == 3);
        assertEquals(3, channels.getAdapter().getItemCount());
        // performClick does not go through tap(), so the guard is waited out by hand first.
        Phone.waitForTapGuard(800);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        playing(live, cam2);
        assertEquals("Bamboo Yard", player(live).getTitleTextView().getText().toString());

        tap(live.findViewById(R.id.iv_mobile_live_share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Opening the share dialog pauses the player.
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player(live).getCurrentState());

        // Opened again, the channel lists the comment sent and counts the praise.
        Activity again = push("8", "panda_cam1", "Panda House");
        // The same push opens a fresh screen, whose count and comment list now include the comment
        // sent earlier.
        runUntil(() -> text(again, R.id.tv_look_num).equals("34人") && Phone.visibleTexts(again).contains("Viewer Hello pandas"));
        assertEquals("34人", text(again, R.id.tv_look_num));
        assertTrue(Phone.visibleTexts(again).contains("Viewer Hello pandas"));
    }

    @Test
    public void fullScreenLivePlaysLandscapeWithoutNavigationKeys() throws Exception {
        String cam3 = stream("panda_cam3");
        Activity full = push("9", "panda_cam3", "Nursery");
        // Type 9 opens the full-screen live screen; comparing the exact class rules out
        // subclasses.
        assertEquals(LiveFullPlayActivity.class, full.getClass());
        playing(full, cam3);
        SampleIpandaFullLiveVideo player = full.findViewById(R.id.video_player);
        // The player fills the screen height; 500 ms later the screen has asked for landscape and
        // hidden the navigation keys.
        assertEquals(full.getResources().getDisplayMetrics().heightPixels, player.getLayoutParams().height);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, full.getRequestedOrientation());
        assertTrue((full.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // A channel that is not on air says so instead of playing.
        Activity off = push("9", "panda_cam9", "Closed");
        // No stream is registered for this channel; the screen shows the not-started message both
        // as a toast and in its error tip, with the retry layout visible.
        runUntil(() -> lastToast().equals("直播未开始"));
        assertEquals("直播未开始", lastToast());
        assertEquals("直播未开始", text(off, R.id.tv_error_tip));
        assertEquals(View.VISIBLE, off.findViewById(R.id.rl_tryagain).getVisibility());
    }
}
