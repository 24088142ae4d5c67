/*
 * Tests watch history from the local database through the history screen and on to the server.
 * Records are inserted as the player stores them, and the history screen is reached from the my
 * tab's first menu grid. A tapped row starts the play screen, whose PlayDoInfo carries the stored
 * position in milliseconds. Rows deleted in selection mode also leave the database. After a record
 * is posted to the server for the same user and a login follows, the list merges server and local
 * records. The second test checks that a sync marks only uploaded records as cloud ones.
 */
package cn.ixtato.app.componentaccount;

import static cn.ixtato.app.Phone.until;
import static cn.ixtato.app.componentaccount.AccountSteps.logIn;
import static cn.ixtato.app.componentaccount.AccountSteps.myTab;
import static cn.ixtato.app.componentaccount.AccountSteps.nextScreen;
import static cn.ixtato.app.componentaccount.AccountSteps.tap;
import static cn.ixtato.app.componentaccount.AccountSteps.tapInPopup;
import static cn.ixtato.app.componentaccount.AccountSteps.tapItem;
import static cn.ixtato.app.componentaccount.AccountSteps.tapRow;
import static cn.ixtato.app.componentaccount.AccountSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ixtato.app.Phone;
import cn.ixtato.app.R;
import cn.ixtato.app.baselib.constans.HistoryDataManager;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componentaccount.activtity.MyHistoryActivity;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HistoryTest extends AccountSteps {

    /** A video watched on this phone, stored as the player stores it. */
    private static void watched(String vid, String title, String position, long playtime) {
        // isCloud "0" marks a record not yet uploaded; the sync in the second test turns it to
        // "1". playtime is stored as a string of seconds.
        HistoryFlowModel model = new HistoryFlowModel();
        model.vid = vid;
        model.title = title;
        model.position = position;
        model.playtime = String.valueOf(playtime);
        model.isCloud = "0";
        model.videoType = 1;
        model.insert();
    }

    /** The history screen, opened from the my tab. */
    private static Activity history() throws Exception {
        // Position 1 of the menu grid opens history, as the instanceof check confirms.
        tapItem(myTab().findViewById(R.id.home_fragment_my_menu_1_gv), 1);
        Activity history = nextScreen();
        assertTrue(history instanceof MyHistoryActivity);
        return history;
    }

    private static PlayDoInfo opened() {
        // Takes the intent the history screen started off Robolectric's queue; the activity is
        // checked by class name only.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.ixtato.app.componenthome.ui.DemandPlayActivity", play.getComponent().getClassName());
        return (PlayDoInfo) play.getSerializableExtra("play");
    }

    @Test
    public void historyIsListedOpenedAtItsPositionDeletedAndSyncedWithTheServerOnceLoggedIn() throws Exception {
        // Times are in seconds. v-b, watched 50 seconds ago, is newer than v-a and is listed
        // first.
        long now = System.currentTimeMillis() / 1000;
        watched("v-a", "熊猫宝宝出生", "90", now - 100);
        // A position of -1 is shown as finished ("已看完"), as the assertion below expects.
        watched("v-b", "熊猫过生日", "-1", now - 50);

        Activity history = history();
        // The logged-out banner shows because no login has happened yet in this test.
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_unloginstate).getVisibility());
        until(() -> texts(history.findViewById(R.id.rv_collect)).size() == 4);
        // Position 90 seconds is shown as 00:01:30.
        assertEquals("[熊猫过生日, 已看完, 熊猫宝宝出生, 观看至00:01:30]", texts(history.findViewById(R.id.rv_collect)).toString());
        tapRow(history, R.id.rv_collect, "熊猫宝宝出生");
        PlayDoInfo play = opened();
        assertEquals("v-a", play.getVid());
        // The stored 90 seconds reaches the player as 90000 milliseconds.
        assertEquals("90000", play.getPosition());

        tap(history, R.id.tv_right);
        tapRow(history, R.id.rv_collect, "熊猫过生日");
        tap(history, R.id.tv_delete);
        tapInPopup(R.id.btn_ok);
        assertEquals("[熊猫宝宝出生, 观看至00:01:30]", texts(history.findViewById(R.id.rv_collect)).toString());
        // querySingle returns null here because the deletion also removed the database row.
        assertNull(row("v-b"));

        // The same user watched another video on another phone.
        String data = URLEncoder.encode("{\"uid\":\"100003\",\"vid\":\"VIDE0006\",\"playtime\":" + now + ",\"position\":\"300\"}", "UTF-8");
        // Posts a play record with position 300 for uid 100003 through the server's setVideoRecord
        // method. The body of the response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url("http://history.video-app.example/interface/newserviceformobile.php"
                + "?method=newvideoformobile.setVideoRecord&client=9&jsonp_callback=cb&data=" + data).build()).execute().close();
        logIn("13800000003", "123456");
        Activity synced = history();
        // The server record appears after login: 300 seconds is shown as 00:05:00.
        until(() -> texts(synced.findViewById(R.id.rv_collect)).contains("观看至00:05:00"));
        // The remaining local record is kept alongside the records from the server.
        assertTrue(texts(synced.findViewById(R.id.rv_collect)).containsAll(List.of("熊猫宝宝出生", "雪中熊猫")));
        tapRow(synced, R.id.rv_collect, "观看至00:05:00");
        // 300 seconds becomes 300000 milliseconds.
        assertEquals("300000", opened().getPosition());

        tap(synced, R.id.tv_right);
        tapRow(synced, R.id.rv_collect, "观看至00:05:00");
        tap(synced, R.id.tv_delete);
        tapInPopup(R.id.btn_ok);
        // Reopening the screen reloads the list. The deleted server record does not come back, so
        // only the local record is left.
        Activity again = history();
        until(() -> texts(again.findViewById(R.id.rv_collect)).contains("熊猫宝宝出生"));
        assertEquals("[熊猫宝宝出生, 观看至00:01:30]", texts(again.findViewById(R.id.rv_collect)).toString());
    }

    @Test
    public void aRecordWhoseUploadFailedIsSentAgainLater() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        watched("v-sent", "熊猫宝宝出生", "90", now - 100);
        watched("v-lost", "熊猫过生日", "30", now - 50);
        // Sets user 100003 in the "user" preferences without a login.
        SPUtils.setStringPreferences("user", "userSeqId", "100003");
        // Any upload whose data parameter contains v-lost gets a 500 with an empty body. Every
        // other upload gets the JSONP reply with status 4000.
        StandInServer.start().route("/interface/newserviceformobile.php", call -> call.param("data", "").contains("v-lost")
                ? new StandInServer.Reply(500, "text/plain", new byte[0])
                : new StandInServer.Reply(200, "text/javascript", "getJsRequest({\"status\":\"4000\"});".getBytes(StandardCharsets.UTF_8)));
        try {
            new HistoryDataManager(null).syncLocalData2Server();
            // Waiting on v-sent shows the sync ran and marked the record that was accepted.
            until(() -> "1".equals(row("v-sent").isCloud));
            // The extra settle gives v-lost's failing upload time to finish before its flag is
            // checked.
            Phone.settle(500);
            // The record whose upload failed keeps isCloud "0", so a later sync sends it again.
            assertEquals("0", row("v-lost").isCloud);
        } finally {
            // Stopping in finally runs even when an assertion above fails.
            StandInServer.stop();
        }
    }

    /**
     * Returns null when no row has this vid.
     */
    private static HistoryFlowModel row(String vid) {
        return SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(vid)).querySingle();
    }
}
