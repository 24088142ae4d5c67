/*
 * Follows a post's comment count from the comment list to the detail screen and the feed, while
 * comments, a reply and a like are added. Rows are read by binding fresh view holders through the
 * list's adapter instead of from laid-out views, so any position can be read without scrolling.
 * Shared steps come from FansHomeTest and ForenDetailTest, whose fans-home, row, send and pull
 * helpers move through the same screens.
 */
package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.componenthome.fans.activity.CommentsActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;

import org.junit.Test;

/**
 * The comment list of a post.
 */
public class CommentsTest extends LoggedInFans {

    /** The text of a view in a row, the row made and bound as the list makes and binds it. */
    private static String rowText(Activity screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    /**
     * Each call makes a new view. Taps on it reach whatever listeners binding set up, and views
     * from earlier calls are not updated.
     */
    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.fragment_recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void commentListAddsRepliesAndLikesAndItsCountReachesTheDetailAndTheFeed() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        Activity detail = ForenDetailTest.openRow(fans, 1);
        detail.findViewById(R.id.ll_open_all_comments).performClick();
        Activity list = Phone.follow(detail, 100);
        assertTrue(list instanceof CommentsActivity);
        Phone.expect("团团好可爱", () -> rowText(list, 0, R.id.item_fans_card_comment_content_tv));

        ForenDetailTest.send(list, "第二条评论");
        // The first added comment already reaches the feed row behind the detail screen.
        assertEquals(2, ForenDetailTest.row(fans, 1).data.comments);
        row(list, 0).findViewById(R.id.item_fans_card_comment_func_reply_iv).performClick();
        ForenDetailTest.send(list, "谢谢");
        FansHomeTest.pass(600);
        // Clears the app's last-tap time, so the like tap right after the reply isn't taken as a
        // double tap.
        forgetLastTap();
        row(list, 0).findViewById(R.id.item_fans_card_comment_func_zan_iv).performClick();
        Phone.expect("2", () -> rowText(list, 0, R.id.item_fans_card_comment_func_zan_tv));
        ForenDetailTest.pull(list);
        // After the refresh the newest comment comes first: the reply in row 0, quoting the first
        // comment, then the second comment, then the first comment with its two likes.
        Phone.expect("谢谢", () -> rowText(list, 0, R.id.item_fans_card_comment_content_tv));
        assertEquals("团团好可爱", rowText(list, 0, R.id.item_fans_card_comment_reply_content_tv));
        assertEquals("第二条评论", rowText(list, 1, R.id.item_fans_card_comment_content_tv));
        assertEquals("2", rowText(list, 2, R.id.item_fans_card_comment_func_zan_tv));

        list.finish();
        ForenDetailTest.pull(detail);
        Phone.expect("谢谢", () -> ForenDetailTest.comment(detail, 0).content);
        // After refreshing, the detail screen counts three comments: the original, the second one
        // and the reply.
        assertEquals("3", FansHomeTest.text(detail, R.id.tv_comment_num));
    }
}
