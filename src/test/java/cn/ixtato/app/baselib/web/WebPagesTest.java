package cn.ixtato.app.baselib.web;

import static cn.ixtato.app.Phone.lastToast;
import static cn.ixtato.app.Phone.tap;
import static cn.ixtato.app.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.push.Push;
import cn.ixtato.app.componenthome.ui.DemandPlayActivity;
import cn.ixtato.app.componenthome.ui.FunPicDetailActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.LivePlayActivity;

import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    @Before
    public void routerOnThisApplication() {
        // Rebinding matters for every test here: navigation must start activities from this test's
        // application, whose shadow is where started() and Phone.next read the intents.
        Phone.routerOnThisApp();
    }

    /** The article as a push opens it (home's resume hands the push to parsePush with itself). */
    private static WebViewActivity article(String id) throws Exception {
        // A bare Activity plays the caller. parsePush with type "2" opens the article screen,
        // which the cast below requires.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Push.parsePush(home, "2", id, "Pandas at play");
        WebViewActivity page = (WebViewActivity) Phone.next();
        // The push also starts HomeActivity after the page, so it is the next intent left in the
        // queue once Phone.next has taken the page.
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        // Both counts arrive from the server; an empty text means that reply has not been shown
        // yet.
        until(() -> !text(page, R.id.tv_praise_num).isEmpty() && !text(page, R.id.tv_comment_num).isEmpty());
        return page;
    }

    private static void signIn() {
        // Tests call this before article(), so the page opens with this user already in the "user"
        // preferences.
        SPUtils.setStringPreferences("user", "userSeqId", "u8");
        SPUtils.setStringPreferences("user", "userNickName", "Reader");
        UserManager.getInstance().setReal(true);
    }

    private static Intent started() {
        // Each call takes one intent off the application's queue of started activities, so calls
        // must follow the order in which the app started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into the comment box and sends from the keyboard. */
    private static void typeAndSend(Activity screen, String message) throws InterruptedException {
        EditText box = screen.findViewById(R.id.et_chat);
        box.setText(message);
        // Sending from the keyboard is waited for like a tap: the guard must have lapsed first,
        // and tapped() then records the time and runs what the send posted.
        Phone.waitForTapGuard(500);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Phone.tapped();
    }

    /** A tap of an earlier test may be less than 500 ms old. */
    @Before
    public void tapsOfEarlierTests() {
        // tapped also runs on the main looper whatever setup had posted.
        Phone.tapped();
    }

    @After
    public void tapGuardPassed() throws InterruptedException {
        // Lets the 500 ms guard lapse, so the first tap of the next test counts.
        Phone.waitForTapGuard(500);
    }

    private static WebViewActivity.Web2AndroidInterface jsBridge(WebViewActivity page) {
        // The page registers its bridge under the name "jsBridge"; the shadow hands back that
        // object, so tests call its methods directly, as the page script would.
        return (WebViewActivity.Web2AndroidInterface) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("jsBridge");
    }

    /** The newest comment of an item, as the article's own page reads it from the comment service. */
    private static SecondaryCommentBean.Info newestComment(String id) throws Exception {
        // prepage=1 asks for a single comment on page 1; the chain below takes the first info of
        // that first content.
        URL url = new URL(IpandaApi.commentDatas + "?page=1&prepage=1&itemid=" + id);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, SecondaryCommentBean.class).getData().getContent().get(0).getInfo().get(0);
        }
    }

    @Test
    public void articleLoadsItsPageAndItsLinksOpenPlayersAlbumsAndLogin() throws Exception {
        WebViewActivity page = article("A-1001");
        WebView web = page.findViewById(R.id.webView);
        // The page loads the details HTML with the article id as detailId.
        assertEquals("http://api.video-app.example/xmservice_2.10/web/detailsPage.html?detailId=A-1001",
                shadowOf(web).getLastLoadedUrl());

        WebViewActivity.Web2AndroidInterface js = jsBridge(page);
        // Type "2" opens the video player; the id travels inside the serialized PlayDoInfo under
        // "play".
        js.gotoNative("2", "", "V-7", "A video", "http://img.example/v.png", "");
        Intent vod = started();
        assertEquals(DemandPlayActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("V-7", ((PlayDoInfo) vod.getSerializableExtra("play")).getVid());
        // Type "1" opens the live player.
        js.gotoNative("1", "2", "L-3", "A live", "", "");
        assertEquals(LivePlayActivity.class.getName(), started().getComponent().getClassName());
        // Type "6" opens the album screen with the id as "album_id".
        js.gotoNative("6", "", "AL-5", "An album", "", "");
        Intent album = started();
        assertEquals(FunPicDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("AL-5", album.getStringExtra("album_id"));
        // Type "7" ignores the id and opens the given URL in an H5Activity under "url".
        js.gotoNative("7", "", "", "A page", "", "http://page.example/a.html");
        Intent h5 = started();
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://page.example/a.html", h5.getStringExtra("url"));
        js.gotoLogin();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bottomBarCommentsWithEmojiRepliesPraisesCollectsAndShares() throws Exception {
        signIn();
        WebViewActivity page = article("A-1001");
        assertEquals("3", text(page, R.id.tv_comment_num));
        assertEquals("12", text(page, R.id.tv_praise_num));

        page.findViewById(R.id.tv_danmu).performClick();
        page.findViewById(R.id.iv_half_expression).performClick();
        // Advances the clock 300 ms so the emoji panel opened by the tap above is laid out before
        // its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView emojis = page.findViewById(R.id.elEmotion).findViewById(R.id.emoji_recyclerview);
        // The first emoji inserts "[/微笑]", which the assertion against the server's newest comment
        // confirms.
        emojis.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) page.findViewById(R.id.et_chat)).append(" so cute");
        tap(page.findViewById(R.id.btn_half_send));
        // The toast says the comment was sent and is waiting for review.
        until(() -> lastToast().equals("发送成功，请等待审核"));
        assertEquals("发送成功，请等待审核", lastToast());
        // The page's own comment list asks to answer the newest comment.
        SecondaryCommentBean.Info newest = newestComment("A-1001");
        assertEquals("[/微笑] so cute", newest.getMessage());
        // Opens the reply box for that comment, as the page's comment list does with the comment's
        // tid and pid.
        jsBridge(page).getCommentDialog(newest.getTid(), newest.getPid());
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the toasts lets the wait below see only the reply's own toast, not the
        // comment's earlier one.
        ShadowToast.reset();
        typeAndSend(page, "Agreed");
        until(() -> !lastToast().isEmpty());

        tap(page.findViewById(R.id.ll_open_all_comments));
        Activity all = Phone.next();
        // The new screen shows nothing until the comment list and the count arrive from the
        // server.
        until(() -> !text(all, R.id.tv_comment_num).isEmpty() && !rows(all).getData().isEmpty());
        List<String> texts = Phone.visibleTexts(all);
        assertTrue(texts.toString(), texts.contains("[/微笑] so cute") && texts.contains("Agreed"));
        assertEquals("4", text(all, R.id.tv_comment_num));

        tap(page.findViewById(R.id.iv_praise));
        // One praise moves the count from 12 to 13.
        until(() -> text(page, R.id.tv_praise_num).equals("13"));
        assertEquals("13", text(page, R.id.tv_praise_num));
        View collect = page.findViewById(R.id.iv_collect);
        tap(collect);
        // A first tap collects the article (the icon becomes selected); a second tap below removes
        // it.
        until(collect::isSelected);
        assertTrue(collect.isSelected());
        tap(collect);
        until(() -> !collect.isSelected());
        assertFalse(collect.isSelected());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers a package under that name as installed before the share dialog's ll_share_qq
        // entry is tapped.
        shadowOf(page.getPackageManager()).installPackage(qq);
        tap(page.findViewById(R.id.iv_share));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_qq));
        until(() -> lastToast().equals("分享成功"));
        assertEquals("分享成功", lastToast());
        ShareSDKUtils share = ShareSDKUtils.getInstance(page);
        // initShareData returns the same instance, so calls can be chained on the object
        // getInstance gave for this page.
        assertSame(share, share.initShareData("熊猫", "", null, "http://m.video-app.example/a.html", "1", "", "", "", 1));
    }

    @SuppressWarnings("unchecked")
    private static BaseRecyclerAdapter<SecondaryCommentBean.Content> rows(Activity all) {
        // The cast matches the adapter type that the comment screen's list holds.
        return (BaseRecyclerAdapter<SecondaryCommentBean.Content>) ((RecyclerView) all.findViewById(R.id.recyclerview)).getAdapter();
    }

    private static RecyclerView scrollTo(Activity all, int position) {
        RecyclerView list = all.findViewById(R.id.recyclerview);
        list.scrollToPosition(position);
        // The 20 ms lets the RecyclerView lay out rows at the new position;
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list;
    }

    private static View row(Activity all, int position, int id) {
        return scrollTo(all, position).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void commentPageLoadsPagesRepliesAgreesPraisesAndCollects() throws Exception {
        signIn();
        WebViewActivity page = article("A-1002");
        tap(page.findViewById(R.id.ll_open_all_comments));
        Activity all = Phone.next();
        until(() -> rows(all).getData().size() == 20 && !text(all, R.id.tv_praise_num).isEmpty() && !text(all, R.id.tv_comment_num).isEmpty());
        assertEquals(20, rows(all).getData().size());
        assertEquals("22", text(all, R.id.tv_comment_num));
        // Scrolling to position 20, past the 20 loaded rows, makes the screen fetch the next page,
        // which brings the count to 22.
        scrollTo(all, 20);
        until(() -> rows(all).getData().size() == 22);
        assertEquals(22, rows(all).getData().size());

        tap(row(all, 0, R.id.replayIv));
        typeAndSend(all, "Me too");
        until(() -> !lastToast().isEmpty());
        // Row 1 starts with 1 agree; one tap must raise the adapter's data and the shown count to
        // 2.
        assertEquals("1", ((TextView) row(all, 1, R.id.praiseCountTv)).getText().toString());
        tap(row(all, 1, R.id.praiseIv));
        until(() -> rows(all).getData().get(1).getInfo().get(0).getAgree() == 2);
        assertEquals("2", ((TextView) row(all, 1, R.id.praiseCountTv)).getText().toString());
        tap(all.findViewById(R.id.iv_praise));
        tap(all.findViewById(R.id.iv_collect));
        // 31 is the article's praise count after this tap.
        until(() -> text(all, R.id.tv_praise_num).equals("31") && all.findViewById(R.id.iv_collect).isSelected());
        assertEquals("31", text(all, R.id.tv_praise_num));

        // A second visit reads everything back from the server: the reply on row 0, row 1's two
        // agrees, the praise count and the collected state.
        tap(page.findViewById(R.id.ll_open_all_comments));
        Activity next = Phone.next();
        until(() -> rows(next).getData().size() == 20 && next.findViewById(R.id.iv_collect).isSelected() && !text(next, R.id.tv_praise_num).isEmpty());
        assertEquals("Me too", ((TextView) row(next, 0, R.id.replayMessage)).getText().toString());
        assertEquals("2", ((TextView) row(next, 1, R.id.praiseCountTv)).getText().toString());
        assertEquals("31", text(next, R.id.tv_praise_num));
        assertTrue(next.findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void h5PageLoadsItsUrlWithItsTitleAndFollowsLinksInItself() throws Exception {
        WebViewActivity page = article("A-1001");
        jsBridge(page).gotoNative("7", "", "", "Panda base", "", "http://page.example/base.html");
        Activity h5 = Phone.next();
        WebView web = h5.findViewById(R.id.webView);
        assertEquals("http://page.example/base.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(Phone.visibleTexts(h5).contains("Panda base"));

        // Returning true means the H5 page handles the link itself: an http link is loaded into
        // the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://page.example/keepers.html"));
        assertEquals("http://page.example/keepers.html", shadowOf(web).getLastLoadedUrl());
        // A tel: link is also claimed, but it is not loaded, so the last loaded URL stays the
        // keepers page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("http://page.example/keepers.html", shadowOf(web).getLastLoadedUrl());
    }
}
