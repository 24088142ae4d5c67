/*
 * Tests login and registration through the app's screens. Captcha and SMS codes are read from what
 * StandInServer prints, and each is searched only after a mark taken before the request that
 * prints it. The tests cover a new user registering and seeing the name on the my tab, and login
 * refusing empty fields and a wrong password. They also cover a praise asked for while logged out,
 * which runs once registration has rejected wrong codes and succeeded. The last test checks that
 * after a login request is left with back and asked for again, only the later callback runs.
 */
package cn.ixtato.app.componentaccount;

import static cn.ixtato.app.Phone.until;
import static cn.ixtato.app.componentaccount.AccountSteps.captcha;
import static cn.ixtato.app.componentaccount.AccountSteps.mark;
import static cn.ixtato.app.componentaccount.AccountSteps.myTab;
import static cn.ixtato.app.componentaccount.AccountSteps.nextScreen;
import static cn.ixtato.app.componentaccount.AccountSteps.printedAfter;
import static cn.ixtato.app.componentaccount.AccountSteps.shows;
import static cn.ixtato.app.componentaccount.AccountSteps.tap;
import static cn.ixtato.app.componentaccount.AccountSteps.tapRow;
import static cn.ixtato.app.componentaccount.AccountSteps.type;
import static cn.ixtato.app.componentaccount.AccountSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.componentaccount.activtity.AccountAgreePostActivity;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componentaccount.activtity.RegisterActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class LoginTest extends AccountSteps {

    @Test
    public void aNewUserRegistersIsLoggedInAndSeesTheNameOnTheMyTab() throws Exception {
        tap(myTab(), R.id.home_layout_my_login_btn);
        Activity login = nextScreen();
        // The mark is taken before the register screen opens, since that screen requests its
        // captcha as it starts.
        int captchaMark = mark();
        tap(login, R.id.tv_register);
        Activity register = nextScreen();
        assertTrue(register instanceof RegisterActivity);

        // The agreement screen opens above the register screen, which stays available for the
        // typing below.
        tap(register, R.id.personal_reg_xieyi_view);
        Activity agreement = nextScreen();
        assertTrue(agreement instanceof AccountAgreePostActivity);
        assertTrue(shows(agreement, "央视网络服务使用协议"));

        // A random eight-digit suffix gives a new number on each run. For example, 4567 pads to
        // "00004567", giving "13900004567".
        String phone = "139" + String.format("%08d", (int) (Math.random() * 1e8));
        type(register, R.id.et_account, phone);
        // captcha first waits for the iv_piccode text to empty, then returns the last value
        // printed after "captcha for session".
        type(register, R.id.et_piccode, captcha(register, R.id.iv_piccode, captchaMark));
        tap(register, R.id.xieyi_check);
        // The mark is taken just before the code is requested, so only this request's SMS code can
        // match.
        int smsMark = mark();
        tap(register, R.id.tv_get_auth);
        waitForToast("发送成功");
        type(register, R.id.et_auth, printedAfter(smsMark, "SMS code for " + phone));
        type(register, R.id.et_pwd, "abc123");
        tap(register, R.id.tv_register);

        Activity home = nextScreen();
        assertTrue(home instanceof HomeActivity);
        // The my tab shows "用户" plus the last four digits: "13900004567" gives "4567".
        assertTrue(shows(home, "用户" + phone.substring(7)));
        assertTrue(shows(home, "已认证"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordThenShowsTheUser() throws Exception {
        tap(myTab(), R.id.home_layout_my_login_btn);
        Activity login = nextScreen();
        assertTrue(login instanceof LoginActivity);
        // The three taps trigger the three checks in order: empty account, empty password, then
        // wrong password.
        tap(login, R.id.tv_login);
        waitForToast("账号不能为空");
        type(login, R.id.et_account, "13800000001");
        tap(login, R.id.tv_login);
        waitForToast("密码不能为空");
        type(login, R.id.et_pwd, "654321");
        tap(login, R.id.tv_login);
        waitForToast("密码错误");

        type(login, R.id.et_pwd, "123456");
        tap(login, R.id.tv_login);
        Activity home = nextScreen();
        // Once the login succeeds, the login screen has finished and the user's name shows at
        // home.
        assertTrue(login.isFinishing());
        assertTrue(shows(home, "竹林小熊"));
    }

    @Test
    public void aPraiseOfALoggedOutUserRunsOnceRegistrationHasRefusedWrongCodesAndSucceeded() throws Exception {
        Activity home = myTab();
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // Tab 2 opens another screen. idleFor then runs main-looper tasks posted up to 600 ms
        // ahead.
        Activity fans = Phone.follow(home, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView feed = fans.findViewById(R.id.fragment_recyclerview);
        // The scroll waits for more than two items so that position 2 exists.
        until(() -> feed.getAdapter().getItemCount() > 2);
        feed.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(fans, R.id.fragment_recyclerview, "雨天的熊猫也很精神");
        Activity post = Phone.follow(fans, 100);
        TextView praised = post.findViewById(R.id.tv_praise_num);
        // The count is 6 before the praise and must become 7 once the praise is sent.
        until(() -> praised.getText().toString().equals("6"));
        // Tapping the praise area while logged out opens the login screen instead.
        tap(post, R.id.ll_open_all_praise);
        Activity login = nextScreen();
        assertTrue(login instanceof LoginActivity);
        int captchaMark = mark();
        tap(login, R.id.tv_register);
        Activity register = nextScreen();

        String captcha = captcha(register, R.id.iv_piccode, captchaMark);
        type(register, R.id.et_account, "13700000009");
        // Replacing the first character keeps the captcha's length but makes it wrong.
        type(register, R.id.et_piccode, "x" + captcha.substring(1));
        tap(register, R.id.xieyi_check);
        tap(register, R.id.tv_get_auth);
        waitForToast("验证码不正确");

        type(register, R.id.et_piccode, captcha);
        int smsMark = mark();
        tap(register, R.id.tv_get_auth);
        waitForToast("发送成功");
        type(register, R.id.et_auth, "000000x");
        type(register, R.id.et_pwd, "abc123");
        tap(register, R.id.tv_register);
        waitForToast("验证码输入有误");
        // The failed registration leaves no userSeqId saved.
        assertEquals("", cn.ixtato.app.baselib.utils.SPUtils.getStringPreference("user", "userSeqId", ""));

        // Registered, the login screen closes and the praise that asked for it is sent.
        type(register, R.id.et_auth, printedAfter(smsMark, "SMS code for 13700000009"));
        tap(register, R.id.tv_register);
        until(register::isFinishing);
        // Hands the register screen's result code and intent to the login screen. The login screen
        // then finishes, which lets the pending praise run.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
        until(() -> praised.getText().toString().equals("7"));
    }

    @Test
    public void aLoginLeftAndAskedForAgainRunsOnlyTheLatestRequest() throws Exception {
        Activity home = myTab();
        // One counter for each callback.
        int[] runs = new int[2];
        LoginUtil.reg(home, 9, () -> runs[0]++);
        Activity left = nextScreen();
        assertTrue(left instanceof LoginActivity);
        // Back leaves the first login screen without logging in.
        left.onBackPressed();
        LoginUtil.reg(home, 9, () -> runs[1]++);
        Activity login = nextScreen();
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_pwd, "123456");
        tap(login, R.id.tv_login);
        until(login::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        // The callback from the abandoned request never ran, and the later one ran exactly once.
        assertEquals("[0, 1]", Arrays.toString(runs));
    }
}
