/*
 * Checks two my-tab paths of a logged-in user. The first changes the nickname: a name already held
 * by another user is refused, then a free one is accepted and confirmed in a popup. The second
 * opens the messages screen from the title of the collection screen. The new nickname is checked
 * again after a fresh login, so it must come back from where it was saved rather than from the
 * edit screen.
 */
package cn.ixtato.app.componentaccount;

import static cn.ixtato.app.Phone.until;
import static cn.ixtato.app.componentaccount.AccountSteps.logIn;
import static cn.ixtato.app.componentaccount.AccountSteps.myTab;
import static cn.ixtato.app.componentaccount.AccountSteps.nextScreen;
import static cn.ixtato.app.componentaccount.AccountSteps.shows;
import static cn.ixtato.app.componentaccount.AccountSteps.tap;
import static cn.ixtato.app.componentaccount.AccountSteps.tapInPopup;
import static cn.ixtato.app.componentaccount.AccountSteps.tapItem;
import static cn.ixtato.app.componentaccount.AccountSteps.texts;
import static cn.ixtato.app.componentaccount.AccountSteps.type;
import static cn.ixtato.app.componentaccount.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.ixtato.app.R;
import cn.ixtato.app.componentaccount.activtity.ModifyNickNameActivity;
import cn.ixtato.app.componentaccount.activtity.MyNewsActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AccountSteps {

    @Test
    public void theNicknameIsSavedOnTheServerUnlessAnotherUserHasIt() throws Exception {
        logIn("13800000003", "123456");
        // The edit screen is reached by its router path rather than by a tap.
        ARouter.getInstance().build("/person/modifynickname").navigation();
        Activity modify = nextScreen();
        assertTrue(modify instanceof ModifyNickNameActivity);
        // The field starts out filled with the current nickname.
        assertEquals("团团", ((TextView) modify.findViewById(R.id.nick_name_cet)).getText().toString());
        type(modify, R.id.nick_name_cet, "滚滚");
        tap(modify, R.id.done_tv);
        waitForToast("昵称已被占用，请重新修改");
        type(modify, R.id.nick_name_cet, "团团宝宝");
        tap(modify, R.id.done_tv);
        // Success is shown in a popup, not a toast, so the test polls until the latest popup is
        // showing and contains the message.
        until(() -> {
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && texts(popup.getContentView()).contains("昵称修改成功");
        });
        tapInPopup(R.id.btn_ok);
        // Confirming the popup closes the edit screen.
        assertTrue(modify.isFinishing());

        logIn("13800000003", "123456");
        assertTrue(shows(myTab(), "团团宝宝"));
    }

    @Test
    public void myNewsOpensFromTheCollectionTitle() throws Exception {
        logIn("13800000001", "123456");
        // Entry 0 of the my-tab grid opens the collection screen directly for this user, who is
        // not marked unbound as in PasswordTest.
        tapItem(myTab().findViewById(R.id.home_fragment_my_menu_1_gv), 0);
        Activity collect = nextScreen();
        tap(collect, R.id.tv_title);
        Activity news = nextScreen();
        assertTrue(news instanceof MyNewsActivity);
        assertTrue(shows(news, "我的消息"));
        assertTrue(shows(news, "订阅号名称"));
    }
}
