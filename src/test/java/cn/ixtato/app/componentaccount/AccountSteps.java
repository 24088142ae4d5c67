package cn.ixtato.app.componentaccount;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.ui.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * Steps the account tests share: the stand-in with its printed codes, taps at a user's pace,
 * typing, toasts, the "my" tab and a login. The tests extend it for its set-up: the stand-in, the
 * router on each test's application, and at the end a wait until the app takes taps again.
 */
@RunWith(RobolectricTestRunner.class)
abstract class AccountSteps {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    @BeforeClass
    public static void server() throws Exception {
        start();
    }

    @Before
    public void router() throws Exception {
        routerOnThisApp();
    }

    /**
     * Waits until the app takes taps again (some screens wait a second), so that the taps of the
     * tests that follow are not dropped.
     */
    @AfterClass
    public static void lastTap() throws Exception {
        Phone.waitForTapGuard(1000);
    }

    private static final StringBuffer printed = new StringBuffer();

    /** Starts the stand-in and keeps a copy of what it prints (captcha and SMS codes). */
    static void start() throws Exception {
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
        StandInServer.start();
    }

    private static class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    printed.append(new String(b, off, len, StandardCharsets.UTF_8));
                }
            }, true);
        }
    }

    /** The last value the stand-in printed after the given text, waiting for it to appear after mark. */
    static String printedAfter(int mark, String text) throws InterruptedException {
        Pattern pattern = Pattern.compile(Pattern.quote(text) + "[^:\\n]*: (\\w+)");
        Phone.until(() -> pattern.matcher(printed.substring(mark)).find());
        Matcher m = pattern.matcher(printed.substring(mark));
        String last = null;
        while (m.find()) {
            last = m.group(1);
        }
        return last;
    }

    /** The captcha the stand-in printed, once the screen shows its image in the given view. */
    static String captcha(Activity activity, int id, int mark) throws InterruptedException {
        Phone.until(() -> ((TextView) activity.findViewById(id)).getText().length() == 0);
        return printedAfter(mark, "captcha for session");
    }

    static int mark() {
        return printed.length();
    }

    /** A tap, half a second after the app's last accepted tap at the earliest, as it ignores faster ones. */
    static void tap(Activity activity, int id) throws Exception {
        Phone.waitForTapGuard(500);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a row or cell of a list. */
    static void tapItem(AdapterView<?> list, int position) throws Exception {
        Phone.waitForTapGuard(500);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void routerOnThisApp() {
        Phone.routerOnThisApp();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return Phone.lastToast();
    }

    static void waitForToast(String text) throws Exception {
        Phone.expect(text, AccountSteps::toast);
    }

    /** The screen the app opens next, waiting for it. */
    static Activity nextScreen() throws Exception {
        Activity[] next = new Activity[1];
        Phone.until(() -> {
            try {
                next[0] = Phone.next();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The home screen as the launcher opens it, on its "my" tab; the phone permission was granted. */
    static Activity myTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(RuntimeEnvironment.getApplication()), true);
        Activity home = Phone.follow(Phone.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)), 1100);
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Logs in on the login screen as a caller with a "from" extra opens it; returns when it is done. */
    static void logIn(String account, String password) throws Exception {
        Activity login = Phone.launch(LoginActivity.class, new Intent().putExtra("from", "test"));
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, password);
        tap(login, R.id.tv_login);
        Phone.until(login::isFinishing);
    }

    /** A tap on the row of a RecyclerView that shows the given text. */
    static void tapRow(Activity activity, int listId, String text) throws Exception {
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                Phone.waitForTapGuard(500);
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The texts shown in a view and the views inside it. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A tap on a button of the popup the screen opened last. */
    static void tapInPopup(int id) throws Exception {
        Phone.waitForTapGuard(500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(Activity activity, String text) {
        return Phone.visibleTexts(activity).contains(text);
    }
}
