package cn.ixtato.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The host's part of a run: opens screens as the system would and lets time pass.
 */
public class Phone {

    /**
     * Opens a screen. Process-wide state of earlier tests is forgotten: their taps no longer
     * count for the app's double-tap guard, and the shared toast and image loader made on their
     * application are dropped.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        try {
            Field last = FunctionUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
            Field toast = ToastManager.class.getDeclaredField("mToastNow");
            toast.setAccessible(true);
            toast.set(null, null);
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Each test runs in a new application, while the router keeps the one it was set up with in
     * the first test: it is set up again on this test's, as a fresh process would have it.
     */
    public static void routerOnThisApp() {
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** The screen the app started next, opened as the system would open it, or null. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the clock run for millis, then opens the screen the app started, if any. */
    public static Activity follow(Activity current, long millis) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Activity next = next();
        return next == null ? current : next;
    }

    /** Real time for network replies, with the main looper running what they post. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets replies arrive, the main looper running what they post, until the check holds; the
     * clock stands. Fails when it still does not hold after 30 s of real time (a busy machine).
     */
    public static void until(BooleanSupplier check) throws InterruptedException {
        if (!waited(0, check)) {
            throw new AssertionError("still not so after 30 s");
        }
    }

    /** As until, with the clock running 50 ms a turn, as for a player that prepares and plays. */
    public static void runUntil(BooleanSupplier check) throws InterruptedException {
        if (!waited(50, check)) {
            throw new AssertionError("still not so after 30 s");
        }
    }

    /** Waits as until does for actual to give the expected value, then compares the two. */
    public static <T> void expect(T expected, Callable<T> actual) throws Exception {
        waited(0, () -> expected.equals(value(actual)));
        assertEquals(expected, actual.call());
    }

    private static <T> T value(Callable<T> actual) {
        try {
            return actual.call();
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean waited(long clockPerTurn, BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!check.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockPerTurn));
        }
        return true;
    }

    /**
     * The rule of the tests that talk to the server stand-in: before each test it starts the
     * stand-in (once a run); after it, it lets the work the test set going (replies, images) reach
     * the test's own application before the host tears that down and starts the next test, waiting
     * until the main looper has had nothing new to run for 500 ms (30 s at most).
     */
    public static TestRule standInServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                StandInServer.start();
            }

            @Override
            protected void after() {
                long end = System.currentTimeMillis() + 30000;
                long calm = System.currentTimeMillis();
                while (System.currentTimeMillis() - calm < 500 && System.currentTimeMillis() < end) {
                    if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                        shadowOf(Looper.getMainLooper()).idle();
                        calm = System.currentTimeMillis();
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        };
    }

    /** The texts shown on the screen and in a dialog open over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The text of the app's last toast (its own view with the text in "message"), or "". */
    public static String lastToast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static long lastTap;

    /** The screens' double-tap guard (one app-wide time) lets a tap through 500 ms after the last one. */
    public static void tap(View view) throws InterruptedException {
        waitForTapGuard(500);
        view.performClick();
        tapped();
    }

    /** Counts the guard's time from now (a tap of an earlier test may be less than 500 ms old), and runs what was posted. */
    public static void tapped() {
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until a guard of this many milliseconds lets a tap through: counted from the last tap
     * here or the last one the app took, whichever is later.
     */
    public static void waitForTapGuard(long guard) throws InterruptedException {
        long taken;
        try {
            Field last = FunctionUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            taken = last.getLong(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Thread.sleep(Math.max(0, Math.max(lastTap, taken) + guard + 20 - System.currentTimeMillis()));
    }
}
