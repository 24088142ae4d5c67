/*
 * Robolectric tests of the floors on the first two tabs of the home pager. They cover what the
 * first tab shows and where its cells lead, the expanding grid, pull-to-refresh with the on-disk
 * floor cache under the files directory, and the back-to-top tab. Each test waits for its floors
 * by polling tabShows, then taps them through tapCell, which climbs to the RecyclerView row and
 * waits out the tap guard.
 */
package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.Phone.until;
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
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.web.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFloorsTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    @Test
    public void homeFloorsFromTheStandInShowAndCellsOpenTheirTargets() throws Exception {
        online(true);
        HomeActivity home = home();
        until(() -> tabShows(home, 0, "熊猫宝宝的早晨"));
        View page = home.getFragment(0).getView();
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("熊猫直播", "手机直播", "更多", "精彩推荐", "滚滚玩雪")));

        tapCell(page, "熊猫宝宝的早晨");
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ART0001", article.getStringExtra("detailId"));

        // The stream is registered with the media player shadow before the tap, so the play screen
        // can open it and plays() can see it playing.
        String stream = stream("http://hls.video-cdn.example/asp/hls/850/VIDE0001.m3u8");
        tapCell(page, "滚滚玩雪");
        DemandPlayActivity play = (DemandPlayActivity) Phone.next();
        // The play screen receives the video as a serialized PlayDoInfo under "play", and its vid
        // matches the id inside the stream path.
        assertEquals("VIDE0001", ((PlayDoInfo) play.getIntent().getSerializableExtra("play")).getVid());
        plays(play::getCurPlay, stream);
    }

    @Test
    public void moreOpensTheNineGridsExtraCellsAndCollapseRestoresThem() throws Exception {
        HomeActivity home = home();
        until(() -> tabShows(home, 0, "更多"));
        View page = home.getFragment(0).getView();
        // The more cell expands the grid with extra cells and turns into a collapse cell; tapping
        // that cell returns the grid to its short form.
        tapCell(page, "更多");
        until(() -> tabShows(home, 0, "熊猫搜索"));
        assertTrue(tabShows(home, 0, "收起"));
        tapCell(page, "收起");
        until(() -> tabShows(home, 0, "更多"));
        assertFalse(tabShows(home, 0, "熊猫搜索"));
    }

    @Test
    public void offlineWithoutCacheTheDefaultFloorsShowAPullLoadsTheFloorsAndTheCacheShowsThemOffline() throws Exception {
        // A floor save still running from an earlier test writes into this test's files.
        Phone.settle(300);
        // Removing the floor directory ensures no cached floors exist, so offline only the default
        // floors can show.
        deleteTree(new File(RuntimeEnvironment.getApplication().getFilesDir(), "floor"));
        online(false);
        HomeActivity first = home();
        until(() -> tabShows(first, 0, "熊猫直播"));
        // The default floors carry section titles such as the live one, but none of the loaded
        // content.
        assertFalse(tabShows(first, 0, "熊猫宝宝的早晨"));

        online(true);
        View ptr = first.getFragment(0).getView().findViewById(R.id.ptr_frame);
        long t = SystemClock.uptimeMillis();
        // The gesture drags from y=50 to y=400 over 60 ms, a pull of 350 px, which triggers the
        // refresh while online.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 70, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 400, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 400, 0));
        until(() -> tabShows(first, 0, "熊猫宝宝的早晨"));

        online(false);
        // A new screen, again offline, now shows the loaded floors, which can only come from the
        // cache that the pull wrote.
        HomeActivity second = home();
        until(() -> tabShows(second, 0, "熊猫宝宝的早晨"));
    }

    /**
     * Deletes children before their parent, since a directory must be empty before it can be
     * deleted; listFiles returns null for a plain file or a missing path, and that ends the
     * recursion.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @Test
    public void farDownTheHomeTabTurnsToBackToTopAndTappingItScrollsUp() throws Exception {
        HomeActivity home = home();
        until(() -> tabShows(home, 0, "熊猫宝宝的早晨"));
        RecyclerView list = home.getFragment(0).getView().findViewById(R.id.main_view);
        View homeTab = home.findViewById(R.id.tab_layout);
        // Scrolls at most ten steps of 200 px, 2000 px in all, and stops as soon as the home tab's
        // label changes to the back-to-top text.
        for (int i = 0; i < 10 && !texts(homeTab).contains("返回顶部"); i++) {
            list.scrollBy(0, 200);
        }
        assertTrue(texts(homeTab).contains("返回顶部"));
        assertTrue(list.canScrollVertically(-1));

        // canScrollVertically(-1) is false only at the top, so after the tap the list is back at
        // its start and the first tab has its usual label again.
        tapTab(home, 0);
        assertFalse(list.canScrollVertically(-1));
        assertEquals("推荐", texts(homeTab).get(0));
    }

    @Test
    public void pandaScrollTabShowsItsFloorsAndACellOpensItsTarget() throws Exception {
        HomeActivity home = home();
        // The second tab shows its own fragment's floors, and its album cell opens the photo album
        // screen with the album id.
        tapTab(home, 1);
        until(() -> tabShows(home, 1, "滚滚吃竹子"));
        assertEquals(1, home.viewPager.getCurrentItem());
        tapCell(home.getFragment(1).getView(), "熊猫图集1");
        Intent album = started();
        assertEquals(FunPicDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("PHOA1", album.getStringExtra("album_id"));
    }
}
