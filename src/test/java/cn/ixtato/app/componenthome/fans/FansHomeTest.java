/*
 * Tests the fans circle home and shares its steps with the other fans tests. Those steps launch
 * the home, log in through preferences, run the main looper clock, and read post ids and texts
 * from screens. The square feed test pages, filters, refreshes and opens a post, using data whose
 * post ids are known in advance. The mine tab test checks both the logged-out route to login and a
 * logged-in profile with its entries. Each test starts by passing null to LoginUtil.initContext
 * and ends by clearing the last-tap time, so taps in one test don't affect the next.
 */
package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.FollowAdoptFansActivity;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;
import cn.ixtato.app.componenthome.ui.HomeActivity;

import com.github.library.BaseRecyclerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sltpaya.tablayout.TabLayoutBuilder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The fans circle home: the square feed and the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FansHomeTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    @Before
    public void noScreenInFront() {
        LoginUtil.initContext(null);
    }

    /**
     * The app keeps the time of the last tap (its double-tap guard) in a static field, and each
     * test starts the clock anew: it is forgotten after a test, as a new process would.
     */
    @After
    public void forgetLastTap() throws Exception {
        // Reflection reaches the private static field; setLong(null, 0) needs no instance because
        // the field is static.
        Field last = FunctionUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Logs the user in the way the app stores it (UserManager's "user" preferences). */
    static void login(String userSeqId, String verifyCode) {
        SPUtils.setStringPreferences("user", "userSeqId", userSeqId);
        SPUtils.setStringPreferences("user", "verifyCode", verifyCode);
        // The bound flag is keyed per user: for u201 the key is isRealu201.
        SPUtils.setBooleanPreferences("user", "isReal" + userSeqId, true);
    }

    /** Runs the clock, as for the app's delayed steps. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fans home as its callers open it, once its tabs (built 500 ms after the start) show the feed. */
    static FansHomeActivity fansHome() throws Exception {
        FansHomeActivity fans = Phone.launch(FansHomeActivity.class, new Intent());
        // 600 ms covers the 500 ms delay before the tabs are built.
        pass(600);
        // Waits until the feed list holds at least one post.
        Phone.expect(true, () -> ids(fans, R.id.fragment_recyclerview).size() > 0);
        return fans;
    }

    /** Post ids of the list on screen (the fragment's list). */
    static List<Integer> ids(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<Integer> ids = new ArrayList<>();
        // Assumes the adapter is a BaseRecyclerAdapter whose rows are ForenEntity; any other row
        // type fails the cast.
        for (Object row : ((BaseRecyclerAdapter<?>) list.getAdapter()).getData()) {
            ids.add(((ForenEntity) row).data.id);
        }
        return ids;
    }

    /** Scrolls a list to a row and taps it. */
    static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.fragment_recyclerview);
        list.scrollToPosition(position);
        // Idling lays out the list so the holder for the row exists; without it,
        // findViewHolderForAdapterPosition returns null and the tap throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void squareFeedFiltersPagesRefreshesAndOpensAPost() throws Exception {
        // Marks the guide as seen for this version and logs in before launching home.
        SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
        login("u201", "fans-uuid-201");
        HomeActivity home = Phone.launch(HomeActivity.class, new Intent());
        TabLayoutBuilder tabs = home.findViewById(R.id.tab_layout);
        // Tab index 2 of home opens the fans home as a new screen, which follow collects.
        tabs.selectTab(tabs.getTabAt(2), true);
        Activity fans = Phone.follow(home, 100);
        assertTrue(fans instanceof FansHomeActivity);
        pass(600);
        // The first page holds ten posts, newest id first: 12 down to 3.
        Phone.expect(List.of(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), () -> ids(fans, R.id.fragment_recyclerview));
        Phone.expect("大家正在粉丝圈里搜秋千", () -> ((TextView) fans.findViewById(R.id.searchbar_tv)).getHint().toString());

        TwinklingRefreshLayout refresh = fans.findViewById(R.id.fragment_refreshlayout);
        refresh.startLoadMore();
        // Load more appends the next page, so the list grows past ten.
        Phone.expect(true, () -> ids(fans, R.id.fragment_recyclerview).size() > 10);
        // Lets the load-more finish before the filter is opened.
        pass(1500);

        fans.findViewById(R.id.tv_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.squaredatafilter_tv2).performClick();
        assertEquals("我的关注", text(fans, R.id.tv_title));
        // The followed filter narrows the feed to posts 12, 6 and 2, and a refresh keeps that
        // filter.
        Phone.expect(List.of(12, 6, 2), () -> ids(fans, R.id.fragment_recyclerview));
        refresh.startRefresh();
        Phone.expect(List.of(12, 6, 2), () -> ids(fans, R.id.fragment_recyclerview));

        // Row 0 is post 12, whose detail text is checked below.
        tapRow(fans, 0);
        Activity detail = Phone.follow(fans, 100);
        assertTrue(detail instanceof ForenDetailActivity);
        Phone.expect(true, () -> Phone.visibleTexts(detail).contains("#熊猫日常#新家的秋千好玩"));
    }

    @Test
    public void mineTabShowsTheProfileOpensItsEntriesAndRoutesToLoginWhenLoggedOut() throws Exception {
        FansHomeActivity fans = fansHome();
        TabLayoutBuilder tabs = fans.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(2), true);
        // Without a login, the mine tab shows the logged-out name and its fans entry opens the
        // login screen.
        Phone.expect("未登录", () -> text(fans, R.id.fansfragment_username_tv));
        fans.findViewById(R.id.rl_fans).performClick();
        assertTrue(Phone.next() instanceof LoginActivity);

        login("u201", "fans-uuid-201");
        // A new fans home is launched after login, so the profile is loaded for the logged-in
        // user.
        FansHomeActivity mine = fansHome();
        tabs = mine.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(2), true);
        Phone.expect("竹子粉", () -> text(mine, R.id.fansfragment_username_tv));
        assertEquals("关注领养1", text(mine, R.id.fansfragment_follow_tv));
        assertEquals("粉丝数1", text(mine, R.id.fansfragment_fans_tv));
        mine.findViewById(R.id.rl_focus_feed_up).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollowAdoptFansActivity.class.getName(), list.getComponent().getClassName());
        // The follow entry opens FollowAdoptFansActivity with status 1.
        assertEquals(1, list.getIntExtra("status", 0));
        mine.findViewById(R.id.fansfragment_detail_tv).performClick();
        Activity page = Phone.next();
        // The detail link opens the user's page, showing the same nickname.
        assertTrue(page instanceof UserPageActivity);
        Phone.expect("竹子粉", () -> text(page, R.id.userinfo_pandapage_nickname_tv));
    }
}
