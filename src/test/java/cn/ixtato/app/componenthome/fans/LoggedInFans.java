package cn.ixtato.app.componenthome.fans;

import cn.ixtato.app.Phone;
import cn.ixtato.app.baselib.utils.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The set-up the fans tests share: the stand-in, user u201 logged in before each test, and the
 * double-tap guard's clock forgotten after it.
 */
@RunWith(RobolectricTestRunner.class)
abstract class LoggedInFans {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    @Before
    public void loggedIn() {
        LoginUtil.initContext(null);
        FansHomeTest.login("u201", "fans-uuid-201");
    }

    @After
    public void forgetLastTap() throws Exception {
        new FansHomeTest().forgetLastTap();
    }
}
