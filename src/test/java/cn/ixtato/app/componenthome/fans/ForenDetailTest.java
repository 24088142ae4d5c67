/*
 * Drives the post detail screen: it opens a post from the fans home feed and checks the post's
 * text, media and comment paging, then praise, comments, replies, a comment like and share. It
 * also checks that the feed row's own entity picks up the new counts. A second test has the post's
 * owner pin and delete posts from their own page and watches that list reorder and shrink. The
 * static helpers read the comment ListView through its header-wrapping adapter and read feed rows
 * straight from the recycler adapter's data. ReleaseTest reuses row to read the square after
 * publishing.
 */
package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.componenthome.fans.activity.CommentsActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.github.library.BaseRecyclerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sltpaya.tablayout.TabLayoutBuilder;

import java.time.Duration;
import java.util.List;

/**
 * A post's detail.
 */
public class ForenDetailTest extends LoggedInFans {

    /**
     * The comment list reuses the feed's list id but is a ListView whose adapter count includes
     * one row that is not a comment, so the tests take one off getCount to get the number of
     * comments.
     */
    static ListView comments(Activity detail) {
        return detail.findViewById(R.id.fragment_recyclerview);
    }

    /**
     * Unwrapping the HeaderViewListAdapter makes position count comments only, so position 0 is
     * the first comment, not the header. The cast throws if the adapter is not header-wrapped.
     */
    static ForenCommentEntityDataList comment(Activity detail, int position) {
        return (ForenCommentEntityDataList) ((HeaderViewListAdapter) comments(detail).getAdapter()).getWrappedAdapter().getItem(position);
    }

