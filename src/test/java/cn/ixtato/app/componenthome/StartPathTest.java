/*
 * Covers the path from process start to the home screen. It checks that the application class,
 * database and route table are ready, and that the splash chooses the guide or home. It also
 * covers how link data from a view intent is stored and cleared, and the guide's privacy dialog.
 * Splash tests advance the main looper by 1100 ms before checking what the splash did next. The
 * guide counts as seen only through a preference whose key carries the app's version name, which
 * guideSeen writes.
 */
package cn.ixtato.app.componenthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.ixtato.app.App;
import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.web.PrivacyWebViewActivity;
import cn.ixtato.app.componenthome.base.GuideActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.SplashActivity;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    private static Intent launcher() {
        // The intent the launcher sends, so the splash treats the start as a normal one rather
        // than a link.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void guideSeen() {
        // The key ends with the version name, so the flag covers this version only; with it set,
        // the splash goes to home instead of the guide.
        SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
    }

    @Test
    public void applicationStartsItsModulesDatabaseAndRoutes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The database must be open, with its history table empty, in a fresh application.
        assertTrue(SQLite.select().from(HistoryFlowModel.class).queryList().isEmpty());
        Postcard postcard = ARouter.getInstance().build("/live/play");
        // Fills the postcard's destination from the route table, which must already be loaded for
        // the path to resolve.
        LogisticsCenter.completion(postcard);
        assertEquals("cn.ixtato.app.componenthome.ui.DemandPlayActivity", postcard.getDestination().getName());
    }

    @Test
    public void splashOpensTheGuideOnAFirstRunAndHomeOnceItWasSeen() throws Exception {
        Activity first = Phone.follow(Phone.launch(SplashActivity.class, launcher()), 1100);
        assertTrue(first instanceof GuideActivity);

        guideSeen();
        // The same launch with the guide flag set now leads home.
        Activity second = Phone.follow(Phone.launch(SplashActivity.class, launcher()), 1100);
        assertTrue(second instanceof HomeActivity);
    }

    @Test
    public void linkDataIsStoredFromAViewIntentAndClearedByOtherLaunches() throws Exception {
        guideSeen();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open?data=video-42"));
        Phone.launch(SplashActivity.class, view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The link's data query parameter is stored under start in the app preferences.
        assertEquals("video-42", SPUtils.getStringPreference("app", "start", ""));

        Phone.launch(SplashActivity.class, launcher());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A launcher start overwrites the stored link data with an empty string.
        assertEquals("", SPUtils.getStringPreference("app", "start", ""));

        // A link that brings the running app to the front opens the next screen once.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drains the activities started so far, so the checks below count only those from the next
        // launch.
        while (app.getNextStartedActivity() != null) {
        }
        Phone.launch(SplashActivity.class, new Intent(view).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Exactly one start: the first poll finds it and the second finds none.
        assertNotNull(app.getNextStartedActivity());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void privacyDialogLinksOpenTheirPagesAndAgreeLeadsHome() throws Exception {
        GuideActivity guide = Phone.launch(GuideActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView text = dialog.findViewById(R.id.dialog_privacy_tv);
        Spanned spanned = (Spanned) text.getText();
        // The first span opens the terms page and the last one the privacy page, both as
        // PrivacyWebViewActivity with the address in its url extra.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent terms = shadowOf(guide).getNextStartedActivity();
        assertEquals(PrivacyWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://terms.example/register/verify.html", terms.getStringExtra("url"));
        links[links.length - 1].onClick(text);
        assertEquals("http://privacy.example/khd2/m/ysbh/index.shtml", shadowOf(guide).getNextStartedActivity().getStringExtra("url"));

        dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog and records the consent in the privacy preferences.
        assertTrue(SPUtils.getBooleanPreference("privacy", "privacy", false));

        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Lets the page change settle, so the start button on the third page can be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide hands over to home and closes itself.
        assertTrue(guide.isFinishing());
    }
}
