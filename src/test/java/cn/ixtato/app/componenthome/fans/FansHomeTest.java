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

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sltpaya.tablayout.TabLayoutBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The fans circle home: the square feed (job 1) and the mine tab (job 6).
 */
@RunWith(RobolectricTestRunner.class)
public class FansHomeTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void noScreenInFront() {
        LoginUtil.initContext(null);
    }

    /** Logs the user in the way the app stores it (UserManager's "user" preferences). */
    static void login(String userSeqId, String verifyCode) {
        SPUtils.setStringPreferences("user", "userSeqId", userSeqId);
        SPUtils.setStringPreferences("user", "verifyCode", verifyCode);
        SPUtils.setBooleanPreferences("user", "isReal" + userSeqId, true);
    }

    /** The fans home as its callers open it, with its tabs built (they come 500 ms after the start). */
    static FansHomeActivity fansHome() throws Exception {
        FansHomeActivity fans = Phone.launch(FansHomeActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Phone.settle(1000);
        return fans;
    }

    /** Post ids of the list on screen (the fragment's list). */
    static List<Integer> ids(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<Integer> ids = new ArrayList<>();
        for (Object row : ((BaseRecyclerAdapter<?>) list.getAdapter()).getData()) {
            ids.add(((ForenEntity) row).data.id);
        }
        return ids;
    }

    /** Scrolls a list to a row and taps it. */
    static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.fragment_recyclerview);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void squareFeedFiltersPagesRefreshesAndOpensAPost() throws Exception {
        SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
        login("u201", "fans-uuid-201");
        HomeActivity home = Phone.launch(HomeActivity.class, new Intent());
        TabLayoutBuilder tabs = home.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(2), true);
        Activity fans = Phone.follow(home, 100);
        assertTrue(fans instanceof FansHomeActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Phone.settle(1000);
        assertEquals(List.of(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids(fans, R.id.fragment_recyclerview));
        assertEquals("大家正在粉丝圈里搜秋千", ((TextView) fans.findViewById(R.id.searchbar_tv)).getHint().toString());

        TwinklingRefreshLayout refresh = fans.findViewById(R.id.fragment_refreshlayout);
        refresh.startLoadMore();
        Phone.settle(800);
        assertTrue(ids(fans, R.id.fragment_recyclerview).size() > 10);

        fans.findViewById(R.id.tv_title).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.squaredatafilter_tv2).performClick();
        Phone.settle(800);
        assertEquals("我的关注", ((TextView) fans.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of(12, 6, 2), ids(fans, R.id.fragment_recyclerview));
        refresh.startRefresh();
        Phone.settle(800);
        assertEquals(List.of(12, 6, 2), ids(fans, R.id.fragment_recyclerview));

        tapRow(fans, 0);
        Activity detail = Phone.follow(fans, 100);
        assertTrue(detail instanceof ForenDetailActivity);
        Phone.settle(1000);
        assertTrue(Phone.visibleTexts(detail).contains("#熊猫日常#新家的秋千好玩"));
    }

    @Test
    public void mineTabShowsTheProfileOpensItsEntriesAndRoutesToLoginWhenLoggedOut() throws Exception {
        FansHomeActivity fans = fansHome();
        ((TabLayoutBuilder) fans.findViewById(R.id.tab_layout)).selectTab(((TabLayoutBuilder) fans.findViewById(R.id.tab_layout)).getTabAt(2), true);
        Phone.settle(800);
        assertEquals("未登录", ((TextView) fans.findViewById(R.id.fansfragment_username_tv)).getText().toString());
        fans.findViewById(R.id.rl_fans).performClick();
        assertTrue(Phone.next() instanceof LoginActivity);

        login("u201", "fans-uuid-201");
        fans = fansHome();
        TabLayoutBuilder tabs = fans.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(2), true);
        Phone.settle(800);
        assertEquals("竹子粉", ((TextView) fans.findViewById(R.id.fansfragment_username_tv)).getText().toString());
        assertEquals("关注领养1", ((TextView) fans.findViewById(R.id.fansfragment_follow_tv)).getText().toString());
        assertEquals("粉丝数1", ((TextView) fans.findViewById(R.id.fansfragment_fans_tv)).getText().toString());
        fans.findViewById(R.id.rl_focus_feed_up).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollowAdoptFansActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("status", 0));
        fans.findViewById(R.id.fansfragment_detail_tv).performClick();
        Activity page = Phone.next();
        assertTrue(page instanceof UserPageActivity);
        Phone.settle(800);
        assertTrue(Phone.visibleTexts(page).contains("竹子粉"));
    }
}
