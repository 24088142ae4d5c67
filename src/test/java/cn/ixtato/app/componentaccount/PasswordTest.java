/*
 * Drives two account flows through the real screens: resetting a forgotten password by SMS, and
 * binding a phone for a user who has none. Each flow fills in the image captcha and asks for an
 * SMS code. It then submits a code that is certain to be wrong and checks the refusal toast.
 * Finally it submits the printed code and checks the outcome. The mark taken just before each flow
 * is passed to both the captcha and SMS lookups, tying them to output produced after that point.
 */
package cn.ixtato.app.componentaccount;

import static cn.ixtato.app.componentaccount.AccountSteps.captcha;
import static cn.ixtato.app.componentaccount.AccountSteps.logIn;
import static cn.ixtato.app.componentaccount.AccountSteps.mark;
import static cn.ixtato.app.componentaccount.AccountSteps.myTab;
import static cn.ixtato.app.componentaccount.AccountSteps.nextScreen;
import static cn.ixtato.app.componentaccount.AccountSteps.printedAfter;
import static cn.ixtato.app.componentaccount.AccountSteps.shows;
import static cn.ixtato.app.componentaccount.AccountSteps.tap;
import static cn.ixtato.app.componentaccount.AccountSteps.tapInPopup;
import static cn.ixtato.app.componentaccount.AccountSteps.tapItem;
import static cn.ixtato.app.componentaccount.AccountSteps.type;
import static cn.ixtato.app.componentaccount.AccountSteps.waitForToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.componentaccount.activtity.BindPhoneNumActivity;
import cn.ixtato.app.componentaccount.activtity.ForgetPwdActivity;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;

import org.junit.Test;

public class PasswordTest extends AccountSteps {

    @Test
    public void aForgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
        Activity login = Phone.launch(LoginActivity.class, new Intent());
        // Taken before the reset screen exists, so the captcha shown there and the SMS line
        // printed later both come after it.
        int mark = mark();
        tap(login, R.id.tv_forget_pwd);
        Activity forget = nextScreen();
        assertTrue(forget instanceof ForgetPwdActivity);
        type(forget, R.id.et_account, "13800000004");
        // The image captcha must be filled in before the SMS request is accepted.
        type(forget, R.id.et_auth1, captcha(forget, R.id.iv_auth, mark));
        tap(forget, R.id.tv_get_auth);
        waitForToast("发送成功");
        String sms = printedAfter(mark, "SMS code for 13800000004");
        type(forget, R.id.et_new_pwd, "newpass1");
        // Always differs from the real code: a printed 111111 gets 222222, and anything else gets
        // 111111.
        type(forget, R.id.et_auth, sms.equals("111111") ? "222222" : "111111");
        tap(forget, R.id.tv_resetpwd);
        // The refusal keeps the reset screen open, so the real code can be typed into the same
        // field.
        waitForToast("验证码输入错误");
        type(forget, R.id.et_auth, sms);
        tap(forget, R.id.tv_resetpwd);
        waitForToast("新密码设置成功");
        // On success the reset screen closes itself, and the login screen launched at the start is
        // reused below.
        assertTrue(forget.isFinishing());

        type(login, R.id.et_account, "13800000004");
        // The old password must now be refused.
        type(login, R.id.et_pwd, "123456");
        tap(login, R.id.tv_login);
        waitForToast("密码错误");
        type(login, R.id.et_pwd, "newpass1");
        tap(login, R.id.tv_login);
        assertTrue(shows(nextScreen(), "圆仔"));
    }

    @Test
    public void anUnboundUserBindsAPhoneBeforeCollecting() throws Exception {
        logIn("13800000005", "123456");
        // Marks the logged-in user as having no bound phone, so the first my-tab entry asks
        // through a popup to bind one instead of opening.
        UserManager.getInstance().setReal(false);
        Activity home = myTab();
        tapItem(home.findViewById(R.id.home_fragment_my_menu_1_gv), 0);
        int mark = mark();
        tapInPopup(R.id.btn_ok);
        Activity bind = nextScreen();
        assertTrue(bind instanceof BindPhoneNumActivity);

        type(bind, R.id.et_account, "13700000005");
        type(bind, R.id.et_auth1, captcha(bind, R.id.iv_auth, mark));
        tap(bind, R.id.tv_get_auth);
        waitForToast("发送成功");
        String sms = printedAfter(mark, "SMS code for 13700000005");
        type(bind, R.id.et_auth, sms.equals("111111") ? "222222" : "111111");
        tap(bind, R.id.tv_resetpwd);
        waitForToast("验证码错误");
        // A refused code must leave the user unbound.
        assertFalse(UserManager.getInstance().isRealed());
        type(bind, R.id.et_auth, sms);
        tap(bind, R.id.tv_resetpwd);
        waitForToast("绑定成功");
        assertTrue(UserManager.getInstance().isRealed());
        assertTrue(bind.isFinishing());
    }
}
