/*
 * Checks how the compose screen's drafts are kept. Leaving without saving stores nothing, and
 * leaving with save stores a draft along with its topic. The draft box lists, reopens and deletes
 * only the current user's drafts. Drafts live in one DraftList kept by DraftSpUtils, which the
 * test reads and edits directly to plant another user's draft ahead of the current one. The box is
 * opened twice through the mine tab, once to reopen the draft and once to delete it.
 */
package cn.ixtato.app.componenthome.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.componenthome.fans.activity.DraftBoxActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.ReleaseActivity;
import cn.ixtato.app.componenthome.fans.customs.RichEditor;
import cn.ixtato.app.componenthome.fans.vo.DraftBoxItem;
import cn.ixtato.app.componenthome.fans.vo.DraftList;
import cn.ixtato.app.componenthome.util.DraftSpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sltpaya.tablayout.TabLayoutBuilder;

/**
 * Drafts of the compose screen and the draft box of the mine tab.
 */
public class DraftBoxTest extends LoggedInFans {

    /** Leaves the compose screen with the back key and answers the dialog it offers. */
    private static void leave(Activity release, int answer) {
        release.onBackPressed();
        // Lets the dialog opened by the back key reach the screen before its options are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Phone.visibleTexts(release).containsAll(java.util.List.of("保存草稿", "不保存")));
        dialog.findViewById(answer).performClick();
        // Gives the screen time for its delayed steps after the answer, before the finishing
        // check.
        FansHomeTest.pass(300);
    }

    /** The draft box as the mine tab opens it. */
    private static Activity draftBox() throws Exception {
        FansHomeActivity fans = FansHomeTest.fansHome();
        TabLayoutBuilder tabs = fans.findViewById(R.id.tab_layout);
        // Tab index 2 is the mine tab, which holds the draft box entry.
        tabs.selectTab(tabs.getTabAt(2), true);
        fans.findViewById(R.id.fansfragment_draft_layout).performClick();
        Activity box = Phone.next();
        assertTrue(box instanceof DraftBoxActivity);
        return box;
    }

    @Test
    public void draftIsSavedListedReopenedAndDeleted() throws Exception {
        Activity discarded = Phone.launch(ReleaseActivity.class, new Intent().putExtra("type", 1));
        ((RichEditor) discarded.findViewById(R.id.myquestion_content)).setText("不要了");
        leave(discarded, R.id.dialog_drafts_unsave);
        assertTrue(discarded.isFinishing());
        // Nothing was ever saved, so no draft list exists at all.
        assertNull(DraftSpUtils.getObject(RuntimeEnvironment.getApplication(), DraftList.class));

        Activity release = Phone.launch(ReleaseActivity.class, new Intent().putExtra("type", 3));
        // Picking topic 1 puts the topic text in front of the content typed next.
        ReleaseTest.pickTopic(release, 1);
        RichEditor editor = release.findViewById(R.id.myquestion_content);
        editor.append("幼崽长大了");
        leave(release, R.id.dialog_drafts_save);
        assertEquals("保存成功", Phone.lastToast());
        assertTrue(release.isFinishing());
        // Another user of this phone saved a draft after it; the box neither shows nor touches it.
        DraftList stored = DraftSpUtils.getObject(RuntimeEnvironment.getApplication(), DraftList.class);
        DraftBoxItem other = new DraftBoxItem();
        other.setUserId("999");
        other.setContent("别人的草稿");
        // Inserting at index 0 puts the other user's draft ahead of this user's, so row 0 of the
        // box is this user's draft only if the box leaves the other one out.
        stored.getDraftList().add(0, other);
        DraftSpUtils.putObject(RuntimeEnvironment.getApplication(), stored);

        Activity box = draftBox();
        assertTrue(Phone.visibleTexts(box).containsAll(java.util.List.of("#熊猫科普#幼崽长大了", "重发")));
        ReleaseTest.row(box, R.id.draft_box_recyclerview, 0).findViewById(R.id.item_draft_box_bt).performClick();
        Activity reopened = Phone.next();
        assertTrue(reopened instanceof ReleaseActivity);
        // Resending hands the draft to a new compose screen and closes the box.
        assertTrue(box.isFinishing());
        RichEditor again = reopened.findViewById(R.id.myquestion_content);
        assertEquals("#熊猫科普#幼崽长大了", again.getText().toString());
        // The topic comes back as a rich insert, not only as plain text.
        assertEquals("#熊猫科普#", again.getRichInsertList().get(0).getInsertContent());

        // Reopening does not remove the draft, so a new box still lists it.
        Activity box2 = draftBox();
        // The right title button switches the rows to delete mode, as the button text below shows.
        box2.findViewById(R.id.tv_right).performClick();
        FansHomeTest.pass(50);
        TextView button = ReleaseTest.row(box2, R.id.draft_box_recyclerview, 0).findViewById(R.id.item_draft_box_bt);
        assertEquals("删除", button.getText().toString());
        button.performClick();
        assertTrue(Phone.visibleTexts(box2).contains("草稿箱是空的"));
        java.util.List<DraftBoxItem> left = DraftSpUtils.getObject(RuntimeEnvironment.getApplication(), DraftList.class).getDraftList();
        assertEquals(1, left.size());
        // Deleting removed only this user's draft; the planted one is still kept in storage.
        assertEquals("999", left.get(0).getUserId());
    }
}
