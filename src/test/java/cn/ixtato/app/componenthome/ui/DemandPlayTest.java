/*
 * Robolectric tests of DemandPlayActivity, the video page opened from a home-page floor item,
 * covering playback, stream quality, episodes, bullet comments, comments, praise, collect, share,
 * recommendations, watch records and network changes. Each test starts from phone(), which sets
 * Wi-Fi and registers playable HLS streams with ShadowMediaPlayer. floorClick fires the app's
 * click handler, and next builds the started activity from its recorded intent. Time passes only
 * through run and the runUntil polling, taps wait out the app's tap guards, and server state is
 * checked by reading its endpoints directly with get and lastRecord.
 */
package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.Phone.lastToast;
import static cn.ixtato.app.Phone.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.bean.HistroyResponseBean;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.floor.click.IpandaClickSupport;

import com.google.gson.Gson;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
public class DemandPlayTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    /** The streams of the stand-in's master playlists: 450, 850 and 1200 kbps per video. */
    private static final String STREAM = "http://hls.video-cdn.example/asp/hls/";

    /** The router on this test's application, Wi-Fi, the streams playable (10 minutes each). */
    @Before
    public void phone() throws Exception {
        Phone.routerOnThisApp();
        network(ConnectivityManager.TYPE_WIFI);
        // Four ids times three bitrates gives 12 data sources, each 600000 ms long and prepared
        // after 100 ms. Any other stream URL, such as one for VIDE9999, has no media info
        // registered.
        for (String pid : new String[]{"VIDE0001", "VIDE0004", "VIDE0005", "VIDE0006"}) {
            for (String kbps : new String[]{"450", "850", "1200"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM + kbps + "/" + pid + ".m3u8"),
                        new ShadowMediaPlayer.MediaInfo(600000, 100));
            }
        }
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type sets a null active network. Any other type gives a connected, available
        // network of that type with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A floor item of the home page tapped (content_type 2: a video, 3: an album); the page opened. */
    private static ActivityController<DemandPlayActivity> floorClick(String contentType, String sid) throws Exception {
        BaseCell cell = new BaseCell();
        // The extras describe a floor item: content_type picks a video or an album, sid the id
        // asked for, and the rest fill the title, image and module.
        cell.extras.put("content_type", contentType);
        cell.extras.put("sid", sid);
        cell.extras.put("title", "Floor " + sid);
        cell.extras.put("imgUrl", "http://img.video-app.example/floor/" + sid + ".jpg");
        cell.extras.put("module", "首页");
        // A new parentless View stands as the clicked view. The click is expected to start
        // DemandPlayActivity, which next then asserts and builds.
        IpandaClickSupport.doContentTypeClick(new View(RuntimeEnvironment.getApplication()), cell);
        return next(DemandPlayActivity.class);
    }

    private static ActivityController<DemandPlayActivity> playing(String contentType, String sid) throws Exception {
        ActivityController<DemandPlayActivity> page = floorClick(contentType, sid);
        // Callers get the page back only once its player has reached the playing state.
        runUntil(() -> player(page.get()).getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING);
        return page;
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records a started activity without building it, so the test checks the
        // target class and then builds that activity from the same intent. setup runs it through
        // create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static SampleIpandaVideo player(DemandPlayActivity page) {
        // The player in use changes on fullscreen and back, so callers ask for it again after a
        // toggle instead of keeping an old reference.
        return (SampleIpandaVideo) page.getCurPlay();
    }

    private static void run(long millis) {
        // Advances the main looper's clock, running any posted work that falls due in that time;
        // this is how playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A text of the page's bottom bar (the comment rows use the same ids). */
    private static String bar(Activity page, int id) {
        // Scoping the lookup to the bar avoids picking up a comment row's view with the same id.
        return text(page.findViewById(R.id.ll_half_bottom_default), id);
    }

    /** The shown texts of each row of a list, joined by "|". */
    private static List<String> rows(RecyclerView list) {
        // The list is measured and laid out at a fixed 1080 by 6000 pixels so that its rows exist
        // as children; only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", shown(list.getChildAt(i))));
        }
        return rows;
    }

    private static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so a hidden tag inside a row adds
        // nothing.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts are skipped, so a joined row has no empty pieces between its bars.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            // The walk is depth-first, so a parent's text comes before its children's texts, in
            // child order.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, int position) {
        // rows is called only for its layout pass, so the requested position has a view holder.
        rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap past the app's double-tap guard (one app-wide time: 500 ms). */
    private static void tap(View view) throws Exception {
        tap(view, 500);
    }

    /** A tap on a row of the episode or recommendation lists, which guard with 800 ms. */
    private static void tapRow(RecyclerView list, int position) throws Exception {
        tap(row(list, position), 800);
    }

    private static void tap(View view, int guard) throws Exception {
        // Waiting first keeps the app's guard from dropping the click. Marking the tap afterwards
        // makes the next wait count from this tap.
        Phone.waitForTapGuard(guard);
        view.performClick();
        Phone.tapped();
    }

    private static void signIn() {
        // The nickname is what shows on the user's own comment row, and the uid is the one
        // lastRecord queries.
        SPUtils.setStringPreferences("user", "userSeqId", "viewer-4");
        SPUtils.setStringPreferences("user", "userNickName", "Viewer");
        UserManager.getInstance().setReal(true);
    }

    private static <T> T get(String url, Class<T> type) throws Exception {
        // Reads the endpoint directly and parses its UTF-8 JSON into the given type; closing the
        // reader also closes the stream.
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }

    @Test
    public void opensVideoAndAlbumWithEpisodesStreamQualitiesAndBrief() throws Exception {
        DemandPlayActivity page = playing("2", "VIDE0001").get();
        View head = page.findViewById(R.id.rv_comments);
        // On Wi-Fi the 850 kbps stream is chosen.
        assertEquals(STREAM + "850/VIDE0001.m3u8", player(page).mUrl);
        assertEquals("熊猫成长记", text(head, R.id.tv_video_title));
        // The current episode's row carries one extra text after its title.
        assertEquals("[滚滚玩雪|播放中, 滚滚的午后, 熊猫妈妈带娃]",
                rows(page.findViewById(R.id.rv_video_extract)).toString());
        tap(page.findViewById(R.id.ll_jianjie));
        assertTrue(head.findViewById(R.id.tv_brief).isShown());
        assertEquals("滚滚第一次见到雪。", text(head, R.id.tv_brief));

        tap(page.findViewById(R.id.ll_more_extract_click));
        assertTrue(page.findViewById(R.id.ll_more_extract).isShown());
        RecyclerView more = page.findViewById(R.id.rv_more_extract);
        assertEquals("01:10|滚滚的午后", rows(more).get(1));
        // Choosing row 1 switches the player to VIDE0004 at the same 850 kbps, and the brief
        // follows the new episode.
        tapRow(more, 1);
        runUntil(() -> player(page).getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING && player(page).mUrl.contains("VIDE0004")
                && text(head, R.id.tv_brief).equals("午后在老橡树上小睡。"));
        assertEquals(STREAM + "850/VIDE0004.m3u8", player(page).mUrl);
        assertEquals("午后在老橡树上小睡。", text(head, R.id.tv_brief));
        tap(page.findViewById(R.id.iv_close_more_extract));

        // Twenty seconds of playback first, so that after the quality switch the position can be
        // checked as kept.
        run(20000);
        tap(player(page).getFullscreenButton());
        SampleIpandaVideo full = player(page);
        assertEquals("高清", text(full, R.id.full_bite));
        tap(full.findViewById(R.id.full_bite));
        ListView qualities = full.findViewById(R.id.biteListView);
        assertTrue(qualities.isShown());
        assertEquals(3, qualities.getCount());
        Phone.waitForTapGuard(500);
        // performItemClick bypasses tap(), so the guard was waited out by hand. Item 2 of the
        // three is the 1200 kbps stream.
        qualities.performItemClick(qualities.getAdapter().getView(2, null, qualities), 2, 2);
        runUntil(() -> full.getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING && full.mUrl.contains("/1200/"));
        assertEquals(STREAM + "1200/VIDE0004.m3u8", full.mUrl);
        assertEquals("超清", text(full, R.id.full_bite));
        assertEquals("已切换成超清", lastToast());
        // A position of at least 20000 ms shows that the switch resumed where playback was rather
        // than from zero.
        assertTrue(full.getCurrentPositionWhenPlaying() >= 20000);

        // The album VSET0001 opens on its first video, VIDE0001, at 850 kbps and lists three
        // episodes.
        DemandPlayActivity album = playing("3", "VSET0001").get();
        assertEquals(STREAM + "850/VIDE0001.m3u8", player(album).mUrl);
        assertEquals("熊猫成长记", text(album.findViewById(R.id.rv_comments), R.id.tv_video_title));
        assertEquals(3, rows(album.findViewById(R.id.rv_video_extract)).size());
    }

    @Test
    public void playerGoesFullScreenAndBackPausesWithThePageAndShowsBulletComments() throws Exception {
        // Signing in first lets the fullscreen bullet comment below be sent.
        signIn();
        ActivityController<DemandPlayActivity> controller = playing("2", "VIDE0001");
        DemandPlayActivity page = controller.get();
        SampleIpandaVideo inline = player(page);
        tap(inline.getFullscreenButton());
        SampleIpandaVideo full = player(page);
        assertNotSame(inline, full);
        assertTrue(full.isIfCurrentIsFullscreen() && full.isShown());
        run(3000);
        DanmakuView danmaku = full.findViewById(R.id.danmaku_view);
        List<String> bullets = new ArrayList<>();
        // After 3 seconds every loaded bullet is listed with its time in ms, including the one at
        // 65000 that playback has not reached yet.
        for (BaseDanmaku d : danmaku.getDanmakus()) {
            bullets.add(d.text + "@" + d.getTime());
        }
        assertEquals("[So fluffy@2000, Bamboo time[/微笑]@4000, Again!@65000]", bullets.toString());
        assertTrue(danmaku.isShown() && !danmaku.isPaused());

        // A lifecycle pause stops both the video and the bullets; resume plus one idle second must
        // move the position on.
        controller.pause();
        assertEquals(SampleIpandaVideo.CURRENT_STATE_PAUSE, full.getCurrentState());
        assertTrue(danmaku.isPaused());
        int paused = full.getCurrentPositionWhenPlaying();
        controller.resume();
        run(1000);
        assertEquals(SampleIpandaVideo.CURRENT_STATE_PLAYING, full.getCurrentState());
        assertTrue(full.getCurrentPositionWhenPlaying() > paused);

        EditText chat = full.findViewById(R.id.et_full_chat);
        tap(full.findViewById(R.id.edit_danmu));
        chat.setText("Go bamboo");
        Phone.waitForTapGuard(500);
        // Sending goes through the editor's send action rather than a tap, so the guard is waited
        // out before it.
        chat.onEditorAction(EditorInfo.IME_ACTION_SEND);
        runUntil(() -> lastToast().equals("发送成功，请等待审核"));
        // With page 1 and one item per page, the single entry returned is the newest comment,
        // which must be the text just sent.
        SecondaryCommentBean.Info sent = get(IpandaApi.commentDatas + "?page=1&prepage=1&itemid=VIDE0001", SecondaryCommentBean.class)
                .getData().getContent().get(0).getInfo().get(0);
        assertEquals("Go bamboo", sent.getMessage());

        // The first back leaves fullscreen and restores the same inline player, still playing;
        // only the second back finishes the page.
        page.onBackPressed();
        assertTrue(player(page) == inline && !inline.isIfCurrentIsFullscreen());
        assertEquals(SampleIpandaVideo.CURRENT_STATE_PLAYING, inline.getCurrentState());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void commentsListPostAgreePraiseCollectAndShare() throws Exception {
        DemandPlayActivity page = playing("2", "VIDE0005").get();
        RecyclerView comments = page.findViewById(R.id.rv_comments);
        // Row 0 of the comment list is the video's head view, so more than one row means at least
        // one comment has loaded.
        runUntil(() -> bar(page, R.id.tv_comment_num).equals("3") && rows(comments).size() > 1);
        // The row text is passed as the failure message so a mismatch shows what was there.
        assertTrue(rows(comments).get(1), rows(comments).get(1).startsWith("Bamboo fan|5|Lovely pictures[/微笑]|"));
        tap(page.findViewById(R.id.tv_danmu));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        signIn();
        tap(page.findViewById(R.id.tv_danmu));
        assertTrue(page.findViewById(R.id.ll_half_bottom_send).isShown());
        tap(page.findViewById(R.id.iv_half_expression));
        // The wait lets the emoji panel lay out before its first emoji is tapped. That emoji's
        // code comes before the typed text.
        run(300);
        RecyclerView emojis = page.findViewById(R.id.elEmotion).findViewById(cn.ixtato.app.baselib.R.id.emoji_recyclerview);
        tap(emojis.findViewHolderForAdapterPosition(0).itemView);
        ((EditText) page.findViewById(R.id.et_chat)).append(" lovely snow");
        tap(page.findViewById(R.id.btn_half_send));
        runUntil(() -> lastToast().equals("发送成功，请等待审核"));
        // Choosing the episode again loads its comments anew.
        tapRow(page.findViewById(R.id.rv_video_extract), 2);
        // The count goes from 3 to 4 with the new comment.
        runUntil(() -> bar(page, R.id.tv_comment_num).equals("4")
                && player(page).getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING && player(page).mUrl.contains("VIDE0005"));
        // The new comment takes row 1 with praise 0, which pushes the earlier first comment to row
        // 2.
        assertTrue(rows(comments).get(1), rows(comments).get(1).startsWith("Viewer|0|[/微笑] lovely snow|"));

        // That pushed-down comment had praise 5, so one tap must make it 6.
        tap(row(comments, 2).findViewById(R.id.iv_item_praise));
        runUntil(() -> text(row(comments, 2), R.id.tv_praise_num).equals("6"));
        assertEquals("6", text(row(comments, 2), R.id.tv_praise_num));
        // The bottom bar's own praise count goes to 1 and its icon is selected.
        tap(page.findViewById(R.id.iv_praise));
        runUntil(() -> bar(page, R.id.tv_praise_num).equals("1"));
        assertTrue(page.findViewById(R.id.iv_praise).isSelected());

        View collect = page.findViewById(R.id.iv_collect);
        // Collect toggles: the first tap selects the icon, the second clears it, and each ends
        // with its own toast.
        tap(collect);
        runUntil(collect::isSelected);
        assertEquals("收藏成功", lastToast());
        tap(collect);
        runUntil(() -> !collect.isSelected());
        assertEquals("已取消收藏", lastToast());

        // A package under that name is registered with the shadow package manager so the share
        // path finds that app installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(page.getPackageManager()).installPackage(qq);
        tap(page.findViewById(R.id.iv_share));
        // Opening share pauses playback.
        assertEquals(SampleIpandaVideo.CURRENT_STATE_PAUSE, player(page).getCurrentState());
        tap(ShadowDialog.getLatestDialog().findViewById(cn.ixtato.app.baselib.R.id.ll_share_qq));
        runUntil(() -> lastToast().equals("分享成功"));
        assertEquals("分享成功", lastToast());

        tap(player(page).getFullscreenButton());
        SampleIpandaVideo full = player(page);
        // In fullscreen, share uses an in-player panel that closes after an option is chosen.
        tap(full.findViewById(R.id.top_share));
        View panel = full.findViewById(R.id.share_video_layout);
        runUntil(panel::isShown);
        tap(panel.findViewById(cn.ixtato.app.baselib.R.id.iv_share_qqhy));
        runUntil(() -> !panel.isShown());
        assertFalse(panel.isShown());
    }

    @Test
    public void recommendationsAndPromotionsOpenTheirTargets() throws Exception {
        DemandPlayActivity page = playing("2", "VIDE0001").get();
        RecyclerView recommended = page.findViewById(R.id.rv_video_recommend);
        runUntil(() -> rows(recommended).size() == 2);
        // Each recommendation row shows its duration, then its title.
        assertEquals("[03:12|雪中熊猫, 02:11|熊猫妈妈带娃]", rows(recommended).toString());
        tapRow(recommended, 0);
        // The first recommendation switches the player to VIDE0006, after which the episode list
        // holds only that video, marked as playing.
        runUntil(() -> player(page).getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING && player(page).mUrl.contains("VIDE0006"));
        assertEquals(STREAM + "850/VIDE0006.m3u8", player(page).mUrl);
        assertEquals("[雪中熊猫|播放中]", rows(page.findViewById(R.id.rv_video_extract)).toString());

        ViewGroup promotions = page.findViewById(R.id.marqueeView);
        // The marquee fills asynchronously, so the test waits until at least two promotions are
        // present.
        runUntil(() -> promotions.getChildCount() > 1);
        assertEquals("看完整的熊猫成长记", ((TextView) promotions.getChildAt(0)).getText().toString());
        // Promotion 1 opens H5Activity with its web address.
        tap(promotions.getChildAt(1));
        Intent h5 = started();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://www.video-site.example/openday.html", h5.getStringExtra("url"));
        // Promotion 0 pauses the current video and starts a second DemandPlayActivity whose play
        // extra names the album VSET0001.
        tap(promotions.getChildAt(0));
        assertEquals(SampleIpandaVideo.CURRENT_STATE_PAUSE, player(page).getCurrentState());
        DemandPlayActivity album = next(DemandPlayActivity.class).get();
        assertEquals("VSET0001", ((PlayDoInfo) album.getIntent().getSerializableExtra("play")).getVideosId());
        runUntil(() -> player(album).getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING);
        assertEquals(STREAM + "850/VIDE0001.m3u8", player(album).mUrl);
    }

    @Test
    public void reopenedVideoResumesFromTheStoredPositionWhichASignedInUserAlsoSends() throws Exception {
        signIn();
        ActivityController<DemandPlayActivity> first = playing("2", "VIDE0001");
        // 65 seconds of playback, so that the stored position has a minute part.
        run(65000);
        // The position the user leaves at, in whole seconds, is the one stored.
        int left = player(first.get()).getCurrentPositionWhenPlaying() / 1000;
        assertTrue(left >= 65);
        first.get().onBackPressed();
        // Leaving runs the page through pause, stop and destroy. The record is then polled for
        // until its position equals the one left at.
        first.pause().stop().destroy();
        Phone.until(() -> String.valueOf(left).equals(lastRecord().getPosition()));
        assertEquals("VIDE0001", lastRecord().getVid());

        DemandPlayActivity again = playing("2", "VIDE0001").get();
        // Worked: left = 65 gives 65 / 60 = 1 and 65 % 60 = 5, so the toast reads 00:01:05.
        assertEquals(String.format("上次播放到00:%02d:%02d,即将为您继续播放", left / 60, left % 60), lastToast());
        // The reopened player must start at or after the stored second.
        assertTrue(player(again).getCurrentPositionWhenPlaying() >= left * 1000);
    }

    /** The viewer's newest watch record (an empty one while there is none), as the history screen asks for it (JSONP). */
    private static HistroyResponseBean.ItemInfo lastRecord() {
        try {
            // The data parameter is URL-encoded JSON naming the same uid that signIn stores.
            String reply = new String(new URL(IpandaApi.userVideoRecordList + "?method=newvideoformobile.getUserVideoRecordList&jsonp_callback=x&data="
                    + URLEncoder.encode("{\"uid\":\"viewer-4\"}", "UTF-8")).openStream().readAllBytes(), StandardCharsets.UTF_8);
            // Two characters are cut from each end to remove the wrapping that the jsonp_callback
            // x puts around the JSON.
            List<HistroyResponseBean.ItemInfo> list = new Gson().fromJson(reply.substring(2, reply.length() - 2), HistroyResponseBean.class).getList();
            // A null or empty list yields a blank item, so a poll before the record exists
            // compares unequal instead of throwing.
            return list == null || list.isEmpty() ? new HistroyResponseBean.ItemInfo() : list.get(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void mobileNetworkAsksBeforePlayingAndLosingTheNetworkShowsItsPanel() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        DemandPlayActivity page = floorClick("2", "VIDE0001").get();
        SampleIpandaVideo player = player(page);
        // On a mobile network the player shows its no-Wi-Fi layout and stays stopped until the
        // user confirms.
        runUntil(() -> player.isLayoutNoWifeShow());
        assertTrue(player.findViewById(R.id.tv_mobile_play).isShown());
        assertFalse(player.isInPlayingState());
        tap(player.findViewById(R.id.tv_mobile_play));
        runUntil(() -> player.getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING);
        // Once confirmed on mobile, the 450 kbps stream is used.
        assertEquals(STREAM + "450/VIDE0001.m3u8", player.mUrl);

        network(-1);
        // The shadow's network is changed, then CONNECTIVITY_ACTION is broadcast so the page's
        // receiver sees the change.
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runUntil(() -> player.isLayoutNoNetShow());
        assertEquals("网络连接失败", lastToast());
        assertEquals(SampleIpandaVideo.CURRENT_STATE_PAUSE, player.getCurrentState());

        network(ConnectivityManager.TYPE_WIFI);
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back on Wi-Fi, playback resumes and moves to the 850 kbps stream, and the no-network
        // layout goes away.
        runUntil(() -> player.getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING && player.mUrl.contains("/850/"));
        assertFalse(player.isLayoutNoNetShow());
        assertEquals(STREAM + "850/VIDE0001.m3u8", player.mUrl);
    }

    @Test
    public void videoWithoutStreamShowsThatItsDataIsMissing() throws Exception {
        // VIDE9999 is not among the ids registered in phone(), and the player is expected to show
        // its error tip without playing.
        DemandPlayActivity page = floorClick("2", "VIDE9999").get();
        SampleIpandaVideo player = player(page);
        runUntil(player::isLayoutRlTryAgainShow);
        assertEquals("视频数据缺失", text(player, R.id.tv_error_tip));
        assertFalse(player.isInPlayingState());
    }
}
