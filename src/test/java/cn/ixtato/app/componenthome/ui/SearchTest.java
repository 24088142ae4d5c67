/*
 * Tests the search screen that the /live/search route opens: its hot words and hint, the kept
 * history with its order, deletion and clearing, video results and the player they open, an empty
 * word and a word with no results, and image-text results with their detail screens and paging by
 * ten. Each test binds the router and records a tap first. Each GridView tap waits out the 500 ms
 * guard and records itself afterwards. search() types into the field and fires the keyboard's
 * search action, and videoTitles() reads the titles from the adapter's data, so rows that are not
 * laid out count too.
 */
package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.Phone.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.SearchResponseBean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.library.BaseRecyclerAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    /** The router on this test's application; a tap of an earlier test may be less than 500 ms old. */
    @Before
    public void router() {
        Phone.routerOnThisApp();
        // Records a tap now, so a tap in this test is measured against the guard as well.
        Phone.tapped();
    }

    private static SearchActivity open() throws Exception {
        ARouter.getInstance().build("/live/search").navigation();
        // The cast fails with a ClassCastException if the route opens any other screen.
        return (SearchActivity) Phone.next();
    }

    /** Types the word (nothing for "") and presses the keyboard's search key. */
    private static void search(SearchActivity screen, String word) {
        EditText field = screen.findViewById(R.id.search_et);
        field.setText(word);
        field.requestFocus();
        // The shadow's current focus is set as well as the view's own focus, so that the screen
        // sees the field as focused when it handles the action.
        shadowOf(screen).setCurrentFocus(field);
        // For "" the field is left empty, and the search key is still pressed.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A tap on a cell, past the screens' double-tap guard. */
    private static void tap(GridView grid, int position) throws Exception {
        Phone.waitForTapGuard(500);
        // performItemClick calls the grid's listener without any touch events; getChildAt takes a
        // child index, which matches the position only while the grid shows its first cell at the
        // top.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        Phone.tapped();
    }

    @SuppressWarnings("unchecked")
    private static List<String> videoTitles(SearchActivity screen) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_relatedvedio);
        // The adapter's data holds every result, including rows not laid out, so the list is
        // complete without scrolling.
        for (SearchResponseBean.Detail item : ((BaseRecyclerAdapter<SearchResponseBean.Detail>) list.getAdapter()).getData()) {
            titles.add(item.getTITLE());
        }
        return titles;
    }

    private static boolean shown(Activity screen, int id) {
        // isShown is false when the view or any of its parents is hidden, so a hidden parent block
        // counts as hidden.
        return screen.findViewById(id).isShown();
    }

    @Test
    public void hotWordsShowAndATapSearchesThatWord() throws Exception {
        SearchActivity screen = open();
        // The three hot words must appear, and the first, 熊猫, also serves as the field's hint.
        until(() -> Phone.visibleTexts(screen).containsAll(List.of("熊猫", "竹子", "滚滚")));
        assertEquals("熊猫", ((EditText) screen.findViewById(R.id.search_et)).getHint().toString());

        // A tap on the second hot-word cell runs a search; the single result 熊猫吃竹子 appears and the
        // hot-word block is hidden.
        tap(screen.findViewById(R.id.search_list_hot), 1);
        Phone.expect(List.of("熊猫吃竹子"), () -> videoTitles(screen));
        until(() -> Phone.visibleTexts(screen).contains("熊猫吃竹子"));
        assertFalse(shown(screen, R.id.search_ll_hot));
    }

    @Test
    public void searchedWordsAreKeptNewestFirstAndCanBeDeletedOrCleared() throws Exception {
        SearchActivity first = open();
        until(() -> Phone.visibleTexts(first).contains("竹子"));
        // Three searches in order, each waiting for its results so it is recorded before the next:
        // 熊猫宝宝, 熊猫, 滚滚.
        search(first, "熊猫宝宝");
        until(() -> !videoTitles(first).isEmpty());
        search(first, "熊猫");
        until(() -> !videoTitles(first).isEmpty());
        search(first, "滚滚");
        until(() -> !videoTitles(first).isEmpty());
        // A freshly opened screen shows the kept history newest first: 滚滚 at 0, 熊猫 at 1 and 熊猫宝宝
        // at 2.
        SearchActivity screen = open();
        GridView history = screen.findViewById(R.id.search_grid_history);
        assertTrue(shown(screen, R.id.search_ll_history));
        assertEquals("滚滚", history.getAdapter().getItem(0));
        assertEquals("熊猫", history.getAdapter().getItem(1));

        // Searching 熊猫 from the history moves it to the front, so after cancel the order is 熊猫,
        // 滚滚, 熊猫宝宝.
        tap(history, 1);
        Phone.expect(List.of("熊猫吃竹子", "熊猫宝宝爬树", "雪地里的小熊猫"), () -> videoTitles(screen));
        Phone.tap(screen.findViewById(R.id.search_tv_cancel));
        assertEquals("熊猫", history.getAdapter().getItem(0));

        // A long press marks the entry; its row, bound again, shows the shaking delete icon
        // (stopped here once used: the host would run the endless shake of a dropped row forever).
        history.getOnItemLongClickListener().onItemLongClick(history, history.getChildAt(1), 1, 0);
        // getView binds row 1 afresh, so it carries the delete icon set by the long press.
        View delete = history.getAdapter().getView(1, null, history).findViewById(R.id.iv_delete);
        Phone.waitForTapGuard(500);
        delete.performClick();
        delete.clearAnimation();
        Phone.tapped();
        SearchActivity again = open();
        history = again.findViewById(R.id.search_grid_history);
        // Deleting row 1 removed 滚滚, leaving two entries: 熊猫, then 熊猫宝宝.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("熊猫", history.getAdapter().getItem(0));
        assertEquals("熊猫宝宝", history.getAdapter().getItem(1));

        Phone.tap(again.findViewById(R.id.search_tv_delete));
        // Clearing asks for confirmation in a PopupWindow, whose OK button comes from baselib's
        // resources.
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Phone.tap(confirm.getContentView().findViewById(cn.ixtato.app.baselib.R.id.btn_ok));
        assertFalse(shown(again, R.id.search_ll_history));
        // A newly opened screen has no history block either, so the clear is kept past the screen
        // that made it.
        assertFalse(shown(open(), R.id.search_ll_history));
    }

    @Test
    public void videoResultsMatchTheWordAndOpenThePlayerAnEmptyWordIsRefused() throws Exception {
        // A floor's word opens the search with it (and no hot words, so no hint to fall back on).
        ARouter.getInstance().build("/live/search").withString("key", "小熊猫").withBoolean("isFromHome", true).navigation();
        SearchActivity screen = (SearchActivity) Phone.next();
        // Only one video matches 小熊猫.
        Phone.expect(List.of("雪地里的小熊猫"), () -> videoTitles(screen));
        RecyclerView list = screen.findViewById(R.id.rv_relatedvedio);
        // Row 1 must be laid out before it can be tapped.
        until(() -> list.findViewHolderForAdapterPosition(1) != null);
        Phone.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DemandPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the tapped item as a PlayDoInfo under "play"; row 1's id is VIDE103.
        assertEquals("VIDE103", ((PlayDoInfo) play.getSerializableExtra("play")).getVid());

        // An empty word is refused: the result block stays shown and the earlier result is
        // unchanged.
        search(screen, "");
        assertTrue(shown(screen, R.id.search_result));
        assertEquals(List.of("雪地里的小熊猫"), videoTitles(screen));

        // A word with no match shows the no-result block and hides the results.
        search(screen, "恐龙");
        until(() -> shown(screen, R.id.search_noresult));
        assertFalse(shown(screen, R.id.search_result));
    }

    @Test
    public void imageTextResultsOpenArticlesAndAlbumsAndPageByTen() throws Exception {
        SearchActivity screen = open();
        search(screen, "熊猫");
        // The grid may not exist until results arrive, so the null check comes first; three cells
        // are expected.
        until(() -> screen.findViewById(R.id.rv_relatedimage) != null
                && ((GridView) screen.findViewById(R.id.rv_relatedimage)).getAdapter().getCount() == 3);
        GridView images = screen.findViewById(R.id.rv_relatedimage);
        // Cell 0 is an album and opens FunPicDetailActivity with album_id; cell 1 is an article
        // and opens WebViewActivity with detailId.
        tap(images, 0);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FunPicDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("PHOA1", album.getStringExtra("album_id"));
        tap(images, 1);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ARTI2", article.getStringExtra("detailId"));

        Phone.tap(screen.findViewById(R.id.tv_relatedimage_more));
        SearchImageTextActivity more = (SearchImageTextActivity) Phone.next();
        RecyclerView list = more.findViewById(R.id.rv_relatedimage);
        // The more screen first loads a page of ten; scrolling to its last row loads the rest,
        // which brings the total to twelve.
        until(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getData().size() == 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getData().size() == 12);
        list.scrollToPosition(0);
        // After scrolling back, row 4 is laid out again; it is the album PHOA5.
        until(() -> list.findViewHolderForAdapterPosition(4) != null);
        Phone.tap(list.findViewHolderForAdapterPosition(4).itemView);
        assertEquals("PHOA5", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("album_id"));
    }
}
