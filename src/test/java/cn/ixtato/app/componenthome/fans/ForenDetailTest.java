package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.componenthome.fans.activity.CommentsActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.vo.ForenCommentEntity.ForenCommentEntityData.ForenCommentEntityDataList;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import com.github.library.BaseRecyclerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sltpaya.tablayout.TabLayoutBuilder;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

/**
 * A post's detail (job 2) and its comment list (job 3).
 */
@RunWith(RobolectricTestRunner.class)
public class ForenDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedIn() {
        LoginUtil.initContext(null);
        FansHomeTest.login("u201", "fans-uuid-201");
    }

    private static ListView comments(Activity detail) {
        return detail.findViewById(R.id.fragment_recyclerview);
    }

    private static ForenCommentEntityDataList comment(Activity detail, int position) {
        return (ForenCommentEntityDataList) ((HeaderViewListAdapter) comments(detail).getAdapter()).getWrappedAdapter().getItem(position);
    }

    /** Row position of a comment, bound as the list binds it. */
    private static View commentRow(Activity detail, int position) {
        ListView list = comments(detail);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the send bar, types and sends, as the user does; the send is checked off the main thread. */
    static void send(Activity screen, String words) throws Exception {
        screen.findViewById(R.id.tv_danmu).performClick();
        ((EditText) screen.findViewById(R.id.et_chat)).setText(words);
        screen.findViewById(R.id.btn_half_send).performClick();
        Phone.settle(800);
    }

    static ForenEntity row(Activity list, int position) {
        RecyclerView feed = list.findViewById(R.id.fragment_recyclerview);
        return (ForenEntity) ((BaseRecyclerAdapter<?>) feed.getAdapter()).getData().get(position);
    }

    @Test
    public void detailShowsThePostPagesCommentsTakesCommentsRepliesPraiseAndShares() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        FansHomeTest.tapRow(fans, 0);
        Activity detail = Phone.follow(fans, 100);
        Phone.settle(1000);
        assertTrue(Phone.visibleTexts(detail).contains("#熊猫日常#新家的秋千好玩"));
        ViewGroup media = detail.findViewById(R.id.baseitem_container_layout);
        assertTrue(media.getChildAt(0) instanceof ImageView);
        assertEquals(10, comments(detail).getAdapter().getCount() - 1);
        ((TwinklingRefreshLayout) detail.findViewById(R.id.fragment_refreshlayout)).startLoadMore();
        Phone.settle(800);
        assertEquals(11, comments(detail).getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        detail.findViewById(R.id.ll_open_all_praise).performClick();
        Phone.settle(500);
        assertEquals("13", text(detail, R.id.tv_praise_num));
        assertEquals(13, row(fans, 0).data.zans);

        send(detail, "好想去看团团");
        assertEquals(12, row(fans, 0).data.comments);
        commentRow(detail, 0).findViewById(R.id.item_fans_card_comment_func_reply_iv).performClick();
        send(detail, "我也是");
        ((TwinklingRefreshLayout) detail.findViewById(R.id.fragment_refreshlayout)).startRefresh();
        Phone.settle(1000);
        assertEquals("13", text(detail, R.id.tv_comment_num));
        assertEquals("我也是", comment(detail, 0).content);
        assertEquals("秋千11", comment(detail, 0).contented);
        assertEquals("好想去看团团", comment(detail, 1).content);

        View praised = commentRow(detail, 2);
        praised.findViewById(R.id.item_fans_card_comment_func_zan_iv).performClick();
        Phone.settle(500);
        assertEquals("3", ((TextView) commentRow(detail, 2).findViewById(R.id.item_fans_card_comment_func_zan_tv)).getText().toString());

        detail.findViewById(R.id.ll_open_all_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        detail.finish();
        FansHomeTest.tapRow(fans, 2);
        Activity video = Phone.follow(fans, 100);
        Phone.settle(1000);
        assertTrue(Phone.visibleTexts(video).contains("雨天的熊猫也很精神"));
        assertTrue(video.findViewById(R.id.board_video_scv).isShown());
    }

    /** A comments-screen row, made and bound as the list makes and binds it. */
    private static View listRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.fragment_recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void commentListAddsRepliesAndLikesAndItsCountReachesTheDetailAndTheFeed() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        FansHomeTest.tapRow(fans, 1);
        Activity detail = Phone.follow(fans, 100);
        Phone.settle(1000);
        detail.findViewById(R.id.ll_open_all_comments).performClick();
        Activity list = Phone.follow(detail, 100);
        assertTrue(list instanceof CommentsActivity);
        Phone.settle(800);
        assertEquals("团团好可爱", rowText(listRow(list, 0), R.id.item_fans_card_comment_content_tv));

        send(list, "第二条评论");
        assertEquals(2, row(fans, 1).data.comments);
        listRow(list, 0).findViewById(R.id.item_fans_card_comment_func_reply_iv).performClick();
        send(list, "谢谢");
        listRow(list, 0).findViewById(R.id.item_fans_card_comment_func_zan_iv).performClick();
        Phone.settle(500);
        ((TwinklingRefreshLayout) list.findViewById(R.id.fragment_refreshlayout)).startRefresh();
        Phone.settle(800);
        View reply = listRow(list, 0);
        assertEquals("谢谢", rowText(reply, R.id.item_fans_card_comment_content_tv));
        assertEquals("团团好可爱", rowText(reply, R.id.item_fans_card_comment_reply_content_tv));
        assertEquals("第二条评论", rowText(listRow(list, 1), R.id.item_fans_card_comment_content_tv));
        assertEquals("2", rowText(listRow(list, 2), R.id.item_fans_card_comment_func_zan_tv));

        list.finish();
        ((TwinklingRefreshLayout) detail.findViewById(R.id.fragment_refreshlayout)).startRefresh();
        Phone.settle(1000);
        assertEquals("3", text(detail, R.id.tv_comment_num));
        assertEquals("谢谢", comment(detail, 0).content);
    }

    @Test
    public void ownerPinsAndDeletesAPostAndTheUsersFeedFollows() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        TabLayoutBuilder tabs = fans.findViewById(R.id.tab_layout);
        tabs.selectTab(tabs.getTabAt(2), true);
        Phone.settle(800);
        fans.findViewById(R.id.fansfragment_detail_tv).performClick();
        Activity page = Phone.follow(fans, 100);
        Phone.settle(1500);
        assertEquals(List.of(11, 3, 1), FansHomeTest.ids(page, R.id.fragment_recyclerview));

        FansHomeTest.tapRow(page, 1);
        Activity detail = Phone.follow(page, 100);
        Phone.settle(1000);
        detail.findViewById(R.id.iv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_top_it).performClick();
        Phone.settle(800);
        assertEquals(List.of(3, 11, 1), FansHomeTest.ids(page, R.id.fragment_recyclerview));
        RecyclerView posts = page.findViewById(R.id.fragment_recyclerview);
        posts.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("置顶", rowText(posts.findViewHolderForAdapterPosition(0).itemView, R.id.baseitem_symbol));
        detail.finish();

        FansHomeTest.tapRow(page, 2);
        detail = Phone.follow(page, 100);
        Phone.settle(1000);
        detail.findViewById(R.id.iv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_delete_it).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        Phone.settle(800);
        assertEquals(List.of(3, 11), FansHomeTest.ids(page, R.id.fragment_recyclerview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(detail.isFinishing());
    }
}
