/*
 * Walks the settings screen of a logged-in user. Three switches are flipped and read back from a
 * reopened screen, and the push switch is also checked as a broadcast. A seeded cache file is then
 * cleared, an update offer is dismissed and logout is confirmed. The history row and cache file
 * written first give the cache and logout steps something to remove. The final checks show that
 * logout ended the session, emptied the history table and brought back the login prompt on the my
 * tab.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import cn.ixtato.app.R;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componentaccount.activtity.SettingActivity;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.ixtato.app.baselib.dialog.NewUpdateDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class SettingTest extends AccountSteps {

    /**
     * Entry 2 of the my-tab grid opens settings. The helper is called twice on the same home
     * screen, so the second screen shows what the first one stored.
     */
    private static Activity settings(Activity home) throws Exception {
        tapItem(home.findViewById(R.id.home_fragment_my_menu_1_gv), 2);
        Activity setting = nextScreen();
        assertTrue(setting instanceof SettingActivity);
        return setting;
    }

    @Test
    public void switchesAreKeptPushSwitchIsBroadcastCacheIsClearedAndLogoutEndsTheSession() throws Exception {
        logIn("13800000001", "123456");
        HistoryFlowModel watched = new HistoryFlowModel();
        watched.vid = "v-a";
        watched.insert();
        // 1536 bytes in the cache directory make the shown cache size non-zero before cleaning.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
            out.write(new byte[1536]);
        }
        Activity home = myTab();
        Activity setting = settings(home);

        tap(setting, R.id.rl_receive_push);
        tap(setting, R.id.rl_auto_play);
        tap(setting, R.id.rl_allow_nowifi);
        // Takes the first broadcast whose action is pushSwitch. get() throws if none was sent, and
        // the extra's default of true means a missing extra fails the assert below.
        Intent pushSwitch = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "pushSwitch".equals(intent.getAction())).findFirst().get();
        assertFalse(pushSwitch.getBooleanExtra("PushState", true));
        // The default of true makes a missing key fail, so the switch must have written false.
        assertFalse(SPUtils.getBooleanPreference("user", "autoPlay", true));
        Activity again = settings(home);
        assertFalse(((Switch) again.findViewById(R.id.sw_rl_receive_push)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.sw_auto_play)).isChecked());
        // One tap each leaves push and auto-play off and no-wifi playback on, so the first two
        // start on and the third starts off.
        assertTrue(((Switch) again.findViewById(R.id.sw_allow_nowifi)).isChecked());

        TextView cacheSize = again.findViewById(R.id.tv_cache_size);
        assertNotEquals("0B", cacheSize.getText().toString());
        tap(again, R.id.rl_clean_cache);
        tapInPopup(R.id.btn_ok);
        // The confirmation popup must be answered before the shown size drops to 0B.
        assertEquals("0B", cacheSize.getText().toString());

        tap(again, R.id.tv_update_now);
        // The stand-in serves a newer version, so the check offers it.
        until(() -> ShadowDialog.getLatestDialog() instanceof NewUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBt).performClick();

        tap(again, R.id.tv_login_out);
        // Confirms the logout; the second popup that follows is answered with its cancel button.
        tapInPopup(R.id.btn_ok);
        tapInPopup(R.id.btn_cancel);
        assertTrue(again.isFinishing());
        assertFalse(UserManager.getInstance().isUserLogged());
        assertTrue(SQLite.select().from(HistoryFlowModel.class).queryList().isEmpty());
        Activity after = myTab();
        assertTrue(shows(after, "登录"));
        assertFalse(shows(after, "竹林小熊"));
    }
}
