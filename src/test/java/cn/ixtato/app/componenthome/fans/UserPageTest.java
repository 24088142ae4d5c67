/*
 * Runs as a different account from the other fans tests. The first test opens the user page of the
 * third feed post's author and checks the profile, the counts, follow and unfollow with
 * confirmation, and the posts, topics and live tabs. The second test covers the search hint,
 * searching with the keyboard's search key, a hot-word tap and the history order. rows binds every
 * adapter item into a fresh holder, so rows off screen are read too, and tab taps a tab and
 * returns its fragment's view.
 */
package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.FansSearchActivity;
import cn.ixtato.app.componenthome.fans.activity.ResultActivity;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.view.FansNaviBar;
import cn.ixtato.app.componenthome.fans.view.NaviViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's page and the fans search with its results.
 */
public class UserPageTest extends LoggedInFans {

    @Override
    @Before
    public void loggedIn() {
        LoginUtil.initContext(null);
        FansHomeTest.login("u202", "fans-uuid-202");
    }

    /** The texts of a list's rows, bound as the list binds them. */
    private static List<String> rows(ViewGroup page, int textId) {
        RecyclerView list = page.findViewById(R.id.fragment_recyclerview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A view holder is created and bound for each item, independent of what the
            // RecyclerView has laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps a tab of the user page; its page is the view of the tab's fragment. */
    private static ViewGroup tab(Activity page, int index) {
        ((ViewGroup) page.findViewById(R.id.userpage_tab)).getChildAt(index).performClick();
        NaviViewPager pager = page.findViewById(R.id.userpage_nvp);
        // Slot 0 is null, so tab is only used with indices 1 to 3: posts, topics and live.
        Fragment[] fragments = {null, pager.getCardMainPageFragment(), pager.getTopicListFragment(), pager.getFansLiveFragment()};
        return (ViewGroup) fragments[index].getView();
    }

    @Test
    public void userPageShowsProfileCountsFollowsAndItsPostsTopicsLiveAndExpertTabs() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        RecyclerView feed = fans.findViewById(R.id.fragment_recyclerview);
        // Scrolling and idling lay out position 2 so its view holder exists before the name tap.
        feed.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.baseitem_username).performClick();
        Activity page = Phone.follow(fans, 100);
        assertTrue(page instanceof UserPageActivity);
        Phone.expect("熊猫专家李老师", () -> FansHomeTest.text(page, R.id.userinfo_pandapage_nickname_tv));
        // Counts and follow button text before this user follows the author.
        assertEquals("关注 1   粉丝 0", FansHomeTest.text(page, R.id.userinfo_pandapage_followfans_tv));
        assertEquals("关 注", FansHomeTest.text(page, R.id.userinfo_pandapage_func_tv));
        page.findViewById(R.id.userinfo_pandapage_func_tv).performClick();
        Phone.expect("已关注", () -> FansHomeTest.text(page, R.id.userinfo_pandapage_func_tv));
        // Tapping while following asks for confirmation in a popup window; OK takes the button
        // back to its unfollowed text.
        page.findViewById(R.id.userinfo_pandapage_func_tv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        Phone.expect("关 注", () -> FansHomeTest.text(page, R.id.userinfo_pandapage_func_tv));

        // The tab bar ends up with four tabs.
        Phone.expect(4, () -> ((FansNaviBar) page.findViewById(R.id.userpage_tab)).getChildCount());
        FansHomeTest.pass(100);
        Phone.expect(true, () -> Phone.visibleTexts(page).contains("熊猫每天有一半时间在吃竹子"));
        // Each tab's list is read through rows, which binds items in adapter order.
        ViewGroup posts = tab(page, 1);
        Phone.expect(List.of("雨天的熊猫也很精神", "#熊猫科普#幼崽出生时只有一百克左右", "#熊猫科普#熊猫每天要吃十几公斤竹子"),
                () -> rows(posts, R.id.baseitem_content));
        ViewGroup live = tab(page, 3);
        Phone.expect(List.of("Keeper on tour", "Bamboo Yard", "Nursery wide screen", "Morning feeding", "熊猫图集2",
                "Panda park", "Keeper's diary"), () -> rows(live, R.id.tv_content));
        ViewGroup topics = tab(page, 2);
        Phone.expect(List.of("#熊猫日常#", "#熊猫科普#"), () -> rows(topics, R.id.item_topic_title_tv));
        RecyclerView topicList = topics.findViewById(R.id.fragment_recyclerview);
        // Tapping the first topic opens a result screen titled with that topic and listing post
        // ids 12 and 7.
        topicList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity result = Phone.follow(page, 300);
        assertTrue(result instanceof ResultActivity);
        assertEquals("#熊猫日常#", FansHomeTest.text(result, R.id.tv_commontitle));
        Phone.expect(List.of(12, 7), () -> FansHomeTest.ids(result, R.id.fragment_recyclerview));
    }

    @Test
    public void searchOffersHotWordsKeepsHistoryAndShowsResults() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        fans.findViewById(R.id.searchbar_layout).performClick();
        Activity search = Phone.next();
        assertTrue(search instanceof FansSearchActivity);
        EditText words = search.findViewById(R.id.search_et);
        // The search box hint comes from the server and is awaited before typing.
        Phone.expect("秋千", () -> words.getHint().toString());
        words.setText("秋千");
        words.requestFocus();
        // The field is focused and given a search editor action, as the keyboard's search key
        // would send.
        shadowOf(search).setCurrentFocus(words);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = Phone.follow(search, 300);
        Phone.expect(List.of(12), () -> FansHomeTest.ids(result, R.id.fragment_recyclerview));

        GridView hot = search.findViewById(R.id.search_list_hot);
        assertEquals(3, hot.getAdapter().getCount());
        FansHomeTest.pass(600);
        // Clicks the third hot word, position 2, which opens a result list with post ids 8 and 5.
        hot.performItemClick(null, 2, 2);
        Activity topic = Phone.follow(search, 300);
        Phone.expect(List.of(8, 5), () -> FansHomeTest.ids(topic, R.id.fragment_recyclerview));
        GridView history = search.findViewById(R.id.search_grid_history);
        // History lists the newest search first: the hot word picked, then the earlier typed
        // search.
        assertEquals("熊猫科普", history.getAdapter().getItem(0));
        assertEquals("秋千", history.getAdapter().getItem(1));
    }
}
