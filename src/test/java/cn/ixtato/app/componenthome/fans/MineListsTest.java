/*
 * Opens each list the fans mine tab leads to: followed adoptions, fans, comment replies, praised
 * posts and system notices. It checks their rows against the server's data and follows one reply
 * and one notice to their detail screens. open taps an entry and checks the class of the started
 * screen. column reads one text view from each row the RecyclerView has laid out.
 */
package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.componenthome.fans.activity.CommentReplyActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.FollowAdoptFansActivity;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.activity.MyPraiseActivity;
import cn.ixtato.app.componenthome.fans.activity.SystemNotificationActivity;
import cn.ixtato.app.componenthome.fans.activity.SystemNotificationDetailActivity;

import org.junit.Test;
import org.sltpaya.tablayout.TabLayoutBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists the mine tab opens.
 */
public class MineListsTest extends LoggedInFans {

    /** Taps an entry of the mine tab and opens the screen it starts. */
    private static Activity open(Activity fans, int entry, Class<?> type) throws Exception {
        fans.findViewById(entry).performClick();
        // Phone.next yields the screen the tap started; the class check fails the test at once if
        // a different screen opened.
        Activity screen = Phone.next();
        assertTrue(type.isInstance(screen));
        return screen;
    }

    /** The text of one view in each row of a list. */
    private static List<String> column(Activity screen, int listId, int textId) {
        RecyclerView list = screen.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // getChildCount counts only child views attached to the RecyclerView, so column sees
        // laid-out rows, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void adoptionsFansRepliesPraisesAndNoticesShowTheStandInsData() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        TabLayoutBuilder tabs = fans.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(2), true);

        // The adoption list and the fans list are both FollowAdoptFansActivity, each filled with a
        // different list.
        Activity adopted = open(fans, R.id.rl_focus_feed_up, FollowAdoptFansActivity.class);
        Phone.expect(List.of("团团"), () -> column(adopted, R.id.my_follow_adopt_recyclerview, R.id.item_fans_list_title));
        assertEquals("我的关注领养", FansHomeTest.text(adopted, R.id.tv_title));
        Activity myFans = open(fans, R.id.rl_fans, FollowAdoptFansActivity.class);
        Phone.expect(List.of("小熊猫迷"), () -> column(myFans, R.id.my_follow_adopt_recyclerview, R.id.item_fans_list_title));

        Activity replies = open(fans, R.id.fansfragment_discuss_layout, CommentReplyActivity.class);
        Phone.expect(List.of("团团好可爱", "下次早点去"),
                () -> column(replies, R.id.my_follow_adopt_recyclerview, R.id.item_comment_reply_content));
        // The name column keeps the two spaces and the trailing action text exactly as the row
        // shows them.
        assertEquals(List.of("小熊猫迷  评论了：", "小熊猫迷  回复了："),
                column(replies, R.id.my_follow_adopt_recyclerview, R.id.item_comment_reply_name));
        // Tapping the second reply opens the detail of the post it belongs to.
        ReleaseTest.row(replies, R.id.my_follow_adopt_recyclerview, 1).performClick();
        Activity post = Phone.next();
        assertTrue(post instanceof ForenDetailActivity);
        Phone.expect(true, () -> Phone.visibleTexts(post).contains("周末去看了滚滚"));

        Activity praised = open(fans, R.id.fansfragment_zan_layout, MyPraiseActivity.class);
        Phone.expect(List.of("今天在基地拍到了团团", "周末去看了滚滚", "第一次去基地看熊猫，太可爱了"),
                () -> column(praised, R.id.my_praise_recyclerview, R.id.baseitem_content));

        Activity notices = open(fans, R.id.fansfragment_bell_layout, SystemNotificationActivity.class);
        Phone.expect(3, () -> column(notices, R.id.system_notice_recyclerview, R.id.item_system_notice_list_title).size());
        assertEquals("粉丝圈公约更新：为营造友善的交流环境，粉丝圈公约已更新，请在发布前阅读。",
                column(notices, R.id.system_notice_recyclerview, R.id.item_system_notice_list_title).get(0));
        // The time is read from the list row, so the detail check below compares against the same
        // rendered text instead of a fixed clock value.
        String time = column(notices, R.id.system_notice_recyclerview, R.id.item_system_notice_list_content).get(0);
        ReleaseTest.row(notices, R.id.system_notice_recyclerview, 0).performClick();
        Activity notice = Phone.next();
        assertTrue(notice instanceof SystemNotificationDetailActivity);
        // The detail shows the notice's title, the same time and its body as its first three
        // visible texts; in the list row, title and body appear joined into one line.
        assertEquals(List.of("粉丝圈公约更新", time, "为营造友善的交流环境，粉丝圈公约已更新，请在发布前阅读。"),
                Phone.visibleTexts(notice).subList(0, 3));
    }
}