    /** A comment row, made and bound as the list makes and binds it. */
    private static View commentRow(Activity detail, int position) {
        ListView list = comments(detail);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    /** Opens the send bar, types and sends, as the user does; the box is emptied once the reply came. */
    static void send(Activity screen, String words) throws Exception {
        // The send bar and its input box only open after this tap, so the box is filled after it.
        screen.findViewById(R.id.tv_danmu).performClick();
        EditText box = screen.findViewById(R.id.et_chat);
        box.setText(words);
        screen.findViewById(R.id.btn_half_send).performClick();
        Phone.expect("", () -> box.getText().toString());
    }

    /**
     * Reads the entity from the adapter's data list rather than from a bound view, so it works for
     * rows that are not laid out on screen.
     */
    static ForenEntity row(Activity list, int position) {
        RecyclerView feed = list.findViewById(R.id.fragment_recyclerview);
        return (ForenEntity) ((BaseRecyclerAdapter<?>) feed.getAdapter()).getData().get(position);
    }

    static Activity openRow(Activity list, int position) throws Exception {
        FansHomeTest.tapRow(list, position);
        Activity detail = Phone.follow(list, 100);
        // The adapter count exceeds 1 only once at least one comment row is in, so callers get a
        // detail screen whose first page has loaded.
        Phone.expect(true, () -> comments(detail).getAdapter().getCount() > 1);
        return detail;
    }

    /**
     * Starts the refresh from code, as a downward pull would; the tests call it before reading
     * comments they have just sent.
     */
    static void pull(Activity screen) {
        ((TwinklingRefreshLayout) screen.findViewById(R.id.fragment_refreshlayout)).startRefresh();
    }

    @Test
    public void detailShowsThePostPagesCommentsTakesCommentsRepliesPraiseAndShares() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        Activity detail = openRow(fans, 0);
        assertTrue(Phone.visibleTexts(detail).contains("#熊猫日常#新家的秋千好玩"));
        ViewGroup media = detail.findViewById(R.id.baseitem_container_layout);
        assertTrue(media.getChildAt(0) instanceof ImageView);
        // The first page holds 10 comments, and load-more brings the total to 11.
        assertEquals(10, comments(detail).getAdapter().getCount() - 1);
        ((TwinklingRefreshLayout) detail.findViewById(R.id.fragment_refreshlayout)).startLoadMore();
        Phone.expect(11, () -> comments(detail).getAdapter().getCount() - 1);
        FansHomeTest.pass(1500);

        // Praise raises the count both on the detail screen and in the feed's entity for row 0, so
        // the change made in the detail reaches the list.
        detail.findViewById(R.id.ll_open_all_praise).performClick();
        Phone.expect("13", () -> FansHomeTest.text(detail, R.id.tv_praise_num));
        assertEquals(13, row(fans, 0).data.zans);

        send(detail, "好想去看团团");
        // One comment sent from the detail screen shows up as 11 in the feed row's comment count.
        assertEquals(11, row(fans, 0).data.comments);
        commentRow(detail, 0).findViewById(R.id.item_fans_card_comment_func_reply_iv).performClick();
        send(detail, "我也是");
        pull(detail);
        Phone.expect("我也是", () -> comment(detail, 0).content);
        assertEquals("秋千11", comment(detail, 0).contented);
        assertEquals("好想去看团团", comment(detail, 1).content);
        assertEquals("13", FansHomeTest.text(detail, R.id.tv_comment_num));

        FansHomeTest.pass(600);
        // Clears the double-tap guard's clock so the like tap right after the earlier taps is not
        // dropped.
        forgetLastTap();
        // Liking the third comment brings its like count to 3.
        commentRow(detail, 2).findViewById(R.id.item_fans_card_comment_func_zan_iv).performClick();
        Phone.expect("3", () -> ((TextView) commentRow(detail, 2).findViewById(R.id.item_fans_card_comment_func_zan_tv)).getText().toString());
        // After a like, text goes out as a comment on the post, shown whole around its emoji.
        forgetLastTap();
        send(detail, "好[/微笑]棒");
        FansHomeTest.pass(600);
        pull(detail);
        Phone.expect("好[/微笑]棒", () -> comment(detail, 0).content);
        // A null contented shows the text went out as a plain comment and not as a reply to the
        // comment replied to before.
        assertNull(comment(detail, 0).contented);
        assertEquals("好[/微笑]棒", ((TextView) commentRow(detail, 0).findViewById(R.id.item_fans_card_comment_content_tv)).getText().toString());

        detail.findViewById(R.id.ll_open_all_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Closed, the detail screen no longer keeps the list's row listening.
        Intent change = new Intent("com.forendetail.activity.data.change0");
        // While the detail screen is alive, an application-wide receiver listens for this action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
        detail.finish();
        // finish alone does not run onDestroy here, so it is called directly; the check after it
        // sees what destroying the screen leaves registered.
        new Instrumentation().callActivityOnDestroy(detail);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
        // The feed's third post is a video post: its detail shows the post text and a visible
        // video view.
        Activity video = openRow(fans, 2);
        assertTrue(Phone.visibleTexts(video).contains("雨天的熊猫也很精神"));
        assertTrue(video.findViewById(R.id.board_video_scv).isShown());
    }

    @Test
    public void ownerPinsAndDeletesAPostAndTheUsersFeedFollows() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        TabLayoutBuilder tabs = fans.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(2), true);
        // Tab 2 is the mine tab, showing the logged-in user's name.
        Phone.expect("竹子粉", () -> FansHomeTest.text(fans, R.id.fansfragment_username_tv));
        fans.findViewById(R.id.fansfragment_detail_tv).performClick();
        Activity page = Phone.follow(fans, 100);
        // The user's page lists post ids 11, 3 and 1 in that order.
        Phone.expect(List.of(11, 3, 1), () -> FansHomeTest.ids(page, R.id.fragment_recyclerview));

        Activity detail = openRow(page, 1);
        detail.findViewById(R.id.iv_right_btn).performClick();
        // Runs queued main-looper work so the bottom dialog exists before its pin button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_top_it).performClick();
        // Pinning post 3, at position 1, moves it to the top.
        Phone.expect(List.of(3, 11, 1), () -> FansHomeTest.ids(page, R.id.fragment_recyclerview));
        RecyclerView posts = page.findViewById(R.id.fragment_recyclerview);
        // Scrolling and idling lay out position 0, because findViewHolderForAdapterPosition
        // returns null for a row that is not bound.
        posts.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("置顶", ((TextView) posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.baseitem_symbol)).getText().toString());
        detail.finish();

        Activity other = openRow(page, 2);
        other.findViewById(R.id.iv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_delete_it).performClick();
        // Deleting asks for confirmation in a popup window; its OK button carries out the delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        Phone.expect(List.of(3, 11), () -> FansHomeTest.ids(page, R.id.fragment_recyclerview));
        FansHomeTest.pass(300);
        // After the delete and a short wait, the deleted post's detail screen is finishing.
        assertTrue(other.isFinishing());
    }
}
