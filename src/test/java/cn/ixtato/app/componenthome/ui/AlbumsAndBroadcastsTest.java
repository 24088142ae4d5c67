/*
 * Robolectric tests that drive the album list, album detail, broadcast list and single-article
 * screens through their ARouter routes, with each test wrapped by the rule from
 * Phone.standInServer(). The helpers open a route and take the resulting screen from Phone.next(),
 * wait for data to show, count list items from the adapter's data, and load further pages by
 * starting a load-more and polling the layout's loading flag. Taps go through Phone.tap, and
 * started() pops the intents the app has started so the tests can check where a tap leads.
 */
package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.Phone.lastToast;
import static cn.ixtato.app.Phone.runUntil;
import static cn.ixtato.app.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.web.SecondCommentActivity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.library.BaseRecyclerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AlbumsAndBroadcastsTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    /** The router on this test's application; a tap of an earlier test may be less than 500 ms old. */
    @Before
    public void router() {
        Phone.routerOnThisApp();
        Phone.tapped();
    }

    /**
     * Navigates by route and returns the screen Phone.next() yields for it. Both open and album
     * pair exactly one navigation with one next call.
     */
    private static Activity open(String path) throws Exception {
        ARouter.getInstance().build(path).navigation();
        return Phone.next();
    }

    /** The album's detail, once its first photo's name shows. */
    private static Activity album(String id) throws Exception {
        // The album_id extra picks the album. Waiting for a non-empty tv_name means callers get a
        // screen whose first photo's data has already loaded, not a blank one.
        ARouter.getInstance().build("/live/funpicdetail").withString("album_id", id).withString("title", "album").navigation();
        Activity screen = Phone.next();
        until(() -> !text(screen, R.id.tv_name).isEmpty());
        return screen;
    }

    /**
     * Robolectric queues the intents the app starts. Each call removes and returns the oldest one,
     * or null when none is left, so tests read the intents in the order they were started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int rows(Activity screen, int list) {
        // Counts the adapter's data rather than the laid-out rows, so items below the visible area
        // are counted too. The cast fails if the list's adapter is not a BaseRecyclerAdapter.
        return ((BaseRecyclerAdapter<?>) ((RecyclerView) screen.findViewById(list)).getAdapter()).getData().size();
    }

    /** Pulls the list up past its footer, as a finger does, and waits until the page is handled and the footer closes. */
    private static void pullUp(Activity screen) throws Exception {
        TwinklingRefreshLayout layout = screen.findViewById(R.id.pba_refresh_layout);
        // startLoadMore begins the same load a drag past the footer would start. The flag read
        // below is the only thing waited on.
        layout.startLoadMore();
        Field loading = TwinklingRefreshLayout.class.getDeclaredField("mLoadingMore");
        // setAccessible lets the reflective read get past Java's access check on the field.
        loading.setAccessible(true);
        runUntil(() -> {
            try {
                return !loading.getBoolean(layout);
            } catch (IllegalAccessException e) {
                // The lambda may not throw a checked exception, so an access failure is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
    }

    private static void tapRow(Activity screen, int list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so an
        // off-screen position ends in a NullPointerException here.
        Phone.tap(((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(Activity screen, int id) throws Exception {
        Phone.tap(screen.findViewById(id));
    }

    @Test
    public void albumListPagesByTenAndOpensTheDetail() throws Exception {
        Activity list = open("/live/funnypicture");
        until(() -> rows(list, R.id.srv_fun_pic) == 10);
        assertTrue(Phone.visibleTexts(list).contains("熊猫图集1"));
        // Worked pages: 10 rows after the first load, 11 after one pull-up and still 11 after a
        // second one. So the second page adds one album, a further pull adds none, and the list
        // stays shown.
        pullUp(list);
        assertEquals(11, rows(list, R.id.srv_fun_pic));
        pullUp(list);
        assertEquals(11, rows(list, R.id.srv_fun_pic));
        assertTrue(list.findViewById(R.id.srv_fun_pic).isShown());

        // Row 1 is the second album, so the detail's first name is that album's title followed by
        // photo number 1.
        tapRow(list, R.id.srv_fun_pic, 1);
        Activity detail = Phone.next();
        assertEquals(FunPicDetailActivity.class, detail.getClass());
        Phone.expect("熊猫图集2 1", () -> text(detail, R.id.tv_name));
    }

    @Test
    public void albumDetailPagesThroughItsPhotosAndKeepsItsPraise() throws Exception {
        Activity album = album("PHOA3");
        assertEquals("熊猫图集3 1", text(album, R.id.tv_name));
        // "/2" gives the photo total. Moving the pager to index 1 shows photo 2 both in the name
        // suffix and in tv_curr, so the counter is 1-based.
        assertEquals("/2", text(album, R.id.tv_num));
        ((ViewPager) album.findViewById(R.id.vp_pic_detail)).setCurrentItem(1);
        assertEquals("熊猫图集3 2", text(album, R.id.tv_name));
        assertEquals("2", text(album, R.id.tv_curr));

        Phone.expect("0", () -> text(album, R.id.tv_praise_num));
        tap(album, R.id.praise_layout);
        Phone.expect("1", () -> text(album, R.id.tv_praise_num));
        // A second tap leaves the count at 1 and ends with the toast checked next.
        tap(album, R.id.praise_layout);
        assertEquals("已点赞", lastToast());
        // A fresh screen for the same album still shows 1 and a selected icon, so the praise
        // outlives the screen that made it.
        Activity again = album("PHOA3");
        Phone.expect("1", () -> text(again, R.id.tv_praise_num));
        assertTrue(again.findViewById(R.id.iv_praise).isSelected());

        tap(again, R.id.share_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(cn.ixtato.app.baselib.R.id.ll_share_wechat));
    }

    @Test
    public void collectAndCommentAskForLoginThenAreKeptByTheServer() throws Exception {
        Activity album = album("PHOA4");
        // Before any sign-in, both collecting and commenting start LoginActivity; each started()
        // call consumes one of those intents.
        tap(album, R.id.collect_layout);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        tap(album, R.id.tv_danmu);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        // A user id plus the real flag is what lets the following taps act instead of asking for
        // login.
        UserManager.getInstance().saveUserId("u7");
        UserManager.getInstance().setReal(true);
        tap(album, R.id.collect_layout);
        until(album.findViewById(R.id.iv_collect)::isSelected);
        Activity again = album("PHOA4");
        until(again.findViewById(R.id.iv_collect)::isSelected);
        tap(again, R.id.collect_layout);
        until(() -> !again.findViewById(R.id.iv_collect).isSelected());

        until(() -> !text(again, R.id.tv_comment_num).isEmpty());
        // The count is read before posting so that a fresh screen can be checked for exactly one
        // more, e.g. 3 before gives "4" after.
        int before = Integer.parseInt(text(again, R.id.tv_comment_num));
        tap(again, R.id.tv_danmu);
        ((EditText) again.findViewById(R.id.et_chat)).setText("好可爱");
        tap(again, R.id.btn_half_send);
        Phone.expect("发送成功，请等待审核", Phone::lastToast);
        Activity third = album("PHOA4");
        Phone.expect(String.valueOf(before + 1), () -> text(third, R.id.tv_comment_num));
        tap(third, R.id.ll_open_all_comments);
        Activity comments = Phone.next();
        assertEquals(SecondCommentActivity.class, comments.getClass());
        until(() -> Phone.visibleTexts(comments).contains("好可爱"));
    }

    @Test
    public void broadcastListPagesByTenAndOpensTheArticlePage() throws Exception {
        Activity list = open("/live/pandabroadcast");
        // As with the albums, 10 rows first and one more after a pull-up.
        until(() -> rows(list, R.id.srv_panda_cast) == 10);
        pullUp(list);
        assertEquals(11, rows(list, R.id.srv_panda_cast));
        tapRow(list, R.id.srv_panda_cast, 0);
        // Row 0 starts WebViewActivity, and its extras carry the article id and its page address.
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ARTI101", article.getStringExtra("detailId"));
        assertEquals("http://news.video-app.example/2024/b/ARTI101.shtml", article.getStringExtra("url"));
    }

    @Test
    public void singleArticleShowsItsContentWhenStartedByItsRoute() throws Exception {
        // Here the url extra holds an article id, not an address; the test waits until that
        // article's body text appears.
        ARouter.getInstance().build("/live/pandabcdetail").withString("url", "ARTI101").navigation();
        Activity article = Phone.next();
        until(() -> text(article, R.id.tv_content).contains("熊猫播报1的正文"));
    }
}
