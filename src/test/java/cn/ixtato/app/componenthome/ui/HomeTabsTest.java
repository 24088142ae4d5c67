/*
 * Robolectric tests of the home screen's other bottom tabs: the live floors on tab 3 and the
 * player they open, tab 2, which starts the fans screen instead of showing a page, the my tab's
 * login header and menu routes, and opening home directly on the my tab. Tabs are switched with
 * tapTab, and started activities are read from the application's queue in order.
 */
package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.Phone.until;
import static cn.ixtato.app.componenthome.ui.HomeScreens.guideSeen;
import static cn.ixtato.app.componenthome.ui.HomeScreens.home;
import static cn.ixtato.app.componenthome.ui.HomeScreens.online;
import static cn.ixtato.app.componenthome.ui.HomeScreens.plays;
import static cn.ixtato.app.componenthome.ui.HomeScreens.started;
import static cn.ixtato.app.componenthome.ui.HomeScreens.stream;
import static cn.ixtato.app.componenthome.ui.HomeScreens.tabShows;
import static cn.ixtato.app.componenthome.ui.HomeScreens.tapCell;
import static cn.ixtato.app.componenthome.ui.HomeScreens.tapTab;
import static cn.ixtato.app.componenthome.ui.HomeScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componentaccount.activtity.SettingActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sltpaya.tablayout.XTabLayout;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    @Test
    public void tabThreeShowsTheLiveChinaFloorsWithTheirMoreCellAndPlayers() throws Exception {
        online(true);
        HomeActivity home = home();
        tapTab(home, 3);
        assertEquals(3, home.viewPager.getCurrentItem());
        assertTrue(home.getFragment(3) instanceof LiveChinaFragment);
        until(() -> tabShows(home, 3, "卧龙神树坪直播"));
        View page = home.getFragment(3).getView();
        assertTrue(texts(page).contains("黄山云海"));

        // Registering the live stream before the tap lets the mobile live screen's player open it;
        // the vid passed under "live" is the id in the stream path.
        String stream = stream("http://live.video-app.example/hls/LIVE0003/850.m3u8");
        tapCell(page, "卧龙神树坪直播");
        Activity live = Phone.next();
        assertTrue(live instanceof MobileLivePlayActivity);
        assertEquals("LIVE0003", ((PlayDoInfo) live.getIntent().getSerializableExtra("live")).getVid());
        plays(() -> live.findViewById(R.id.video_player), stream);

        ((RecyclerView) page.findViewById(R.id.main_view)).scrollBy(0, 300);
        // The more cell sits further down and appears only once the list has scrolled 300 px;
        // tapping it expands the floor with the cells that were hidden.
        until(() -> tabShows(home, 3, "更多"));
        tapCell(page, "更多");
        until(() -> tabShows(home, 3, "数字展厅"));
    }

    @Test
    public void tabTwoOpensTheFansHomeAndTheBarReturnsToTheTabBefore() throws Exception {
        HomeActivity home = home();
        tapTab(home, 1);
        // Tab 2 has no page of its own: tapping it starts the fans home screen, and 600 ms later
        // the bar and pager are back on tab 1, the tab selected before.
        tapTab(home, 2);
        assertEquals(FansHomeActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, ((XTabLayout) home.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    @Test
    public void myTabShowsTheLoginHeaderAndRoutesItsEntries() throws Exception {
        HomeActivity home = home();
        tapTab(home, 4);
        until(() -> tabShows(home, 4, "登录"));
        View page = home.getFragment(4).getView();
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("收藏", "观看历史", "设置", "帮助反馈", "邀请好友", "关于我们")));

        // Each tap on this page waits 550 ms first, so the tap guard does not drop it as a double
        // tap.
        Phone.settle(550);
        page.findViewById(R.id.home_layout_my_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        GridView menu = page.findViewById(R.id.home_fragment_my_menu_1_gv);
        Phone.settle(550);
        // performItemClick takes the child view, its position and an id; position 2 is the
        // settings entry.
        menu.performItemClick(menu.getChildAt(2), 2, 0);
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
        // No screen has the feedback route yet: nothing opens and the app goes on.
        while (started() != null) {
            // the screens started before
        }
        Phone.settle(550);
        // Position 3 starts nothing; because the queue was drained above, assertNull checks only
        // this tap, and the screen keeps running.
        menu.performItemClick(menu.getChildAt(3), 3, 0);
        assertNull(started());
        assertFalse(home.isFinishing());

        page.findViewById(R.id.myfragment_fans_in_layout).performClick();
        assertEquals(FansHomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void homeOpenedForMyShowsTheMyTab() throws Exception {
        // Launched directly, not through the splash; the "witch" extra set to "my" selects pager
        // item 4 on start.
        HomeActivity home = Phone.launch(HomeActivity.class, guideSeen(new Intent().putExtra("witch", "my")));
        assertEquals(4, home.viewPager.getCurrentItem());
        assertTrue(home.getFragment(4) instanceof MyFragment);
    }
}
