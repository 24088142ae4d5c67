package cn.ixtato.app.componenthome.ui;

import static cn.ixtato.app.componenthome.ui.HomeScreens.find;
import static cn.ixtato.app.componenthome.ui.HomeScreens.launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componentaccount.activtity.RegisterActivity;
import cn.ixtato.app.componentaccount.activtity.SettingActivity;
import cn.ixtato.app.componenthome.base.GuideActivity;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.time.Duration;

import standin.StandInServer;

/**
 * The screens near the start on a phone of 360 by 740 dp, walked by touch from the launcher: each
 * control is tapped at its centre through its window, and each screen's controls have a size and
 * lie on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TouchWalkTest {

    /**
     * Native graphics run in a sandbox of their own, with a stand-in of their own: when the tests
     * of the other sandbox already serve its port, that one answers.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        try {
            StandInServer.start();
        } catch (BindException served) {
            // the other sandbox's stand-in serves the same endpoints
        }
    }

    /** Frees the port for the tests of the other sandbox when this one's stand-in holds it. */
    @AfterClass
    public static void stopStandIn() {
        StandInServer.stop();
    }

    @Test
    public void theScreensNearTheStartAreReachedByTouch() throws Exception {
        Activity guide = Phone.follow(Phone.launch(SplashActivity.class, launcher()), 1500);
        assertTrue(guide instanceof GuideActivity);
        Dialog privacy = ShadowDialog.getLatestDialog();
        fits(privacy.getWindow().getDecorView());
        touch(privacy.findViewById(R.id.dialog_privacy_agree));
        assertFalse(privacy.isShowing());
        ViewPager pages = guide.findViewById(R.id.viewpager);
        fits(pages.getChildAt(0));
        swipe(pages);
        swipe(pages);
        touch(pages.findViewById(R.id.tv_start));
        HomeActivity home = (HomeActivity) opened(HomeActivity.class);
        Phone.until(() -> find(home.getWindow().getDecorView(), "滚滚玩雪") != null && !SPUtils.getStringPreference("home", "homeconfig", "").isEmpty());
        // the config's float picture, when the home was ready for it, darkens the page until it is closed
        if (home.findViewById(R.id.iv_home_float_view).isShown()) {
            Phone.until(() -> home.findViewById(R.id.iv_home_float_delete).isShown());
            touch(home.findViewById(R.id.iv_home_float_delete));
        }
        fits(home.getWindow().getDecorView());

        touch(home.findViewById(R.id.iv_frgm_home_search));
        opened(SearchActivity.class);
        touch(find(home.getWindow().getDecorView(), "滚滚玩雪"));
        Activity play = opened(DemandPlayActivity.class);
        touch(play.findViewById(R.id.iv_share));

        ViewGroup tabs = home.findViewById(R.id.tab_layout);
        touch(tabs.getChildAt(4));
        touch(home.findViewById(R.id.home_layout_my_login_btn));
        touch(opened(LoginActivity.class).findViewById(R.id.tv_register));
        opened(RegisterActivity.class);
        touch(find(home.getWindow().getDecorView(), "设置"));
        opened(SettingActivity.class);

        touch(tabs.getChildAt(2));
        Activity fans = opened(FansHomeActivity.class);
        Phone.until(() -> find(fans.getWindow().getDecorView(), "今天在基地拍到了团团") != null);
        touch(fans.findViewById(R.id.publish_iv));
        Dialog publish = ShadowDialog.getLatestDialog();
        fits(publish.getWindow().getDecorView());
        touch(publish.findViewById(R.id.dialog_release_cancel));
        assertFalse(publish.isShowing());
        touch(find(fans.getWindow().getDecorView(), "今天在基地拍到了团团"));
        opened(ForenDetailActivity.class);
    }

    /** The screen a touch opened, once its content has come; its controls must fit. */
    private static Activity opened(Class<? extends Activity> type) throws Exception {
        Activity next = Phone.next();
        assertEquals(type, next == null ? null : next.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Phone.settle(1500);
        fits(next.getWindow().getDecorView());
        return next;
    }

    /** A finger's tap at the view's centre, through the window that holds it; it must reach the view. */
    private static void touch(View view) throws Exception {
        assertTrue("not shown: " + name(view), view.isShown());
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        fit(view, root);
        View hit = hit(root, (int) x, (int) y);
        if (hit == null || !(within(hit, view) || within(view, hit))) {
            fail(name(view) + " is covered by " + (hit == null ? "nothing that takes a touch" : name(hit)));
        }
        Phone.waitForTapGuard(1000);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        Phone.tapped();
        // a list takes a tap once the press has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void swipe(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * 0.9f;
        float to = at[0] + view.getWidth() * 0.1f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // the frames the screen draws meanwhile move the page to its end
        view.computeScroll();
        view.computeScroll();
    }

    /** The view a touch at x, y goes to: the frontmost one that takes touches, as the views dispatch it. */
    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth() && y >= at[1] && y < at[1] + child.getHeight()) {
                    View found = hit(child, x, y);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Every shown control the code listens to, outside lists and scrolling parts, has a size and lies in its window. */
    private static void fits(View view) {
        if (!view.isShown() || view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView) {
            return;
        }
        if (view.hasOnClickListeners()) {
            fit(view, view.getRootView());
        }
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fits(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void fit(View view, View root) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            fail(name(view) + " is 0 px: " + view.getWidth() + "x" + view.getHeight());
        }
        if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) {
            fail(name(view) + " is off the screen at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight());
        }
    }

    private static String name(View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
