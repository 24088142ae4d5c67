/*
 * Checks push handling. A push is clicked either as a Xiaomi click broadcast or as a
 * PushResultActivity launched with an "ext" JSON extra; both start HomeActivity, which then starts
 * the screen for the push type with the id in its extras. The second test shows registration
 * uploading its token to the server and the settings row pausing and resuming push with a new
 * registration id. The third shows malformed pushes being dropped. Push's statics are reset by
 * reflection before each test, and routed and opened read the started-activity queue of
 * Robolectric's application shadow.
 */
package cn.ixtato.app.componenthome.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componentaccount.activtity.SettingActivity;
import cn.ixtato.app.componenthome.ui.DemandPlayActivity;
import cn.ixtato.app.componenthome.ui.FunPicDetailActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.LivePlayActivity;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.PushEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final TestRule standIn = Phone.standInServer();

    /** Push keeps its state in statics: each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        // Resets Push's private statics: isInit to false, instance and context to null. A renamed
        // field makes getDeclaredField throw, so every test fails in setup.
        for (String name : new String[]{"isInit", "instance", "context"}) {
            Field field = Push.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isInit") ? false : null);
        }
        // A chained assignment sets all three public fields to the empty string.
        Push.type = Push.id = Push.title = "";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A tapped Xiaomi notification, as the push service broadcasts it to the app's package. */
    private static void xiaomiClick(String type, String id) {
        Bundle extra = new Bundle();
        // A null type sends an empty extras bundle, which is the malformed case; the title then
        // reads "Push null".
        if (type != null) {
            extra.putString("type", type);
            extra.putString("id", id);
        }
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "Push " + type)
                .putExtra(PushMessageReceiver.EXTRA_EXTRA, extra));
        // Idling lets the receiver run and start its screens before the caller looks at the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a push (Xiaomi or the ext screen), opens the home screen it starts, returns the screen home opened. */
    private static Intent routed(String type, String id, boolean xiaomi) throws Exception {
        // Drains screens started earlier so that what follows reflects only this push.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        if (xiaomi) {
            xiaomiClick(type, id);
        } else {
            // The ext JSON is built by concatenation without escaping, so the type and id must not
            // contain quotes.
            Phone.launch(PushResultActivity.class, new Intent().putExtra("ext",
                    "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"title\":\"Push " + type + "\"}"));
        }
        assertTrue(Phone.next() instanceof HomeActivity);
        return opened();
    }

    /** The screen other than home that was started, if any. */
    private static Intent opened() {
        Intent screen = null;
        // Reads the whole queue and keeps the last start that is not HomeActivity; the result is
        // null when only home was started.
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && !next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                screen = next;
            }
        }
        return screen;
    }

    private static Intent opens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static PlayDoInfo play(Intent intent, String key) {
        return (PlayDoInfo) intent.getSerializableExtra(key);
    }

    @Test
    public void aPushClickOpensHomeWhichOpensTheScreenOfItsType() throws Exception {
        // Type 1 starts nothing beyond home.
        assertNull(routed("1", "x-1", true));
        assertEquals("a-2", opens(WebViewActivity.class, routed("2", "a-2", true)).getStringExtra("detailId"));
        assertEquals("b-3", opens(FunPicDetailActivity.class, routed("3", "b-3", false)).getStringExtra("album_id"));
        PlayDoInfo video = play(opens(DemandPlayActivity.class, routed("4", "c-4", true)), "play");
        // Type 4 sets the video id with video type 1, while type 5 below sets the videos id with
        // type 2.
        assertEquals("c-4/1", video.getVid() + "/" + video.getVideoType());
        PlayDoInfo videos = play(opens(DemandPlayActivity.class, routed("5", "d-5", false)), "play");
        assertEquals("d-5/2", videos.getVideosId() + "/" + videos.getVideoType());
        assertEquals("e-6", play(opens(MobileLivePlayActivity.class, routed("6", "e-6", true)), "live").getVid());
        String page = "http://h5.example/page.html";
        // Type 7 carries a page URL in the id, passed on as the url extra.
        assertEquals(page, opens(H5Activity.class, routed("7", page, false)).getStringExtra("url"));
        assertEquals("g-8", play(opens(LivePlayActivity.class, routed("8", "g-8", true)), "live").getVid());
        assertEquals("h-9", play(opens(LiveFullPlayActivity.class, routed("9", "h-9", false)), "live").getVid());
    }

    /** Waits for the stand-in to have the token. */
    private static void uploaded(String token) throws Exception {
        Phone.until(() -> PushEndpoints.TOKENS.containsValue("1:" + token));
    }

    @Test
    public void aRegistrationUploadsTheTokenAndTheSettingSwitchTurnsPushOffAndOn() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PushEndpoints.TOKENS.clear();
        Phone.launch(HomeActivity.class, new Intent());
        // The push SDK's prefs hold the registration id written when home started, and the paused
        // flag.
        SharedPreferences sdk = app().getSharedPreferences("mipush_stub", 0);
        String first = sdk.getString("reg_id", null);
        uploaded(first);

        View row = Phone.launch(SettingActivity.class, new Intent()).findViewById(R.id.rl_receive_push);
        // Turning the row off stores false for the recPush preference, pauses the SDK and clears
        // the stored registration id.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPUtils.getBooleanPreference("user", "recPush", true));
        assertTrue(sdk.getBoolean("paused", false));
        assertNull(sdk.getString("reg_id", null));

        Phone.settle(600);
        // Turning it back on unpauses and registers again under a new id, which is uploaded in
        // turn.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdk.getBoolean("paused", true));
        String second = sdk.getString("reg_id", null);
        assertNotEquals(first, second);
        uploaded(second);
    }

    @Test
    public void aMalformedPushIsDropped() throws Exception {
        // Truncated JSON finishes the screen without starting anything, and the next launch with
        // no ext at all does the same.
        PushResultActivity screen = Phone.launch(PushResultActivity.class, new Intent().putExtra("ext", "{\"type\":\"2\",\"id\""));
        assertTrue(screen.isFinishing());
        assertNull(Phone.next());
        assertTrue(Phone.launch(PushResultActivity.class, new Intent()).isFinishing());
        assertNull(Phone.next());

        // A Xiaomi click without type or id still opens home, but home opens no other screen.
        xiaomiClick(null, null);
        assertTrue(Phone.next() instanceof HomeActivity);
        assertNull(opened());
    }
}
