/*
 * Drives the mobile-live screens in Robolectric. The first test opens a live from a type-6 push
 * and checks the played stream, the analytics metadata and player state, comments, danmaku and
 * viewer count. It then sends a comment as a stored user, praises, plays two episode-grid videos
 * with resume from history, and shares, before reopening the same live from the list. The second
 * test opens each of the list's seven items in turn and checks the activity each one starts. The
 * @Before method binds the router, sets the app online and records a tap, and the @After method
 * waits out the tap guard before the next test.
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
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.push.Push;

import com.alibaba.android.arouter.launcher.ARouter;
import com.conviva.api.player.PlayerStateManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MobileLiveTest {

    /**
     * A rule from Phone wraps every test method of this class.
     */
    @Rule
    public final TestRule standIn = Phone.standInServer();

    /** The router on this test's application, Wi-Fi. */
    @Before
    public void phoneOnWifi() throws Exception {
        // The order here is the one each test relies on: the router is bound to this test's
        // application before any route is navigated, then the app is set online, then a tap is
        // recorded.
        Phone.routerOnThisApp();
        online(true);
        // Marks a tap as just made, so the first tap of a test is measured against the guard like
        // any later one.
        Phone.tapped();
    }

    @After
    public void tapGuardPassed() throws InterruptedException {
        // Waits out the 500 ms double-tap guard after the last tap, so the next test's first tap
        // is not swallowed.
        Phone.waitForTapGuard(500);
    }

    /** The stream the media player can open: the 850 kbps one of the playlist, picked on Wi-Fi. */
    private static String stream(String playlist) {
        // Only the file name changes: …/mobile_live1/index.m3u8 becomes …/mobile_live1/850.m3u8
        // before HomeScreens.stream gets it, and a URL without index.m3u8 passes through
        // unchanged.
        return HomeScreens.stream(playlist.replace("index.m3u8", "850.m3u8"));
    }

    private static String text(Activity screen, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass, else a
        // ClassCastException ends the test.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> danmaku(Activity screen) {
        List<String> texts = new ArrayList<>();
        // Collects the text of every danmaku the view holds, in the view's order; String.valueOf
        // turns a null text into "null" rather than failing.
        for (BaseDanmaku d : ((DanmakuView) screen.findViewById(R.id.danmaku_view)).getDanmakus()) {
            texts.add(String.valueOf(d.text));
        }
        return texts;
    }

    /** The episode grid has a guard of its own: 800 ms. */
    private static void tapGridItem(RecyclerView grid, int position) throws InterruptedException {
        Phone.waitForTapGuard(800);
        // findViewHolderForAdapterPosition gives null for a position not laid out, so the item
        // must already be on screen or this throws a NullPointerException.
        tap(grid.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The mobile live a push of type 6 opens (after the home screen, which is not needed here). */
    private static Activity pushed(String id, String title) throws Exception {
        // A plain Activity, built and set up, serves only as the context parsePush needs; "6" is
        // the push type that opens the mobile live.
        Push.parsePush(Robolectric.buildActivity(Activity.class).setup().get(), "6", id, title);
        Activity screen = Phone.next();
        // Takes the started intent off the application's queue, so later getNextStartedActivity
        // checks see only later starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return screen;
    }

    /** The mobile live the first item of the mobile-live list opens, the item's address with it. */
    private static Activity listed() throws Exception {
        ARouter.getInstance().build("/live/mobilelivelist").navigation();
        RecyclerView items = Phone.next().findViewById(R.id.list_rcv);
        // The list must hold exactly seven items; the second test maps each of the seven to the
        // activity it starts.
        runUntil(() -> items.getAdapter().getItemCount() == 7);
        // Position 0 is the mobile live mobile_live1, as the second test checks.
        tap(items.findViewHolderForAdapterPosition(0).itemView);
        return Phone.next();
    }

    @Test
    public void mobileLivePlaysLiveAndGridVideosWithHistoryCommentsDanmakuPraiseAndShare() throws Exception {
        // Each expected stream is the 850 kbps variant of its playlist.
        String live = stream("http://live.video-app.example/hls/mobile_live1/index.m3u8");
        String vod1 = stream("http://vod.video-app.example/vod/mobile_vod1/index.m3u8");
        String vod2 = stream("http://vod.video-app.example/vod/mobile_vod2/index.m3u8");
        Activity screen = pushed("mobile_live1", "Keeper on tour");
        playing(screen, live);
        // The metadata keeps the playlist URL as given, index.m3u8, not the 850 kbps stream the
        // player opened.
        assertEquals("http://live.video-app.example/hls/mobile_live1/index.m3u8", ConvivaCountUtils.mContentMetadata.streamUrl);
        assertEquals(PlayerStateManager.PlayerState.PLAYING, ConvivaCountUtils.getPlayerStateManager().getPlayerState());
        // All three conditions must hold at once: the chat line shows the name and text joined by
        // a space, the same text has arrived as danmaku, and the viewer count reads 19人. The
        // asserts below repeat the checks so that a failure reports the actual value.
        runUntil(() -> Phone.visibleTexts(screen).contains("Mei When is the next feeding?") && !danmaku(screen).isEmpty()
                && text(screen, R.id.tv_look_num).equals("19人"));
        assertEquals("19人", text(screen, R.id.tv_look_num));
        assertTrue(danmaku(screen).toString(), danmaku(screen).contains("When is the next feeding?"));

        // A stored user id and nickname plus a real user let the comment be sent; the nickname
        // comes back later in "Keeper fan Wave to us".
        SPUtils.setStringPreferences("user", "userSeqId", "u6");
        SPUtils.setStringPreferences("user", "userNickName", "Keeper fan");
        UserManager.getInstance().setReal(true);
        tap(screen.findViewById(R.id.tv_bottom_look_num));
        ((EditText) screen.findViewById(R.id.et_chat)).setText("Wave to us");
        tap(screen.findViewById(R.id.btn_half_send));
        // The toast confirms that the comment was sent and awaits review, so it is not shown at
        // once.
        runUntil(() -> lastToast().equals("发送成功，请等待审核"));
        assertEquals("发送成功，请等待审核", lastToast());

        // Counts the children added to the likestar group; one praise tap must add exactly one.
        AtomicInteger stars = new AtomicInteger();
        ((ViewGroup) screen.findViewById(R.id.likestar)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                stars.incrementAndGet();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        tap(screen.findViewById(R.id.iv_mobile_live_praise));
        assertEquals(1, stars.get());

        // A video of the episode grid plays from where the history left it, then the next one.
        HistoryFlowModel seen = new HistoryFlowModel();
        seen.vid = "mobile_vod1";
        seen.position = "90";
        seen.insert();
        // Switching perspective brings up the episode grid, which must hold three items before any
        // tap.
        tap(screen.findViewById(R.id.iv_mobile_live_switch_perspective));
        RecyclerView grid = screen.findViewById(R.id.rv_video_list);
        runUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 1 of the grid plays mobile_vod1.
        tapGridItem(grid, 1);
        playing(screen, vod1);
        // Playback resumes from the history row instead of starting at 0.
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 90000);
        // The next button moves on to mobile_vod2, whose title is Nap time.
        tap(screen.findViewById(R.id.iv_next));
        playing(screen, vod2);
        assertEquals("Nap time", player(screen).getTitleTextView().getText().toString());

        tap(screen.findViewById(R.id.iv_mobile_live_share));
        // Share shows a dialog, and the latest one must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Opened again from the list: the comment sent is in the list and among the danmaku, the praise is counted.
        Activity again = listed();
        runUntil(() -> Phone.visibleTexts(again).contains("Keeper fan Wave to us") && danmaku(again).contains("Wave to us")
                && text(again, R.id.tv_look_num).equals("34人"));
        assertTrue(Phone.visibleTexts(again).contains("Keeper fan Wave to us"));
        assertTrue(danmaku(again).contains("Wave to us"));
        assertEquals("34人", text(again, R.id.tv_look_num));
    }

    @Test
    public void mobileLiveListShowsItsItemsAndEachOpensItsScreen() throws Exception {
        ARouter.getInstance().build("/live/mobilelivelist").navigation();
        Activity list = Phone.next();
        RecyclerView items = list.findViewById(R.id.list_rcv);
        runUntil(() -> items.getAdapter().getItemCount() == 7);
        List<String> texts = Phone.visibleTexts(list);
        // Both titles and both live markers must be among the visible texts.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Keeper on tour", "直播中", "Bamboo Yard", "On air")));

        // The targets of the seven items, in list order; the loop runs over this array, so its
        // length must match the list's seven items.
        Class<?>[] opens = {MobileLivePlayActivity.class, LivePlayActivity.class, LiveFullPlayActivity.class,
                DemandPlayActivity.class, FunPicDetailActivity.class, H5Activity.class, WebViewActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // Brings item i into place and lets the main looper run for 20 ms, so that its view
            // holder is laid out before the tap.
            items.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            tap(items.findViewHolderForAdapterPosition(i).itemView);
            // Each tap must start one activity; taking it off the queue keeps the next round's
            // check on its own item.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            if (i == 0) {
                // Item 0 hands its PlayDoInfo to the live screen under the extra "live".
                PlayDoInfo item = (PlayDoInfo) started.getSerializableExtra("live");
                assertEquals("mobile_live1", item.getVid());
                assertEquals("Mobile live", item.getModule());
            }
            if (i == 3) {
                String vod = stream("http://vod.video-app.example/vod/mobile_vod1/index.m3u8");
                // Item 3's intent is turned into a real DemandPlayActivity to check that it plays
                // the 850 kbps stream of mobile_vod1.
                DemandPlayActivity demand = Robolectric.buildActivity(DemandPlayActivity.class, started).setup().get();
                HomeScreens.plays(demand::getCurPlay, vod);
            }
        }
    }
}
